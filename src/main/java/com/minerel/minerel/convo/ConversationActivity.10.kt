package com.minerel.minerel.convo

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import androidx.core.view.WindowInsetsControllerCompat
import com.google.firebase.perf.FirebasePerformance
import com.google.firebase.perf.metrics.Trace
import com.minerel.minerel.MinerelApplication
import com.minerel.minerel.conversation.NoCrashLinearLayoutManager
import com.minerel.minerel.database.models.UserConvoInformation
import app.conversation.ConversationActionClickListener
import app.conversation.ConversationControlClickListener
import app.conversation.ConversationModeClickListener
import app.conversation.ConvoClickListener
import app.conversation.ChatAdapter
import app.conversation.ChatItem
import app.conversation.FocusLogListener
import app.style.MinerelActivity
import app.ui.binding.ConversationBinding
import java.lang.ref.WeakReference
import java.util.ArrayList
import java.util.HashMap
import java.util.HashSet
import org.threeten.bp.LocalDateTime as DateTime
import na.ActivityScope
import app.audio.AudioRecorder
import app.clicks.ActivityRefs
import app.dialogs.MatchesCallbacks
import app.conversation.CardActionListener
import storage.SP as AppStorage
import app.coroutines.CoroutineLauncher

class ConversationActivity : MinerelActivity(), MatchesCallbacks, CardActionListener {
    private lateinit var binding: ConversationBinding
    private lateinit var adapter: ChatAdapter
    private lateinit var linearLayoutManager : NoCrashLinearLayoutManager
    private var messageItems: ArrayList<ChatItem>?=null
    // Composed text draft
    private var draft:String?=null
    private var draftTimestamp:DateTime?=null
    private var bypassMonitoring = false
    private var helper:AudioRecorder?=null
    private var heightMeasured = false // Have we measures the height yet?

    var unreadCount = 0
    var isActive = false
    var isLoading=false

    var isBotConversation=false

    private var icebreaker:String?=null // In case they have an icebreaker
    private var cachedImageLocation:String?=null

    private var pendingCount=0

    private var status=""

    // User names and display names, keyed by user ID
    var userNames: HashMap<Long, String>? = null
    var displayNames: HashMap<Long, String>? = null

    // IDs of the users to add to the squad
    private var mutualMatchIds = HashSet<Long>()

    // Global variables from the intent
    var userID = 0L
    var squadId = 0L
    private var displayName:String?=null
    var username:String?=null
    private var maxLines=0
    private var fromUserWithSameUID=false

    var errorHandler = ActivityScope()
    var lastCallTime=DateTime.now()

    private var userInfo: UserConvoInformation?=null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        var myTrace:Trace?=null
        // A failure to start the performance trace is reported but never blocks opening the
        // conversation.
        try {
            if (MinerelApplication.isFirebaseAnalyticsEnabled()) {
                myTrace = FirebasePerformance.getInstance().newTrace("GetConversation")
                myTrace.start()
            }
        }
        catch (ex: Exception) {
            CoroutineLauncher.reportError(ex)
        }

        // Light status bar appearance
        WindowInsetsControllerCompat(window, window.decorView).isAppearanceLightStatusBars = true

        val inflater = layoutInflater
        binding = ConversationBinding.inflate(inflater)
        setContentView(binding.root)
        Log.i("chatsactivity","Chats On create")

        linearLayoutManager = NoCrashLinearLayoutManager(this )

        // Add a listener to the back button
        binding.back.setOnClickListener(ConversationActionClickListener(this, 0))

        // Add a listener to the user name
        binding.userName.setOnClickListener(ConversationModeClickListener(this, 0))

        // Held weakly so the global reference does not keep a finished activity alive.
        ActivityRefs.conversationActivityRef= WeakReference(this)

        // Add a listener to the profile picture
        binding.profilePicture.setOnClickListener(ConversationActionClickListener(this, 1))

        // Measure the height of the screen
        val heightPixels=resources.displayMetrics.heightPixels
        val height=heightPixels.toFloat()/resources.displayMetrics.density
        Log.d("Minerel", "Chats height $height")
        // Heights are in dp; under 480dp the input grows to 4 lines, under 600dp to 6, otherwise
        // 8. For 8 the limit is only recorded, not applied to the input here.
        if (height<480) {
            binding.messageInput.maxLines=4
            maxLines =4
        }
        else if (height<600) {
            binding.messageInput.maxLines=6
            maxLines =6
        }
        else {
            maxLines = 8
        }

        // Add a listener to the more button
        binding.moreButton.setOnClickListener(ConversationControlClickListener(this, 1))

        // Get the bundle from the intent
        val extras = intent.extras
        if (extras!=null) {

            // Get the user ID of the user we're chatting with
            userID=extras.getLong("UserID")
            squadId = extras.getLong("SquadID")

            // If the squadId is > 0, then the userID is 0
            if (squadId>0) {
                userID = 0
            }

            bypassMonitoring = extras.getBoolean("BypassMonitoring")
            // Compares against the already-adjusted user ID, so a squad conversation is never a
            // bot conversation.
            isBotConversation = userID == 5838L

            username = extras.getString("Username")?:""
            displayName = extras.getString("DisplayName")?:""
            icebreaker=extras.getString("Opener")?:""
            isLoading=extras.getBoolean("IsMutualMatch")
            fromUserWithSameUID= extras.getBoolean("fromUserWithSameUID")

            // Check if we have a list of users to add to the squad
            val allUsersToAdd=extras.getString("AllUsersToAddToSquad","")
            // Entries that are not numbers are skipped, so "12,x,34" yields IDs 12 and 34, and a
            // string like "," yields an empty set.
            if (!allUsersToAdd.isNullOrEmpty()) {
                val users=allUsersToAdd.split(',')
                mutualMatchIds= HashSet()


                for (user in users) {
                    val userId=user.toLongOrNull()
                    if (userId!=null) {
                        mutualMatchIds.add(userId)
                    }
                }
            }

            // Maybe load the user's picture
            val picture=(extras.getString("Picture")?:"")

            val info = UserConvoInformation()
            info.theirDisplayname=displayName?:""
            info.theirUsername=username?:""
            info.theirPic=picture
            cachedImageLocation=picture

            // If there are no users to add to the squad
            if (mutualMatchIds.size==0) {
                CoroutineLauncher.launch(mainScope) {
                    showUserInfo(info, true)
                }
            }

            Log.i("Convo", "$userID $squadId")
        }

        // On a fresh start, restore the saved draft
        if (savedInstanceState==null) {
            Log.d("MineRel", "Retrieving draft")
            // The draft key combines squad and user IDs, so a draft is per conversation; for a
            // squad chat userID is already 0 here, e.g. squad 12 gives "sq12_u0", and a one-to-one
            // chat with user 34 gives "sq0_u34".
            val shirt="sq${squadId}_u${userID}"
            val x= AppStorage.getString(shirt, "")?:""
            Log.d("MineRel", "Retrieved draft $x for $shirt")
            binding.messageInput.setText(x)
            draft=x
        }
        binding.messageInput.onFocusChangeListener = FocusLogListener.instance
        // Each keystroke saves the draft, signals typing and refreshes names; any error is
        // reported instead of interrupting input.
        binding.messageInput.addTextChangedListener(object : TextWatcher{
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                try {
                    val text=s.toString()
                    updateDisplayNames(text)
                    setDraft(text, false)
                    notifyWritingText()
                    scheduleUpdate(text)

                    // Measure the height to see if we need to adjust the max lines
                    if (!heightMeasured) {
                        heightMeasured = true
                        val height = binding.chatsConstraintLayout.height
                        // Falls back to a tiny density when resources is null, which makes the dp
                        // height huge so neither limit is lowered.
                        val convoHeight=height.toFloat()/ (resources?.displayMetrics?.density ?: 0.001f)
                        Log.d("Minerel", "Constraint layout height is $convoHeight")
                        // The limit is only ever lowered from the value chosen by screen height,
                        // e.g. a 230dp area with maxLines 8 becomes 4, but a 280dp area with
                        // maxLines 4 stays 4.
                        if (convoHeight < 250 && maxLines > 4) {
                            maxLines = 4
                            CoroutineLauncher.launch(mainScope) {
                                binding.messageInput.maxLines = maxLines
                            }
                        } else if (convoHeight < 300 && maxLines > 6) {
                            maxLines = 6
                            CoroutineLauncher.launch(mainScope) {
                                binding.messageInput.maxLines = maxLines
                            }
                        }
                    }
                }
                catch (ex: Exception) {
                    CoroutineLauncher.reportError(ex)
                }
            }
            override fun afterTextChanged(s: Editable) {
            }
        })

        // Add a listener to the send button
        binding.send.setOnClickListener(ConversationModeClickListener(this, 1))

        // Add a listener to the phone call button
        binding.phoneCallButton.setOnClickListener(ConversationActionClickListener(this, 2))

        // Add a listener to the video call button
        binding.videoCallButton.setOnClickListener(ConversationControlClickListener(this, 2))

        // Add a listener to the speaker button
        binding.speakerButton.setOnClickListener(ConvoClickListener(this, 1))

        // Add a listener to the unquote button
        binding.unquoteButton.setOnClickListener(ConversationModeClickListener(this, 2))

        // Add a listener to the GIF button
        binding.sendGIF.setOnClickListener(ConversationControlClickListener(this, 0))

        // Add a listener to send the image
        binding.sendPicture.setOnClickListener(ConvoClickListener(this, 0))

        // Attach the layout manager
        binding.recyclerView.setLayoutManager(linearLayoutManager)
        linearLayoutManager.m1(true)

        // Create the message items
        messageItems=ArrayList()

        // If there are no users to add to the squad
        if (mutualMatchIds.size==0) {

            // If we DO NOT have a SquadID
            if (squadId==0L) {

                // Get the full user's information
                CoroutineLauncher.launch(defaultScope) {
                    Log.i("MinerelIO", "Get User Convo")
                    // Wait for this call to finish
                    getUserConvoInformation(userID)
                    CoroutineLauncher.launch(mainScope) {
                        userInfo?.let { showUserInfo(it, false) }
                    }
                    Log.i("MinerelID", "User convo info retrieved")
                }

            }

            // Load the conversation
            CoroutineLauncher.launch(defaultScope) {
                loadConversationState(this@ConversationActivity, -1, true)
                // The trace stops only after the conversation is loaded, so it measures the full
                // load; it stays null when analytics are off or trace creation failed.
                myTrace?.stop()
            }
        }

        // Otherwise, get the squad info first, then the messages
        else {
            // The squad must exist before its messages are loaded, so both steps share one
            // coroutine and run in sequence.
            CoroutineLauncher.launch(defaultScope) {
                loadSquadFromMM()

                Log.d("Minerel", "Generate squad ID is $squadId")
                loadConversationState(this@ConversationActivity, -1, true)
                myTrace?.stop()
            }
        }

        Log.i("chatsactivity","Chats On create DONE")
        // The adapter is built after the loads are launched, so it can start from an empty list
        // and be filled once loading completes.
        adapter= ChatAdapter(buildMessageList())
        // A weak host reference lets the adapter outlive the activity without leaking it.
        adapter.host= WeakReference(this)

        binding.recyclerView.setAdapter(adapter)

        // Create the helper if needed
        if (helper==null) {
            helper= AudioRecorder()
        }

        // Update display names
        updateDisplayNames(null)

        trackEvent("Opened conversation", "$userID | $squadId", true)

        // If the app is not active
        if (!MinerelApplication.isActive) {
            CoroutineLauncher.launch(defaultScope) {
                loadUserNames()
            }
        }


    }

}
