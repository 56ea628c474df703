/*
 * Abstract internal base; each subclass must supply a coroutineContext as a CoroutineScope.
 */
package androidx.lifecycle

import kotlinx.coroutines.CoroutineScope

internal abstract class h_2 : CoroutineScope
