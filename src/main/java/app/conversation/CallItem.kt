package app.conversation

/**
 * Call or prompt entry; answered is null until a choice is made, then true or false.
 */
class CallItem : ConversationMessage() {
    var title:String? = null
    var subtitle:String? = null
    var answered:Boolean? = null
    var hasVideo:Boolean = false
}
