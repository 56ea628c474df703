/*
 * Converts RuleSet to and from a JSON object with the keys "Name" and "Rules". RuleSet has only a
 * no-argument constructor and mutable properties, so fromJson reads the values into locals, then
 * builds an empty RuleSet and assigns only the keys that appeared. toJson writes both keys in that
 * order and passes possibly null values to adapters that accept them.
 */
package com.minerel.minerel.database.models

import com.minerel.minerel.rules.Rule

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi

class RuleSetJsonAdapter(moshi: Moshi): JsonAdapter<RuleSet>() {
    private val options = com.squareup.moshi.JsonReader.Options.of("Name", "Rules")
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, kotlin.collections.emptySet(), "Name")
    private val nullableListOfRuleAdapter = moshi.adapter<kotlin.collections.List<com.minerel.minerel.rules.Rule>?>(com.squareup.moshi.Types.newParameterizedType(kotlin.collections.List::class.java, com.minerel.minerel.rules.Rule::class.java), kotlin.collections.emptySet(), "Rules")

    override fun toString(): String = buildString(43) { append("GeneratedJsonAdapter(").append("RuleSet").append(')') }
    override fun fromJson(reader: com.squareup.moshi.JsonReader): RuleSet {
        var name: String? = null
        var rules: List<com.minerel.minerel.rules.Rule>? = null
        // The flags separate a missing key from an explicit null. Both leave the local null, but
        // only a present key overwrites the property, so an absent key keeps RuleSet's own
        // initializer.
        var nameSet: Boolean = false
        var rulesSet: Boolean = false
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> { name = nullableStringAdapter.fromJson(reader); nameSet = true }
                1 -> { rules = nullableListOfRuleAdapter.fromJson(reader); rulesSet = true }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return RuleSet().also {
            if (nameSet) it.Name = name
            if (rulesSet) it.Rules = rules
        }
    }

    override fun toJson(writer: com.squareup.moshi.JsonWriter, model: RuleSet?) {
        // A null model is rejected rather than written as JSON null.
        if (model == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("Name")
        nullableStringAdapter.toJson(writer, model.Name)
        writer.name("Rules")
        nullableListOfRuleAdapter.toJson(writer, model.Rules)
        writer.endObject()
    }
}
