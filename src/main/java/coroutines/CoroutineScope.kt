/*
 * Exposes a coroutine context; implementers decide which elements it holds.
 */
package coroutines

import kotlin.coroutines.CoroutineContext

interface CoroutineScope {
    val context: CoroutineContext
}
