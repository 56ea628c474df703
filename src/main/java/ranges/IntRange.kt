/*
 * Models a closed integer range with step 1 that is empty when first is greater than last. Every
 * empty range equals every other, so IntRange(5, 2) equals EMPTY (1..0).
 */
package ranges

class IntRange(start: Int, endInclusive: Int) : IntProgression(start, endInclusive, 1) {
    override fun equals(other: Any?): Boolean {
        if (other is ranges.IntRange) {
            return if (!this.isEmpty() || !other.isEmpty()) {
                (first == other.first) && (last == other.last)
            } else {
                true
            }
        }
        return false
    }

    /**
     * Every empty range hashes to -1 to agree with equals; 2..5 hashes to 31 * 2 + 5 = 67.
     */
    override fun hashCode(): Int = if (this.isEmpty()) -1 else 31 * this.first + this.last

    override fun isEmpty(): Boolean = first > last

    override fun toString(): String = "$first..$last"

    operator fun contains(value: Int): Boolean = first <= value && value <= last

    companion object {
        @JvmField
        val EMPTY: ranges.IntRange = ranges.IntRange(1, 0)
    }
}
