/*
 * Audio comment fields; formatDuration pads seconds under ten, so 7 gives "00:07".
 */
package social

class SocialCommentAudio: CommentItem(){
    var seconds: Int = 0
    var text: String = ""
    var timestamp: Long = 0L
    var pending: Boolean = false;
    fun formatDuration():String{
        return (if (seconds<10) "00:0" else "00:")+seconds;
    }
}
