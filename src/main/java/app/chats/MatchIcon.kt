/*
 * Four match states, each holding a private int code, 0 through 3.
 */
package app.chats

enum class MatchIcon(private val icon: Int) {
    None(0),
    ILikeThem(1),
    MutualMatch(2),
    TheyLikeMe(3)
}
