/*
 * Converts ProfileAndPictures to and from a JSON object with the keys "Profile" and "Pictures",
 * handing each value to an adapter Moshi supplies for Profile and for List<Picture>. fromJson
 * accepts the keys in any order, keeps the last value when a key repeats, skips unknown keys, and
 * leaves the property null for any absent key, so an empty object yields both properties null.
 * toJson writes Profile, then Pictures.
 */
package com.minerel.minerel.database.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi

class ProfileAndPicturesJsonAdapter(moshi: Moshi): JsonAdapter<ProfileAndPictures>() {
    private val options = com.squareup.moshi.JsonReader.Options.of("Profile", "Pictures")
    private val nullableProfileAdapter: JsonAdapter<Profile?> = moshi.adapter(Profile::class.java, kotlin.collections.emptySet(), "Profile")
    private val nullableListOfPictureAdapter = moshi.adapter<kotlin.collections.List<Picture>?>(com.squareup.moshi.Types.newParameterizedType(List::class.java, Picture::class.java), kotlin.collections.emptySet(), "Pictures")
    override fun toString(): String = buildString(44) { append("GeneratedJsonAdapter(").append("ProfileAndPictures").append(')') }
    override fun fromJson(reader: com.squareup.moshi.JsonReader): ProfileAndPictures {
        var profile: Profile? = null
        var pictures: List<Picture>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> profile = nullableProfileAdapter.fromJson(reader)
                1 -> pictures = nullableListOfPictureAdapter.fromJson(reader)
                -1 -> {
                    // selectName returns -1 without consuming an unknown name, so the name must be
                    // skipped before its value, or the reader would be left mid-entry.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return ProfileAndPictures(
            profile,
            pictures
        )
    }

    override fun toJson(writer: com.squareup.moshi.JsonWriter, model: ProfileAndPictures?) {
        if (model == null) {
            // A null model is rejected rather than written as JSON null; callers that need null
            // output wrap this adapter with nullSafe().
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("Profile")
        nullableProfileAdapter.toJson(writer, model.profile)
        writer.name("Pictures")
        nullableListOfPictureAdapter.toJson(writer, model.pictures)
        writer.endObject()
    }
}
