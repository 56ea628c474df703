/*
 * Adapts one Iterator to Sequence; each iterator() call returns that same instance.
 */
package sequences

public class IteratorSequence<out T>(private val iterator: Iterator<T>) : Sequence<T> {

    override fun iterator(): Iterator<T> = iterator

}
