package sequences

/**
 * Unlike an Iterable, an implementation may allow only one iteration.
 */
public interface Sequence<out T> {

    /**
     * Returns an iterator that returns the values from the sequence.
     */

    public operator fun iterator(): Iterator<T>
}
