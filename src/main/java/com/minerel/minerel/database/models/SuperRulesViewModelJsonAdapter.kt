/*
 * Converts a SuperRulesViewModel to and from a JSON object with seven keys: one for each rule
 * slot, plus "Rules", which holds a SuperRuleSet. The value under each key is read and written by
 * its own adapter, taken from the Moshi instance at construction. The class itself only walks the
 * object's keys and routes each one to the matching adapter. Reading records which keys appeared
 * and sets only those on a new model; writing emits every key in a fixed order.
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
import com.squareup.moshi.JsonReader.Options
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

/**
 * The Moshi instance is used only while the fields below are initialised, to look up one adapter
 * per property; it is not kept.
 */
class SuperRulesViewModelJsonAdapter(
    moshi: Moshi
) : JsonAdapter<SuperRulesViewModel>() {
    /**
     * The position of each name here is the index selectName returns, so the when branches in
     * fromJson depend on this exact order; for example, "Rules" is index 5. Adding or reordering a
     * name needs a matching branch change.
     */
    private val options: Options = Options.of(
        "AgeRule",
        "EssayRule",
        "GenderRule",
        "LanguageRule",
        "OriginRule",
        "Rules",
        "SelectRule"
    )

    private val nullableAgeRuleAdapter: JsonAdapter<AgeRule?> =
        moshi.adapter(AgeRule::class.java, emptySet(), "AgeRule")

    private val nullableEssayRuleAdapter: JsonAdapter<EssayRule?> =
        moshi.adapter(EssayRule::class.java, emptySet(), "EssayRule")

    private val nullableGenderRuleAdapter: JsonAdapter<GenderRule?> =
        moshi.adapter(GenderRule::class.java, emptySet(), "GenderRule")

    private val nullableLanguageRuleAdapter: JsonAdapter<LanguageRule?> =
        moshi.adapter(LanguageRule::class.java, emptySet(), "LanguageRule")

    private val nullableOriginRuleAdapter: JsonAdapter<OriginRule?> =
        moshi.adapter(OriginRule::class.java, emptySet(), "OriginRule")

    private val nullableSuperRuleSetAdapter: JsonAdapter<SuperRuleSet?> =
        moshi.adapter(SuperRuleSet::class.java, emptySet(), "Rules")

    private val nullableSelectRuleAdapter: JsonAdapter<SelectRule?> =
        moshi.adapter(SelectRule::class.java, emptySet(), "SelectRule")

    override fun fromJson(reader: JsonReader): SuperRulesViewModel {
        // Each value has a flag because null is a valid parsed result. The flag tells a key that
        // is present with null apart from a key that is absent, so an explicit null clears the
        // model's default while a missing key keeps it.
        var hasAge = false
        var age: AgeRule? = null
        var hasEssay = false
        var essay: EssayRule? = null
        var hasGender = false
        var gender: GenderRule? = null
        var hasLanguage = false
        var language: LanguageRule? = null
        var hasOrigin = false
        var origin: OriginRule? = null
        var hasRules = false
        var rules: SuperRuleSet? = null
        var hasSelect = false
        var select: SelectRule? = null

        reader.beginObject()
        while (reader.hasNext()) {
            // selectName matches the next key against options and returns its index, or -1 when
            // the key is not listed.
            when (reader.selectName(options)) {
                0 -> {
                    // If a key occurs more than once, it is read each time and the last value
                    // wins.
                    age = nullableAgeRuleAdapter.fromJson(reader)
                    hasAge = true
                }
                1 -> {
                    essay = nullableEssayRuleAdapter.fromJson(reader)
                    hasEssay = true
                }
                2 -> {
                    gender = nullableGenderRuleAdapter.fromJson(reader)
                    hasGender = true
                }
                3 -> {
                    language = nullableLanguageRuleAdapter.fromJson(reader)
                    hasLanguage = true
                }
                4 -> {
                    origin = nullableOriginRuleAdapter.fromJson(reader)
                    hasOrigin = true
                }
                5 -> {
                    rules = nullableSuperRuleSetAdapter.fromJson(reader)
                    hasRules = true
                }
                6 -> {
                    select = nullableSelectRuleAdapter.fromJson(reader)
                    hasSelect = true
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        // This consumes the closing brace; a reader positioned after it can continue with whatever
        // encloses this object.
        reader.endObject()

        // Only fields present in the JSON overwrite the model's defaults
        return SuperRulesViewModel().apply {
            if (hasAge) {
                this.ageRule = age
            }
            if (hasEssay) {
                this.essayRule = essay
            }
            if (hasGender) {
                this.genderRule = gender
            }
            if (hasLanguage) {
                this.languageRule = language
            }
            if (hasOrigin) {
                this.originRule = origin
            }
            if (hasRules) {
                this.rules = rules
            }
            if (hasSelect) {
                this.selectRule = select
            }
        }
    }

    override fun toJson(writer: JsonWriter, value: SuperRulesViewModel?) {
        // A null root value is rejected rather than written as JSON null.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        // The keys are written in the same order as options, though reading matches by name and
        // accepts any order.
        writer.name("AgeRule")
        nullableAgeRuleAdapter.toJson(writer, value.ageRule)
        writer.name("EssayRule")
        nullableEssayRuleAdapter.toJson(writer, value.essayRule)
        writer.name("GenderRule")
        nullableGenderRuleAdapter.toJson(writer, value.genderRule)
        writer.name("LanguageRule")
        nullableLanguageRuleAdapter.toJson(writer, value.languageRule)
        writer.name("OriginRule")
        nullableOriginRuleAdapter.toJson(writer, value.originRule)
        writer.name("Rules")
        nullableSuperRuleSetAdapter.toJson(writer, value.rules)
        writer.name("SelectRule")
        nullableSelectRuleAdapter.toJson(writer, value.selectRule)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(SuperRulesViewModel)"
}
