/*
 * Four match kinds, distinguished only by name and ordinal.
 */
package app.chats

enum class MatchType {
    Liked,
    Mutual,
    TheyLikeMe,
    GroupMutual
}
