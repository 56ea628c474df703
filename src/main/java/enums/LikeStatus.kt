/*
 * Declaration order gives ordinals 0, 1 and 2, from None to MutualMatch.
 */
package enums

/**
 * Where the current user stands with another user.
 */
enum class LikeStatus {
    None,
    ILikeThem,
    MutualMatch
}
