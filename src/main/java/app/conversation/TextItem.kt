package app.conversation

/**
 * Message with extra title, body and footer fields; style defaults to 1.
 */
class TextItem : ConversationMessage()
{
    var title:String = ""
    var body2:String = ""
    var footer:String = ""
    var style : Int = 1
}
