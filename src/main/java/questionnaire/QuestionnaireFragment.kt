/*
 * Shows a questionnaire of matching rules as one RecyclerView list and lets the user add and
 * remove rules in it. onCreateView binds the layout by hand. onViewCreated takes the app-wide
 * RuleOrganizer and creates the empty totalList and its MultiTypeItemAdapter. loadQuestionItems
 * fills totalList with a header row per section, each followed by that section's rule rows, all
 * read from the organizer. Rows created here keep a WeakReference to this fragment as their
 * listener, so taps on "add" rows come back through onStateChanged, keyed by the row's value, and
 * deleted advanced rules come back through onRuleDeleted. Each edit changes totalList at once and
 * tells the adapter afterwards from a coroutine launched on mainScope.
 */
package questionnaire

import android.app.Dialog
import android.os.Bundle
import android.text.InputType
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.Button
import android.widget.ScrollView
import android.widget.Spinner
import android.widget.Space
import androidx.appcompat.app.AlertDialog
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.adapters.MultiTypeItemAdapter
import app.audio.MultiActionClickListener as OriginRuleClickListener
import app.chat.ActionClickListener
import app.coroutines.CoroutineLauncher
import app.ui.binding.FragmentQuestionnaireBinding as LanguageBinding
import kotlin.jvm.internal.Ref.ObjectRef
import app.messaging.ProfileLabels
import app.style.ChatColors
import app.style.MinerelFragment
import app.ui.binding.AddLanguageDialogBinding
import app.settings.ListItem
import app.ui.ViewFactory
import questionnaire.TextRuleState as CommentItem
import questionnaire.SelectionState as ExtraRule
import questionnaire.IntRuleState as RuleItem
import questionnaire.EssayState as RegistrationFragmentStep1
import questionnaire.EssayRuleClickListener as ShareDialogClickListener
import com.minerel.minerel.rules.currentSpecifiedLanguageRules
import com.minerel.minerel.rules.currentSpecifiedOriginRules
import com.minerel.minerel.rules.extraRules
import com.minerel.minerel.MinerelApplication
import com.minerel.minerel.R
import com.minerel.minerel.rules.LanguageRule
import com.minerel.minerel.rules.Rule
import com.minerel.minerel.rules.RuleOrganizer
import com.minerel.minerel.rules.SelectRule
import java.lang.ref.WeakReference
import java.util.Locale
import androidx.viewbinding.ViewBindings

/**
 * Acts as the RuleStateListener and RuleChangeListener for its own rows. The lateinit fields are
 * set in onViewCreated, and binding is set by onCreateView and cleared by onDestroyView.
 */
class QuestionnaireFragment : MinerelFragment(), RuleStateListener, RuleChangeListener {
    private lateinit var linearLayoutManager: LinearLayoutManager
    lateinit var adapter: MultiTypeItemAdapter
    /**
     * Every row in display order: for each shown section a header row, then its rule rows, then,
     * for sections that have one, a trailing add row. Positions in this list are the positions
     * passed to notifyItemInserted and notifyItemRemoved.
     */
    lateinit var totalList: ArrayList<ListItem>
    var binding: LanguageBinding? = null
    /**
     * The app-wide MinerelApplication.ruleOrganizer, assigned in onViewCreated. Every rule read
     * for the list, and every rule added or deleted in this class, goes through it.
     */
    lateinit var Organizer: RuleOrganizer
    /**
     * Lays out one dialog row: the label at its natural size on the start side, an empty weight-1
     * view taking the remaining width, and the entry fixed at width dp on the end side. The dp
     * value is converted to pixels with the screen density, so width 100 on a density-3.0 screen
     * gives a 300-pixel entry.
     */
    fun createRow(
        label: View, entry: View, width: Int
    ): LinearLayout {
        val linearLayout = LinearLayout(requireContext())
        linearLayout.layoutParams =
            ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
        val linearParams = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT,
            0.0f
        )
        linearParams.gravity = Gravity.START
        val linearParams2 =
            LinearLayout.LayoutParams(
                (width * resources.displayMetrics.density).toInt(),
                ViewGroup.LayoutParams.WRAP_CONTENT,
                0.0f
            )
        linearParams2.gravity = Gravity.END
        // With a zero base size and weight 1.0, this spacer absorbs all leftover width and pushes
        // the entry against the row's end edge.
        val fillParams = LinearLayout.LayoutParams(0, 0, 1.0f)
        label.layoutParams = linearParams
        linearLayout.addView(label)
        entry.layoutParams = linearParams2
        entry.textAlignment = View.TEXT_ALIGNMENT_VIEW_END
        val space = View(requireContext())
        space.layoutParams = fillParams
        // The order of the addView calls is the left-to-right order in the row, so the spacer must
        // go between label and entry.
        linearLayout.addView(space)
        linearLayout.addView(entry)
        return linearLayout
    }

    /**
     * Appends one section per entry of descriptions, in order, and does not clear totalList first.
     * A section's index i picks its description, title and icon from three parallel lists, so
     * those lists must keep the same length and order. The same i also selects the case in the
     * when that adds the section's rows. The method returns at once when the fragment has no
     * context, because Fragment.getString needs one.
     */
    fun loadQuestionItems() {
        if (context == null) return
        val descriptions = listOf(
            getString(R.string.p_squestion_gender),
            getString(R.string.p_squestion_marital_status),
            getString(R.string.p_squestion_offspring),
            getString(R.string.p_squestion_religion),
            getString(R.string.p_squestion_politics),
            getString(R.string.p_squestion_smokes),
            getString(R.string.p_squestion_drinks),
            getString(R.string.p_squestion_education),
            getString(R.string.p_squestion_diet),
            getString(R.string.p_squestion_maintenance),
            getString(R.string.p_squestion_ethnicity),
            getString(R.string.p_squestion_orientation),
            getString(R.string.p_squestion_personality_type),
            getString(R.string.p_squestion_astrological),
            getString(R.string.p_squestion_languages),
            getString(R.string.p_squestion_origins),
            getString(R.string.p_squestion_convo_topics),
            getString(R.string.p_squestion_profession),
            getString(R.string.p_squestion_activities),
            getString(R.string.p_squestion_sports),
            getString(R.string.p_squestion_pet_peeves),
            getString(R.string.p_squestion_keywords_positive),
            getString(R.string.advanced_ps_rules),
        )
        val titles = listOf(
            getString(R.string.gender),
            getString(R.string.marital_status),
            getString(R.string.offspring),
            getString(R.string.religion),
            getString(R.string.politics),
            getString(R.string.smokes),
            getString(R.string.drinks),
            getString(R.string.education),
            getString(R.string.profile_diet),
            getString(R.string.maintenance_level),
            getString(R.string.ethnicity),
            getString(R.string.orientation),
            getString(R.string.p_stitle_personality_type),
            getString(R.string.p_stitle_astrological),
            getString(R.string.profile_languages),
            getString(R.string.profile_origin),
            getString(R.string.conversation_topics),
            getString(R.string.profile_profession),
            getString(R.string.activities),
            getString(R.string.profile_sports),
            getString(R.string.pet_peeves),
            getString(R.string.keywords),
            getString(R.string.advanced_screening)
        )
        val icons = listOf(
            "\uf228",  // Gender question
            "\uf1ce",  // Marital status question
            "\uf1ae",  // Offspring
            "\uf02d",  // Religion
            "\uf016",  // Politics
            "\ueb4b",  // Smokes
            "\uf000",  // Drinks
            "\uf19d",  // Education
            "\uf0f5",  // Diet
            "\uf003",  // Maintenance Level
            "\uf0ac",  // Ethnicity
            "\uf076",  // orientation
            "\uf0c0",  // Personality
            "\uf069",  // Astrological
            "\uf1ab",  // Languages
            "\uf041",  // Origin
            "\uf0e6",  // Topics
            "\uf0b1",  // Profession
            "\ue536",  // Activities
            "\uf1e3",  // Sports
            "\uf119",  // Pet peeves
            "\uf03a",  // Keywords
            "\uf142"   // Advanced PS rules
        )
        for (i in 0 until descriptions.size) {
            // Read on each pass; a null profile hides sections 10 and 11 but no others.
            val profile = MinerelApplication.profile
            // Section 10 is dropped when there is no profile or its ethnicity is null, 0 or 4. The
            // continue skips the header as well as the rows added by the when below.
            if (i == 10) {
                if (profile == null) continue
                if (profile.ethnicity != null && profile.ethnicity == 4) continue
                if (profile.ethnicity != null && profile.ethnicity == 0 || profile.ethnicity == null) continue
            }
            // Section 11 is kept only when a profile exists with an orientation of 2 or more. For
            // example, an orientation of 1 hides the whole section, header included.
            if (i == 11) {
                if (profile == null || profile.orientation == null || profile.orientation!! < 2) continue
            }
            val ruleLevelItem = CommentItem()
            // Only the headers of sections 5 and 18 are highlighted.
            ruleLevelItem.isHighlightRule = i == 5 || i == 18
            ruleLevelItem.icon = icons[i]
            ruleLevelItem.title = titles[i].capitalize()
            ruleLevelItem.description = descriptions[i]
            totalList.add(ruleLevelItem)
            // Section numbers and rule types are separate numberings. For example, section 1 lists
            // SelectRule type 8, and section 16 lists essay type 1. Reordering the three lists
            // above means renumbering these cases and the checks on i for 5, 10, 11 and 18.
            when (i) {
                0 -> {
                    val genders = listOf(
                        getString(R.string.man).lowercase(Locale.ROOT),
                        getString(R.string.woman).lowercase(Locale.ROOT),
                        getString(R.string.point_system_couple).lowercase(Locale.ROOT),
                        getString(R.string.other).lowercase(Locale.ROOT)
                    )
                    // Each gender row uses its position 0–3 as ruleType and asks the organizer for
                    // its selection by that same position. For example, the third row (couple) has
                    // ruleType 2.
                    for (n in genders.indices) {
                        val extraRule = ExtraRule()
                        extraRule.label = genders[n]
                        extraRule.isGenderRule = true
                        extraRule.selectIndex = Organizer.getGenderSelectedIndex(n)
                        extraRule.ruleType = n
                        totalList.add(extraRule)
                    }
                }

                1 -> addSelectRules(8, -1)
                2 -> addSelectRules(9, -1)
                3 -> addSelectRules(1, -1)
                4 -> addSelectRules(2, -1)
                5 -> addSelectRules(4, -1)
                6 -> addSelectRules(5, -1)
                7 -> addSelectRules(6, -1)
                8 -> addSelectRules(10, -1)
                9 -> addSelectRules(13, -1)
                // Because of the earlier skip, this case only runs with a non-null ethnicity other
                // than 0 and 4. Passing it as selectIndex makes addSelectRules emit that single
                // value.
                10 -> {
                    // Only the profile's own ethnicity is offered
                    val value = MinerelApplication.profile?.ethnicity
                    if (value != null) {
                        val ethnicity = MinerelApplication.profile?.ethnicity ?: 0
                        addSelectRules(0, ethnicity)
                    }
                }

                11 -> {
                    // Only the profile's own orientation is offered
                    val value = MinerelApplication.profile?.orientation
                    // With the earlier check, orientation is at least 2 here. For example,
                    // orientation 3 produces exactly one row, for value 3 of type 7.
                    if (value != null) {
                        val orientation = MinerelApplication.profile?.orientation ?: 0
                        addSelectRules(7, orientation)
                    }
                }

                12 -> addSelectRules(11, -1)
                13 -> addSelectRules(15, -1)
                // Each language rule becomes a row with ruleType -2. The pair's first element is
                // the label and its second is the selection. ruleIndex is the rule's position in
                // currentSpecifiedLanguageRules, so the row refers back to that list by position.
                14 -> {
                    val current = Organizer.currentSpecifiedLanguageRules
                    for ((index, rule) in current.withIndex()) {
                        val extraRule = ExtraRule()
                        extraRule.ruleType = -2
                        extraRule.label = rule.first
                        extraRule.selectIndex = rule.second
                        extraRule.ruleIndex = index
                        totalList.add(extraRule)
                    }
                    // The trailing add row has value -2, which is the value onStateChanged matches
                    // to open the language dialog.
                    val rule = RuleItem()
                    rule.text = getString(R.string.add_language)
                    rule.value = -2
                    rule.listener = WeakReference(this)
                    totalList.add(rule)
                }

                // Works like the language section, but with ruleType -3 over
                // currentSpecifiedOriginRules. The add row's value -3 routes taps to the origin
                // dialog.
                15 -> {
                    val current = Organizer.currentSpecifiedOriginRules
                    for ((index, rule) in current.withIndex()) {
                        val extraRule = ExtraRule()
                        extraRule.ruleType = -3
                        extraRule.label = rule.first
                        extraRule.selectIndex = rule.second
                        extraRule.ruleIndex = index
                        totalList.add(extraRule)
                    }
                    val rule = RuleItem()
                    rule.text = getString(R.string.add)
                    rule.value = -3
                    rule.listener = WeakReference(this)
                    totalList.add(rule)
                }

                // Essay sections pass a non-negative essay type, which becomes their add row's
                // value. onStateChanged treats any value other than -2, -3 and -5 as such an essay
                // type.
                16 -> addEssayRules(1)
                17 -> addEssayRules(2)
                18 -> addEssayRules(0)
                19 -> addEssayRules(7)
                20 -> addEssayRules(5)
                21 -> addEssayRules(9)
                // Advanced rules become RuleState rows that keep the Rule object itself, so
                // onRuleDeleted can remove that exact rule from the organizer. This is the final
                // section, so the -5 add row appended here is the last row of a list built by this
                // method; insertExtraRule depends on that position.
                22 -> {
                    val extraRules = Organizer.extraRules
                    for (extra in extraRules) {
                        val advancedState = RuleState()
                        advancedState.text = extra.toString(resources)
                        advancedState.listener = WeakReference(this)
                        advancedState.rule = extra
                        totalList.add(advancedState)
                    }
                    val extraRule = RuleItem()
                    extraRule.text = getString(R.string.add_advanced)
                    extraRule.value = -5
                    extraRule.listener = WeakReference(this)
                    totalList.add(extraRule)
                }
            }
        }
    }

    /**
     * Inserts a row for a new advanced rule directly above the last row of totalList. After
     * loadQuestionItems, that last row is the -5 add row, so new rules stack above the add button.
     * For example, with 40 rows the new one goes to index 39 and the add row moves to 40.
     */
    fun insertExtraRule(rule: Rule) {
        val advancedState = RuleState()
        advancedState.text = rule.toString(resources)
        advancedState.rule = rule
        advancedState.listener = WeakReference(this)
        // Requires a non-empty list; on an empty list the index would be -1, and ArrayList.add
        // throws IndexOutOfBoundsException for it.
        val insertIndex = totalList.size - 1
        totalList.add(insertIndex, advancedState)
        // The list is changed synchronously, while the adapter is told from a coroutine launched
        // on mainScope, using the index captured above.
        CoroutineLauncher.launch(mainScope) {
            // The notified position is the index the new item was inserted at.
            adapter.notifyItemInserted(insertIndex)
            binding!!.recyclerView.scrollBy(0, 0)
        }
    }

    /**
     * Adds one row per value of SelectRule type ruleType. A negative selectIndex covers values
     * from 1 to getValueCount - 1, so value 0 is never listed. A selectIndex of 0 or more narrows
     * the loop to that one value. For example, with 6 values and -1 the loop visits 1 to 5; with
     * selectIndex 3, valueCount becomes 4 and only 3 is visited. In both cases, a value whose
     * label equals the localized "unspecified" string is skipped.
     */
    fun addSelectRules(ruleType: Int, selectIndex: Int) {
        var selectIndex = selectIndex
        var valueCount = SelectRule.getValueCount(ruleType)
        var startIndex = if (selectIndex < 0) 1 else selectIndex
        if (selectIndex >= 0) valueCount = selectIndex + 1
        while (startIndex < valueCount) {
            val label = SelectRule.getValue(ruleType, startIndex)
            if (label == getString(R.string.unspecified)) {
                startIndex++
                continue
            }
            val extraRule = ExtraRule()
            extraRule.label = label
            // The current selection comes from the organizer for this type and value. ruleIndex
            // keeps the value's number so the row maps back to SelectRule.
            extraRule.selectIndex = Organizer.getSelectedIndex(ruleType, startIndex)
            extraRule.ruleType = ruleType
            extraRule.ruleIndex = startIndex
            // Types 0 and 7 are the two that loadQuestionItems calls with the profile's own
            // ethnicity and orientation, and only they are marked single-value.
            extraRule.isSingleValueRule = ruleType == 0 || ruleType == 7
            totalList.add(extraRule)
            startIndex++
        }
    }

    /**
     * Adds the organizer's existing essays of essayType as rows, then an add row whose value is
     * essayType. Each essay row keeps essayType as rowIndex and its position in
     * getAllEssays(essayType) as ruleIndex, and the pair's second element becomes its ruleType.
     * The add row is built first but appended last, so it ends the section.
     */
    fun addEssayRules(essayType: Int) {
        val essay = RuleItem()
        essay.text = getString(R.string.add_keyword)
        essay.value = essayType
        val essays = Organizer.getAllEssays(essayType)
        for ((index, essayPair) in essays.withIndex()) {
            val registrationFragmentStep1 = RegistrationFragmentStep1()
            registrationFragmentStep1.setText(essayPair.first)
            registrationFragmentStep1.ruleType = essayPair.second
            registrationFragmentStep1.rowIndex = essayType
            registrationFragmentStep1.ruleIndex = index
            totalList.add(registrationFragmentStep1)
        }
        essay.listener = WeakReference(this)
        totalList.add(essay)
    }

    /**
     * Binds the layout by hand: it looks up the progress bar and then the recycler view, and id
     * tracks which lookup is in progress so the thrown NullPointerException names the missing
     * view's resource. The root must be a ConstraintLayout, since it is cast to one for the
     * binding.
     */
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.fragment_questionnaire, container, false)
        var id = R.id.progressBar
        val progressBar = ViewBindings.findChildViewById<ProgressBar>(view, R.id.progressBar)
        if (progressBar != null) {
            id = R.id.recyclerView
            val recyclerView = ViewBindings.findChildViewById<RecyclerView>(view, R.id.recyclerView)
            if (recyclerView != null) {
                binding = LanguageBinding(view as ConstraintLayout, progressBar, recyclerView)
                return binding!!.root
            }
        }
        throw NullPointerException("Missing required view with ID: ".plus(view.resources.getResourceName(id)))
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding here releases the destroyed view hierarchy, and onCreateView sets a
        // new one when the view is recreated.
        binding = null
    }

    /**
     * Organizer, totalList and adapter are lateinit and are read by loadQuestionItems and by every
     * listener method. That is why all three are assigned before loadRules is called.
     */
    override fun onViewCreated(view: View) {
        Organizer = MinerelApplication.ruleOrganizer
        linearLayoutManager = LinearLayoutManager(context)
        binding!!.recyclerView.layoutManager = linearLayoutManager
        totalList = ArrayList()
        adapter = MultiTypeItemAdapter(totalList, 1)
        binding!!.recyclerView.adapter = adapter
        loadRules()
    }

    /**
     * Handles a tap on an add row, chosen by the row's value. -2 opens the language picker, -3 the
     * origin picker and -5 the advanced-rule dialog. Any other value adds an empty essay rule of
     * that type, with a null item counting as 0. Apart from the essay case nothing is added here;
     * that is left to the click listeners attached to each dialog's buttons, which receive this
     * fragment and the dialog.
     */
    override fun onStateChanged(item: RuleItem?) {
        Log.d("Minerel", "OnRuleAdded " + item?.value)
        if (item?.value == -2) {
            // The language dialog opens only when
            // MinerelApplication.isCalledWithinWindow("LanguageAdded", 250) returns false.
            if (!MinerelApplication.isCalledWithinWindow("LanguageAdded", 250)) {
                val builder = AlertDialog.Builder(requireActivity())
                val languageBinding = AddLanguageDialogBinding.inflate(
                    requireActivity().layoutInflater
                )
                val dialog = languageBinding.root
                builder.setView(dialog)
                val languageDialog = builder.create()
                languageBinding.neverMindButton.setOnClickListener(DismissDialogClickListener(languageDialog, 0))
                // Labels keep the order of LanguageRule.getSortedList, so a spinner position is
                // also an index into that list.
                val labels: MutableList<String> = ArrayList()
                val languages = LanguageRule.getSortedList()
                for (language in languages) labels.add(language.first)
                val dataAdapter = ArrayAdapter(
                    requireContext(),
                    R.layout.support_simple_spinner_dropdown_item, labels
                )
                dataAdapter.setDropDownViewResource(R.layout.support_simple_spinner_dropdown_item)
                (languageBinding.languageList as Spinner).adapter = dataAdapter
                languageBinding.addLanguageButton.setOnClickListener(LanguageRuleClickListener(languageDialog, this, languageBinding, item))
                languageDialog.show()
            }
        } else if (item?.value == -3) {
            if (!MinerelApplication.isCalledWithinWindow("LanguageAdded", 250)) {
                val builder = AlertDialog.Builder(requireActivity())
                val languageBinding = AddLanguageDialogBinding.inflate(
                    requireActivity().layoutInflater
                )
                val dialog = languageBinding.root
                // The add-language layout is reused for origins with only its title and add button
                // text changed. The button text is upper-cased with Locale.ROOT, so the result
                // does not depend on the device locale.
                languageBinding.dialogTitle.text = getString(R.string.pick_origin)
                (languageBinding.addLanguageButton as Button).text = getString(R.string.add).uppercase(Locale.ROOT)
                builder.setView(dialog)
                val languageDialog = builder.create()
                languageBinding.neverMindButton.setOnClickListener(SimpleDismissClickListener(languageDialog, 0))
                val labels: MutableList<String> = ArrayList()
                // Labels keep the order of ProfileLabels.sortedTranslations, so spinner positions
                // index that list.
                val languages = ProfileLabels.sortedTranslations
                for (language in languages) labels.add(language.first)
                val dataAdapter = ArrayAdapter(
                    requireContext(),
                    R.layout.support_simple_spinner_dropdown_item, labels
                )
                dataAdapter.setDropDownViewResource(R.layout.support_simple_spinner_dropdown_item)
                (languageBinding.languageList as Spinner).adapter = dataAdapter
                (languageBinding.languageList as Spinner).setSelection(232)
                languageBinding.addLanguageButton.setOnClickListener(
                    OriginRuleClickListener(languageDialog, languageBinding, this, item, 1)
                )
                languageDialog.show()
            }
        } else if (item?.value == -5) {
            // Dialog with the four kinds of advanced screening rules
            val linearLayout = LinearLayout(requireContext())
            linearLayout.setBackgroundColor(ChatColors.paleYellow)
            // 10 dp of padding in pixels, for example 20 px at density 2.0. The spacers between
            // blocks are four times that, 80 px at the same density.
            val padding = (10 * resources.displayMetrics.density).toInt()
            linearLayout.setPadding(padding, padding, padding, padding)
            linearLayout.orientation = LinearLayout.VERTICAL
            val bindings = ViewFactory.instance

            // Gender rule
            val title = bindings.createTextView(getString(R.string.if_the_target_isa), requireContext())
            val spinner = bindings.createSpinner(
                listOf(
                    getString(R.string.man),
                    getString(R.string.woman),
                    getString(R.string.point_system_couple),
                    getString(R.string.other)
                ),
                requireContext()
            )
            linearLayout.addView(createRow(title, spinner, 100))
            val points = bindings.createTextView(getString(R.string.points_to_add), requireContext())
            // Each points field starts at "20" and accepts signed whole numbers, so negative
            // points can be entered.
            val entry = bindings.createEditText("20", requireContext(), ChatColors.fieldColor, ChatColors.textColor)
            entry.inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_SIGNED
            linearLayout.addView(createRow(points, entry, 100))
            val addButton = bindings.createButton(
                getString(R.string.add), requireContext(), ChatColors.textColor, ChatColors.buttonColor, 18.0f, 150
            )
            addButton.gravity = Gravity.CENTER
            // This one LayoutParams object, 150 dp wide and centered, is assigned to all four add
            // buttons.
            val params = LinearLayout.LayoutParams(
                (150 * resources.displayMetrics.density).toInt(),
                ViewGroup.LayoutParams.WRAP_CONTENT,
                1f
            )
            params.gravity = Gravity.CENTER
            addButton.layoutParams = params
            linearLayout.addView(addButton)
            val between = Space(requireContext())
            between.layoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                (padding * 4)
            )
            linearLayout.addView(between)

            // Age range rule
            val ageTitle = bindings.createTextView(getString(R.string.if_the_target_is_between), requireContext())
            val ages = ArrayList<String>()
            // 93 age labels, 18 to 110 inclusive. Position p stands for age 18 + p, so position 0
            // is "18" and position 92 is "110".
            for (i in 18..110) ages.add(i.toString())
            val minAgeSpinner = bindings.createSpinner(ages, requireContext())
            linearLayout.addView(createRow(ageTitle, minAgeSpinner, 100))
            val andLabel = bindings.createTextView(getString(R.string.and), requireContext())
            val maxAgeSpinner = bindings.createSpinner(ages, requireContext())
            linearLayout.addView(createRow(andLabel, maxAgeSpinner, 100))
            val agePointsLabel = bindings.createTextView(getString(R.string.points_to_add), requireContext())
            val ageEntry = bindings.createEditText("20", requireContext(), ChatColors.fieldColor, ChatColors.textColor)
            ageEntry.inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_SIGNED
            linearLayout.addView(createRow(agePointsLabel, ageEntry, 100))
            val ageAddButton = bindings.createButton(
                getString(R.string.add), requireContext(), ChatColors.textColor, ChatColors.buttonColor, 18.0f, 150
            )
            ageAddButton.gravity = Gravity.CENTER
            ageAddButton.layoutParams = params
            linearLayout.addView(ageAddButton)
            val between2 = Space(requireContext())
            between2.layoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                (padding * 4)
            )
            linearLayout.addView(between2)

            // Profile field rule
            val fieldTitle = bindings.createTextView(getString(R.string.if_the_targets), requireContext())
            // fieldSpinner lists SelectRule.g_vFields. valueSpinner starts out with
            // SelectRule.getAllValues(0) and is passed to the SpinnerItemListener that receives
            // fieldSpinner's selection events.
            val fieldSpinner = bindings.createSpinner(SelectRule.g_vFields, requireContext())
            linearLayout.addView(createRow(fieldTitle, fieldSpinner, 200))
            val valueLabel = bindings.createTextView(getString(R.string.`is`), requireContext())
            val valueSpinner = bindings.createSpinner(SelectRule.getAllValues(0), requireContext())
            linearLayout.addView(createRow(valueLabel, valueSpinner, 200))
            fieldSpinner.onItemSelectedListener = SpinnerItemListener(valueSpinner, this)
            val fieldPointsLabel = bindings.createTextView(getString(R.string.points_to_add), requireContext())
            val fieldEntry = bindings.createEditText("20", requireContext(), ChatColors.fieldColor, ChatColors.textColor)
            fieldEntry.inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_SIGNED
            linearLayout.addView(createRow(fieldPointsLabel, fieldEntry, 100))
            val fieldAddButton = bindings.createButton(
                getString(R.string.add), requireContext(), ChatColors.textColor, ChatColors.buttonColor, 18.0f, 150
            )
            fieldAddButton.gravity = Gravity.CENTER
            fieldAddButton.layoutParams = params
            linearLayout.addView(fieldAddButton)
            val between3 = Space(requireContext())
            between3.layoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                (padding * 4)
            )
            linearLayout.addView(between3)

            // Essay keyword rule
            val essayTitle = bindings.createTextView(getString(R.string.if_the_targets), requireContext())
            // Nine choices, the last one for any field.
            val essaySpinner = bindings.createSpinner(
                listOf(
                    getString(R.string.profile_interests),
                    getString(R.string.conversation_topics),
                    getString(R.string.profile_profession),
                    getString(R.string.profile_favorites),
                    getString(R.string.profile_pet_peeves),
                    getString(R.string.about_me),
                    getString(R.string.profile_sports),
                    getString(R.string.profile_contactme_if),
                    getString(R.string.any_field)
                ),
                requireContext()
            )
            linearLayout.addView(createRow(essayTitle, essaySpinner, 200))
            val essayLabel = bindings.createTextView(getString(R.string.`is`), requireContext())
            val essay = bindings.createEditText("", requireContext(), ChatColors.fieldColor, ChatColors.textColor)
            essay.hint = getString(R.string.keywords)
            essay.id = R.id.essay_text
            linearLayout.addView(createRow(essayLabel, essay, 200))
            val essayPointsLabel = bindings.createTextView(getString(R.string.points_to_add), requireContext())
            val essayPoints = bindings.createEditText("20", requireContext(), ChatColors.fieldColor, ChatColors.textColor)
            essayPoints.inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_SIGNED
            essayPoints.id = R.id.essay_points
            linearLayout.addView(createRow(essayPointsLabel, essayPoints, 100))
            val essayAddButton = bindings.createButton(
                getString(R.string.add), requireContext(), ChatColors.textColor, ChatColors.buttonColor, 18.0f, 150
            )
            essayAddButton.gravity = Gravity.CENTER
            essayAddButton.id = R.id.essay_button
            essayAddButton.layoutParams = params
            linearLayout.addView(essayAddButton)
            val bottomSpace = Space(requireContext())
            bottomSpace.layoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                (padding * 4)
            )
            linearLayout.addView(bottomSpace)

            val advancedBuilder = AlertDialog.Builder(requireContext())
            // The button listeners need the dialog, but it can only be created after the whole
            // view is built. The ObjectRef is handed to them empty, and its element is set once
            // create() returns, before show().
            val advancedDialog = ObjectRef<Dialog>()
            addButton.setOnClickListener(ActionClickListener(entry, this, spinner, advancedDialog, 2))
            ageAddButton.setOnClickListener(AgeRuleClickListener(ageEntry, this, minAgeSpinner, maxAgeSpinner, advancedDialog))
            fieldAddButton.setOnClickListener(RuleOrPostClickListener(fieldEntry, this, fieldSpinner, valueSpinner, advancedDialog, 0))
            essayAddButton.setOnClickListener(ShareDialogClickListener(essayPoints, this, essay, essaySpinner, advancedDialog))
            // The four blocks are wrapped in a ScrollView, so the form can scroll when it is
            // taller than the dialog.
            val scrollView = ScrollView(requireContext())
            scrollView.addView(linearLayout)
            scrollView.id = R.id.essay_scrollbar
            advancedBuilder.setView(scrollView)
            val dialog = advancedBuilder.create()
            advancedDialog.element = dialog
            dialog.show()
        } else {
            // A value other than -2, -3 and -5 is taken as an essay type. The organizer creates an
            // empty essay with rule type 3 and returns its index. The new row is inserted at the
            // tapped add row's position, which pushes the add row down one, so the blank essay
            // appears right above it. For example, an add row at 17 moves to 18 and the new row
            // takes 17.
            val item_value = item?.value ?: 0
            val ruleIndex = Organizer.addEssayRule(item_value, "", 3)
            val essay = RegistrationFragmentStep1()
            essay.text = ""
            essay.ruleType = 3
            essay.rowIndex = item_value
            essay.ruleIndex = ruleIndex
            var nPSVIndex = 0
            // The add row is found by equality. If nothing matches, nPSVIndex stays 0 and the new
            // row is inserted at the top of the list.
            for ((index, rulesItem) in totalList.withIndex()) {
                if (rulesItem == item) {
                    nPSVIndex = index
                    break
                }
            }
            totalList.add(nPSVIndex, essay)
            CoroutineLauncher.launch(mainScope) {
                adapter.notifyItemInserted(nPSVIndex)
                binding!!.recyclerView.scrollBy(0, 0)
            }
        }
    }

    /**
     * Removes an advanced rule from the organizer and its row from the list. A null view returns
     * before anything happens, so the organizer delete is skipped too.
     */
    override fun onRuleDeleted(view: RuleState?, rule: Rule) {
        if (view == null) return

        // Delete the rule
        Organizer.deleteExtraRule(rule)

        // Find the index of the view
        var nIndex = -1
        // The position must be taken before the row is removed, because notifyItemRemoved needs
        // the position the row had.
        for ((index, item) in totalList.withIndex()) {
            if (item == view) {
                nIndex = index
                break
            }
        }

        // Delete the rule view
        totalList.remove(view)

        CoroutineLauncher.launch(mainScope) {
            // When the row was not found, the whole list is refreshed instead of a single removal
            // being announced.
            if (nIndex >= 0) adapter.notifyItemRemoved(nIndex)
            else adapter.notifyDataSetChanged()
            binding!!.recyclerView.scrollBy(0, 0)
        }
    }

    /** The rows of the list (the name the Java listeners read them by). */
    fun getRuleItems(): ArrayList<ListItem> = totalList

    /** The context dialogs are shown in (the name the Java listeners call). */
    fun getHostContext(): android.content.Context = requireContext()

    companion object
}
