/*
 * Maps a kind code to the enum constant by position, so the constants must stay in the declared
 * order. For example, 2 gives MIDDLE and 0 gives null.
 */
package app.conversation

/**
 * Where a bubble stands in a run of messages from one sender, as ConversationMessage.kind holds it:
 * 1 first, 2 middle, 3 last.
 */
enum class BackgroundType {
    FIRST, MIDDLE, LAST;

    companion object {
        /** The position of a message's kind; null for a kind outside 1..3. */
        @JvmStatic
        fun fromCode(kind: Int): BackgroundType? = values().getOrNull(kind - 1)
    }
}
