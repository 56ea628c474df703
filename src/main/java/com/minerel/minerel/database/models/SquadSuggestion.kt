package com.minerel.minerel.database.models

import androidx.annotation.Keep
import com.minerel.minerel.MinerelApplication
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import app.util.AppHelpers

/**
 * Database representation of Squad Suggestion
 */
@JsonClass(generateAdapter = true)
@Keep
data class SquadSuggestion(
    @Json(name = "A")
    val Category: String = "",
    @Json(name = "B")
    val Topic: String = "",
    @Json(name = "C")
    var Users: List<SquadSuggestionUser>,
    @Json(name = "E")
    val TopicCount: Int = 0,
    @Json(name = "D")
    val TopicRarity: Int = 0,
    @Json(name = "F")
    val MaxRange: Int = 0,
    @Json(name = "G")
    val ID: Long = 0
) {
    /**
     * @return How many people have accepted the suggestion.
     */
    val accepts: Int
        get() {
            // An empty list gives 0 without looking up the current user.
            if (Users.isEmpty()) return 0

            var accepts = 0
            for (user in Users) {
                // The current user is never counted, even with a positive vote.
                if (user.UserID == MinerelApplication.api.userID) continue
                // Only a strictly positive Vote counts; zero or negative votes are ignored.
                if (user.Vote > 0) accepts++
            }
            return accepts
        }

    /**
     * @return List of users to display in squad suggestion box
     */
    val displayNames: String
        get() {
            if (Users.isEmpty()) return ""
            var displayNames = ""

            // Entries are joined with ", " and the current user is skipped, e.g. "Ann, Bob".
            Users.forEach { user ->
                if (user.UserID != MinerelApplication.api.userID) {
                    if (displayNames.isNotEmpty()) {
                        displayNames += ", "
                    }
                    // A blank DisplayName falls back to the capitalized Username.
                    if (user.DisplayName.isEmpty()) {
                        displayNames += AppHelpers.capitalize(user.Username).trim()
                    } else {
                        displayNames += user.DisplayName.trim()
                    }
                }
            }
            return displayNames
        }

    /**
     * Removes the given user and the empty slots from [Users] while the squad still has space remaining
     *
     * @param userID current user [userID]
     */
    fun removeMeIfNeeded(userID: Long) { // squad was not full
        // Filtering runs only when fewer than four users exist or the fourth slot holds the -1
        // placeholder; otherwise Users is left unchanged.
        if (Users.size < 4 || Users[3].UserID == -1L) {
            val newUsers = ArrayList<SquadSuggestionUser>()

            Users.forEach { user ->
                if (user.UserID != userID && user.UserID != -1L) {
                    newUsers.add(user)
                }
            }
            Users = newUsers
        }
    }
}
