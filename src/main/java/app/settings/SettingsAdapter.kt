/*
 * Renders the settings screen's mixed rows in a RecyclerView. Each ListItem in items reports a
 * viewType. onCreateViewHolder turns that type into an inflated layout, wrapped in a binding and a
 * holder class. onBindViewHolder fills a holder only when its class and the item's class form one
 * of the expected pairs. Holders are recycled, so row data is written on every bind, while
 * listeners are attached once per holder behind a boolean flag on it. The items list is read
 * directly on every call, and this class sends no change notifications itself.
 */
package app.settings

import app.messaging.inflateView
import android.text.InputType
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.Spinner
import android.widget.Switch
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import app.ui.binding.RvSettingsNoNotifsBinding
import androidx.recyclerview.widget.RecyclerView
import app.style.ChatColors
import app.ui.binding.AddContactBinding
import app.ui.binding.CheckboxBinding
import app.ui.binding.DialogIconBinding
import app.ui.binding.ImageItemBinding
import app.ui.binding.ItemBinding
import app.ui.binding.LanguageBinding
import app.util.ButtonBinding
import androidx.viewbinding.ViewBindings
import com.minerel.minerel.MinerelApplication
import com.minerel.minerel.R
import com.minerel.minerel.ui.IconTextView
import app.settings.TextBubbleItem as HeaderItem

class SettingsAdapter(val items: ArrayList<ListItem>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    override fun getItemCount(): Int {
        return items.size
    }

    override fun getItemViewType(position: Int): Int {
        // Positions outside the list report type 0, which has no case in onCreateViewHolder, so it
        // falls to the else branch and builds a DialogItemHolder.
        return if (position < items.size) items[position].viewType else 0
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val viewHolder = holder as SettingsViewHolder

        // Each branch needs both the holder class and the item class to match. With any other
        // combination, or an out-of-range position, the view is left exactly as it was.
        if(position >=0 && position < items.size) {
            if (holder is DialogItemHolder && items[position] is PrivacyItem) {
                // state is reassigned on every bind because the holder is recycled. The click
                // lambdas below reference the holder, not this item, so they act on whichever
                // PrivacyItem was bound last.
                holder.state = (items[position] as PrivacyItem)
                holder.binding.textView.text = holder.state.spannedText
                // consent is compared with true and false explicitly, so a null consent matches
                // neither. Both buttons then get a white background with coloured text. With true,
                // the accept button gets the coloured background and white text; with false, the
                // refuse button does.
                holder.binding.firstView.setTextColor(if (holder.state.consent == true) ChatColors.white else -7681754)
                holder.binding.firstView.setBackgroundColor(if (holder.state.consent == true) -7681754 else ChatColors.white)

                (holder.binding.secondView as Button).setTextColor(if (holder.state.consent == false) ChatColors.white else -42658)
                (holder.binding.secondView as Button).setBackgroundColor(if (holder.state.consent == false) -42658 else ChatColors.white)

                // Listeners are attached only on this holder instance's first bind; later binds
                // only refresh state, text and colours.
                if (!holder.initialized) {
                    holder.initialized = true
                    holder.binding.firstView.setOnClickListener {
                        holder.onAcceptClicked()
                    }
                    (holder.binding.secondView as Button).setOnClickListener {
                        holder.onRefuseClicked()
                    }
                    (holder.binding.thirdView as Button).setOnClickListener {
                        holder.onSettingsClicked()
                    }
                }
                // For the GoogleAdsPerso and Geolocation keys, the row shows only the third
                // button, wired to onSettingsClicked. Every other key shows accept and refuse
                // instead. INVISIBLE, unlike GONE, keeps the hidden buttons' space in the layout.
                var left = holder.state.consentKey == "GoogleAdsPerso" || holder.state.consentKey == "Geolocation"
                (holder.binding.thirdView as Button).visibility = if (left) View.VISIBLE else View.INVISIBLE
                (holder.binding.secondView as Button).visibility = if (left) View.INVISIBLE else View.VISIBLE
                holder.binding.firstView.visibility = if (left) View.INVISIBLE else View.VISIBLE
                // Example: GoogleAdsPerso gives google_ad_settings and Geolocation gives
                // privacy_gp_slocation_settings. Other keys leave the label unchanged, since the
                // button is invisible for them.
                if (left)
                    (holder.binding.thirdView as Button).text= holder.view.resources.getString(if (holder.state.consentKey == "GoogleAdsPerso") R.string.google_ad_settings else R.string.privacy_gp_slocation_settings)
            } else if (holder is CheckItemHolder && items[position] is TextItem2) {
                // This pairing only sets the label and attaches no listener.
                val stateItem = items[position] as TextItem2
                (holder.binding.textView as TextView).text = stateItem.text
            } else if (holder is LinearItemHolder && items[position] is TextItem) {
                // The item is kept on the holder so the once-attached change listener works
                // against the row currently bound. On the first bind, isChecked is set before any
                // listener exists, so that initial value is not reported.
                holder.item = (items[position] as TextItem)
                (holder.binding.switcher as Switch).text = holder.item.text
                (holder.binding.switcher as Switch).isChecked = holder.item.highlighted
                if (!holder.initialized) {
                    holder.initialized = true
                    (holder.binding.switcher as Switch).setOnCheckedChangeListener { _, isChecked ->
                        holder.onCheckedChanged(isChecked)
                    }
                }
            } else if (holder is TextItemHolder && items[position] is TitleValueItem) {
                // visible picks the keyboard action, Next or Done. checked picks the input type:
                // phone, or masked password text. Example: visible false and checked false gives a
                // Done action on a password field.
                holder.item =  (items[position] as TitleValueItem)
                (holder.binding.secondView as TextView).text = holder.item.title
                (holder.binding.thirdView as EditText).setText(holder.item.value)
                (holder.binding.thirdView as EditText).imeOptions = if (holder.item.visible) EditorInfo.IME_ACTION_NEXT else EditorInfo.IME_ACTION_DONE
                (holder.binding.thirdView as EditText).inputType = if (holder.item.checked) InputType.TYPE_CLASS_PHONE else InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
                // The SearchTextWatcher is built with the holder itself and added once, so
                // rebinding does not stack further watchers on the same EditText.
                if (!holder.initialized) {
                    holder.initialized = true;
                    (holder.binding.thirdView as EditText).addTextChangedListener(SearchTextWatcher(holder))
                }
            } else if (holder is ProfileItemHolder && items[position] is SettingsTitleItem) {
                val stateItem = items[position] as SettingsTitleItem
                (holder.binding.firstView as TextView).text = stateItem.title
                (holder.binding.thirdView as TextView).text = stateItem.text

                (holder.binding.secondView as IconTextView).text = stateItem.icon.toString()
                // Icons in the private-use range U+E000..U+F000 are drawn with the Material icon font
                (holder.binding.secondView as IconTextView).materialIcons = !(stateItem.icon > "\uF000" || stateItem.icon < "\uE000")
            } else if (holder is ConstraintItemHolder && items[position] is ButtonItem) {
                // enabled false shows the separator; true hides it with GONE, removing its space
                // from the layout.
                holder.item =  (items[position] as ButtonItem)
                (holder.binding.button as Button).text = holder.item.text
                (holder.binding.separator as View).visibility = if (holder.item.enabled) View.GONE else View.VISIBLE
                // selected acts as the one-time guard for this holder's click listener, which
                // calls the holder's invoke operator.
                if (!holder.selected) {
                    holder.selected = true
                    (holder.binding.button as Button).setOnClickListener {
                        holder.invoke()
                    }
                }

            } else if (holder is SwitchItemHolder && items[position] is DividerItem) {
                // The language spinner is built only on the holder's first bind. No field of the
                // DividerItem is read, and later binds leave the spinner and its selection
                // untouched.
                if (!holder.initialized) {
                    holder.initialized = true
                    val l = MinerelApplication.appState
                    // Each pair holds a display name and a code. Only the names reach the spinner,
                    // in this order, so spinner position i corresponds to names[i].
                    val names: MutableList<Pair<String, String>> = ArrayList()
                    names.add("English" to "en")
                    names.add("Deutsch" to "de")
                    names.add("E\u03bb\u03bb\u03b7\u03bd\u03b9\u03ba\u03ac" to "el-GR")
                    names.add("Español" to "es")
                    names.add("Français" to "fr")
                    names.add("Italiano" to "it")
                    names.add("Português" to "pt")
                    names.add("Հայերեն" to "hy")
                    names.add("Արևմտահայերեն" to "ii")
                    names.add("العربية" to "ar")

                    val namesList: MutableList<String> = ArrayList()
                    for (name in names)
                        namesList.add(name.first)

                    // The same layout serves both the closed spinner and its dropdown rows.
                    val adapter = ArrayAdapter<String>(holder.view.context, R.layout.support_simple_spinner_dropdown_item, namesList)
                    adapter.setDropDownViewResource(R.layout.support_simple_spinner_dropdown_item)
                    (holder.binding.spinner as Spinner).adapter = adapter
                }
            } else if (holder is ActionItemHolder && items[position] is ReferenceItem) {
                // The visible flag guards the one-time wiring of the two buttons to closeBtn and
                // deleteBtn, while state is still replaced on every bind.
                holder.state = (items[position] as ReferenceItem)
                if (!holder.visible) {
                    holder.visible = true;
                    (holder.binding.firstButton as Button).setOnClickListener {
                        holder.closeBtn()
                    }
                    (holder.binding.secondButton as Button).setOnClickListener {
                        holder.deleteBtn()
                    }
                }
            } else if (holder is FragmentItemHolder && items[position] is HeaderItem) {
                // HeaderItem is the import alias for TextBubbleItem. Its text labels the button. A
                // click calls the holder as a function through its invoke operator, wired once
                // under the enabled flag.
                holder.state = (items[position] as HeaderItem)
                (holder.binding.button as Button).text = holder.state.text
                if (!holder.enabled) {
                    holder.enabled = true
                    (holder.binding.button as Button).setOnClickListener {
                        holder()
                    }
                }
            }
        }
    }

    /**
     * Maps view types to holders: 1 CheckItemHolder, 2 LinearItemHolder, 3 TextItemHolder, 4
     * ProfileItemHolder, 5 ConstraintItemHolder, 6 SwitchItemHolder, 15 ActionItemHolder and 17
     * FragmentItemHolder. Type 8 and any other value give DialogItemHolder. The hand-built cases
     * look up each required child and throw NullPointerException naming the first one missing.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            1 -> return CheckItemHolder(ItemBinding.inflate(LayoutInflater.from(parent.context), parent))
            2 -> {
                val view = parent.inflateView(R.layout.rv_settings_checkbox)
                // findChildViewById yields null when the id is absent, and the check below turns
                // that into an exception naming the resource.
                val switcher = ViewBindings.findChildViewById(view, R.id.switcher) as Switch?
                if (switcher == null) {
                    throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.switcher))
                }
                val layout = view as LinearLayout
                return LinearItemHolder(CheckboxBinding(layout, switcher))
            }
            3 -> {
                val view = parent.inflateView(R.layout.rv_settings_textbox)
                val layout = view as ConstraintLayout
                // missingId tracks which lookup is under way. It starts at titleA and moves to
                // valueA once the title is found, so the exception names the view that failed.
                var missingId = R.id.titleA
                val titleView = ViewBindings.findChildViewById(view, R.id.titleA) as TextView?
                if (titleView != null) {
                    missingId = R.id.valueA
                    val valueText = ViewBindings.findChildViewById(view, R.id.valueA) as EditText?
                    if (valueText != null) {
                        return TextItemHolder(ImageItemBinding(layout, layout, titleView, valueText, 3))
                    }
                }
                throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
            }
            4 -> {
                val view = parent.inflateView(R.layout.rv_settings_header)
                // This case chains three lookups: headerTitle, then iconTextView, then
                // sectionText. Example: if title and icon are found but sectionText is not,
                // missingId is sectionText when the exception is built.
                var missingId = R.id.headerTitle
                val headerTitle = ViewBindings.findChildViewById(view, R.id.headerTitle) as TextView?
                if (headerTitle != null) {
                    missingId = R.id.iconTextView
                    val iconView = ViewBindings.findChildViewById(view, R.id.iconTextView) as IconTextView?
                    if (iconView != null) {
                        missingId = R.id.sectionText
                        val sectionText = ViewBindings.findChildViewById(view, R.id.sectionText) as TextView?
                        if (sectionText != null) {
                            val layout = view as ConstraintLayout
                            return ProfileItemHolder(ImageItemBinding(layout, headerTitle, iconView, sectionText, 2))
                        }
                    }
                }
                throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
            }
            5 -> {
                val view = parent.inflateView(R.layout.rv_settings_button)
                // Here missingId starts at the last lookup, progressBarSaving, and the else
                // branches overwrite it for earlier failures. Example: button found but
                // localseparator null sets missingId to localseparator. If only the bar is null,
                // it stays progressBarSaving.
                var missingId = R.id.progressBarSaving
                val button = ViewBindings.findChildViewById(view, R.id.button) as Button?
                if (button != null) {
                    val layout = view as ConstraintLayout
                    val separator = ViewBindings.findChildViewById<View>(view, R.id.localseparator)
                    if (separator != null) {
                        val bar = ViewBindings.findChildViewById(view, R.id.progressBarSaving) as ProgressBar?
                        if (bar != null) {
                            return ConstraintItemHolder(ButtonBinding(layout, button, layout, separator, bar))
                        }
                    } else {
                        missingId = R.id.localseparator
                    }
                } else {
                    missingId = R.id.button
                }
                throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
            }
            6 -> {
                val view = parent.inflateView(R.layout.rv_settings_language)
                val layout = view as ConstraintLayout
                // spinner2 is the only required child, and its absence throws before any holder is
                // built.
                val spinner = ViewBindings.findChildViewById(view, R.id.spinner2) as Spinner?
                if (spinner == null) {
                    throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.spinner2))
                }
                return SwitchItemHolder(LanguageBinding(layout, layout, spinner, 4))
            }
            // Type 8 shares its holder and binding with the else branch below.
            8 -> return DialogItemHolder(AddContactBinding.inflate(LayoutInflater.from(parent.context), parent))
            15 -> {
                val view = parent.inflateView(R.layout.rv_settings_gdpr_button)
                // Same scheme over four lookups: acceptAll, acceptRequired, guideline9, then
                // progressBarSaving. progressBarSaving is the default because no else branch sets
                // it.
                var missingId = R.id.progressBarSaving
                val acceptAll = ViewBindings.findChildViewById(view, R.id.acceptAll) as Button?
                if (acceptAll != null) {
                    val acceptRequired = ViewBindings.findChildViewById(view, R.id.acceptRequired) as Button?
                    if (acceptRequired != null) {
                        val guideline = ViewBindings.findChildViewById(view, R.id.guideline9) as Guideline?
                        if (guideline != null) {
                            val layout = view as ConstraintLayout
                            val bar = ViewBindings.findChildViewById(view, R.id.progressBarSaving) as ProgressBar?
                            if (bar != null) {
                                return ActionItemHolder(DialogIconBinding(layout, acceptAll, acceptRequired, guideline, layout, bar, 5))
                            }
                        } else {
                            missingId = R.id.guideline9
                        }
                    } else {
                        missingId = R.id.acceptRequired
                    }
                } else {
                    missingId = R.id.acceptAll
                }
                throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
            }
            17 -> {
                val view = parent.inflateView(R.layout.rv_settings_no_notifs)
                val button = ViewBindings.findChildViewById(view, R.id.button) as Button?
                if (button == null) {
                    throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.button))
                }
                val layout = view as ConstraintLayout
                return FragmentItemHolder(RvSettingsNoNotifsBinding(layout, button, layout, 6))
            }
            else -> return DialogItemHolder(AddContactBinding.inflate(LayoutInflater.from(parent.context), parent))
        }
    }
}
