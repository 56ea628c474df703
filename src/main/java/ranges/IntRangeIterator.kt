/*
 * Walks from first toward last by step, and hasNext reports inRange. For example, 1, 5, 2 yields
 * 1, 3 and 5, then stops.
 */
package ranges

import java.util.NoSuchElementException

class IntRangeIterator(first: Int, val last: Int, val step: Int) : IntIterator() {
    var inRange: Boolean = if (step > 0) first <= last else first >= last
    var next: Int = if (step > 0) if (first <= last) first else last else if (first >= last) first else last
        override fun nextInt(): Int {
            var next = this.next
            if (next == this.last) {
                // A range that starts empty sets next to last with inRange false, so the first
                // call throws.
                if (!this.inRange) throw NoSuchElementException()
                this.inRange = false
            } else {
                this.next += this.step
            }
            return next
        }

        override fun hasNext(): Boolean {
            return this.inRange
        }
}
