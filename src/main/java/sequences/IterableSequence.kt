/*
 * Adapts a Sequence to Iterable, delegating every iterator() call to it.
 */
package sequences

public class IterableSequence<out T>(private val sequence: Sequence<T>) : Iterable<T> {

    override fun iterator(): Iterator<T> = sequence.iterator()
}
