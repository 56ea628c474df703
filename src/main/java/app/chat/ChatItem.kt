/*
 * Holds the fields of one media-panel entry, set either directly or from a GIF search result. The
 * meme editor reads the same fields under its own names.
 */
package app.chat

import com.minerel.minerel.gifutils.Data

/**
 * One GIF, sticker or meme of the conversation's media panel: what the panel shows (url, size)
 * and what a tap sends (gifUrl).
 */
class ChatItem() {
    var id: String = ""
    var url: String = ""
    var gifUrl: String = ""
    var width: Int = 0
    var height: Int = 0
    var originalWidth: Int = 0
    var originalHeight: Int = 0

    /** The meme editor's names: the template's picture and its size. */
    val imagePath: String get() = url
    val startPos: Int get() = originalWidth
    val endPos: Int get() = originalHeight

    /** A search result of the GIF service: its small fixed-height image is shown, the original is sent. */
    constructor(result: Data) : this() {
        id = result.Id
        val shown = result.images.fixedHeight
        url = shown?.Url ?: ""
        width = shown?.Width?.toIntOrNull() ?: 0
        height = shown?.Height?.toIntOrNull() ?: 0
        val original = result.images.original
        // A result without an original falls back to the shown image for both sending and size.
        // For example, a shown 200x150 image with no original is sent from the shown url at
        // 200x150.
        gifUrl = original?.Url ?: url
        originalWidth = original?.Width?.toIntOrNull() ?: width
        originalHeight = original?.Height?.toIntOrNull() ?: height
    }
}
