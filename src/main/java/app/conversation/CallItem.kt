/*
 * A call message with a title, a subtitle, a nullable answered state and a video flag.
 */
package app.conversation

class CallItem : ConversationMessage() {
    @JvmField
    var title:String? = null
    @JvmField
    var subtitle:String? = null
    @JvmField
    var answered:Boolean? = null
    var hasVideo:Boolean = false
}
