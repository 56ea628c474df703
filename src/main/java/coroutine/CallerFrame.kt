/*
 * Links frames into a chain through a nullable caller-frame reference.
 */
package coroutine

interface CallerFrame {
    val callerFrame: CallerFrame?
}
