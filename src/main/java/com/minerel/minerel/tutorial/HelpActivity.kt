/*
 * Shows help questions and answers in one list, split into three sections: matches, chats and
 * visitors. onCreate fills one list per section from string resources and copies the matches
 * section into totalList, which backs the adapter. Each tab click empties totalList in place,
 * refills it from one section, tells the adapter to rebind, and then recolors the tabs. The public
 * accessors and selectCategory read lateinit fields, so they work only after onCreate has run.
 * selectCategory only recolors the tabs and does not change the list that is shown.
 */
package com.minerel.minerel.tutorial

import app.ui.adapter.ImageQaAdapter
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import app.ui.binding.FragmentRegistrationBinding
import com.minerel.minerel.R
import app.qa.QuestionAnswer
import app.style.ChatColors

class HelpActivity : AppCompatActivity() {
    /**
     * Set once in onCreate at the same time the RecyclerView gets it, and read through the adapter
     * getter.
     */
    private lateinit var helpAdapter: ImageQaAdapter
    /**
     * Each section list is filled once in onCreate and then only read. The click handlers copy
     * from these lists and never change them.
     */
    private val matchesList: ArrayList<QuestionAnswer> = arrayListOf()
    private val chatsList: ArrayList<QuestionAnswer> = arrayListOf()
    private val visitorsList: ArrayList<QuestionAnswer> = arrayListOf()
    /**
     * Backs the adapter and holds one section at a time. Before onCreate runs, reading it (or
     * items) throws UninitializedPropertyAccessException.
     */
    private lateinit var totalList: ArrayList<QuestionAnswer>

    private lateinit var binding: FragmentRegistrationBinding

    /** For the dispatchers' help cases: the shown list, every section, the adapter and the tab highlight. */
    val items get() = totalList
    /**
     * Uses List.plus, so each read builds a new combined list of 13 + 11 + 8 = 32 entries.
     * Changing that result does not touch the section lists.
     */
    val allItems get() = matchesList + chatsList + visitorsList
    /**
     * Returns the lateinit adapter, so calling it before onCreate throws.
     */
    val adapter get() = helpAdapter
    /**
     * Only changes tab colors. The shown list stays as it was, so a caller that also wants the
     * content to change must refill items itself.
     */
    fun selectCategory(selectedIndex: Int) = highlightTab(selectedIndex)

    private companion object {
        // Index 0 is the matches tab, which fits the matches section that is loaded first in
        // onCreate.
        private const val DEFAULT_TAB_INDEX = 0
    }

    /**
     * A tab's index is its position in the list below: 0 is matches, 1 is chats, 2 is visitors.
     * For an index outside 0..2, such as 3 or -1, no tab matches, so all three take the unselected
     * colors.
     */
    private fun highlightTab(selectedIndex: Int) {
        // Define a list of all tab buttons
        val tabs = listOf(
            binding.matchesHelp,
            binding.chatsHelp,
            binding.visitorsHelp
        )

        // Loop through each tab and set styles based on selection
        tabs.forEachIndexed { index, tab ->
            // Change text color: white for selected, dark surface for others
            tab.setTextColor(
                if (index == selectedIndex) ChatColors.white
                else ChatColors.darkSurface
            )

            // Change background color: dark surface for selected, white for others
            tab.setBackgroundColor(
                if (index == selectedIndex) ChatColors.darkSurface
                else ChatColors.white
            )
        }
    }
    /**
     * The steps must run in this order. binding has to exist before the tabs, the recycler or
     * highlightTab use it, and the section lists have to be full before matches is copied into
     * totalList.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Inflated with no parent and not attached. setContentView on the next line makes the root
        // the activity's content.
        binding = FragmentRegistrationBinding.inflate(layoutInflater, null, false)
        setContentView(binding.root)


        /////////////////////////////////// HELP MATCHES ///////////////////////////////////////////////////////
        matchesList.clear()

        // The first entry of each section passes an empty question string with its answer
        // resource. The same pattern appears for chats and visitors.
        matchesList.add(
            QuestionAnswer(
                "",

                getString(R.string.matches_answer_q1)
            )
        )

        // Entries are added in the same order they appear in the list. This section ends with 13
        // entries, q1 to q13.
        matchesList.add(
            QuestionAnswer(
                getString(R.string.matches_help_q2),
                getString(R.string.matches_answer_q2)
            )
        )
        matchesList.add(
            QuestionAnswer(
                getString(R.string.matches_help_q3),
                getString(R.string.matches_answer_q3)
            )
        )

        matchesList.add(
            QuestionAnswer(
                getString(R.string.matches_help_q4),
                getString(R.string.matches_answer_q4)
            )
        )

        matchesList.add(
            QuestionAnswer(
                getString(R.string.matches_help_q5),
                getString(R.string.matches_answer_q5)
            )
        )

        matchesList.add(
            QuestionAnswer(
                getString(R.string.matches_help_q6),
                getString(R.string.matches_answer_q6)
            )
        )

        matchesList.add(
            QuestionAnswer(
                getString(R.string.matches_help_q7),
                getString(R.string.matches_answer_q7)
            )
        )

        matchesList.add(
            QuestionAnswer(
                getString(R.string.matches_help_q8),
                getString(R.string.matches_answer_q8)
            )
        )

        matchesList.add(
            QuestionAnswer(
                getString(R.string.matches_help_q9),
                getString(R.string.matches_answer_q9)
            )
        )


        matchesList.add(
            QuestionAnswer(
                getString(R.string.matches_help_q10),
                getString(R.string.matches_answer_q10)
            )
        )

        matchesList.add(
            QuestionAnswer(
                getString(R.string.matches_help_q11),
                getString(R.string.matches_answer_q11)
            )
        )

        matchesList.add(
            QuestionAnswer(
                getString(R.string.matches_help_q12),
                getString(R.string.matches_answer_q12)
            )
        )

        matchesList.add(
            QuestionAnswer(
                getString(R.string.matches_help_q13),
                getString(R.string.matches_answer_q13)
            )
        )

        ////////////////// END OF MATCHES HELP /////////////////////////////////////////////////////////////

        ///////////////////////////// START OF CHATS HELP /////////////////////////////////////////////////////
        chatsList.clear()

        // The chats section ends with 11 entries, q1 to q11.
        chatsList.add(
            QuestionAnswer(
                "",
                getString(R.string.chats_answer_q1)
            )
        )

        chatsList.add(
            QuestionAnswer(
                getString(R.string.chats_help_q2),
                getString(R.string.chats_answer_q2)
            )
        )

        chatsList.add(
            QuestionAnswer(
                getString(R.string.chats_help_q3),
                getString(R.string.chats_answer_q3)
            )
        )

        chatsList.add(
            QuestionAnswer(
                getString(R.string.chats_help_q4),
                getString(R.string.chats_answer_q4)
            )
        )

        chatsList.add(
            QuestionAnswer(
                getString(R.string.chats_help_q5),
                getString(R.string.chats_answer_q5)
            )
        )

        chatsList.add(
            QuestionAnswer(
                getString(R.string.chats_help_q6),
                getString(R.string.chats_answer_q6)
            )
        )

        chatsList.add(
            QuestionAnswer(
                getString(R.string.chats_help_q7),
                getString(R.string.chats_answer_q7)
            )
        )

        chatsList.add(
            QuestionAnswer(
                getString(R.string.chats_help_q8),
                getString(R.string.chats_answer_q8)
            )
        )

        chatsList.add(
            QuestionAnswer(
                getString(R.string.chats_help_q9),
                getString(R.string.chats_answer_q9)
            )
        )

        chatsList.add(
            QuestionAnswer(
                getString(R.string.chats_help_q10),
                getString(R.string.chats_answer_q10)
            )
        )

        chatsList.add(
            QuestionAnswer(
                getString(R.string.chats_help_q11),
                getString(R.string.chats_answer_q11)
            )
        )

        /////////////////////////// START OF VISITORS HELP /////////////////////////////////////////////////////////////
        visitorsList.clear()

        // The visitors section ends with 8 entries, q1 to q8.
        visitorsList.add(
            QuestionAnswer(
                "",
                getString(R.string.visitors_answer_q1)
            )
        )


        visitorsList.add(
            QuestionAnswer(
                getString(R.string.visitors_help_q2),
                getString(R.string.visitors_answer_q2)
            )
        )


        visitorsList.add(
            QuestionAnswer(
                getString(R.string.visitors_help_q3),
                getString(R.string.visitors_answer_q3)
            )
        )

        visitorsList.add(
            QuestionAnswer(
                getString(R.string.visitors_help_q4),
                getString(R.string.visitors_answer_q4)
            )
        )

        visitorsList.add(
            QuestionAnswer(
                getString(R.string.visitors_help_q5),
                getString(R.string.visitors_answer_q5)
            )
        )

        visitorsList.add(
            QuestionAnswer(
                getString(R.string.visitors_help_q6),
                getString(R.string.visitors_answer_q6)
            )
        )


        visitorsList.add(
            QuestionAnswer(
                getString(R.string.visitors_help_q7),
                getString(R.string.visitors_answer_q7)
            )
        )

        visitorsList.add(
            QuestionAnswer(
                getString(R.string.visitors_help_q8),
                getString(R.string.visitors_answer_q8)
            )
        )

        ////////////////// END OF VISITORS HELP /////////////////////////////////////////////////////

        ///////////////////// START OF DEFAULT Q&A POSITION /////////////////////////////////////////////////
        val mLayoutManager = LinearLayoutManager(this)
        // LinearLayoutManager with only a context lays the rows out vertically.
        binding.helpRecycler.layoutManager = mLayoutManager
        // Created here, before the adapter is built, so the adapter receives this list object.
        totalList = ArrayList()

        // The first screen shows the matches section, 13 entries, which matches DEFAULT_TAB_INDEX.
        matchesList.forEach {
            totalList.add(it)
        }

        // The cast does not copy the list. The click handlers change this same totalList in place
        // and never assign a new list, so the list they refill is the one handed to the adapter
        // here.
        helpAdapter = ImageQaAdapter(totalList as ArrayList<Any>, 1)
        binding.helpRecycler.adapter = helpAdapter
        // Tells the RecyclerView that its own size does not depend on the adapter's content, so
        // changes to the data do not force a new measurement of the view.
        binding.helpRecycler.setHasFixedSize(true)
        ///// END OF DEFAULT Q&A POSITION //////////////////////////////////////////////////////////

        highlightTab(DEFAULT_TAB_INDEX)

        binding.matchesHelp.setOnClickListener({

            // Clearing first keeps sections from mixing. Going from chats (11) back to matches
            // gives 13 rows, not 24.
            totalList.clear()

            matchesList.forEach {
                totalList.add(it)
            }

            // notifyDataSetChanged rebinds every row. The whole list has been replaced, so no
            // finer-grained notification would describe the change.
            helpAdapter.notifyDataSetChanged()
            // The chosen tab is drawn as selected.
            highlightTab(0)
        })

        // These handlers swap the list content and highlight the chosen tab.
        binding.visitorsHelp.setOnClickListener({
            // Same pattern as the matches handler: empty the list, copy in the 8 visitors entries,
            // then notify the adapter.
            totalList.clear()

            visitorsList.forEach {
                totalList.add(it)
            }

            helpAdapter.notifyDataSetChanged()
            // The chosen tab is drawn as selected.
            highlightTab(2)
        })


        binding.chatsHelp.setOnClickListener({
            totalList.clear()

            // Copies the 11 chats entries into the cleared list.
            chatsList.forEach {
                totalList.add(it)
            }

            helpAdapter.notifyDataSetChanged()
            // The chosen tab is drawn as selected.
            highlightTab(1)
        })


        binding.back.setOnClickListener({
            // Ends the activity without saving anything. The section lists are rebuilt the next
            // time it is created.
            finish()
        })


    }


}
