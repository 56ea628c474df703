/*
 * A serializable base for functions with a fixed arity, whose text form comes from Reflection.
 */
package app.internal

import java.io.Serializable

internal abstract class LambdaBase<out R>(override val arity: Int) : ArityFunction<R>, Serializable {

    override fun toString(): String =
    Reflection.renderLambdaToString(this)
}
