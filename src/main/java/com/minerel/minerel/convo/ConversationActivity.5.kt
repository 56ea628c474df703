package com.minerel.minerel.convo

import storage.SP as Analytics
import android.net.Uri
import android.util.Log
import android.view.View
import org.threeten.bp.LocalDateTime
import app.ui.binding.ConversationBinding
import com.minerel.minerel.MinerelApplication
import com.minerel.minerel.R
import com.minerel.minerel.database.models.Message
import app.conversation.CallItem
import app.conversation.CardActionListener
import app.conversation.ChatAdapter
import conversation.ChatItem
import app.conversation.ConversationItemMapper
import app.conversation.ConversationMessage
import app.conversation.PlainMessage
import app.dialogs.MatchesCallbacks
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import app.messaging.DateFormatting
import okhttp3.MediaType
import app.style.ChatColors
import app.style.PhotoPickerActivity
import java.util.UUID
import app.coroutines.CoroutineLauncher

/**
 * Screen for one conversation, identified by userId and squadId. Also serves as photo picker,
 * matches dialog callback and chat card listener.
 */
class ConversationActivity : PhotoPickerActivity(), MatchesCallbacks, CardActionListener {
    var isTimerStopped = false
    var isFirstLoad = false
    lateinit var binding: ConversationBinding
    var userId: Long = 0
    var squadId: Long = 0
    var displayName: String? = null
    var isReplyMode = false
    var isCurrentUserCreator = false
    var isReady = false
    var isBotConversation: Boolean = false
    var conversationType: Int = 0
    var isBlocked: Boolean = false
    var connectionState: Int = 1
    /**
     * Source of local item ids. Every add method post-increments it, so items created in one call
     * get consecutive ids.
     */
    var nextLocalId: Long = 0
    /**
     * -1 means "not yet read". addSideMessage then loads the stored flag for this user and squad,
     * and a value of 1 stops further side messages.
     */
    var pendingCount: Int = 0
    var statusText: String? = null
    var timerInterval: Int = 0
    var pendingRequests: Int = 0
    lateinit var adapter: ChatAdapter
    lateinit var userNames: HashMap<Long, String>
    lateinit var displayNames: HashMap<Long, String>
    lateinit var messageCache: HashMap<Long, String>
    lateinit var seenMessageTexts: HashSet<String>
    var draftTimestamp: LocalDateTime? = null
    var lastCallTime: LocalDateTime? = null

    // runs the periodic tick until isTimerStopped is set
    suspend fun timerCoroutine() {
        // Reset first so a loop stopped earlier can be restarted. The tick runs before the first
        // wait, so the first update is immediate.
        isTimerStopped = false
        Log.d("Chatter", "Beginning timer coroutine")
        while (!isTimerStopped) {
            onTimerTick()
            Log.d("Chatter", "Will wait for $timerInterval")
            // timerInterval is in milliseconds. With 0 the loop only yields between ticks and does
            // not pause.
            delay(timerInterval.toLong())
        }
        Log.d("Chatter", "Timer co-routine has ended")
    }

    fun updateSendButton(updatedText: String?) {
        // A null argument means "use the current input text". This lets callers refresh the
        // buttons without passing the text.
        var text: CharSequence? = updatedText
        if (text == null) {
            text = binding.j.text
        }

        val defaultVoiceButtonColor: Int
        if (conversationType > 5) {
            defaultVoiceButtonColor = ChatColors.darkSurface
        } else {
            defaultVoiceButtonColor = ChatColors.textGray
        }
        binding.v.setTextColor(defaultVoiceButtonColor)

        // Text equal to the hint counts as empty. Otherwise hint text copied into the field would
        // show the send icon.
        if (!text.isNullOrBlank() && text != binding.j.hint) {
            binding.t.setText(R.string.icon_send)
            binding.t.setTextColor(ChatColors.darkSurface)

            binding.v.visibility = View.GONE
            binding.u.visibility = View.GONE
        } else {
            if (isEstablishedUser()) {
                binding.t.setText(R.string.icon_record_mi)
                binding.t.setTextColor(ChatColors.darkSurface)
            } else {
                binding.t.setText(R.string.icon_send)
                binding.t.setTextColor(ChatColors.textGray)
            }

            // Buttons v and u appear only when connectionState is 1 and the chat is not with the
            // bot. Otherwise they stay hidden even with an empty input.
            if (connectionState == 1 && !isBotConversation) {
                binding.v.visibility = View.VISIBLE
                binding.u.visibility = View.VISIBLE
            } else {
                binding.v.visibility = View.GONE
                binding.u.visibility = View.GONE
            }
        }
    }

    fun isGifMessage(text: String): Boolean {
        // Both checks are needed: the prefix alone is not enough, and findGifResult must also
        // resolve the text.
        return text.startsWith("[gif]") && findGifResult(text) != null
    }


    override fun onPhotoReceived(uri: Uri?) {
        var tempMessage: ConversationMessage? = null

        Log.i("Chatter", "Photo selected at $uri - sending as attachment")

        defaultScope.launch {
            try {
                // The photo is read once into memory. A clone is passed to the upload, so the
                // preview and the upload do not share one array.
                val photoData = contentResolver.openInputStream(uri!!)?.buffered()?.use {
                    it.readBytes()
                }
                mainScope.launch {
                    // tempMessage is assigned on the main scope, but it is read back after the
                    // upload on the background scope. If the upload returns first, the preview may
                    // not get the sent text.
                    tempMessage = setPhotoPreview(this@ConversationActivity, photoData)
                }
                Log.d("Chatter", "calling api upload file")
                val response = api.uploadFile(
                    method = "Message/SaveMessagePhoto_api",
                    fileName = "image1.jpg",
                    uri = uri,
                    context = this@ConversationActivity,
                    mediaType = MediaType.parse("image/jpg") ?: return@launch,
                    extraData = mapOf(
                        Pair("TargetID", userId.toString()),
                        Pair("SquadID", squadId.toString()),
                        Pair("GUID", UUID.randomUUID().toString())
                    ),
                    bytes =  photoData?.clone(),
                    scaleImage = true
                ) as String

                Log.d("Chatter", "Save message photo response is: $response")

                // The response must begin with the quoted string "OK" for the preview to be marked
                // sent. Any other reply leaves it unchanged, but the conversation is still
                // refreshed.
                if(response.startsWith("\"OK\"")) {
                    // Update UI to show photo sent success
                    tempMessage?.text = getString(R.string.sent) + ". " + getString(R.string.just_now)
                }

                mainScope.launch {
                    refreshConversation(this@ConversationActivity)
                }
            } catch (ex: Exception) {
                // Any failure, including the null uri assertion or the cast of the response to
                // String, ends here and shows the upload error.
                CoroutineLauncher.logError(ex)
                mainScope.launch {
                    showUploadError(this@ConversationActivity)
                }
            }
        }
    }

    // creates a botty question and answer
    fun addBottyExchange(Question: String, Answer: String, savedMessage: Boolean, hasVideo: Boolean) {

        // creates a question chat item
        val messageQuestion = Message(dateSent = DateFormatting.toDate(LocalDateTime.now()))
        val app = MinerelApplication
        messageQuestion.setFromID(app.getApi().getUserID())
        messageQuestion.setText(Question)
        val chatQuestionItem: ConversationMessage? = ConversationItemMapper.createItem(
            messageQuestion, false, 2,
            app.getApi().getToken(), app.getApi().getUserID())
        // The question gets an id before the answer, so the pair keeps its order, for example 7
        // and 8.
        chatQuestionItem?.id = nextLocalId++

        // creates an answer chat item

        val messageAnswer = Message(dateSent = DateFormatting.toDate(LocalDateTime.now()))
        // Fixed sender id for the bot's answers, paired with the bot's profile thumbnail.
        messageAnswer.setFromID(5838L)
        messageAnswer.setToID(api.getUserID())
        messageAnswer.setText(Answer)
        messageAnswer.setSmallThumbnailLocation("bottyprofilepic")
        val chatAnswerItem: ConversationMessage? = ConversationItemMapper.createItem(
            messageAnswer,
            false,
            2,
            app.getApi().getToken(),
            app.getApi().getUserID(),
            isNew = !savedMessage
        )

        // Call cards show the question as subtitle and the answer as title, in place of plain
        // bubble text.
        if (chatAnswerItem is CallItem) {
            chatAnswerItem.subtitle = Question
            chatAnswerItem.title = Answer
            chatAnswerItem.hasVideo = hasVideo
        }

        chatAnswerItem?.id = nextLocalId++
        mainScope.launch {
            addBottyQuestionAndAnswer(chatQuestionItem, chatAnswerItem, this@ConversationActivity)
        }
    }

    fun addChat(chatItem: ChatItem?) {
        if(chatItem == null) {
            return
        }
        chatItem.id = nextLocalId++;

        mainScope.launch {
            // The index is read on the main scope just before the add, so it matches the inserted
            // position for notify and scroll.
            val newMessageIndex = getChatItems().size
            getChatItems().add(chatItem)
            adapter.notifyItemInserted(newMessageIndex)
            binding.s.scrollToPosition(newMessageIndex)
        }
    }

    // add error messages to the chat as an error view
    fun addErrorMessage(strMessageContent: String, errorMessageBody: String?) {

        //creates a question chat item
        val messageQuestion = Message()
        val app = MinerelApplication
        messageQuestion.setFromID(app.getApi().getUserID())
        messageQuestion.setText(strMessageContent)
        val chatQuestionItem: ConversationMessage? = ConversationItemMapper.createItem(
            messageQuestion, false, 2,
            app.getApi().getToken(), app.getApi().getUserID())
        chatQuestionItem?.id = nextLocalId++
        val messageError = chatQuestionItem
        if (messageError != null) {
            // The question item is reused as the error view: its text is replaced by the error
            // body, which may be null, and it is shown on a light gray background.
            messageError.text = errorMessageBody
        }
        if (messageError != null) {
            messageError.backgroundColor = ChatColors.lightGray
        }

        mainScope.launch {
            addErrorMessageItem(messageError, this@ConversationActivity)
        }
    }

    // add side messages to the chat
    fun addSideMessage(
        s: String,
        msg: Int,
        clickthrough: Int,
        sideList: ArrayList<ChatItem?>,
        deferAdd: Boolean
    ) {
        if (pendingCount == -1) {
            pendingCount = Analytics.getInt("removedbotty_${userId}_$squadId", 0)
        }

        if (pendingCount == 1) {
            return
        }

        // A status equal to the last one is dropped, so repeated ticks do not stack the same
        // notice.
        if (s == statusText) {
            return
        }

        statusText = s

        val m = PlainMessage()
        m.body = s
        // Kinds 3 and 4 are added hidden.
        m.hidden = (msg == 3 || msg == 4)
        m.viewType = clickthrough
        m.id = nextLocalId++

        if (!deferAdd) {
            sideList.add(m)
        } else if (deferAdd) {
            mainScope.launch {
                addGeneralInfoJob(this@ConversationActivity, m)
            }
        }

        // Only kind 1 texts are remembered in seenMessageTexts.
        if (msg == 1) {
            seenMessageTexts.add(s)
        }
    }
}
