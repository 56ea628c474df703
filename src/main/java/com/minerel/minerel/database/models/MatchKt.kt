/*
 * Builds a Match from a UserViewNew. It copies the user's fields into a fresh Profile and puts the
 * two thumbnail locations into a new Picture; every other Match field keeps its default.
 */
package com.minerel.minerel.database.models

fun constructFromUserView(v: UserViewNew): Match {
    val profile = Profile()

    profile.gender =v.gender
    profile.petPeeves = v.petPeeves
    profile.userID = v.userID
    profile.profession = v.profession
    profile.sports = v.sports
    profile.favorites = v.favorites
    profile.interests = v.interests
    profile.lastAction = v.lastOnline
    profile.aboutMe = v.aboutMe
    profile.dateOfBirth = v.dateOfBirth

    profile.profilePicture = Picture()
    profile.profilePicture!!.midThumbnailLocation = v.midThumbnailLocation
    profile.profilePicture!!.smallThumbnailLocation = v.smallThumbnailLocation
    profile.username = v.userName
    profile.interests = v.interests
    profile.conversationTopics = v.conversationTopics
    profile.country = v.country
    profile.displayName = v.displayName
    // Only profile is passed, so TutorialID, AdvertisementID and the scores stay 0, and Visible
    // stays false.
    return Match(profile = profile)
}
