package app.conversation

import app.style.ChatColors

open class ConversationMessage() : ConvoItem() {
    @JvmField
    var body: String? = null
    var name: String? = null
    var avatarUrl: String? = null
    var isMine: Boolean = false
    @JvmField
    var timestamp: Long = 0
    @JvmField
    var isRead: Boolean = false
    var sentAt: Long = 0
    var text: String? = null
    /**
     * Defaults to kind 2 until it is set.
     */
    var kind: Int = 2
    /**
     * New messages start with the gray text color until updateBackgroundColor is called.
     */
    var backgroundColor: Int = ChatColors.textGray
    var caption: String? = null
    /** Name of the person a quoted message came from (the quoted text is in avatarUrl). */
    var thumbnailUrl: String? = null

    /** Where this bubble stands in its run of messages, from kind. */
    val backgroundType: BackgroundType?
        get() = BackgroundType.fromCode(kind)

    fun updateBackgroundColor(color: Int) {
        backgroundColor = color
    }

    fun updateName(name: String?) {
        this.name = name
    }
}
