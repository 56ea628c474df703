package functions

/**
 * A Function which consumes three arguments and produces a result.
 *
 * @param <P1> the first parameter type
 * @param <P2> the second parameter type
 * @param <P3> the third parameter type
 * @param <R>  the function's return type
 */
interface TernaryFunction<P1, P2, P3, R> : Function<R> {
}
