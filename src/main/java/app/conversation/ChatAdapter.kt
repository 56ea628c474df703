/*
 * Maps each ConvoItem in a mutable list to a view type number, then to a ViewHolder built on a
 * matching layout binding. RecyclerView asks getItemViewType for a position, passes that number to
 * onCreateViewHolder when no recycled holder of that type exists, and onBindViewHolder hands the
 * item at that position to the holder's bind. A number from getItemViewType only shows its
 * intended layout if onCreateViewHolder has a branch for it. The host reference is handed to two
 * holder kinds when they are created.
 */
package app.conversation

import android.util.Log
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.chat.ItemViewHolder
import app.ui.binding.AddContactBinding
import app.ui.binding.TextRightBinding
import app.ui.binding.BottyLegendBinding
import app.ui.binding.ConvoMediaLeftBinding
import app.ui.binding.DayDividerBinding
import app.ui.binding.CallRightBinding
import app.ui.binding.GeneralInfoBinding
import app.ui.binding.ImageRightBinding
import app.ui.binding.QuoteBinding
import app.ui.binding.AudioRightBinding
import app.ui.binding.TextLeftBinding
import app.ui.binding.FullPageBinding
import app.ui.binding.SquadMembersBinding
import app.ui.binding.UrlCardBinding
import app.ui.binding.BottyTextBinding
import app.ui.binding.CallLeftBinding
import app.ui.binding.MediaRightBinding
import app.ui.binding.ImageLeftBinding
import java.lang.ref.WeakReference

/**
 * Adapter is in charge of communicating between ViewHolders on one side, and the dataset on the other.
 * Updates the corresponding ViewHolder based on the dataset referencing the ConvoItem and its viewType
 */
class ChatAdapter(var chats: ArrayList<ConvoItem>) : RecyclerView.Adapter<RecyclerView.ViewHolder>(){

    /**
     * Held weakly so holders do not keep the listener alive. It is copied into holders only when
     * they are created, so it should be set before the list first lays out, because earlier
     * holders keep the old value.
     */
    var host: WeakReference<CardActionListener?> ?= null

    /**
     * Reads the live size of chats, so after the list changes RecyclerView has to be told through
     * a notify call or its cached positions go stale.
     */
    override fun getItemCount(): Int {
        Log.d("Total number of items", chats.size.toString())
        return chats.size
    }
    /**
     * The first matching branch wins, so if one item class extends another, the subtype must stay
     * above its parent or it takes the parent's number. Several kinds split on isMine into two
     * numbers, and CallItem splits on hasVideo, so a video call gives 20. Positions outside 0
     * until chats.size give 0.
     */
    override fun getItemViewType(position: Int): Int{

        // 0 and any unknown type fall back to the right-aligned text row
        return if (position >=0 && position < chats.size){
            val chat = chats.get(position)
            when(chat){
                is TextChatItem -> 14
                is ImageMessage -> {if (chat.isMine) 4 else 5}
                is AudioItem -> {if (chat.isMine) 6 else 7}
                is DefaultMessageItem -> {if (chat.isMine) 8 else 9}
                is TextItem -> {if (chat.isMine) 17 else 18}
                is TextItem2 -> 3
                is CallItem -> {if (chat.hasVideo) 20 else 19}
                is ConversationMessage -> {
                    // Without avatarUrl a message gets 1 or 2, and with one it gets 15 or 16. For
                    // example, a sent message with an avatar gets 15 and is built through
                    // QuoteBinding.inflateRight.
                    if (chat.avatarUrl == null){
                        if (chat.isMine) 1 else 2
                    }
                    else{
                        if (chat.isMine) 15 else 16
                    }

                }
                is PlainMessage -> 11
                is SquadMemberItem -> 21
                is ConversationHeader -> 13
                is MessageItem -> 12

                else -> 0
            }
        }
        else{
            0
        }

    }
    /**
     * The cast relies on every holder from onCreateViewHolder being an ItemViewHolder, and any
     * other holder makes it throw ClassCastException.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as ItemViewHolder).bind(chats[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {

        // Each type number appears in one branch only, so branch order here does not matter.
        // Numbers with no branch share the else row.
        return (when(viewType) {

            1 -> {

                TextMessageHolder(TextRightBinding.inflate(LayoutInflater.from(parent.context), parent, false))
            }
            2 -> {

                MessageChatViewHolder(TextLeftBinding.inflate(LayoutInflater.from(parent.context), parent, false))
            }

            6 -> {

                AudioSnippetViewHolder(AudioRightBinding.inflate(LayoutInflater.from(parent.context), parent, false))
            }

            7 -> {

                AudioViewHolder(ConvoMediaLeftBinding.inflate(LayoutInflater.from(parent.context), parent ))
            }

            8 -> {

                ImageChatViewHolder(MediaRightBinding.inflate(LayoutInflater.from(parent.context), parent, false))
            }

            9 -> {

                MessageRowHolder(ConvoMediaLeftBinding.inflate(LayoutInflater.from(parent.context), parent ))
            }
            3 -> {

                SquadMemberViewHolder(DayDividerBinding.inflate(LayoutInflater.from(parent.context), parent, false))
            }
            4 -> {

                ImageMessageViewHolder(ImageRightBinding.inflate(LayoutInflater.from(parent.context), parent, false))
            }
            5 -> {

                MessageHolder(ImageLeftBinding.inflate(LayoutInflater.from(parent.context), parent,false))
            }
            11 -> {

                TextMessageViewHolder(GeneralInfoBinding.inflate(LayoutInflater.from(parent.context), parent, false))
            }
            17 -> {

                MessageViewHolder5(CallRightBinding.inflate(LayoutInflater.from(parent.context), parent, false))
            }
            18 -> {

                MessageViewHolder4(CallLeftBinding.inflate(LayoutInflater.from(parent.context), parent, false))
            }
            12 -> {

                FullPageViewHolder(FullPageBinding.inflate(LayoutInflater.from(parent.context), parent, false)).apply {
                    // The holder takes whatever host holds at this moment, so its card can report
                    // actions to the listener.
                    this.ownerRef = host
                }

            }
            14 -> {

                TextCardViewHolder(UrlCardBinding.inflate(LayoutInflater.from(parent.context), parent, false))
            }
            21 -> {

                SquadHolder(SquadMembersBinding.inflate(LayoutInflater.from(parent.context), parent, false))
            }
            19 -> {

                ProfileViewHolder(BottyTextBinding.inflate(LayoutInflater.from(parent.context), parent, false))
            }
            13 -> {

                SmartCardViewHolder(AddContactBinding.inflate(LayoutInflater.from(parent.context), parent, false)).apply {
                    // This is the same hand-off as type 12, made through the holder's listener
                    // field.
                    this.listener = host
                }
            }

            16 -> {

                ImageMessageHolder(QuoteBinding.inflate(LayoutInflater.from(parent.context), parent, false))
            }

            15 -> {

                // Uses inflateRight instead of inflate, so both avatar variants of
                // ConversationMessage share one holder class.
                ImageMessageHolder(QuoteBinding.inflateRight(LayoutInflater.from(parent.context), parent, false))

            }

            20 -> {

                ActionMessageHolder(BottyLegendBinding.inflate(LayoutInflater.from(parent.context), parent, false))
            }
            else -> {
                TextMessageHolder(TextRightBinding.inflate(LayoutInflater.from(parent.context), parent, false))
            }
        })
    }
}
