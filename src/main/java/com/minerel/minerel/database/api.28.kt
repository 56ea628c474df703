/*
 * Collects the app's server calls into one open class. Each suspend method hands its arguments,
 * plus the instance itself, to the matching ...SuspendImpl function and returns that function's
 * result unchanged. The instance also holds the shared session state those functions receive
 * through `this`: the HTTP client and its persistent cookie jar, a Moshi instance, the token,
 * username and user id, and the flags around initialization. Because the same object is passed on
 * every call, any field changed through that reference stays on the instance for later calls.
 * okHttpClient and cookieJar are lateinit, so they must be assigned before anything reads them.
 */
package com.minerel.minerel.database

import android.content.Context
import android.net.Uri

import bb.f_2

import com.franmontiel.persistentcookiejar.PersistentCookieJar
import com.minerel.minerel.analytics.EventData
import com.minerel.minerel.database.models.RulesViewModel
import com.squareup.moshi.Moshi
import java.io.IOException
import java.util.HashMap
import java.util.List
import java.util.Map

import okhttp3.OkHttpClient
import pa.u_2

/**
 * The class and every method are open, so a subclass can override any single call, such as a fake
 * in tests, and inherit the rest. An override must keep the suspend modifier and the exact
 * parameter list, or it becomes a new overload instead of an override.
 */
open class api
{
    // AlreadyInitializing and RequestedReinitialization start false, and nothing in this class
    // body changes them. Only code that holds a reference to the instance can flip them.
    var AlreadyInitializing: Boolean = false;
    var RequestedReinitialization: Boolean = false;
    // Null until something assigns it, so every reader must handle null. Its type matches the
    // nullable result of initialize(), but that wrapper does not store its result here itself.
    var ReturnedInitialization: APIResponseInitialization? = null
    // Several methods declare a parameter with the same name: getUser, sendMessage,
    // sharedConvoAndStats and kickoutFromSquad use Long, and postBottyQuestion uses String. Inside
    // those methods, UserID means the parameter, and this field has to be reached as this.UserID.
    var UserID: Long = 0;
    // Being lateinit, reading this before it is assigned throws
    // UninitializedPropertyAccessException instead of yielding null.
    lateinit var cookieJar: PersistentCookieJar;
    // initializedOkHttpClient and initializingOkHttpClient are independent flags, separate from
    // okHttpClient itself. Nothing here keeps them consistent with each other or with whether
    // okHttpClient has been assigned.
    var initializedOkHttpClient: Boolean = false;
    var initializingOkHttpClient: Boolean = false;
    // Same lateinit rule as cookieJar: any read before the first assignment throws.
    lateinit var okHttpClient: OkHttpClient;
    var initialized: Boolean = false;
    // Built once per api instance from a bare Builder, with no adapters added here. Being a val,
    // it cannot be swapped later; a different configuration needs a new instance or an override.
    val moshi: Moshi = Moshi.Builder().build();
    // Token and Username are non-null Strings, so code clearing them must assign a string, not
    // null. queryDeviceToken and processPasswordReset have a parameter named Token, and getUser,
    // login, getPhotos, queryPasswordResetOptions and requestPasswordReset have one named
    // Username; inside those methods, the field is reached as this.Token or this.Username.
    var Token: String = "";
    var Username: String = "";
    // Nullable and null until assigned. This class never reads or writes it.
    var LastReinitialization: f_2? = null;

    // Nullable result: callers must handle null as well as the response object.
    public open suspend fun getUserSummary(): APIResponseSummary?
    {
        return getUserSummarySuspendImpl(this)
    }

    public open suspend fun getUserConvoInformation(MessageID: Long): APIResponseUserConvoInformation?
    {
        return getUserConvoInformationSuspendImpl(this, MessageID)
    }

    // Unlike getUserSummary, the declared return type is non-null, so this call either yields an
    // APIResponse or ends with an exception.
    public open suspend fun submitBugReport(Subject: String, Description: String, Urls: String, Emails: String): APIResponse
    {
        return submitBugReportSuspendImpl(this, Subject, Description, Urls, Emails)
    }

    // Takes a LocalRandomID and returns APIResponseSimple, while startConference below takes no
    // local id and returns its own APIResponseConference type.
    public open suspend fun startCall(ConversationID: Long, UserWhoCalled: Long, LocalRandomID: String, CallType: Int): APIResponseSimple
    {
        return startCallSuspendImpl(this, ConversationID, UserWhoCalled, LocalRandomID, CallType)
    }

    public open suspend fun startConference(ConversationID: Long, UserWhoCalled: Long, CallType: Int): APIResponseConference
    {
        return startConferenceSuspendImpl(this, ConversationID, UserWhoCalled, CallType)
    }

    public open suspend fun notifyIAmTyping(FromID: Long, ToID: Long, TypeOrUnType: Boolean): APIResponse
    {
        return notifyIAmTypingSuspendImpl(this, FromID, ToID, TypeOrUnType)
    }

    public open suspend fun notifyCommBypassAttempt(ConversationID: Long, Message: String): APIResponse
    {
        return notifyCommBypassAttemptSuspendImpl(this, ConversationID, Message)
    }

    public open suspend fun notifyUsersOfRegistration(): APIResponse
    {
        return notifyUsersOfRegistrationSuspendImpl(this)
    }

    // Kotlin picks the overload from the argument's static type. getUser("anna") reaches the
    // String version, and getUser(42L), or a literal 42 that is inferred as Long, reaches the one
    // below. An Int variable matches neither and does not compile.
    public open suspend fun getUser(Username: String): APIResponseUser?
    {
        return getUserSuspendImpl(this, Username)
    }

    public open suspend fun getUser(UserID: Long): APIResponseUser?
    {
        return getUserSuspendImpl(this, UserID)
    }

    // Overloaded by String and Long exactly like getUser, with the same resolution rules.
    public open suspend fun getPhotos(Username: String): APIResponsePhotos?
    {
        return getPhotosSuspendImpl(this, Username)
    }

    public open suspend fun getPhotos(UserID: Long): APIResponsePhotos?
    {
        return getPhotosSuspendImpl(this, UserID)
    }

    // Returns the same APIResponseSendMessage? type as sendMessage and postBottyQuestion, so code
    // reading any of the three can share handling.
    public open suspend fun getLastMessageID(ConversationID: Long, CurrentLastMessageID: Long): APIResponseSendMessage?
    {
        return getLastMessageIDSuspendImpl(this, ConversationID, CurrentLastMessageID)
    }

    // Takes only Page, whereas getMutualMatches also takes a PageSize.
    public open suspend fun getLikedMatches(Page: Int): APIResponseMatches?
    {
        return getLikedMatchesSuspendImpl(this, Page)
    }

    public open suspend fun queryUsersForSquad(userId: Long, squadId: Long): APIResponseMatches?
    {
        return queryUsersForSquadSuspendImpl(this, userId, squadId)
    }

    // Comment and CommentType are passed along with two Long ids, PostID first and then
    // ParentCommentID. Swapping the two ids still compiles.
    public open suspend fun postComment(Comment: String, PostID: Long, ParentCommentID: Long, CommentType: Int): APIResponseSimple
    {
        return postCommentSuspendImpl(this, Comment, PostID, ParentCommentID, CommentType)
    }

    public open suspend fun getTopic(ID: Long, HighestComment: Int): APIResponseTopic?
    {
        return getTopicSuspendImpl(this, ID, HighestComment)
    }

    public open suspend fun getSquads(): APIResponseSquads?
    {
        return getSquadsSuspendImpl(this)
    }

    public open suspend fun getSettings(): APIResponseSettings?
    {
        return getSettingsSuspendImpl(this)
    }

    public open suspend fun postActivityRating(ActivityID: Long, Rating: Int): APIResponsePostRating?
    {
        return postActivityRatingSuspendImpl(this, ActivityID, Rating)
    }

    public open suspend fun resetActivityRatings(): APIResponse
    {
        return resetActivityRatingsSuspendImpl(this)
    }

    public open suspend fun postRating(RatingUserID: Long, Rating: Int, Message: String): APIResponsePostRating?
    {
        return postRatingSuspendImpl(this, RatingUserID, Rating, Message)
    }

    // t1, t2 and t3 go through in exactly that order. All three are Strings, so swapping any two
    // at a call site compiles without warning.
    public open suspend fun postNotificationReceipts(t1: String, t2: String, t3: String): APIResponse
    {
        return postNotificationReceiptsSuspendImpl(this, t1, t2, t3)
    }

    public open suspend fun postAGUID(t1: String, t2: String, t3: String, t4: Int): APIResponse
    {
        return postAGUIDSuspendImpl(this, t1, t2, t3, t4)
    }

    public open suspend fun getMessages(SkipRead: Boolean): APIResponseChats?
    {
        return getMessagesSuspendImpl(this, SkipRead)
    }

    public open suspend fun postBottyQuestion(UserID: String, Action: String, Message: String): APIResponseSendMessage?
    {
        return postBottyQuestionSuspendImpl(this, UserID, Action, Message)
    }

    public open suspend fun getMutualMatches(Page: Int, PageSize: Int): APIResponseMutualMatches?
    {
        return getMutualMatchesSuspendImpl(this, Page, PageSize)
    }

    // TopicTitle, Topic, AttachedPictures and TopicFormat are all Strings. IsStoryOrJoke is passed
    // as an Int, not a Boolean. Use named arguments at call sites to keep the eight values in
    // their slots.
    public open suspend fun postTopic(TopicTitle: String, Topic: String, AttachedPictures: String, PointsForAnswer: Int, TopicType: Int, IsStoryOrJoke: Int, TopicFormat: String, CommunityID: Long): APIResponseSimple
    {
        return postTopicSuspendImpl(this, TopicTitle, Topic, AttachedPictures, PointsForAnswer, TopicType, IsStoryOrJoke, TopicFormat, CommunityID)
    }

    public open suspend fun sendMessage(UserID: Long, ConversationID: Long, Message: String, LocalRandomID: String): APIResponseSendMessage?
    {
        return sendMessageSuspendImpl(this, UserID, ConversationID, Message, LocalRandomID)
    }

    public open suspend fun sendMessageMeme(UserID: Long, ConversationID: Long, Message: String, LocalRandomID: String, MemeTitle: String, TextSize: Int, MemeTextPositionY: Int, MemeUrl: String): APIResponseSimple
    {
        return sendMessageMemeSuspendImpl(this, UserID, ConversationID, Message, LocalRandomID, MemeTitle, TextSize, MemeTextPositionY, MemeUrl)
    }

    public open suspend fun getMyPosts(Page: Int): APIResponseMyPosts?
    {
        return getMyPostsSuspendImpl(this, Page)
    }

    // The parameter order differs from getListMatches: here SexOfMatches and
    // MatchesRelationshipType come before SortBy, and WithFriends is extra. A call copied from
    // getListMatches, such as (1, 20, 18, 30, 150, 190, 50, 2, "f", "x", 9L), would not compile
    // here because an Int and a String trade places.
    public open suspend fun getStackMatches(Page: Int, PageSize: Int, AgeMin: Int, AgeMax: Int,
                               HeightMin: Int, HeightMax: Int,
                               Distance: Int,
                               SexOfMatches: String,
                               MatchesRelationshipType: String, SortBy: Int, WithFriends: Int, CommunityID: Long): APIResponseMatches?
    {
        return getStackMatchesSuspendImpl(this, Page, PageSize, AgeMin, AgeMax,
                HeightMin, HeightMax,
                Distance,
                SexOfMatches,
                MatchesRelationshipType, SortBy, WithFriends, CommunityID)
    }

    // The Username parameter shadows the field of the same name, and this wrapper stores nothing
    // on the instance. The result is nullable.
    public open suspend fun login(Username: String, Password: String, DeviceToken: String, UserAgent: String): APIResponseToken?
    {
        return loginSuspendImpl(this, Username, Password, DeviceToken, UserAgent)
    }

    public open suspend fun logout(): APIResponse
    {
        return logoutSuspendImpl(this)
    }

        // Returns the same APIResponseQueryTokens? type as queryDeviceToken.
        public open suspend fun queryForgottenUsername(Email: String, PhoneNumber: String, FirstName: String): APIResponseQueryTokens?
    {
        return queryForgottenUsernameSuspendImpl(this, Email, PhoneNumber, FirstName)
    }

    // SortBy sits between Distance and SexOfMatches here, unlike in getStackMatches. Keep the two
    // orders in mind when passing arguments by position.
    public open suspend fun getListMatches(Page: Int, PageSize: Int, AgeMin: Int, AgeMax: Int, HeightMin: Int,
                              HeightMax: Int, Distance: Int, SortBy: Int,
                              SexOfMatches: String, MatchesRelationshipType: String, CommunityID: Long ): APIResponseMatches?
    {
        return getListMatchesSuspendImpl(this, Page, PageSize, AgeMin, AgeMax, HeightMin, HeightMax, Distance, SortBy, SexOfMatches, MatchesRelationshipType, CommunityID)
    }

    public open suspend fun updateSortMethod(MatchesSortMethod: Int): APIResponse
    {
        return updateSortMethodSuspendImpl(this, MatchesSortMethod)
    }

    public open suspend fun updateTimeZone(UserTimeZone: String, TimeZoneOffset: Int): APIResponse
    {
        return updateTimeZoneSuspendImpl(this, UserTimeZone, TimeZoneOffset)
    }

    public open suspend fun getSearchParameters(): APIResponseSearchParameters?
    {
        return getSearchParametersSuspendImpl(this)
    }

    // There are thirteen Boolean flags, forwarded in declared order. Swapping two of them at a
    // call site compiles and silently sends the wrong preference, so named arguments are the way
    // to keep them aligned.
    public open suspend fun setPrivacyPreferences(RequireEmails: Boolean, RequirePhotos: Boolean, SendInterestedInNSFW: Boolean, ProspectiveUsersCanSeeAge: Boolean, ProspectiveUsersCanSeeDistance: Boolean,
                                      ProspectiveUsersCanSeeFullName: Boolean, ShowOnline: Boolean, CanUserBeSoundedAlarmedAbout: Boolean, HasDatedOrMetBefore: Boolean,
                                      HasIDVerified: Boolean, AddToAppLeadenboard: Boolean, WeAreFriendsWhatItSay: Boolean, LikesBeingAdded: Boolean): APIResponse
    {
        return setPrivacyPreferencesSuspendImpl(this, RequireEmails, RequirePhotos, SendInterestedInNSFW, ProspectiveUsersCanSeeAge, ProspectiveUsersCanSeeDistance,
                ProspectiveUsersCanSeeFullName, ShowOnline, CanUserBeSoundedAlarmedAbout, HasDatedOrMetBefore,
                HasIDVerified, AddToAppLeadenboard, WeAreFriendsWhatItSay, LikesBeingAdded)
    }

    // ConsentString2 is typed Int despite its name; ConsentString1 is the String.
    public open suspend fun setConsent(ConsentString1: String, ConsentString2: Int): APIResponse
    {
        return setConsentSuspendImpl(this, ConsentString1, ConsentString2)
    }

    public open suspend fun queryDeviceToken(Token: String): APIResponseQueryTokens?
    {
        return queryDeviceTokenSuspendImpl(this, Token)
    }

    public open suspend fun postDeviceToken(UserDeviceToken: String): APIResponse
    {
        return postDeviceTokenSuspendImpl(this, UserDeviceToken)
    }

    // Returns Unit, so the caller gets no response object to inspect. Failures can only come back
    // as exceptions.
    public open suspend fun postAnalytics(Data: List<EventData>): Unit
    {
        return postAnalyticsSuspendImpl(this, Data)
    }

    public open suspend fun setCity(Latitude: Double, Longitude: Double, CityName: String, CityID: Long, UserTimeZone: String): APIResponse
    {
        return setCitySuspendImpl(this, Latitude, Longitude, CityName, CityID, UserTimeZone)
    }

    public open suspend fun sendReviewFeedback(FeedbackSent: String, Feedback: String): APIResponse
    {
        return sendReviewFeedbackSuspendImpl(this, FeedbackSent, Feedback)
    }

    // This wrapper reads and writes none of the initialization fields. It only forwards ReAttempts
    // and returns the nullable result.
    public open suspend fun initialize(ReAttempts: Int): APIResponseInitialization?
    {
        return initializeSuspendImpl(this, ReAttempts)
    }

    public open suspend fun reportPicture(PictureID: Long, Message: String): APIResponse
    {
        return reportPictureSuspendImpl(this, PictureID, Message)
    }

    // rotateLeft and rotateRight take only the picture id; no angle is passed.
    public open suspend fun rotateLeft(PictureID: Long): APIResponse
    {
        return rotateLeftSuspendImpl(this, PictureID)
    }

    public open suspend fun rotateRight(PictureID: Long): APIResponse
    {
        return rotateRightSuspendImpl(this, PictureID)
    }

    public open suspend fun sendFeedback(Message: String): APIResponse
    {
        return sendFeedbackSuspendImpl(this, Message)
    }

    public open suspend fun getOrganizerRules(): APIResponseRules?
    {
        return getOrganizerRulesSuspendImpl(this)
    }

    // Takes a list of the same RulesViewModel items that organizer rules are edited with. It pairs
    // with getOrganizerRules, which returns APIResponseRules?.
    public open suspend fun saveOrganizerRules(OrganizerRules: List<RulesViewModel>): APIResponseSimple?
    {
        return saveOrganizerRulesSuspendImpl(this, OrganizerRules)
    }

    public open suspend fun recallMessage(MessageID: Long): APIResponseSimple?
    {
        return recallMessageSuspendImpl(this, MessageID)
    }

    public open suspend fun getVisitors(): APIResponseVisitors?
    {
        return getVisitorsSuspendImpl(this)
    }

    public open suspend fun requestEMailReset(EMail: String): APIResponse
    {
        return requestEMailResetSuspendImpl(this, EMail)
    }

    public open suspend fun requestPasswordReset(Username: String): APIResponse
    {
        return requestPasswordResetSuspendImpl(this, Username)
    }

    public open suspend fun sharedConvoAndStats(UserID: Long): APIResponseSharedConvos?
    {
        return sharedConvoAndStatsSuspendImpl(this, UserID)
    }

    public open suspend fun queryPasswordResetOptions(Username: String): APIResponsePasswordResetOptions?
    {
        return queryPasswordResetOptionsSuspendImpl(this, Username)
    }

    // Username, Token and NewPassword are all Strings in that order. The Token parameter shadows
    // the Token field inside this method.
    public open suspend fun processPasswordReset(Username: String, Token: String, NewPassword: String): APIResponseSimple?
    {
        return processPasswordResetSuspendImpl(this, Username, Token, NewPassword)
    }

    // There are eight Boolean flags, forwarded in declared order. As with setPrivacyPreferences, a
    // swapped pair compiles, so pass them by name.
    public open suspend fun setEMailPreferences(MessageEmail: Boolean, NotificationEmail: Boolean, OrganizerNotifications: Boolean, OrganizerRemindAttendingACommunityEventEmail: Boolean, MatchingEMail: Boolean, HistoricalIntervalBreakdownIntimateEMail: Boolean, HistoricalIntervalBreakdownFriendEmail: Boolean, NewlyVerifiedEMail: Boolean): APIResponse
    {
        return setEMailPreferencesSuspendImpl(this, MessageEmail, NotificationEmail, OrganizerNotifications, OrganizerRemindAttendingACommunityEventEmail, MatchingEMail,
                HistoricalIntervalBreakdownIntimateEMail, HistoricalIntervalBreakdownFriendEmail, NewlyVerifiedEMail)
    }

    public open suspend fun suspendAccount(): APIResponse
    {
        return suspendAccountSuspendImpl(this)
    }

    public open suspend fun joinCommunity(CommunityID: Long): APIResponseSimple?
    {
        return joinCommunitySuspendImpl(this, CommunityID)
    }

    public open suspend fun setAsProfile(PictureId: Long): APIResponseSimple?
    {
        return setAsProfileSuspendImpl(this, PictureId)
    }

    public open suspend fun setGender(Gender: Int): APIResponseSimple?
    {
        return setGenderSuspendImpl(this, Gender)
    }

    public open suspend fun setCustomGender(Gender: String): APIResponseSimple?
    {
        return setCustomGenderSuspendImpl(this, Gender)
    }

    // The order is day, month, year, all Int. setDOB(3, 12, 1990) means the 3rd of December 1990.
    // Swapping the first two compiles and sends the 12th of March instead.
    public open suspend fun setDOB(DayOfBirth: Int, MonthOfBirth: Int, YearOfBirth: Int): APIResponseSimple?
    {
        return setDOBSuspendImpl(this, DayOfBirth, MonthOfBirth, YearOfBirth)
    }

    public open suspend fun setCulture(CultureString: String): APIResponse
    {
        return setCultureSuspendImpl(this, CultureString)
    }

    public open suspend fun saveAnalytics(NewData: String, OverwriteOldData: String): APIResponseSimple?
    {
        return saveAnalyticsSuspendImpl(this, NewData, OverwriteOldData)
    }

    // Eight Int settings, forwarded in declared order. The same-type positional risk applies as
    // with the Boolean preference calls.
    public open suspend fun setAdvancedPrivacyPreferences(SeenBy: Int,
            EnableMetaData: Int,
            ProspectiveUserCanSeeHeightOfUser: Int,
            CanSeeWeightOfUser: Int,
            CanSeeProfilePictureOfUser: Int,
            CanSeeFullPhotosOfUser: Int,
            ProspectiveUserCanSeeAndInteractWithSocialPostsOfUser: Int,
            CanConnectWithUser: Int
    ): APIResponse
    {
        return setAdvancedPrivacyPreferencesSuspendImpl(this, SeenBy, EnableMetaData, ProspectiveUserCanSeeHeightOfUser,
                CanSeeWeightOfUser, CanSeeProfilePictureOfUser, CanSeeFullPhotosOfUser,
                ProspectiveUserCanSeeAndInteractWithSocialPostsOfUser, CanConnectWithUser)
    }

    // Bounds come in Min/Max pairs, minimum first, named MinAge/MaxAge rather than the
    // AgeMin/AgeMax used by the match calls. This call adds weight bounds, NumberOfFriends and
    // SocialPostType, and CommunityID stays last as a Long.
    public open suspend fun getSocialPosts(Page: Int,
            PageSize: Int,
            MinAge: Int,
            MaxAge: Int,
            MinHeight: Int,
            MaxHeight: Int,
            MinWeight: Int,
            MaxWeight: Int,
            MaxDistance: Int,
            MatchesRelationshipType: String,
            SortBy: Int,
            WithFriends: Int,
            NumberOfFriends: Int,
            SocialPostType: Int,
            CommunityID: Long): APIResponseSocialPosts?
    {
        return getSocialPostsSuspendImpl(this, Page, PageSize, MinAge, MaxAge, MinHeight, MaxHeight,
                MinWeight, MaxWeight, MaxDistance, MatchesRelationshipType, SortBy, WithFriends,
                NumberOfFriends, SocialPostType, CommunityID)
    }

    public open suspend fun leaveCommunity(CommunityID: Long): APIResponseSimple?
    {
        return leaveCommunitySuspendImpl(this, CommunityID)
    }

    public open suspend fun getLocationByName(CityName: String, CountryID: String): APIResponseLocations?
    {
        return getLocationByNameSuspendImpl(this, CityName, CountryID)
    }

    // The count comes before the id here, and voteComment below has the same order. reportTopic
    // and reportComment instead put the id first: voteThread(1, 77L) versus reportTopic(77L,
    // "spam").
    public open suspend fun voteThread(Count: Int, ThreadID: Long): APIResponse
    {
        return voteThreadSuspendImpl(this, Count, ThreadID)
    }

    public open suspend fun voteComment(Count: Int, CommentID: Long): APIResponse
    {
        return voteCommentSuspendImpl(this, Count, CommentID)
    }

    public open suspend fun reportTopic(ThreadID: Long, Message: String): APIResponse
    {
        return reportTopicSuspendImpl(this, ThreadID, Message)
    }

    public open suspend fun saveComment(CommentToBeEdited: Long, EditedComment: String): APIResponse
    {
        return saveCommentSuspendImpl(this, CommentToBeEdited, EditedComment)
    }

    public open suspend fun reportComment(CommentID: Long, Message: String): APIResponse
    {
        return reportCommentSuspendImpl(this, CommentID, Message)
    }

    public open suspend fun kickoutFromSquad(SquadID: Long, UserID: Long): APIResponse
    {
        return kickoutFromSquadSuspendImpl(this, SquadID, UserID)
    }

    public open suspend fun leaveSquad(SquadID: Long): APIResponse
    {
        return leaveSquadSuspendImpl(this, SquadID)
    }

    public open suspend fun resetLeftSwipes(DescriptionForWhyYouResetLeftSwipes: String): APIResponse
    {
        return resetLeftSwipesSuspendImpl(this, DescriptionForWhyYouResetLeftSwipes)
    }

    // The parameter is the concrete java.util.HashMap, so callers build it with hashMapOf() or
    // HashMap(). A value typed only as Map or MutableMap does not compile here.
    public open suspend fun makeSquadFromMutualMatches(UserIDs: HashMap<String, String>): APIResponseSimple?
    {
        return makeSquadFromMutualMatchesSuspendImpl(this, UserIDs)
    }

    public open suspend fun reportConversation(ReportingUserID: Long, Message: String, ReportType: Int): APIResponse
    {
        return reportConversationSuspendImpl(this, ReportingUserID, Message, ReportType)
    }

    public open suspend fun postFlirtFeedback(ToWhom: String, PhoneNumber: String, UserIDOfFlirt: String, ConversationID: Long): APIResponse
    {
        return postFlirtFeedbackSuspendImpl(this, ToWhom, PhoneNumber, UserIDOfFlirt, ConversationID)
    }

    // Call and conference ids are Strings here, whereas the start calls take a Long
    // ConversationID.
    public open suspend fun hangupCall(CallID: String): APIResponseSimple?
    {
        return hangupCallSuspendImpl(this, CallID)
    }

    public open suspend fun hangupConference(ConferenceID: String): APIResponseSimple?
    {
        return hangupConferenceSuspendImpl(this, ConferenceID)
    }

    public open suspend fun reportUser(UserIDToBeReported: Long, Message: String): APIResponse
    {
        return reportUserSuspendImpl(this, UserIDToBeReported, Message)
    }

    // @Throws only declares IOException as checked for Java callers. Kotlin callers are not forced
    // to catch it, yet it can still propagate from this call.
    @Throws(IOException::class)
    public open suspend fun uploadFile(
        UrlStringBuilder: String,
        UserAgent: String,
        FileURI: Uri,
        contentResolver: Context,
        riskOfDimension: u_2,
        Headers: Map<String, String>,
        AESKey: ByteArray,
        AESKeyGenerated: Boolean)
            : String {
        // The parameter named contentResolver is a Context. The remaining arguments, including
        // riskOfDimension, AESKey and AESKeyGenerated, go through in declared order, and the
        // non-null String result is returned as is.
        return uploadFileSuspendImpl(this, UrlStringBuilder, UserAgent, FileURI, contentResolver,
                riskOfDimension, Headers, AESKey, AESKeyGenerated)
    }

}
