package functions

/**
 * A Function which consumes nothing and produces a result.
 *
 * @param <R> the function's return type
 */
interface NullaryFunction<R> : Function<R> {
    /**
     * Invokes the function.
     *
     * @return a computed result.
     */
    fun call(): R
}
