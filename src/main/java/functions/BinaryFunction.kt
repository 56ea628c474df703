package functions

/**
 * A Function which consumes two arguments and produces a result.
 *
 * @param <P1> the first parameter type
 * @param <P2> the second parameter type
 * @param <R> the function's return type
 */
interface BinaryFunction<P1, P2, R> : Function<R> {
    /**
     * Applies the function to the given arguments.
     *
     * @param p1 the first value
     * @param p2 the second value
     * @return a calculated result
     */
    fun apply(p1: P1, p2: P2): R
}
