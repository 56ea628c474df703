/*
 * Wraps this iterator in an IteratorSequence, then passes it through constrainOnce.
 */
package sequences

public fun <T> Iterator<T>.asSequence(): Sequence<T> = IteratorSequence(this).constrainOnce()
