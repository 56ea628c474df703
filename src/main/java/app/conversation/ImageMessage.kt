/*
 * A conversation message carrying image bytes, dimensions, a file name and load flags.
 */
package app.conversation

class ImageMessage : ConversationMessage() {
    var loaded = false
    var imageBytes: ByteArray? = null
    var needsReload = false
    var width = 0
    var height = 0
    var fileName: String? = null
    var thumbnailUrl2: String? = null
}
