/*
 * Rebuilds a chat row's preview text, icon glyph and date label, resets its status, then brings
 * the row to the top and notifies the adapter.
 */
package app.chats

import app.conversation.cleanText
import app.ui.holders.CardItem

import android.graphics.Typeface
import android.util.Log
import app.messaging.DateFormatting.formatChatDate
import app.style.ChatColors
import org.threeten.bp.LocalDateTime
import com.minerel.minerel.R
import kotlin.jvm.internal.Ref
import textspans.buildSimpleText

/**
 * Loaded from assets on first use, then reused.
 */
private var materialIconsTypeface: Typeface? = null

internal fun ChatsFragment.updateChat(c: CardItem, message: String, timestamp: LocalDateTime?, nPosition: Ref.IntRef) {
    if (context == null) return
    val a = c as ChatItem
    // Material icon glyph shown in front of the message preview
    val read = if (a.viewType == 1) "\uE037" else "\uE877"
    // Replaces literal backslash-n sequences, the doubled form first so it becomes one space.
    val text = message.cleanText().replace("\\n\\n", " ").replace("\\n", " ")
    val density = resources.displayMetrics.density
    materialIconsTypeface = materialIconsTypeface
        ?: Typeface.createFromAsset(resources.assets, "materialicons.ttf")
    val textColor = if (a.viewType == 4) 0xff8ac926.toInt() else
        ChatColors.textGray
    val spanned = buildSimpleText(
        read, text, density, materialIconsTypeface!!, textColor
    )
    a.formattedText = spanned.build()

    a.timestamp = formatChatDate(timestamp ?: LocalDateTime.now(),
        LocalDateTime.now(), resources.getString(R.string.yesterday))
    a.status = 0

    Log.d("Chatly", "Requesting update of chat ${nPosition.element}")
    // Index 0 is already on top, so only adapter item 1 is redrawn; an index past the list end
    // forces a full refresh; otherwise, e.g., index 3 moves to 0, removing adapter item 4 and
    // inserting item 1.
    if (nPosition.element == 0) {
        adapter.notifyItemChanged(1)
    } else if (nPosition.element >= totalList.size) {
        adapter.notifyDataSetChanged()
    } else {
        totalList.removeAt(nPosition.element)
        totalList.add(0, c)
        adapter.notifyItemRemoved(nPosition.element + 1)
        adapter.notifyItemInserted(1)
    }
}
