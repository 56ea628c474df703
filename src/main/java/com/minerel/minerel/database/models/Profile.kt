/*
 * Holds one user's profile, read from JSON through Moshi and passed between Android components as
 * a Parcelable. Every constructor property has a default and is mutable, so a Profile can be built
 * empty and filled in later, and Parcelize writes exactly these constructor properties to the
 * parcel. The properties declared in the class body work differently. They are marked
 * IgnoredOnParcel, so a profile read back from a parcel has them at their initial null or false.
 * Because they sit outside the constructor, they also take no part in the data class's equals,
 * hashCode, toString or copy. The small methods at the end derive display values and feature
 * checks from the stored fields without changing them.
 */
package com.minerel.minerel.database.models

import android.os.Parcelable
import androidx.annotation.Keep
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.util.Date
import kotlinx.parcelize.IgnoredOnParcel
import kotlinx.parcelize.Parcelize

/**
 * A user's profile as the server sends it (User/Index_api, User/Name_api, the initialization model
 * and the match lists). The fields and their JSON names are the ones ProfileJsonAdapter reads.
 */
@Keep
@Parcelize
@JsonClass(generateAdapter = true)
data class Profile(
        @Json(name = "HideLocation")
        var hideLocation: Boolean = false,
        @Json(name = "InviterID")
        var inviterID: Long = 0L,
        @Json(name = "InvitedUsers")
        var invitedUsers: Long = 0L,
        @Json(name = "A1")
        var notificationsActive: Boolean = false,
        @Json(name = "A2")
        var lastLogin: Date? = null,
        @Json(name = "Boost")
        var boost: Int = 0,
        @Json(name = "BoostExpiration")
        var boostExpiration: Date? = null,
        @Json(name = "A3")
        var lastAction: Date? = null,
        @Json(name = "BadgeSimple")
        var badgeSimple: Long = 0L,
        @Json(name = "ReceivedMessages")
        var receivedMessages: Int = 0,
        @Json(name = "RespondedMessages")
        var respondedMessages: Int = 0,
        @Json(name = "TimeToResponses")
        var timeToResponses: Double = 0.0,
        @Json(name = "MutualMatches")
        var mutualMatches: Int = 0,
        @Json(name = "MutualMatchesNotDeleted")
        var mutualMatchesNotDeleted: Int = 0,
        @Json(name = "MutualMatchesMessaged")
        var mutualMatchesMessaged: Int = 0,
        @Json(name = "ShowToMen")
        var showToMen: Boolean = false,
        @Json(name = "ShowToWomen")
        var showToWomen: Boolean = false,
        @Json(name = "ShowToCouples")
        var showToCouples: Boolean = false,
        @Json(name = "ShowToOthers")
        var showToOthers: Boolean = false,
        @Json(name = "OnlyOneMessage")
        var onlyOneMessage: Boolean = false,
        @Json(name = "GeoID")
        var geoID: Long = 0L,
        @Json(name = "CFScore")
        var cfScore: Double = 0.0,
        @Json(name = "PointScore")
        var pointScore: Double = 0.0,
        @Json(name = "ShowMyPosts")
        var showMyPosts: Boolean = false,
        @Json(name = "PointThreshold")
        var pointThreshold: Long = 0L,
        @Json(name = "AlreadyReviewed")
        var alreadyReviewed: Boolean = false,
        @Json(name = "SoftBump")
        var softBump: Double = 0.0,
        @Json(name = "UserID")
        var userID: Long? = null,
        @Json(name = "ProfilePicture")
        var profilePicture: Picture? = null,
        @Json(name = "B1")
        var pointCalculations: String = "",
        @Json(name = "Random")
        var random: Boolean = false,
        @Json(name = "B2")
        var aboutMe: String = "",
        @Json(name = "B3")
        var interests: String = "",
        @Json(name = "B4")
        var sports: String = "",
        @Json(name = "B5")
        var favorites: String = "",
        @Json(name = "B6")
        var petPeeves: String = "",
        @Json(name = "B7")
        var contactmeIf: String = "",
        @Json(name = "B8")
        var latitude: Float? = null,
        @Json(name = "B9")
        var longitude: Float? = null,
        @Json(name = "MissingPointCalculations")
        var missingPointCalculations: String = "",
        @Json(name = "C1")
        var currentDistanceInKilometers: Float? = null,
        @Json(name = "C2")
        var location: String = "",
        @Json(name = "C3")
        var profession: String = "",
        @Json(name = "C4")
        var languages: String = "",
        @Json(name = "C5")
        var conversationTopics: String = "",
        @Json(name = "C6")
        var customFieldTitle1: String = "",
        @Json(name = "C7")
        var customFieldValue1: String = "",
        @Json(name = "C8")
        var education: Int? = null,
        @Json(name = "Username")
        var username: String = "",
        @Json(name = "C9")
        var country: String = "",
        @Json(name = "D1")
        var verifiedCeleb: String = "",
        @Json(name = "D2")
        var verifiedNormal: String = "",
        @Json(name = "D3")
        var dateOfBirth: Date? = null,
        @Json(name = "D4")
        var gender: Int? = null,
        @Json(name = "D5")
        var orientation: Int? = null,
        @Json(name = "D6")
        var maritalStatus: Int? = null,
        @Json(name = "D7")
        var offspring: Int? = null,
        @Json(name = "D8")
        var ethnicity: Int? = null,
        @Json(name = "D9")
        var religion: Int? = null,
        @Json(name = "E1")
        var politics: Int? = null,
        @Json(name = "E2")
        var politicsSeriousness: Int? = null,
        @Json(name = "E3")
        var religionSeriousness: Int? = null,
        @Json(name = "E4")
        var height: Float? = null,
        @Json(name = "E5")
        var bodytype: Int? = null,
        @Json(name = "E6")
        var smokes: Int? = null,
        @Json(name = "E7")
        var drugs: Int? = null,
        @Json(name = "E8")
        var drinks: Int? = null,
        @Json(name = "Rating")
        var rating: Int? = null,
        @Json(name = "RatingTime")
        var ratingTime: Date? = null,
        @Json(name = "Contacted")
        var contacted: Int = 0,
        @Json(name = "RegistrationTime")
        var registrationTime: Date? = null,
        @Json(name = "MemberSince")
        var memberSince: Date? = null,
        @Json(name = "F1")
        var origins: String = "",
        @Json(name = "F2")
        var pictureCount: Long = 0L,
        @Json(name = "F3")
        var moderator: Int = 0,
        @Json(name = "F4")
        var opener: String = "",
        @Json(name = "DisplayName")
        var displayName: String = "",
        @Json(name = "F5")
        var premiumUser: Int = 0,
        @Json(name = "G1")
        var diet: Int? = null,
        @Json(name = "G2")
        var personality: Int? = null,
        @Json(name = "G3")
        var shyness: Int? = null,
        @Json(name = "G4")
        var maintenance: Int? = null,
        @Json(name = "G5")
        var lookingForFriends: Int? = null,
        @Json(name = "G5A")
        var zodiacSign: Int? = null,
        @Json(name = "G6")
        var customGender: String = "",
        @Json(name = "G7")
        var conversationLevel: Int = 0,
        @Json(name = "G8")
        var hideAge: Int = 0,
        @Json(name = "H1")
        var showOnlyToPeopleInMyCountry: Int = 0,
        @Json(name = "H2")
        var hideMeFromMatches: Int = 0,
        @Json(name = "H3")
        var dreams: String = "",
        @Json(name = "H4")
        var learning: String = "",
        @Json(name = "CanOnlyMessageIfLiked")
        var canOnlyMessageIfLiked: Boolean = false,
        @Json(name = "MenMinAge")
        var menMinAge: Int = 0,
        @Json(name = "MenMaxAge")
        var menMaxAge: Int = 0,
        @Json(name = "WomenMinAge")
        var womenMinAge: Int = 0,
        @Json(name = "WomenMaxAge")
        var womenMaxAge: Int = 0,
        @Json(name = "CouplesMinAge")
        var couplesMinAge: Int = 0,
        @Json(name = "CouplesMaxAge")
        var couplesMaxAge: Int = 0,
        @Json(name = "OthersMinAge")
        var othersMinAge: Int = 0,
        @Json(name = "OthersMaxAge")
        var othersMaxAge: Int = 0
) : Parcelable {
    // ageUnitTest has a JSON name but no parcel entry, so after a profile travels through a Parcel
    // it comes back null; unlike the three rule properties below, it is not marked Transient.
    // Since copy() carries only constructor properties, profile.copy() also resets this field,
    // m_bGeneratingRules, vEssayRules and vValueRules to null or false. A caller that copies a
    // profile whose rules were already built must therefore build them again or assign them
    // itself. Two profiles that differ only in these body properties still compare equal.
    @IgnoredOnParcel
    @Json(name = "AgeUnitTest")
    var ageUnitTest: Int? = null

    /** Set while ProfileRuleBuilder.generateRules runs for this profile (not sent by the server). */
    @IgnoredOnParcel
    @Transient
    var m_bGeneratingRules: Boolean = false

    /** Keyword rules built from this profile's texts: (field, keyword, points). */
    @IgnoredOnParcel
    @Transient
    var vEssayRules: ArrayList<Triple<String, String, Long>>? = null

    /** Value rules built from this profile's fields: (field, value, points). */
    @IgnoredOnParcel
    @Transient
    var vValueRules: ArrayList<Triple<String, Long, Long>>? = null

    /**
     * The name to show: the display name, or the username when no display name is set.
     */
    fun name(): String {
        // isEmpty tests only for zero length, so the fallback happens just for an exact empty
        // string. A displayName of "" with a username of "user1" gives "user1", but a displayName
        // of one space is returned as that space. When both are empty the result is the empty
        // string, never null, because both properties are non-null Strings. The helpers below read
        // fields in the same way: length() adds the eight free-text answers, so a profile whose
        // aboutMe has 10 characters and whose other answers are empty has length 10. The language
        // checks ignore case.
        return if (displayName.isEmpty()) username else displayName
    }

    /** Length of the profile's own words: the sum of its free-text answers. */
    fun length(): Int = aboutMe.length + interests.length + sports.length + favorites.length +
        petPeeves.length + contactmeIf.length + dreams.length + learning.length

    /** Whether the profile's photo verification was accepted (a celebrity verification counts too). */
    fun verified(): Boolean = verifiedNormal == "1" || verifiedCeleb.isNotBlank()

    /** Recalling a sent message is a premium feature. */
    fun recallEnabled(): Boolean = premiumUser > 0

    /** Whether the profile's languages name Romanian. */
    fun speaksRomanian(): Boolean = languages.contains("Romanian", true) || languages.contains("Română", true)

    /** Whether the profile's languages name Finnish. */
    fun speaksFinnish(): Boolean = languages.contains("Finnish", true) || languages.contains("Suomi", true)
}
