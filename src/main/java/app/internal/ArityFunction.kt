/*
 * A function type that also reports how many parameters it takes.
 */
package app.internal

internal interface ArityFunction<out R> : Function<R> {
    val arity: Int
}
