/*
 * A read-only iterator over an array; it walks the indices from zero and refuses removal.
 */
package app.internal

import java.util.NoSuchElementException

internal class ArrayIterator<T> constructor(private val array: Array<T>) : MutableIterator<T> {
    private var index = 0

    override fun hasNext(): Boolean {
        return index < array.size
    }

    override fun next(): T {
        try {
            return array[index++]
        } catch (e: ArrayIndexOutOfBoundsException) {
            // On an overrun the index is put back, so it stays at array.size and the error
            // surfaces as NoSuchElementException.
            index--
            throw NoSuchElementException(e.message)
        }
    }

    override fun remove() {
        throw UnsupportedOperationException("Operation is not supported for read-only collection")
    }
}
