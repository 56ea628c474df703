/*
 * Reads and writes ConversationParameters as a JSON object, passing each value to a per-type
 * adapter fetched once from Moshi. fromJson matches keys against a fixed option list, keeps each
 * value in a local, and clears one bit of an int mask for each of the thirteen defaulted
 * properties it sees. When all thirteen were read it calls the primary constructor. Otherwise it
 * passes the mask to the Kotlin defaults constructor, found by reflection and cached, so absent
 * properties take their declared defaults. toJson writes all fourteen keys in declaration order.
 */
package com.minerel.minerel.database.models

import java.lang.reflect.Constructor
import java.util.Date
import java.util.Objects
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class ConversationParametersJsonAdapter(moshi: Moshi) : JsonAdapter<ConversationParameters>() {
    /**
     * Lazily filled cache of the reflective defaults constructor. It is volatile so a lookup made
     * on one thread is seen by others; two threads racing just look it up twice with the same
     * result.
     */
    @Volatile
  private var constructorRef: Constructor<ConversationParameters>? = null

  /**
   * The index of each name is what selectName returns and also the mask bit cleared in fromJson,
   * so this order must match the when branches and the constructor parameters.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("ProfileImageTransitionName",
      "strUsername", "strUserImage", "nUserID", "strDisplayName", "Location", "DateOfBirth",
      "UTCOffset", "strOpener", "nSquadID", "AllUsersToAddToSquad", "ConversationHash",
      "IsMutualMatchThread", "SuggestedGroupSquadMembers")

  /**
   * One String adapter is shared by all seven string properties.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "ProfileImageTransitionName")

  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType, emptySet(),
      "nUserID")

  private val nullableDateAdapter: JsonAdapter<Date?> = moshi.adapter(Date::class.java, emptySet(),
      "DateOfBirth")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType, emptySet(),
      "UTCOffset")

  /**
   * The element type is the boxed Long because generic type arguments cannot be primitive.
   */
  private val hashSetOfLongAdapter: JsonAdapter<HashSet<Long>> = moshi.adapter(Types.newParameterizedType(HashSet::class.java, Long::class.javaObjectType), emptySet(), "AllUsersToAddToSquad")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType,
      emptySet(), "IsMutualMatchThread")

  private val listOfSquadMemberAdapter: JsonAdapter<List<SquadMember>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, SquadMember::class.java), emptySet(), "SuggestedGroupSquadMembers")

  /**
   * 47 is only the builder's starting capacity; the text is the same for every instance.
   */
  override fun toString(): String = buildString(47) {
      append("GeneratedJsonAdapter(").append("ConversationParameters").append(')') }

  override fun fromJson(reader: JsonReader): ConversationParameters {
    // Locals start as null, zero or false. For keys absent from the JSON, these placeholders go to
    // the defaults constructor, which replaces them with the declared defaults.
    var strProfileImageTransitionName: String? = null
    var strUserName: String? = null
    var strUserImage: String? = null
    var nUserId: Long = 0L
    var strDisplayName: String? = null
    var strLocation: String? = null
    var DateOfBirth: Date? = null
    var nUTCOffset: Int = 0
    var strOpener: String? = null
    var nSquadId: Long = 0L
    var AllUsersToAddToSquad: HashSet<Long>? = null
    var strConversationHash: String? = null
    var IsMutualMatchThread: Boolean = false
    var SuggestedGroupSquadMembers: List<SquadMember>? = null
    // -1 sets every bit, and bit i is cleared once option i has been read, so a set bit among the
    // low thirteen marks a property that needs its default. Option 13 never clears a bit because
    // it has no default.
    var mask: Int = -1
    reader.beginObject()
    while (reader.hasNext()) {
      // selectName gives the index into options, or -1 for an unlisted key.
      when (reader.selectName(options)) {
        -1 -> {

              // Unknown keys are consumed and ignored, so extra fields in the input do not fail
              // parsing.
              reader.skipName()
              reader.skipValue()
        }
        0 -> {

              // Non-null properties throw on an explicit JSON null instead of falling back to
              // their default. A repeated key overwrites the earlier value.
              strProfileImageTransitionName = stringAdapter.fromJson(reader)
                  ?: throw Util.unexpectedNull("ProfileImageTransitionName", "ProfileImageTransitionName", reader)
              mask = mask and (1 shl 0).inv()
        }
        1 -> {

              strUserName = stringAdapter.fromJson(reader)
                  ?: throw Util.unexpectedNull("strUsername", "strUsername", reader)
              mask = mask and (1 shl 1).inv()
        }
        2 -> {

              strUserImage = stringAdapter.fromJson(reader)
                  ?: throw Util.unexpectedNull("strUserImage", "strUserImage", reader)
              mask = mask and (1 shl 2).inv()
        }
        3 -> {

              nUserId = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("nUserID", "nUserID",
                  reader)
              mask = mask and (1 shl 3).inv()
        }
        4 -> {

              strDisplayName = stringAdapter.fromJson(reader)
                  ?: throw Util.unexpectedNull("strDisplayName", "strDisplayName", reader)
              mask = mask and (1 shl 4).inv()
        }
        5 -> {

              strLocation = stringAdapter.fromJson(reader)
                  ?: throw Util.unexpectedNull("Location", "Location", reader)
              mask = mask and (1 shl 5).inv()
        }
        6 -> {

              // DateOfBirth alone accepts an explicit JSON null, and reading it still clears bit
              // 6, so it counts as present.
              DateOfBirth = nullableDateAdapter.fromJson(reader)
              mask = mask and (1 shl 6).inv()
        }
        7 -> {

              nUTCOffset = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("UTCOffset",
                  "UTCOffset", reader)
              mask = mask and (1 shl 7).inv()
        }
          8 -> {

              strOpener = stringAdapter.fromJson(reader)
                  ?: throw Util.unexpectedNull("strOpener", "strOpener", reader)
              mask = mask and (1 shl 8).inv()
          }
          9 -> {

              nSquadId = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("nSquadID", "nSquadID",
                  reader)
              mask = mask and (1 shl 9).inv()
          }
          10 -> {

              AllUsersToAddToSquad = hashSetOfLongAdapter.fromJson(reader) ?: throw Util.unexpectedNull("AllUsersToAddToSquad",
                  "AllUsersToAddToSquad", reader)
              mask = mask and (1 shl 10).inv()
          }
          11 -> {

              strConversationHash = stringAdapter.fromJson(reader)
                  ?: throw Util.unexpectedNull("ConversationHash", "ConversationHash", reader)
              mask = mask and (1 shl 11).inv()
          }
          12 -> {

              IsMutualMatchThread = booleanAdapter.fromJson(reader)
                  ?: throw Util.unexpectedNull("IsMutualMatchThread", "IsMutualMatchThread", reader)
              mask = mask and (1 shl 12).inv()
          }
          13 -> {

              // No bit is cleared here. This property has no default, so if it is absent,
              // missingProperty is thrown after the loop on either construction path.
              SuggestedGroupSquadMembers = listOfSquadMemberAdapter.fromJson(reader)
                  ?: throw Util.unexpectedNull("SuggestedGroupSquadMembers", "SuggestedGroupSquadMembers", reader)
          }
      }
    }
    reader.endObject()
    // 0xffffe000 has bits 0 to 12 clear and the rest set, which is exactly the state after all
    // thirteen defaulted properties were read. For example, if only Location (bit 5) is missing,
    // mask is 0xffffe020 and the else branch runs. The casts hold because each bit is cleared only
    // after a non-null value was stored.
    if (mask == 0xffffe000.toInt()) {
      // All defaulted properties were present, so the primary constructor can be used directly.
      @Suppress("UNCHECKED_CAST")
      return ConversationParameters(
          strProfileImageTransitionName as String,
          strUserName as String,
          strUserImage as String,
          nUserId,
          strDisplayName as String,
          strLocation as String,
          DateOfBirth,
          nUTCOffset,
          strOpener as String,
          nSquadId,
          AllUsersToAddToSquad as HashSet<Long>,
          strConversationHash as String,
          IsMutualMatchThread,
          SuggestedGroupSquadMembers ?: throw Util.missingProperty("SuggestedGroupSquadMembers", "SuggestedGroupSquadMembers", reader)
      )
    } else {
        // Some properties were missing: use the synthetic defaults constructor with the mask.
        @Suppress("UNCHECKED_CAST")
        val localConstructor: Constructor<ConversationParameters> = this.constructorRef
            ?: ConversationParameters::class.java.getDeclaredConstructor(String::class.java,
                String::class.java, String::class.java, Long::class.javaPrimitiveType,
                String::class.java, String::class.java, Date::class.java,
                Int::class.javaPrimitiveType, String::class.java, Long::class.javaPrimitiveType,
                HashSet::class.java, String::class.java, Boolean::class.javaPrimitiveType,
                List::class.java, Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
        // The defaults constructor takes the mask and a null marker after the fourteen values. For
        // each set bit it ignores the passed placeholder and uses the parameter's default, for
        // example HashSet() for a missing AllUsersToAddToSquad.
        return localConstructor.newInstance(
            strProfileImageTransitionName,
            strUserName,
            strUserImage,
            nUserId,
            strDisplayName,
            strLocation,
            DateOfBirth,
            nUTCOffset,
            strOpener,
            nSquadId,
            AllUsersToAddToSquad,
            strConversationHash,
            IsMutualMatchThread,
            SuggestedGroupSquadMembers ?: throw Util.missingProperty("SuggestedGroupSquadMembers", "SuggestedGroupSquadMembers", reader),
            mask,
            /* DefaultConstructorMarker */ null
        )
    }

  }

  override fun toJson(writer: JsonWriter,
      value_: ConversationParameters?) {
      // The null check comes first, which is why the !! below cannot throw.
      Objects.requireNonNull(value_, "value_ was null! Wrap in .nullSafe() to write nullable values.")
    // Keys follow the same order as options, one per property, including those still at their
    // defaults.
    writer.beginObject()
    writer.name("ProfileImageTransitionName")
    stringAdapter.toJson(writer, value_!!.ProfileImageTransitionName)
    writer.name("strUsername")
    stringAdapter.toJson(writer, value_.strUsername)
    writer.name("strUserImage")
    stringAdapter.toJson(writer, value_.strUserImage)
    writer.name("nUserID")
    longAdapter.toJson(writer, value_.nUserID)
    writer.name("strDisplayName")
    stringAdapter.toJson(writer, value_.strDisplayName)
    writer.name("Location")
    stringAdapter.toJson(writer, value_.Location)
    writer.name("DateOfBirth")
    nullableDateAdapter.toJson(writer, value_.DateOfBirth)
    writer.name("UTCOffset")
    intAdapter.toJson(writer, value_.UTCOffset)
    writer.name("strOpener")
    stringAdapter.toJson(writer, value_.strOpener)
    writer.name("nSquadID")
    longAdapter.toJson(writer, value_.nSquadID)
    writer.name("AllUsersToAddToSquad")
      hashSetOfLongAdapter.toJson(writer, value_.AllUsersToAddToSquad)
      writer.name("ConversationHash")
      stringAdapter.toJson(writer, value_.ConversationHash)
      writer.name("IsMutualMatchThread")
      booleanAdapter.toJson(writer, value_.IsMutualMatchThread)
      writer.name("SuggestedGroupSquadMembers")
      listOfSquadMemberAdapter.toJson(writer, value_.SuggestedGroupSquadMembers)
    writer.endObject()
  }
}
