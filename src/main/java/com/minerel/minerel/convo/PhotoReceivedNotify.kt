/*
 * Tells the adapter the last entry of items was just inserted.
 */
package com.minerel.minerel.convo

fun ConversationActivity.notifyPhotoAdded() {
    adapter.notifyItemInserted(items.size - 1)
}
