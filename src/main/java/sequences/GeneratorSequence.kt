/*
 * Lazily yields source()'s value, then mapper applied to each previous value, stopping at the
 * first null.
 */
package sequences

internal class GeneratorSequence<T : Any>(private val source: () -> T?, private val mapper: (T) -> T?) : Sequence<T> {
    override fun iterator(): Iterator<T> = iterator {
        var next = source()
        while (next != null) {
            yield(next)
            next = mapper(next)
        }
    }
}
