/*
 * Keeps an editable, in-memory copy of a user's matching rules, split into per-kind tables of
 * option indexes plus a leftover list. loadFromServer converts incoming SuperRule objects to Rule
 * objects, and processRules files each one into its table when its point value maps to a known
 * index, otherwise into ExtraRules. The setters change table entries and raise ChangesMade.
 * serializeRules rebuilds Rule objects from the tables, and saveToServer wraps them in
 * RulesViewModel objects. Indexes 0, 1, 2, 4 and 5 stand for fixed point values, while 3 is the
 * neutral index that turns into zero points and is dropped on save.
 */
package com.minerel.minerel.rules

import android.util.Log

import com.minerel.minerel.database.models.RulesViewModel

import app.messaging.ProfileLabels

import app.coroutines.reportException

class RuleOrganizer {
    /**
     * Option index for each select rule, keyed by the (field, value) pair.
     */
    var CurrentSpecifiedSelectRules: HashMap<Pair<Int, Int>, Int> = HashMap()
    /**
     * For each essay question field, a list of (keyword text, option index) entries; list
     * positions are the indexes that addEssayRule returns and that the keyword getters and setters
     * take.
     */
    var CurrentSpecifiedEssayRules: HashMap<Int, ArrayList<Pair<String, Int>>> = HashMap()
    /**
     * Language name from LanguageRule.getLanguage paired with its option index; positions come
     * from addLanguageRule.
     */
    var CurrentSpecifiedLanguageRules: ArrayList<Pair<String, Int>> = ArrayList()
    /**
     * Translated origin label paired with its option index; serializeRules maps the label back to
     * a country code.
     */
    var CurrentSpecifiedOriginRules: ArrayList<Pair<String, Int>> = ArrayList()
    var CurrentSpecifiedGenderRules: HashMap<Int, Int> = HashMap()

    /**
     * Rules whose point value has no index, whose essay field has no table, or whose kind has no
     * table at all; these are written back unchanged on save.
     */
    var ExtraRules: ArrayList<Rule> = ArrayList()

    fun addExtraRule(rule: Rule) {
        ExtraRules.add(rule)
        ChangesMade = true
    }

    fun deleteExtraRule(remove: Rule) {
        ExtraRules.remove(remove)
        ChangesMade = true
    }

    /**
     * Point value to option index, e.g. 50 gives 5. Index 3 is never produced, so any other value,
     * including 0, gives -1, which processRules takes as a reason to keep the rule in ExtraRules.
     */
    fun getIndex(points: Long): Int {
        return when (points) {
            -100000L -> 0
            -100L -> 1
            -10L -> 2
            10L -> 4
            50L -> 5
            else -> -1
        }
    }

    /**
     * Inverse of getIndex, e.g. 4 gives 10. Index 3, or any index not listed, gives 0 points, and
     * serializeRules then drops the rule.
     */
    fun getPoints(index: Int): Long {
        return when (index) {
            0 -> -100000L
            1 -> -100L
            2 -> -10L
            4 -> 10L
            5 -> 50L
            else -> 0L
        }
    }

    /**
     * Set only by processRules.
     */
    var Initialized = false

    /**
     * The index is stored without a range check; a negative value reads back as 3 and saves as 0
     * points.
     */
    fun setSelectedIndex(field: Int, value: Int, index: Int) {
        CurrentSpecifiedSelectRules[Pair(field, value)] = index
        ChangesMade = true
    }

    /**
     * The question must already have a list and index must lie inside it, otherwise the `!!` or
     * the list access throws.
     */
    fun setkeywordSelectedIndex(question: Int, index: Int, value: Int) {
        CurrentSpecifiedEssayRules[question]!![index] = Pair(CurrentSpecifiedEssayRules[question]!![index].first, value)
        ChangesMade = true
    }

    /**
     * Reports the neutral index 3 when the pair is absent or holds a negative index.
     */
    fun getSelectedIndex(field: Int, value: Int): Int {
        if (CurrentSpecifiedSelectRules.containsKey(Pair(field, value))) {
            val ret = CurrentSpecifiedSelectRules[Pair(field, value)]
            return if (ret!! < 0)
                3
            else
                ret!!
        } else {
            return 3
        }
    }


    fun setGenderSelectedIndex(value: Int, index: Int) {
        CurrentSpecifiedGenderRules.put(value, index)
        ChangesMade = true
    }

    /**
     * Same neutral fallback of 3 as getSelectedIndex, keyed by gender.
     */
    fun getGenderSelectedIndex(value: Int): Int {
        if (CurrentSpecifiedGenderRules.containsKey(value)) {
            val ret = CurrentSpecifiedGenderRules[value]
            return if (ret!! < 0)
                3
            else
                ret!!
        } else {
            return 3
        }
    }

    /**
     * Only the question key is checked; an index past the end of its list throws.
     */
    fun getkeywordSelectedIndex(question: Int, index: Int): Int {
        if (CurrentSpecifiedEssayRules.containsKey(question)) {
            val ret = CurrentSpecifiedEssayRules[question]!![index].second
            return if (ret < 0)
                3
            else
                ret
        } else {
            return 3
        }
    }


    /**
     * Raised by every setter and by clearAll, but not by the add methods; loadFromServer resets it
     * once loading is done.
     */
    var ChangesMade = false


    /**
     * index is a list position from addLanguageRule; the name is kept and only the option index is
     * replaced.
     */
    fun setLanguageSelectedIndex(index: Int, optionIndex: Int) {
        CurrentSpecifiedLanguageRules[index] = Pair(CurrentSpecifiedLanguageRules[index].first, optionIndex)
        ChangesMade = true
    }

    fun setOriginSelectedIndex(index: Int, optionIndex: Int) {
        CurrentSpecifiedOriginRules[index] = Pair(CurrentSpecifiedOriginRules[index].first, optionIndex)
        ChangesMade = true
    }


    /**
     * Returns the stored list itself, so changes to it write through; an unknown question gets a
     * new empty list that is not stored.
     */
    fun getAllEssays(question: Int): ArrayList<Pair<String, Int>> {
        if (CurrentSpecifiedEssayRules.containsKey(question)) {
            val ret = CurrentSpecifiedEssayRules[question]
            return ret!!
        } else {
            return ArrayList()
        }
    }

    /**
     * Creates the list on first use and returns the position of the new entry, which is the size
     * before adding (two existing entries give 2).
     */
    fun addEssayRule(question: Int, Data: String, index: Int): Int {
        if (!CurrentSpecifiedEssayRules.containsKey(question)) {
            CurrentSpecifiedEssayRules[question] = ArrayList()
        }

        val ret = CurrentSpecifiedEssayRules[question]!!.size
        CurrentSpecifiedEssayRules[question]!!.add(Pair(Data, index))
        return ret
    }

    /**
     * An unknown field returns silently. A negative index keeps the current option and null
     * keywords keeps the current text, so updateEssayRule(5, 0, keywords = "x") changes only the
     * text.
     */
    fun updateEssayRule(Field: Int, nIndex: Int, index: Int = -1, keywords: String? = null) {
        if (!CurrentSpecifiedEssayRules.containsKey(Field)){
            return
        }
        val ret = CurrentSpecifiedEssayRules[Field]!![nIndex]
        CurrentSpecifiedEssayRules[Field]!![nIndex] = Pair(keywords ?: ret.first, if (index < 0) ret.second else index)
        ChangesMade = true
    }


    fun addLanguageRule(language: Int, index: Int): Int {
        val ret = CurrentSpecifiedLanguageRules!!.size
        CurrentSpecifiedLanguageRules.add(Pair(LanguageRule.getLanguage(language), index))
        return ret
    }

    /**
     * Falls back to the label "undefined" when translate gives null.
     */
    fun addOriginRule(countrycode: String, index: Int): Int {
        val ret = CurrentSpecifiedOriginRules!!.size
        CurrentSpecifiedOriginRules.add(Pair(ProfileLabels.translate(countrycode)
                ?: "undefined", index))
        return ret
    }


    /**
     * clearAll raises ChangesMade, so the flag is reset again after processRules so that freshly
     * loaded rules count as unchanged. Exceptions are reported and swallowed, leaving whatever the
     * tables held at that point.
     */
    fun loadFromServer(rules: List<SuperRule>) {
        try {
            ChangesMade = false
            clearAll()

            val allRules = ArrayList<Rule>()
            for (r in rules) {
                // Rules that do not convert are logged and skipped.
                val parsed = r.toRegularRule()
                if (parsed == null) {
                    Log.d("Matchmaker", "Unable to parse rule $r")
                    continue
                }
                allRules.add(parsed!!)
            }


            processRules(allRules)
            ChangesMade = false
        } catch (ex: Exception) {
            ex.reportException()
        }
    }

    /**
     * Only the select table and ExtraRules are cleared here; the essay, language and origin lists
     * are appended to and gender entries overwritten, so without a prior clearAll those lists gain
     * duplicate entries.
     */
    fun processRules(vRules: List<Rule>) {
        CurrentSpecifiedSelectRules.clear()

        ExtraRules.clear()

        Initialized = true
        for (r in vRules) {
            if (r is SelectRule) {
                val idx = getIndex(r.point)
                if (idx >= 0) {
                    CurrentSpecifiedSelectRules[Pair(r.field, r.value)] = idx
                } else {
                    ExtraRules.add(r)
                }
            } else if (r is GenderRule) {
                val idx = getIndex(r.point)
                if (idx >= 0) {
                    CurrentSpecifiedGenderRules[r.gender] = idx
                } else {
                    ExtraRules.add(r)
                }
            } else if (r is EssayRule) {
                val idx = getIndex(r.point)
                // Only fields below 3, plus 5, 7 and 9, get an essay table entry; other fields are
                // kept in ExtraRules.
                if (idx >= 0 && (
                                r.field < 3 ||
                                        r.field == 5 ||
                                        r.field == 7 ||
                                        r.field == 0 ||
                                        r.field == 9
                                )
                ) {
                    addEssayRule(r.field, r.term, idx)
                } else {
                    ExtraRules.add(r)
                }
            } else if (r is LanguageRule) {
                val idx = getIndex(r.point)
                if (idx >= 0) {
                    CurrentSpecifiedLanguageRules.add(
                            Pair(
                                    LanguageRule.getLanguage(r.language),
                                    idx
                            )
                    )
                } else {
                    ExtraRules.add(r)
                }
            } else if (r is OriginRule) {
                val idx = getIndex(r.point)
                if (idx >= 0) {
                    // Falls back to the label "unspecified" here rather than "undefined"; at save,
                    // a label with no match in the translations becomes the code "undefined".
                    CurrentSpecifiedOriginRules.add(
                            Pair(
                                    ProfileLabels.translate(r.originCountry) ?: "unspecified",
                                    idx
                            )
                    )
                } else {
                    ExtraRules.add(r)
                }
            } else if (r is AgeRule) {
                // Age rules always go to ExtraRules; a rule of any kind not tested here is
                // dropped.
                ExtraRules.add(r)
            }


        }
    }


    /**
     * Essay rules count once per question, not per keyword, and blank entries are counted too.
     */
    fun totalRules(): Int {
        return CurrentSpecifiedSelectRules.size + CurrentSpecifiedLanguageRules!!.size +
                CurrentSpecifiedOriginRules!!.size +
                CurrentSpecifiedGenderRules!!.size +
                CurrentSpecifiedEssayRules!!.size + ExtraRules!!.size
    }


    /**
     * Copies each rule into a fresh object of its kind inside a RulesViewModel. Select rules with
     * value 0 are left out; a rule of an unmatched kind still adds an empty RulesViewModel.
     */
    fun convertToViewModel(rules: ArrayList<Rule>): ArrayList<RulesViewModel> {
        val ret = ArrayList<RulesViewModel>()

        for (r in rules){
            val rule = RulesViewModel()

            var doAdd = true
            if (r is SelectRule){
                val sr = SelectRule()
                sr.field = (r as SelectRule).field
                sr.point = r.point
                sr.value = (r as SelectRule).value
                rule.SelectRule = sr

                doAdd = ((r as SelectRule).value != 0)
            } else if (r is GenderRule){
                val gr = GenderRule()
                gr.gender = (r as GenderRule).gender
                gr.point = r.point
                rule.GenderRule = gr
            }else if (r is EssayRule){
                val er = EssayRule()
                er.term = (r as EssayRule).term
                er.field = (r as EssayRule).field
                er.point = r.point
                rule.EssayRule = er
            }else if (r is LanguageRule){
                val lr = LanguageRule()
                lr.language = (r as LanguageRule).language
                lr.point = r.point
                rule.LanguageRule = lr
            }else if (r is GenderRule){
                val gr = GenderRule()
                gr.gender = (r as GenderRule).gender
                gr.point = r.point
                rule.GenderRule = gr
            }else if (r is OriginRule){
                val or = OriginRule()
                or.originCountry = (r as OriginRule).originCountry
                or.point = r.point
                rule.OriginRule = or
            }else if (r is AgeRule){
                val ar = AgeRule()
                ar.highAge = (r as AgeRule).highAge
                ar.lowAge = (r as AgeRule).lowAge
                ar.point = r.point
                rule.AgeRule = ar
            }

            if (doAdd){
                ret.add(rule)
            }
        }

        return ret
    }

    /**
     * Returns null after reporting any exception.
     */
    fun saveToServer(): List<RulesViewModel>? {
        try {
            val rules = serializeRules()

            return convertToViewModel(rules).toList()
        } catch (ex: Exception) {
            ex.reportException()
            return null
        }
    }

    fun clearAll() {
        ChangesMade = true
        CurrentSpecifiedEssayRules.clear()
        CurrentSpecifiedGenderRules.clear()
        CurrentSpecifiedLanguageRules.clear()
        CurrentSpecifiedOriginRules.clear()
        CurrentSpecifiedSelectRules.clear()
        ExtraRules.clear()
    }

    /**
     * Order is select, gender, essay, language and origin, then ExtraRules; entries within the
     * HashMap tables follow HashMap iteration order. Essay, language and origin entries with blank
     * text are skipped.
     */
    fun serializeRules(): ArrayList<Rule> {
        val ret = ArrayList<Rule>()
        for (r in CurrentSpecifiedSelectRules.entries) {
            val rule = SelectRule()
            rule.field = r.key.first
            rule.value = r.key.second
            rule.point = getPoints(r.value)
            ret.add(rule)
        }

        for (r in CurrentSpecifiedGenderRules.entries) {
            val rule = GenderRule()
            rule.gender = r.key
            rule.point = getPoints(r.value)
            ret.add(rule)
        }

        for (r in CurrentSpecifiedEssayRules.entries) {
            for (rx in r.value) {
                if (!rx.first.isBlank()) {
                    val rule = EssayRule()
                    rule.field = r.key
                    rule.term = rx.first
                    rule.point = getPoints(rx.second)
                    ret.add(rule)
                }
            }
        }

        for (r in CurrentSpecifiedLanguageRules!!) {
            if (!r.first.isBlank()) {
                val rule = LanguageRule()
                // The stored language name is turned back into its ID.
                rule.language = LanguageRule.getLanguageIDByName(r.first)
                rule.point = getPoints(r.second)
                ret.add(rule)
            }
        }

        for (r in CurrentSpecifiedOriginRules!!) {
            if (!r.first.isBlank()) {
                val rule = OriginRule()
                // reverse lookup: country name back to its code
                rule.originCountry = ProfileLabels.translations.entries.firstOrNull { it.value == r.first }?.key ?: "undefined"
                rule.point = getPoints(r.second)
                ret.add(rule)
            }
        }

        for (r in ExtraRules) {
            ret.add(r)
        }

        // Removes every rule worth 0 points, which covers table entries left at the neutral index
        // 3 and any ExtraRules entries with 0 points.
        ret.removeAll { it.point == 0L }

        return ret
    }

    /**
     * Returns AllGenderDealbreakersString when all four gender keys 0 to 3 are at index 0.
     * Otherwise it returns AllSelectDealbreakersString formatted with a field's g_vFields entry
     * when that field has index 0 on all but at most one of its values, and null when neither
     * holds or an exception occurs.
     */
    fun checkConsistency(AllGenderDealbreakersString: String, AllSelectDealbreakersString: String): String? {
        try{
            // Gender keys without an entry count as the neutral index 3; keys outside 0 to 3 are
            // ignored.
            val points_arr = arrayOf(3, 3, 3, 3)

            for (v2 in CurrentSpecifiedGenderRules.entries) {
                val i = v2.key
                if (i >= 0 && i < 4) {
                    points_arr[i] = v2.value
                }
            }

            // Becomes true as soon as any of the four gender slots is not at index 0.
            var no_zero_exist = false
            for (i in 0 until 4) {
                if (points_arr[i] != 0) {
                    no_zero_exist = true
                }
            }

            if (!no_zero_exist) {
                return AllGenderDealbreakersString
            }

            // Groups, per select field, the values set to index 0.
            val rules_by_question_id = HashMap<Int, HashSet<Int>>()
            for (r in CurrentSpecifiedSelectRules.entries) {
                if (r.value == 0) {
                    if (!rules_by_question_id.containsKey(r.key.first)) {
                        rules_by_question_id[r.key.first] = HashSet()
                    }
                    rules_by_question_id[r.key.first]?.add(r.key.second)
                }
            }

            for (r in rules_by_question_id.entries) {
                val total_values = SelectRule.getValueCount(r.key)
                // For example, a field with 4 values and 3 of them at index 0 gives 3 >= 4 - 1, so
                // the message is returned.
                if (r.value.size >= total_values - 1) {
                    return String.format(AllSelectDealbreakersString, SelectRule.g_vFields.get(r.key))
                }
            }
        }catch (ex:Exception){
            ex.reportException()
        }


        return null
    }

}
