/*
 * Turns a stored chat Message into the list item that shows it. createItem picks a
 * ConversationMessage subtype by checking, in a fixed order, attached photo bytes, then bracketed
 * markers such as "[gif]" or "[call" in the text. It then passes the result to fillItem, which
 * fills the fields every item shares. Both methods may rewrite message.text on the caller's
 * Message, and fillItem reads it afterwards, so the rewritten text is what gets stored. Errors
 * never leave either method: fillItem stops filling silently, and createItem falls back to an
 * empty ConversationMessage.
 */
package app.conversation

import android.util.Log
import com.minerel.minerel.MinerelApplication
import com.minerel.minerel.database.models.Message
import app.messaging.DateFormatting
import app.messaging.UploadPaths
import app.clicks.ActivityRefs
import org.threeten.bp.LocalDateTime
import org.threeten.bp.format.DateTimeFormatter

/**
 * Stateless apart from dateFormatter, which every call reads.
 */
object ConversationItemMapper {

    /**
     * A shared mutable formatter, so replacing it changes the time shown in every footer built
     * afterwards. With "h:mm a", 15:07 prints as "3:07 PM".
     */
    var dateFormatter: DateTimeFormatter = DateTimeFormatter.ofPattern("h:mm a")

    /**
     * Fills the fields shared by all message items (text, sender, thumbnail, footer) from [message].
     */
    fun fillItem(
        message: Message,
        item: ConversationMessage?,
        hideSender: Boolean,
        FirstMessage: Int,
        userID: Long,
        squadID: Long,
        sentReceipts: Boolean,
        readReceiptText: String?,
        yesterdayText: String?
    ) {
        // A null item, which createItem passes when a marker could not be parsed, is skipped
        // entirely.
        item?.run {
            // Any exception stops the filling partway, with nothing logged, so the item keeps only
            // the fields already set.
            try {

                var thumb = message.smallThumbnailLocation
                // A relative path gets the upload prefix, taken from UploadPaths.basePath or, when
                // that is blank, from ActivityRefs.baseUrl. For example, "a.jpg" with a blank
                // basePath becomes baseUrl + "Content/uploads/a.jpg". A blank path, or one
                // containing "profile" in any case, is replaced by a default image chosen by
                // gender: 0 gives "profileman.jpg", and any other value, or null, gives
                // "profilewoman.jpg".
                if (thumb.isNotBlank() && !thumb.lowercase().contains("profile"))
                    thumb =
                        if (!thumb.contains("http"))
                            (if (UploadPaths.basePath.isNullOrBlank()) ActivityRefs.baseUrl + "Content/uploads/"
                            else UploadPaths.basePath + "Content/uploads/") + thumb
                        else thumb
                else thumb = if ((message.gender ?: 1) == 0) "profileman.jpg" else "profilewoman.jpg"

                // message.text is read here after createItem may have rewritten it, such as call
                // templates or unescaped line breaks.
                this.body      = message.text
                this.id        = message.ID
                this.isMine    = message.fromID == userID
                this.timestamp = message.fromID
                this.isRead    = squadID > 0L
                // The thumbnail path resolved above is stored in name.
                this.name      = thumb
                this.kind      = FirstMessage
                this.avatarUrl = message.quotedText
                this.thumbnailUrl = message.quotedPerson

                // Footer: "<sender>, <time>" for other people's messages in groups, else just the time
                this.text = (if (!hideSender) {
                    (if (message.squadID > 0 || squadID > 0) {
                        (if (message.fromID == 0L || message.fromID == MinerelApplication.appState.api.userID)
                            ""
                        else {
                            "${message.displayName.ifEmpty { message.userName }}, "
                        })
                    } else "") + (message.sentDate?.let { DateFormatting.fromDate(it).format(dateFormatter) } ?: "")
                } else "")
                // The receipt is appended only when receipts are on, both dates and the template
                // exist, and the read date is later than 1 Jan 2000 01:01:01. Otherwise the footer
                // stays as built above.
                val readDate = message.readDate
                if (sentReceipts && readReceiptText != null
                    && readDate != null && message.sentDate != null
                    && DateFormatting.fromDate(readDate) >
                    LocalDateTime.of(2000, 1, 1, 1, 1, 1)) {
                    // formatChatDate receives the read and sent dates plus the "yesterday" word,
                    // which defaults to "yesterday" when none is passed.
                    this.text = "${this.text}. $readReceiptText ${DateFormatting.formatChatDate(
                        DateFormatting.fromDate(readDate),
                        DateFormatting.fromDate(message.sentDate!!),
                        yesterdayText ?: "yesterday")}"
                }
            } catch (ex: Exception) {
            }
        }
    }

    /**
     * Creates the list item matching the message's content type.
     */
    fun createItem(
        message: Message,
        hideSender: Boolean,
        FirstMessage: Int,
        APIToken: String,
        userID: Long,
        squadID: Long = 0L,
        photoBytes: ByteArray? = null,
        photoWidth: Int = 0,
        photoHeight: Int = 0,
        sentReceipts: Boolean = false,
        readReceiptTemplate: String? = null,
        yesterdayText: String? = null,
        voiceCallWithYouTemplate: String? = null,
        voiceCallFromUserTemplate: String? = null,
        videoCallWithYouTemplate: String? = null,
        userNameText: String? = null,
        botty: Boolean = false
    ): ConversationMessage? = try {

        // =====================================
        //        MESSAGE TYPE MAPPING
        // =====================================

        // Messages from the bot account carry escaped line breaks
        if (message.fromID == 5838L) {
            // The replacement is written back to the caller's Message, so fillItem later stores
            // the real line breaks as well.
            message.text = message.text.replace("\\n", "\n")
        }

        val text = message.text
        // Order decides the type. Photo bytes win over any marker, and each "[call"/"[conference"
        // plain-text branch must stay above its parser branch. If a parser returns null, raw is
        // null, fillItem does nothing, and null is returned.
        val raw: ConversationMessage? = when {

            photoBytes != null -> {
                ImageMessage().apply {
                    loaded = true
                    width = photoWidth
                    height = photoHeight
                    imageBytes = photoBytes
                }
            }
            text.contains("[gif]") ->
                text.findGif()?.let { (url, w, h) ->
                    ImageMessage().apply {
                        loaded = true
                        width = w
                        height = h
                        thumbnailUrl2 = url
                    }
                }

            text.contains("[photo") ->
                text.findPhoto(userID.toString(), APIToken)?.let { (url, w, h) ->
                    ImageMessage().apply {
                        loaded = false
                        width = w
                        height = h
                        thumbnailUrl2 = url
                        // The full-size address is the thumbnail URL with "&FullView=1" appended.
                        fileName = "$url&FullView=1"
                        // needsReload is true only while the message is less than 15 minutes old.
                        // For example, a message sent at 10:00 is true until 10:15, and a missing
                        // sentDate gives false.
                        needsReload = message.sentDate?.let { sentTime ->
                            DateFormatting.fromDate(sentTime).plusMinutes(15L) > LocalDateTime.now()
                        } ?: false
                    }
                }

            text.contains("[audio") ->
                text.findAudio()?.let { (mediaID, duration) ->
                    AudioItem().apply {
                        this.duration = duration
                        this.mediaId = mediaID
                    }
                }

            // A DefaultMessageItem is produced only when findVideo parses the marker; otherwise
            // the result is null.
            text.contains("[video") ->
                text.findVideo()?.let { (mediaID, duration) ->
                    DefaultMessageItem()
                }

            text.contains("[meme") ->
                text.findMeme()?.let { (url, w, h) ->
                    ImageMessage().apply {
                        loaded = false
                        width = w
                        height = h
                        thumbnailUrl2 = url
                        fileName = url
                    }
                }

            // Older call messages are shown as plain text
            text.contains("[call") && message.sentDate != null
                    && DateFormatting.fromDate(message.sentDate!!) < LocalDateTime.now().minusMinutes(3L)
                    && voiceCallFromUserTemplate != null
                    && voiceCallWithYouTemplate != null
                    && userNameText != null -> {
                // A sender of 0 or the current user gets the "with you" template; anyone else gets
                // the "from user" template. Both are formatted with userNameText. A call message
                // sent 10 minutes ago lands here, while one sent 1 minute ago falls through to the
                // TextItem branch below.
                message.text = if (message.fromID != 0L && message.fromID != userID)
                    String.format(voiceCallFromUserTemplate, userNameText) else String.format(voiceCallWithYouTemplate, userNameText)
                ConversationMessage()
            }

            text.contains("[call") ->
                text.findCall()?.let { (callType, duration) ->
                    TextItem().apply {
                        title = callType
                        if (videoCallWithYouTemplate != null) {
                            var callText = ""
                            if (message.fromID != 0L && message.fromID != userID)
                                callText = String.format(videoCallWithYouTemplate, userNameText)
                            // callText stays empty for the current user's own calls, so
                            // message.text is cleared before fillItem copies it.
                            message.text = callText
                            footer = callText
                        }
                    }
                }

            // Older conference messages are shown as plain text
            text.contains("[conference") && message.sentDate != null
                    && DateFormatting.fromDate(message.sentDate!!) < LocalDateTime.now().minusMinutes(2L)
                    && voiceCallFromUserTemplate != null
                    && voiceCallWithYouTemplate != null
                    && userNameText != null -> {
                // The same rule as the call case, with a 2-minute cutoff instead of 3.
                message.text = if (message.fromID != 0L && message.fromID != userID)
                    String.format(voiceCallFromUserTemplate, userNameText) else String.format(voiceCallWithYouTemplate, userNameText)
                ConversationMessage()
            }

            text.contains("[conference") ->
                text.findConference()?.let { conference ->
                    TextItem().apply {
                        title = conference.roomNumber
                        body2 = conference.roomHash
                        conference.videoEnabled
                        if (videoCallWithYouTemplate != null) {
                            var callText = ""
                            if (message.fromID != 0L && message.fromID != userID)
                                callText = String.format(videoCallWithYouTemplate, userNameText)
                            message.text = callText
                            footer = callText
                        }
                    }
                }

            // bot
            (message.fromID == 5838L && botty) -> {
                Log.d("Minerel", "Conversation Botty")
                CallItem()
            }

            else ->
                ConversationMessage()
        }
        fillItem(
            message,
            item = raw,
            hideSender = hideSender,
            FirstMessage = FirstMessage,
            userID = userID,
            squadID = squadID,
            sentReceipts = sentReceipts,
            readReceiptText = readReceiptTemplate,
            yesterdayText = yesterdayText
        )
        // sentAt is set after fillItem, so it always holds the message ID.
        raw?.sentAt = message.ID
        raw

    } catch (e: Exception) {
        // Any exception during mapping yields an unfilled ConversationMessage rather than null.
        ConversationMessage()
    }
}
