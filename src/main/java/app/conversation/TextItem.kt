/*
 * A text message with a title, a second body, a footer and a style that defaults to 1.
 */
package app.conversation

class TextItem : ConversationMessage()
{
    @JvmField
    var title:String = ""
    @JvmField
    var body2:String = ""
    var footer:String = ""
    @JvmField
    var style : Int = 1
}
