/*
 * Converts SuperRuleSet to and from a JSON object with the keys Name and Rules. fromJson reads the
 * keys in any order into locals. It then builds an empty SuperRuleSet and assigns only the
 * properties whose keys appeared. toJson names both keys on every call.
 */
package com.minerel.minerel.database.models

import com.minerel.minerel.rules.SuperRule
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class SuperRuleSetJsonAdapter(moshi: Moshi): JsonAdapter<SuperRuleSet>() {

    private val options = JsonReader.Options.of("Name", "Rules")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "Name")

    /**
     * The List<SuperRule> adapter is obtained from moshi when this adapter is constructed.
     */
    private val nullableListOfSuperRuleAdapter: JsonAdapter<List<SuperRule>?> = moshi.adapter(Types.newParameterizedType(List::class.java, SuperRule::class.java), emptySet(), "Rules")
    override fun fromJson(reader: JsonReader): SuperRuleSet {
        // The set flags tell a missing key, which leaves the property's initial value in place,
        // from an explicit JSON null, which assigns null.
        var nameSet = false
        var name: String? = null
        var rulesSet = false
        var rules: List<SuperRule>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    name = nullableStringAdapter.fromJson(reader)
                    nameSet = true
                }
                1 -> {
                    rules = nullableListOfSuperRuleAdapter.fromJson(reader)
                    rulesSet = true
                }
                -1 -> {
                    // Unlisted keys and their values are skipped.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return SuperRuleSet().apply {
            if (nameSet) {
                this.name = name
            }
            if (rulesSet) {
                this.rules = rules
            }
        }
    }

    /**
     * A null object throws. Both keys are named even when their properties are null.
     */
    override fun toJson(writer: JsonWriter, value_: SuperRuleSet?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("Name")
        nullableStringAdapter.toJson(writer, value_.name)
        writer.name("Rules")
        nullableListOfSuperRuleAdapter.toJson(writer, value_.rules)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(SuperRuleSet)"
    }
}
