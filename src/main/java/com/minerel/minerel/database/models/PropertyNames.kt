/*
 * Extension properties, mostly read-only, over three model families. Each one has no backing field
 * and forwards to the PascalCase member of the same object, so reading either name always gives
 * the same value. The types carry over unchanged, so values such as PasswordResetOptions.verified
 * or UserConvoInformation.isSafeConvo stay Ints here rather than becoming Booleans.
 */
package com.minerel.minerel.database.models

// The camelCase names that Kotlin callers read the models' properties by. The models keep the
// PascalCase names that their JSON adapters and Java callers use.

import java.util.Date

val PasswordResetOptions.hasResetToken: Int
    get() = HasResetToken

val PasswordResetOptions.signedUpWithFacebook: Int
    get() = SignedUpWithFacebook

val PasswordResetOptions.verified: Int
    get() = Verified

val SquadSuggestion.category: String
    get() = Category

val SquadSuggestion.id: Long
    get() = ID

val SquadSuggestion.maxRange: Int
    get() = MaxRange

val SquadSuggestion.topic: String
    get() = Topic

/**
 * users is writable: assigning a new list stores it in Users on the same suggestion, so both names
 * then return that list.
 */
var SquadSuggestion.users: List<SquadSuggestionUser>
    get() = Users
    set(value) { Users = value }

/**
 * Of the conversation fields, only acceptedTerms and the three "their" strings for display name,
 * picture and username accept assignment; the rest can only be read.
 */
var UserConvoInformation.acceptedTerms: Int
    get() = AcceptedTerms
    set(value) { AcceptedTerms = value }

val UserConvoInformation.audioCallingEnabled: Int
    get() = AudioCallingEnabled

val UserConvoInformation.distanceInMiles: Int
    get() = DistanceInMiles

val UserConvoInformation.isSafeConvo: Int
    get() = IsSafeConvo

val UserConvoInformation.messageAllowed: Int
    get() = MessageAllowed

val UserConvoInformation.myOrientation: Int
    get() = MyOrientation

val UserConvoInformation.onlineStatus: Int
    get() = OnlineStatus

val UserConvoInformation.onlyOneMessage: Int
    get() = OnlyOneMessage

val UserConvoInformation.premiumUser: Int
    get() = PremiumUser

var UserConvoInformation.theirDisplayname: String
    get() = TheirDisplayname
    set(value) { TheirDisplayname = value }

val UserConvoInformation.theirGender: Int
    get() = TheirGender

val UserConvoInformation.theirLocation: String
    get() = TheirLocation

val UserConvoInformation.theirOrientation: Int
    get() = TheirOrientation

var UserConvoInformation.theirPic: String
    get() = TheirPic
    set(value) { TheirPic = value }

val UserConvoInformation.theirTimeZone: Int
    get() = TheirTimeZone

var UserConvoInformation.theirUsername: String
    get() = TheirUsername
    set(value) { TheirUsername = value }

val UserConvoInformation.videoCallingEnabled: Int
    get() = VideoCallingEnabled

val UserViewNew.aboutMe: String
    get() = AboutMe

val UserViewNew.conversationTopics: String
    get() = ConversationTopics

val UserViewNew.country: String
    get() = Country

/**
 * dateOfBirth, lastOnline and viewDate are nullable, as is gender, so callers must handle null;
 * the String fields and userID have non-null types.
 */
val UserViewNew.dateOfBirth: Date?
    get() = DateOfBirth

val UserViewNew.displayName: String
    get() = DisplayName

val UserViewNew.favorites: String
    get() = Favorites

val UserViewNew.gender: Int?
    get() = Gender

val UserViewNew.hideLocation: Boolean
    get() = HideLocation

val UserViewNew.interests: String
    get() = Interests

val UserViewNew.isMutualMatch: Boolean
    get() = IsMutualMatch

val UserViewNew.lastOnline: Date?
    get() = LastOnline

val UserViewNew.location: String
    get() = Location

val UserViewNew.midThumbnailLocation: String
    get() = MidThumbnailLocation

val UserViewNew.myRating: Int
    get() = MyRating

val UserViewNew.myRatingOfThem: Int
    get() = MyRatingOfThem

val UserViewNew.notificationsEnabled: Boolean
    get() = NotificationsEnabled

val UserViewNew.petPeeves: String
    get() = PetPeeves

val UserViewNew.profession: String
    get() = Profession

val UserViewNew.smallThumbnailHeight: Int
    get() = SmallThumbnailHeight

val UserViewNew.smallThumbnailLocation: String
    get() = SmallThumbnailLocation

val UserViewNew.smallThumbnailWidth: Int
    get() = SmallThumbnailWidth

val UserViewNew.sports: String
    get() = Sports

/**
 * userID is a non-null Long here, whereas Profile.userID is a Long? that defaults to null, so code
 * moving an id between the two must handle the null case.
 */
val UserViewNew.userID: Long
    get() = UserID

val UserViewNew.userName: String
    get() = UserName

val UserViewNew.viewDate: Date?
    get() = ViewDate
