/*
 * View model holding SavedStateHandle instances by key, in insertion order.
 */
package androidx.lifecycle

internal class SavedStateHandlesVM : ViewModel() {
    val c = LinkedHashMap<String, SavedStateHandle>()
}
