package functions

/**
 * A Function which consumes one argument and produces a result.
 * @param <P1>  the first parameter type
 * @param <R>  the function's return type
 */
interface UnaryFunction<P1, R> : Function<R> {
    /**
     * Applies the function to the given argument.
     *
     * @param p1 the first value
     * @return a calculated result
     */
    fun invoke(p1: P1): R
}
