/*
 * checkMessage applies its checks in a fixed order and returns at the first refusal, so when a
 * message breaks several rules the earliest check decides the reason. sendMessage posts the text
 * and folds every failure into a SendResult. describeError turns a refusal's Reason ordinal into a
 * string resource for display.
 */
package messages


import com.minerel.minerel.database.*
import app.coroutines.CoroutineLauncher
import app.messaging.ContactFilter
import com.minerel.minerel.MinerelApplication
import org.threeten.bp.LocalDateTime
import java.util.UUID
import android.content.res.Resources
import com.minerel.minerel.R

/**
 * Screens an outgoing message on the device before it goes to the server, and sends it.
 */
object MessageFactory {

    /** Messages in a row without an answer before more are refused, unless the conversation is safe. */
    private const val MAX_UNANSWERED = 10

    /**
     * Screens [text] for the conversation with [userId] or [squadId]: empty text, an invalid
     * target, the cooldown, too many unanswered messages, and phone numbers, contact details or
     * links shared before the conversation is safe.
     */
    @JvmStatic
    fun checkMessage(
        text: String,
        userId: Long,
        squadId: Long,
        conversationType: Int,
        consecutiveSentCount: Int,
        matchCompatible: Boolean,
        safeConvo: Boolean,
        username: String?,
        attempt: Int,
        inCooldown: Boolean,
        gender: Int,
        speaksRomanian: Boolean,
        speaksFinnish: Boolean,
        version: String,
        currentSession: LocalDateTime?
    ): SendResult {
        // isBlank also catches whitespace-only text, so "   " is refused as EMPTY.
        if (text.isBlank()) return SendResult(false, SendResult.Reason.EMPTY)
        // Zero ids are allowed; with both at 0 there is no conversation, which turns off the
        // unanswered limit and the first-message case below.
        if (userId < 0L || squadId < 0L) return SendResult(false, SendResult.Reason.INVALID_USER)
        if (inCooldown) return SendResult(false, SendResult.Reason.COOLDOWN)
        val inConversation = userId > 0L || squadId > 0L
        // For example, with safeConvo false, 10 unanswered sends are refused as TOO_MANY, while 9
        // still pass on to the content checks.
        if (inConversation && !safeConvo && consecutiveSentCount >= MAX_UNANSWERED) {
            return SendResult(false, SendResult.Reason.TOO_MANY)
        }
        if (!safeConvo) {
            // A non-null first element of the pair means a phone number was found in the words.
            if (ContactFilter.extractPhoneFromWords(text).first != null || ContactFilter.isContactInfo(text)) {
                // A number as the very first message of a conversation is reported as well.
                return SendResult(false, if (inConversation && consecutiveSentCount == 0) SendResult.Reason.PHONE_MUST_BAN
                                         else SendResult.Reason.PHONE_TOO_EARLY)
            }
            // Links are checked after phone numbers, so a text with both reports a phone reason.
            if (!ContactFilter.extractUrls(text).isNullOrEmpty()) return SendResult(false, SendResult.Reason.URL_TOO_EARLY)
        }
        return SendResult(true)
    }

    /** The short form: screens [text] as a first message of a conversation that is not yet safe. */
    @JvmStatic
    fun checkMessage(
        text: String,
        userId: Long,
        squadId: Long,
        conversationType: Int,
        consecutiveSentCount: Int,
        username: String?,
        inCooldown: Boolean,
        gender: Int,
        speaksRomanian: Boolean,
        speaksFinnish: Boolean,
        version: String
    ): SendResult = checkMessage(text, userId, squadId, conversationType, consecutiveSentCount, false, false,
        username, 0, inCooldown, gender, speaksRomanian, speaksFinnish, version, null)

    /**
     * Why a message was refused, for a dialog: [reason] is the ordinal of the SendResult.Reason (the
     * bug report screen shows it when the report text does not pass checkMessage).
     */
    fun describeError(reason: Int, res: Resources): String = res.getString(
        when (reason) {
            // The numbers are Reason ordinals, so reordering Reason changes which text shows; 8
            // (TOO_MANY), 0 and any other value fall to the else branch.
            1 -> R.string.invalid_user
            2 -> R.string.empty_message
            3 -> R.string.not_sent_self_harm
            4 -> R.string.obscene_note_sent
            5, 7 -> R.string.not_sent_flirty
            6 -> R.string.not_sent_cooldown
            9, 10 -> R.string.phone_numbers_too_early
            11 -> R.string.u_rls_too_early
            else -> R.string.too_many_x
        }
    )

    /**
     * Sends [text] to the squad [squadId] or, when that is 0, to the user [userId]. Not sent with
     * code 4 when the server could not be reached, with code 0 when it refused the message.
     */
    suspend fun sendMessage(text: String, squadId: Long, userId: Long): SendResult {
        val reply = try {
            // When a squad is given, the user id goes out as 0 so the message targets only the
            // squad.
            MinerelApplication.api.sendMessage(if (squadId != 0L) 0L else userId, squadId, text, UUID.randomUUID().toString())
        } catch (e: Exception) {
            CoroutineLauncher.logError(e)
            null
        } ?: return SendResult(false, SendResult.Reason.NONE, 4)
        // Any non-zero server code gives isSent false with reason NONE and code 0; the server's
        // code is not passed on.
        return SendResult(reply.code == 0)
    }
}
