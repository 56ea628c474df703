/*
 * An empty top-level function: calling it has no effect.
 */
package app.conversation

fun joinCallSuspend() {
}
