/*
 * Feeds a RecyclerView with one fixed suggestion header at position 0 followed by the entries of
 * items, so each adapter position p above 0 reads items[p-1]. getItemViewType picks a view type
 * from the item's class, and onCreateViewHolder turns that type into a binding and holder.
 * onBindViewHolder then recognises the holder's class and casts the item back to the model that
 * holder expects. The header row builds its nested tag and people lists once, then on later binds
 * refreshes them only when flags in ActivityRefs ask for it, clearing each flag as it acts.
 */
package social

import android.util.Log
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.evrizo.EvriZo
import app.evrizo.EvriZoAdapter
import app.tags.TagAdapter
import app.tags.TagItem
import app.ui.binding.RvSocialEntryBinding
import app.ui.binding.RvSocialHeaderBinding
import app.ui.binding.SocialCommentBinding
import app.ui.binding.SocialCommentPhotoBinding
import java.lang.ref.WeakReference
import app.ui.binding.SocialReplyBoxBinding
import social.TopicPlaceholder as SocialItem
import social.ThreadItem as EmptySideItem
import social.PlaceholderViewHolder as TextCommentItem
import social.AudioTopicHolder as PostAudioItem
import social.TopicViewHolder5 as SocialEntryViewHolder
import social.TopicViewHolder as SocialPostAudioHolder
import social.BaseViewHolder as BaseHolder

/**
 * items, tags and people are var and can be swapped, but new tags or people only reach the
 * header's nested lists if set before the header's first bind, since those adapters are built
 * once.
 */
class SocialFeedAdapter(var items:ArrayList<SocialItem>, var tags:ArrayList<TagItem>, var people:ArrayList<EvriZo>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

   // Position 0 is the header (type 1); plain text posts use type 0.
   override fun getItemViewType(position: Int): Int {
      if (position==0)
         return 1

      // Checks run in order and the first match wins, so a class passing more than one check gets
      // the earlier type; anything passing none becomes type 0.
      return if (items[position-1] is EmptySideItem) {
         2
      } else if (items[position-1] is TextCommentItem) {
         3
      }
      else if (items[position-1] is PostImageItem) {
         4
      }else if (items[position-1] is PhotoCommentItem) {
         7
      }
      else if (items[position-1] is PostAudioItem) {
         8
      }
      else if (items[position-1] is SocialCommentAudio) {
         9
      }
      else{
         0
      }
   }

   override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {

      // Type 1 has no case of its own, so it lands in the else branch with any unknown type and
      // produces the header's SuggestionViewHolder.
      when (viewType) {
         0-> {
            val binding:RvSocialEntryBinding= RvSocialEntryBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            return SocialEntryViewHolder(binding)
         }
         2->{
            val binding:SocialReplyBoxBinding = SocialReplyBoxBinding.inflate(LayoutInflater.from(parent.context), parent)
            return CommentHolder(binding)
         }
         3->{
            val binding =
               SocialCommentBinding.inflate(LayoutInflater.from(parent.context), parent)
            return CommentViewHolder3(binding)
         }
         4->{
            val binding: app.ui.binding.RvSocialPhotoBinding = app.ui.binding.RvSocialPhotoBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            return TopicHolder(binding)
         }

         7->{
            val binding =
               SocialCommentPhotoBinding.inflate(LayoutInflater.from(parent.context), parent)
            return CommentViewHolder2(binding)
         }
         8->{
            val binding: app.ui.binding.RvSocialAudioBinding = app.ui.binding.RvSocialAudioBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            return TopicViewHolder3(binding)
         }
         9->{
            val binding: app.ui.binding.SocialCommentAudioBinding = app.ui.binding.SocialCommentAudioBinding.inflate(LayoutInflater.from(parent.context), parent)
            return CommentViewHolder(binding)
         }
         else->{
            val binding:RvSocialHeaderBinding = RvSocialHeaderBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            return SuggestionViewHolder(binding)
         }
      }

   }

   /**
    * Casting to BaseHolder throws for any other holder. Every branch except the header's reads
    * items[position-1], and the header branch must not, because at position 0 that would index -1.
    */
   override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
      (holder as BaseHolder).apply {

         if (holder is SocialEntryViewHolder){
            // Items given type 0 must be TopicItem instances, otherwise this cast throws
            // ClassCastException.
            val model:TopicItem = items[position-1] as TopicItem
            holder.bindTopic(model)
         }else if (holder is TopicDetailViewHolder){
            val model:TopicItem = items[position-1] as TopicItem
            holder.bind(model)
         }else if (holder is CommentViewHolder3){
            // Type 3 items are TextCommentItem, which must also be a CommentItem for this cast to
            // succeed.
            val model:CommentItem = items[position-1] as CommentItem
            holder.bindComment(model)
         }
         else if (holder is SuggestionViewHolder){
            val tagList:ArrayList<TagItem> = tags
            val personList:ArrayList<EvriZo> = people
            Log.d("Minerel", "Binding ${tagList.size} tags ${holder.audioBusy}")
            holder.apply {
               // audioBusy marks a header holder whose nested adapters already exist; the first
               // bind takes the else branch and sets it.
               if (audioBusy){
                  // Each flag in ActivityRefs is consumed here: it is reset before the refresh, so
                  // later binds do not redraw again unless something sets it anew.
                  if (app.clicks.ActivityRefs.networkAvailable){
                     app.clicks.ActivityRefs.networkAvailable = false
                     Log.d("Minerel", "Refreshing people tab")
                     peopleAdapter.notifyDataSetChanged()
                  }
                  if (app.clicks.ActivityRefs.adsEnabled){
                     app.clicks.ActivityRefs.adsEnabled = false
                     Log.d("Minerel", "Refreshing tag tab")
                     // With ids waiting, each is passed as a position to notifyItemChanged, so ids
                     // 2 and 5 redraw only those two tag cells; with none, the whole tag list is
                     // redrawn, and the ids are cleared afterwards either way.
                     if (app.clicks.ActivityRefs.selectedTopicIds.size>0){
                        for (i in app.clicks.ActivityRefs.selectedTopicIds){
                           Log.d("Minerel", "Refreshing tag $i")
                           tagAdapter.notifyItemChanged(i)
                        }
                     }else{
                        tagAdapter.notifyDataSetChanged()
                     }

                     app.clicks.ActivityRefs.selectedTopicIds.clear()
                  }

               }else{
                  audioBusy = true
                  peopleAdapter = EvriZoAdapter(personList)
                  tagAdapter = TagAdapter(tagList)
                  // Weak references let other code reach these adapters without keeping them alive
                  // once nothing else holds them.
                  app.clicks.ActivityRefs.feedFragmentRef = WeakReference(peopleAdapter)
                  app.clicks.ActivityRefs.searchFragmentRef = WeakReference(tagAdapter)
                  val linearLayoutManager = LinearLayoutManager(root.context)
                  linearLayoutManager.orientation = LinearLayoutManager.HORIZONTAL
                  binding.tagRecycler.adapter = tagAdapter
                  binding.tagRecycler.layoutManager = linearLayoutManager

                  // A second manager is needed because one LinearLayoutManager can be attached to
                  // only one RecyclerView at a time.
                  val linearLayoutManager1 = LinearLayoutManager(root.context)
                  linearLayoutManager1.orientation = LinearLayoutManager.HORIZONTAL
                  binding.allMatches.adapter = peopleAdapter
                  binding.allMatches.layoutManager = linearLayoutManager1
               }
            }
         }
         else if (holder is CommentViewHolder){
            // Type 9 holds SocialCommentAudio, which extends CommentItem, so this cast holds.
            val model:CommentItem = items[position-1] as CommentItem
            holder.bind(model)
         }
         else if (holder is CommentViewHolder2){
            val model:CommentItem = items[position-1] as CommentItem
            holder.bind(model)
         }
         else if (holder is TopicViewHolder3){
            val model:PostAudioItem = items[position-1] as PostAudioItem
            holder.bind(model)
         }
         else if (holder is SocialPostAudioHolder){
            val model:PostAudioItem = items[position-1] as PostAudioItem
            holder.bind(model)
         }
         else if (holder is TopicHolder){
            val model:PostImageItem = items[position-1] as PostImageItem
            holder.bindTopic(model)
         }
         else if (holder is TopicViewHolder2){
            val model:PostImageItem = items[position-1] as PostImageItem
            holder.bind(model)
         }
         else if (holder is PostCommentViewHolder){
              val model:CommentDraft = items[position-1] as CommentDraft
            holder.bindComment(model)
         }
         else if (holder is CommentHolder){
            // listenersSet stops a recycled reply box from attaching its click listener again on
            // every rebind.
            if (!holder.listenersSet){
               holder.listenersSet = true
               holder.binding.replyButton.setOnClickListener(TopicListClickListener.SHOW_MAIN)
            }
         }
      }

   }

   /**
    * The header gets -1 and EmptySideItem -2; other rows take the ID of their comment or topic, or
    * 0 when that is null, so several such rows can share 0.
    */
   override fun getItemId(position: Int): Long {
      if (position==0)
         return -1
      return if (items[position-1] is EmptySideItem) {
         -2
      } else if (items[position-1] is PhotoCommentItem) {
         val item = items[position-1] as PhotoCommentItem
         item.comment?.ID ?: 0L
      }
      else if (items[position-1] is TextCommentItem) {
         val item = items[position-1] as TextCommentItem
         item.comment?.ID ?: 0L
      }else if (items[position-1] is PostAudioItem) {
         val item = items[position-1] as PostAudioItem
         item.topic?.ID ?: 0L
      }else if (items[position-1] is PostImageItem) {
         val item = items[position-1] as PostImageItem
         item.topic?.ID ?: 0L
      }
      else if (items[position-1] is SocialCommentAudio) {
         val item = items[position-1] as SocialCommentAudio
         item.comment?.ID ?: 0L
      }
      else{
         // Anything not matched above is taken as a TopicItem; any other class makes this cast
         // throw.
         val item = items[position-1] as TopicItem
         item.topic?.ID ?: 0L
      }
   }

   override fun getItemCount(): Int {
      // The extra row is the header, so an empty items list still shows one row.
      return  items.size+1
   }
}
