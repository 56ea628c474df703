package com.minerel.minerel.convo

import android.util.Log
import android.view.View
import app.style.PhotoPickerActivity
import app.conversation.CardActionListener
import app.conversation.ChatAdapter
import app.conversation.ConversationHeader
import app.conversation.ConvoItem
import app.conversation.TextChatItem
import com.minerel.minerel.MinerelApplication
import com.minerel.minerel.R
import com.minerel.minerel.conversation.NoCrashLinearLayoutManager
import com.minerel.minerel.database.models.UserConvoInformation
import app.clicks.ActivityRefs
import app.ui.binding.ConversationBinding
import app.ui.adapter.ImageQaAdapter
import java.util.Locale
import app.dialogs.MatchesCallbacks
import media.ChatItem
import app.messaging.ContactFilter
import app.messaging.DateFormatting
import app.messaging.showFlirtDialog as showFlirtDialogDefaults
import storage.SP as Analytics
import org.threeten.bp.LocalDateTime as DateTime

class ConversationActivity : PhotoPickerActivity(), MatchesCallbacks, CardActionListener {
    private var warningActive = false
    private var currentSession: DateTime? = null
    var layoutManager: NoCrashLinearLayoutManager? = null
    private var messageAdapter: ChatAdapter? = null
    private lateinit var GIFAdapter: ImageQaAdapter
    private var messages3: ArrayList<ChatItem>? = null
    private var checkingSmartCard = false
    private var userId: Long = 0
    private lateinit var binding: ConversationBinding
    private var squadId: Long = 0
    private var displayName: String? = null
    private var username: String? = null
    private var hasMore: Boolean = false
    private var spamWarningShown: Boolean = false
    private var passWarningShown: Boolean = false
    private var conversationType: Int = 0
    private var userConvoInfo: UserConvoInformation? = null
    private var convoClosed: Boolean = false
    private var connectionState: Int = 1
    private var callGuid: String = ""
    private var callHash: String = ""
    private var currentFilter: DateTime? = null
    private var cachedImageLocation: String = ""
    private var nextLocalId: Long = 0
    private var idToText: HashMap<Long, String>? = null
    private var idToLabel: HashMap<Long, String>? = null

    /**
     * Adds a botty warning to the side list. Returns true only when the generic warning was used.
     */

    fun addBottyWarning(sideList: ArrayList<ConvoItem>, url: String?, otherGuys: Boolean, phone: Boolean, isSingleSocial: Boolean): Boolean {
        // Check if we should actually be sending the message
        var fallAwayHappened = false
        if (hasMore) {
            return false
        }
        hasMore = otherGuys
        Log.d("MinerelExc", "here")

        var bodyText: String
        var messageType: Int
        val IS_NOTIFICATION = 4
        val IS_BOTTY = 6
        if (isSingleSocial) {
            bodyText = this@ConversationActivity.getString(R.string.phone_warning)
            messageType = IS_NOTIFICATION
        } else {
            if (phone) {
                bodyText = this@ConversationActivity.getString(R.string.pyramid_scheme)
            } else if (otherGuys) {
                bodyText = this@ConversationActivity.getString(R.string.theyve_sent_you)
                // Look up the state of a ten digit number by its area code
                var state: String? = null
                if (!url.isNullOrBlank()) {
                    val digits = url.replace(" ", "").replace("+", "")
                    if (digits.length == 10) {
                        val areaCode = digits.substring(0, 3)
                        for (line in "Alabama\t205, 251, 256, 334, 938\n    Alaska\t907\n    American Samoa\t684\n    Arizona\t480, 520, 602, 623, 928\n    Arkansas\t479, 501, 870\n    California\t209, 213, 310, 323, 408, 415, 424, 442, 510, 530, 559, 562, 619, 626, 628, 650, 657, 661, 669, 707, 714, 747, 760, 805, 818, 831, 858, 909, 916, 925, 949, 951\n    Colorado\t303, 719, 720, 970\n    Connecticut\t203, 475, 860, 959\n    Delaware\t302\n    Florida\t239, 305, 321, 352, 386, 407, 561, 727, 754, 772, 786, 813, 850, 863, 904, 941, 954\n    Georgia\t229, 404, 470, 478, 678, 706, 762, 770, 912\n    Guam\t671\n    Hawaii\t808\n    Idaho\t208\n    Illinois\t217, 224, 309, 312, 331, 618, 630, 708, 773, 779, 815, 847, 872\n    Indiana\t219, 260, 317, 463, 574, 765, 812, 930\n    Iowa\t319, 515, 563, 641, 712\n    Kansas\t316, 620, 785, 913\n    Kentucky\t270, 364, 502, 606, 859\n    Louisiana\t225, 318, 337, 504, 985\n    Maine\t207\n    Maryland\t240, 301, 410, 443, 667\n    Massachusetts\t339, 351, 413, 508, 617, 774, 781, 857, 978\n    Michigan\t231, 248, 269, 313, 517, 586, 616, 734, 810, 906, 947, 989\n    Minnesota\t218, 320, 507, 612, 651, 763, 952\n    Mississippi\t228, 601, 662, 769\n    Missouri\t314, 417, 573, 636, 660, 816\n    Montana\t406\n    Nebraska\t308, 402, 531\n    Nevada\t702, 725, 775\n    New Hampshire\t603\n    New Jersey\t201, 551, 609, 732, 848, 856, 862, 908, 973\n    New Mexico\t505, 575\n    New York\t212, 315, 332, 347, 516, 518, 585, 607, 631, 646, 680, 716, 718, 845, 914, 917, 929, 934\n    North Carolina\t252, 336, 704, 743, 828, 910, 919, 980, 984\n    North Dakota\t701\n    Northern Mariana Islands\t670\n    Ohio\t216, 220, 234, 330, 380, 419, 440, 513, 567, 614, 740, 937\n    Oklahoma\t405, 539, 580, 918\n    Oregon\t458, 503, 541, 971\n    Pennsylvania\t215, 267, 272, 412, 484, 570, 610, 717, 724, 814, 878\n    Puerto Rico\t787, 939\n    Rhode Island\t401\n    South Carolina\t803, 843, 854, 864\n    South Dakota\t605\n    Tennessee\t423, 615, 629, 731, 865, 901, 931\n    Texas\t210, 214, 254, 281, 325, 346, 361, 409, 430, 432, 469, 512, 682, 713, 737, 806, 817, 830, 832, 903, 915, 936, 940, 956, 972, 979\n    Utah\t385, 435, 801\n    Vermont\t802\n    Virgin Islands\t340\n    Virginia\t276, 434, 540, 571, 703, 757, 804\n    Washington\t206, 253, 360, 425, 509\n    Washington, DC\t202\n    West Virginia\t304, 681\n    Wisconsin\t262, 414, 534, 608, 715, 920\n    Wyoming\t307".split('\n')) {
                            if (line.contains(areaCode)) {
                                state = line.split('\t')[0].trim()
                                break
                            }
                        }
                    }
                }
                if (url != null && state != null && userConvoInfo != null) {
                    val theirLocation = userConvoInfo?.theirLocation ?: getString(R.string.hidden)
                    bodyText = bodyText + ' ' + getString(R.string.this_is_aw_aphone_number, state, theirLocation)
                }
            } else {
                bodyText = this.getString(R.string.it_looks_like)
                fallAwayHappened = true
            }
            messageType = IS_BOTTY
        }
        addSideMessage(bodyText, messageType, 2, sideList, false)
        return fallAwayHappened
    }

    fun addUrlCards(sideList: ArrayList<ConvoItem>, urlCard: List<String>) {
        val NOTIFICATION = 3
        val bodyText = this.getString(R.string.u_rl_sent)
        addSideMessage(bodyText, NOTIFICATION, 1, sideList, false)
        val candidates = if (urlCard.size > 5) urlCard.subList(0, 5) else urlCard
        for (url in candidates) {
            if (url.startsWith("http:") || url.startsWith("https:")) {
                val card = TextChatItem()
                card.text = url
                card.id = nextLocalId++
                sideList.add(card)
            }
        }
    }

    /**
     * Counts a spam warning and, once enough have piled up, shows the spam explanation dialog once.
     */

    fun showSpamWarning(spamCount: Int) {
        val NOT_IDENTIFIED = 0
        val MIN_SPAM = 2
        if (spamWarningShown || spamCount >= 5) {
            return
        }
        if (Analytics.getInt("SpamWarnings", NOT_IDENTIFIED) > MIN_SPAM
                && !Analytics.getBoolean("WarnedAboutSpam", false)) {
            // Explain the warnings once, after more than two of them
            val title = getString(R.string.spam_notification)
            val message = getString(R.string.spam_notification_explanation)
            val cancelButton = getString(R.string.got_it)
            val moreInfo = getString(R.string.learn_more)
            showFlirtDialogDefaults(this@ConversationActivity,
                    0,
                    title,
                    message,
                    cancelButton,
                    0,
                    0,
                    moreInfo,
                    "${ActivityRefs.baseUrl}Blog/Phones")
            Analytics.putBoolean("WarnedAboutSpam", true)
            spamWarningShown = true
        }
        val LEAST_WARN_DATE = DateFormatting.fromYmd(23, 1, 1)
        val oldSpam = Analytics.getDateTime("LastSpamWarning", LEAST_WARN_DATE)
        // The count starts over when the last warning is older than a week
        val newSpam = (if (oldSpam >= DateTime.now().minusDays(7L)) {
            Analytics.getInt("SpamWarnings", 0)
        } else {
            0
        }) + 1
        Analytics.putInt("SpamWarnings", newSpam)
        Analytics.putDate("LastSpamWarning", DateFormatting.toDate(DateTime.now()))
    }

    /**
     * Checks a sent message for phone numbers, contact info, password sharing and links, and adds the
     * matching side cards.
     */
    fun addSmartCards(sideList: ArrayList<ConvoItem>, url: String, spamCount: Int) {
        val pair = ContactFilter.extractPhoneFromWords(url)
        if (pair.first != null) {
            addBottyWarning(sideList, null, false, true,
                    spamCount < 5)

            val image = if (cachedImageLocation.startsWith("http")) {
                cachedImageLocation
            } else {
                if (!cachedImageLocation.lowercase(Locale.ROOT).startsWith("profile")) {
                    ActivityRefs.baseUrl + "Content/uploads/" + cachedImageLocation
                } else {
                    ""
                }
            }

            Log.d("Minerel", "Checking if convo smart card needed")
            if (userId > 0 && squadId == 0L) {
                if (spamCount >= 5) {
                    val name = getDisplayName()
                    val smartCard = ConversationHeader()
                    userConvoInfo?.theirGender
                    smartCard.subtitle = name ?: ""
                    smartCard.hint = pair.first ?: ""
                    smartCard.id = nextLocalId++
                    smartCard.headline = image
                    sideList.add(smartCard)
                }
            }
        } else if (ContactFilter.isContactInfo(url)) {
            addBottyWarning(sideList, "", true, true,
                    spamCount < 5)
        } else {
            // Warn against any potential password sharing
            val resource = url.lowercase(Locale.ROOT)
                    .replace("passage", "")
                    .replace("passport", "")
            if (resource.contains("your password") || resource.contains("your pass") ||
                    resource.contains("") || resource.contains("ur pass") ||
                    resource.contains("") || resource.contains("sua senha") ||
                    resource.contains("") || resource.contains("votre mot de pass")) {
                if (!passWarningShown) {
                    passWarningShown = true
                    val bodyText = this@ConversationActivity.getString(R.string.botty_your_pass)
                    addSideMessage(bodyText, 3, 1, sideList, false)
                }
            } else {
                val urlPair = ContactFilter.extractUrls(url)
                if (urlPair != null && urlPair.isNotEmpty() && spamCount > 10) {
                    if (!isIgnoredText(url)) {
                        val urlCard = ContactFilter.extractUrls(url)
                        if (urlCard != null) {
                            addUrlCards(sideList, urlCard)
                        }
                    }
                } else {
                    val artworks = ContactFilter.extractUrls(url)
                    if (artworks != null && artworks.isNotEmpty() && spamCount <= 10) {
                        if (!isIgnoredText(url)) {
                            addUrlCards(sideList, emptyList())
                        }
                    }
                }
            }
        }
    }

    /**
     * Removes the display name and the username from the text.
     */
    fun stripKnownNames(snippet: String): String {
        val name = displayName
        val cleanableName = if (name != null) leadingLetters(name) else null

        // Names of three letters or fewer are left in
        var ignoredWord: String
        if (cleanableName != null && cleanableName.length > 3) {
            ignoredWord = snippet.replace(cleanableName, "")
        } else {
            ignoredWord = snippet
        }

        val uname = username
        if (uname != null) {
            val cleaned = leadingLetters(uname)
            if (cleaned.length > 3) {
                ignoredWord = ignoredWord.replace(cleaned, "")
            }
        }
        Log.d("Minerel", "Cleaning up $snippet based on $displayName and $username returns $ignoredWord")
        return ignoredWord
    }

    /**
     * Clears the GIF results and runs the search again from the first page.
     */
    fun resetConversation() {
        chatItems().clear()
        GIFAdapter.notifyDataSetChanged()
        connectionState = 1
        binding.gifStatusView.visibility = View.GONE
        processInput(binding.gifSearchInput.text.toString())
    }

    // True for a long enough profile that is verified or registered more than three days ago
    fun isEstablishedUser(): Boolean {
        if (api.getUserID() == 544L || api.getUserID() == 334L || api.getUserID() == 2706L || conversationType >= 4) {
            val authenticated = MinerelApplication.profile
            if (authenticated != null && authenticated.length() > 50) {
                if (authenticated.verifiedNormal != "1" && authenticated.verifiedNormal != "2") {
                    val registrationTime = authenticated.registrationTime ?: return false
                    if (DateFormatting.fromDate(registrationTime) >= DateTime.now().minusDays(3L)) {
                        return false
                    }
                }
                return true
            }
        }
        return false
    }
}
