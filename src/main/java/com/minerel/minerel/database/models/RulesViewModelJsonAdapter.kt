/*
 * Converts RulesViewModel to and from a JSON object keyed by seven rule names, passing each key's
 * value to a Moshi adapter for its type. The adapters are obtained once in the constructor and
 * reused for every read and write. Reading walks the object once, matches each name against a
 * fixed options table by index, and records both the decoded value and whether the key appeared.
 * Only keys that appeared are then assigned onto a new RulesViewModel, so absent keys keep
 * whatever its no-argument constructor set. Writing always emits all seven keys in one fixed
 * order.
 */
package com.minerel.minerel.database.models

import com.minerel.minerel.rules.AgeRule
import com.minerel.minerel.rules.EssayRule
import com.minerel.minerel.rules.GenderRule
import com.minerel.minerel.rules.LanguageRule
import com.minerel.minerel.rules.OriginRule
import com.minerel.minerel.rules.SelectRule
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class RulesViewModelJsonAdapter(
    moshi: Moshi
) : JsonAdapter<RulesViewModel>() {

    /**
     * The position of each name here is the index that selectName returns in fromJson, from 0 for
     * AgeRule to 6 for SelectRule, with Rules at 5, so adding or reordering a name means changing
     * the when branches to match.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("AgeRule",
            "EssayRule", "GenderRule", "LanguageRule", "OriginRule", "Rules", "SelectRule")

    /**
     * Each adapter is looked up with no qualifier annotations, and the last argument is the JSON
     * name Moshi uses when it reports a failure for that field.
     */
    private val nullableAgeRuleAdapter: JsonAdapter<AgeRule?> = moshi.adapter(AgeRule::class.java,
            emptySet(), "AgeRule")

    private val nullableEssayRuleAdapter: JsonAdapter<EssayRule?> =
            moshi.adapter(EssayRule::class.java, emptySet(), "EssayRule")

    private val nullableGenderRuleAdapter: JsonAdapter<GenderRule?> =
            moshi.adapter(GenderRule::class.java, emptySet(), "GenderRule")

    private val nullableLanguageRuleAdapter: JsonAdapter<LanguageRule?> =
            moshi.adapter(LanguageRule::class.java, emptySet(), "LanguageRule")

    private val nullableOriginRuleAdapter: JsonAdapter<OriginRule?> =
            moshi.adapter(OriginRule::class.java, emptySet(), "OriginRule")

    private val nullableRuleSetAdapter: JsonAdapter<RuleSet?> = moshi.adapter(RuleSet::class.java,
            emptySet(), "Rules")

    private val nullableSelectRuleAdapter: JsonAdapter<SelectRule?> =
            moshi.adapter(SelectRule::class.java, emptySet(), "SelectRule")

    /**
     * A key that appears twice is decoded twice, and the later value wins. For example,
     * {"AgeRule": null, "Rules": {...}} sets set_ageRule and set_rules, so AgeRule is assigned
     * null, Rules gets the decoded set, and the other five properties keep their constructor
     * values.
     */
    override fun fromJson(reader: JsonReader): RulesViewModel {
            reader.beginObject()
            // The set_ flags tell a key given as null apart from a missing key, because both leave
            // the local variable null but only the first overwrites the property.
            var set_ageRule = false
            var ageRule: AgeRule? = null
            var set_essayRule = false
            var essayRule: EssayRule? = null
            var set_genderRule = false
            var genderRule: GenderRule? = null
            var set_languageRule = false
            var languageRule: LanguageRule? = null
            var set_originRule = false
            var originRule: OriginRule? = null
            var set_rules = false
            var rules: RuleSet? = null
            var set_selectRule = false
            var selectRule: SelectRule? = null
            while (reader.hasNext()) {
                    // selectName gives the index of a matching name in options, or -1 when the
                    // name is not listed.
                    when (reader.selectName(options)) {
                            0 -> {
                                    ageRule = nullableAgeRuleAdapter.fromJson(reader)
                                    set_ageRule = true
                            }
                            1 -> {
                                    essayRule = nullableEssayRuleAdapter.fromJson(reader)
                                    set_essayRule = true
                            }
                            2 -> {
                                    genderRule = nullableGenderRuleAdapter.fromJson(reader)
                                    set_genderRule = true
                            }
                            3 -> {
                                    languageRule = nullableLanguageRuleAdapter.fromJson(reader)
                                    set_languageRule = true
                            }
                            4 -> {
                                    originRule = nullableOriginRuleAdapter.fromJson(reader)
                                    set_originRule = true
                            }
                            5 -> {
                                    rules = nullableRuleSetAdapter.fromJson(reader)
                                    set_rules = true
                            }
                            6 -> {
                                    selectRule = nullableSelectRuleAdapter.fromJson(reader)
                                    set_selectRule = true
                            }
                            -1 -> {
                                    // Unknown name, skip it.
                                    reader.skipName()
                                    // Skipping the value as well as the name leaves the reader at
                                    // the next name, so unknown keys, even ones holding nested
                                    // objects, do not break the loop.
                                    reader.skipValue()
                            }
                    }
            }
            reader.endObject()
            // The object is built only after the whole input has been read, so that the flags
            // decide which properties get overwritten.
            val result = RulesViewModel()
            if (set_ageRule) {
                    result.AgeRule = ageRule
            }
            if (set_essayRule) {
                    result.EssayRule = essayRule
            }
            if (set_genderRule) {
                    result.GenderRule = genderRule
            }
            if (set_languageRule) {
                    result.LanguageRule = languageRule
            }
            if (set_originRule) {
                    result.OriginRule = originRule
            }
            if (set_rules) {
                    result.Rules = rules
            }
            if (set_selectRule) {
                    result.SelectRule = selectRule
            }
            return result
    }

    override fun toJson(writer: JsonWriter, value: RulesViewModel?) {
            if (value == null) {
                    // A null top-level value is rejected instead of being written as JSON null.
                    throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
            }
            // Every key is written even when its value is null, so reading the output back sets
            // all seven flags and assigns every property.
            writer.beginObject()
            writer.name("AgeRule")
            nullableAgeRuleAdapter.toJson(writer, value.AgeRule)
            writer.name("EssayRule")
            nullableEssayRuleAdapter.toJson(writer, value.EssayRule)
            writer.name("GenderRule")
            nullableGenderRuleAdapter.toJson(writer, value.GenderRule)
            writer.name("LanguageRule")
            nullableLanguageRuleAdapter.toJson(writer, value.LanguageRule)
            writer.name("OriginRule")
            nullableOriginRuleAdapter.toJson(writer, value.OriginRule)
            writer.name("Rules")
            nullableRuleSetAdapter.toJson(writer, value.Rules)
            writer.name("SelectRule")
            nullableSelectRuleAdapter.toJson(writer, value.SelectRule)
            writer.endObject()
    }

    /**
     * Returns a fixed label that names the adapter and its target type.
     */
    override fun toString(): String = buildString(39) {
            append("GeneratedJsonAdapter(").append("RulesViewModel").append(')')
    }
}
