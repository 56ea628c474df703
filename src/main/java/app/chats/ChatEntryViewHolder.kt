/*
 * Binds one chat row and turns its taps into navigation. A tap first clears the row's status
 * through the current fragment's list and adapter, then opens either the missing-conversation
 * screen or the conversation for the bound ChatItem. A long press records the row's ids on the
 * fragment and shows the user action dialog; both handlers read the chat field, so the binder must
 * set it.
 */
package app.chats

import android.content.Intent
import android.util.Log
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import app.chat.UserCache
import app.clicks.ActivityRefs
import app.clicks.DialogActionClickListener
import app.messaging.openConversation as openConversationWithDefaults
import app.ui.binding.ChatRowBinding
import app.coroutines.CoroutineLauncher
import com.minerel.minerel.MainActivity
import com.minerel.minerel.MinerelApplication
import com.minerel.minerel.conversation.MissingConversationActivity
import java.lang.ref.WeakReference

class ChatEntryViewHolder(private val b: ChatRowBinding) : ChatViewHolderBase(b.root, DEFAULT_TYPE), View.OnClickListener, View.OnLongClickListener
{
    val root: ConstraintLayout = b.root
    val binding: ChatRowBinding = b
    @JvmField
    var chat: ChatItem? = null

    init {
        root.setOnClickListener(this)
        root.setOnLongClickListener(this)
        b.profilePicture.setOnClickListener(DialogActionClickListener(this, root, 3))
    }

    override fun onClick(v: View) {
        if (MinerelApplication.appState.isCalledWithinWindow("ChatOnClick", 250)) return

        ActivityRefs.mainActivityRef?.get()?.let { activity -> activity as? MainActivity }?.let { a ->
            a.currentFragment?.let { f ->
                this.chat?.let { chat ->
                    var nPosition = 0
                    Log.d("Minerel", "Clearing chat entry")
                    for (chat2 in f.totalList) {
                        if (chat2 == chat) {
                            CoroutineLauncher.launchOn(f.mainScope) {
                                chat.status = 0
                                f.adapter.notifyItemChanged(nPosition + 1)
                            }

                            // Only the first entry equal to the bound chat is cleared.
                            break
                        }
                        nPosition++
                    }
                }
            }
        }

        chat?.let {
            if (it.userId == -255L)
            {
                // If this has happened, it means the conversation is missing
                val intent = Intent(v.context, MissingConversationActivity::class.java)
                v.context.startActivity(intent)
            }
            else
            {
                v.context.openConversationWithDefaults(it.userId, it.conversationId, it.message ?: "", "OPENER", it.subtitle ?: "", false, Picture = it.name ?: "")
            }
        } ?: run {
            // With no bound chat, the conversation is opened with zero ids and empty strings.
            v.context.openConversationWithDefaults(0, 0, "", "OPENER", "", false, Picture = "")
        }
    }

    override fun onLongClick(view: View): Boolean {
        val chat = this.chat
        chat?.let {
            ActivityRefs.mainActivityRef?.get()?.let { a -> a as? MainActivity }?.let { b ->
                b.currentFragment?.let { f ->
                    f.pendingMatchId = it.userId
                    f.pendingThreadId = it.conversationId
                    // The boolean tells the dialog whether a thread exists, taken from a non-zero
                    // conversationId.
                    UserCache.showUserActionDialog(view.context, WeakReference(f), it.conversationId != 0L, false, false)
                }
            }
        }
        // Returning true consumes the long press, so Android does not also deliver a click.
        return true
    }
    companion object {
        const val DEFAULT_TYPE = 0
    }
}
