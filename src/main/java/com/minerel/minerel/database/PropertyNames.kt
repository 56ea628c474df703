/*
 * Extension properties with no storage of their own: each getter returns the response object's
 * PascalCase property and each setter writes to it, so both names always read the same value. Most
 * are read-only; only code, version, serverProcessingTime and the models of the conference, convo
 * and social-posts responses can be assigned.
 */
package com.minerel.minerel.database

// The camelCase names that Kotlin callers read the models' properties by. The models keep the
// PascalCase names that their JSON adapters and Java callers use.

import com.minerel.minerel.database.models.*

var APIResponse.code: Int
    get() = Code
    set(value) { Code = value }

var APIResponse.version: Int
    get() = Version
    set(value) { Version = value }

var APIResponse.serverProcessingTime: Double
    get() = ServerProcessingTime
    set(value) { ServerProcessingTime = value }

/**
 * Every model here is nullable, so a response whose Model is null yields null through this name
 * too, and callers must check before use.
 */
val APIResponseChats.model: ConnectionsModel?
    get() = Model

val APIResponseCommunities.model: List<Community>?
    get() = Model

val APIResponseInitializationToken.model: GeographicLocation?
    get() = Model

val APIResponseLocations.model: List<Location>?
    get() = Model


val APIResponseQueryTokens.model: List<String>?
    get() = Model

val APIResponseRules.model: SuperRulesViewModel?
    get() = Model

val APIResponseSearchParameters.model: SearchParameters?
    get() = Model

val APIResponseSendMessage.model: String?
    get() = Model

val APIResponseSettings.model: SettingsViewModel?
    get() = Model

val APIResponseSharedConvos.model: SharedConversationAndStats?
    get() = Model

val APIResponseSimple.model: String?
    get() = Model

/**
 * Assigning through this name sets Model on the same response object, so later reads of either
 * name see the new conference.
 */
var APIResponseConference.model: Conference?
    get() = Model
    set(value) { Model = value }

var APIResponseConvo.model: MessageThreadViewModel?
    get() = Model
    set(value) { Model = value }

val APIResponseMutualMatches.model: TotalMatches?
    get() = Model

val APIResponseMyPosts.model: PostsViewModel?
    get() = Model

val APIResponsePasswordResetOptions.model: PasswordResetOptions?
    get() = Model

val APIResponsePhotos.model: ProfileAndPictures?
    get() = Model


var APIResponseSocialPosts.model: List<Topic>?
    get() = Model
    set(value) { Model = value }

val APIResponseSquads.model: List<SquadSuggestion>?
    get() = Model

val APIResponseSummary.model: ProfileBasicsViewModel?
    get() = Model

val APIResponseToken.model: APIToken?
    get() = Model

