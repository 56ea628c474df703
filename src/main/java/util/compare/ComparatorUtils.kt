package util.compare

/**
 * Builds a [Comparator] that compares by each selector in turn and returns
 * the first non-zero result. At least one selector is required.
 *
 * Each `selector` returns a nullable [Comparable]; nulls sort before
 * non-null values.
 */
object ComparatorUtils {
    /**
     * Selectors are tried in order; later ones only break ties.
     */
    fun <T> createComparator(
        vararg selectors: (T) -> Comparable<*>?,
    ): Comparator<T> {
        require(selectors.isNotEmpty())
        return Comparator { a, b ->
            for (selector in selectors) {
                val v = compareNullable(selector(a), selector(b))
                if (v != 0) return@Comparator v
            }
            0
        }
    }

    fun <T : Comparable<*>> compareNullable(a: T?, b: T?): Int = when {
        // Identity check first, so two nulls compare equal before either null branch runs.
        a === b -> 0
        a == null -> -1
        b == null -> 1
        else -> @Suppress("UNCHECKED_CAST")
        (a as Comparable<Any?>).compareTo(b)
    }
}
