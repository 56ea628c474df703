/*
 * Scores a Profile against one rule that awards the inherited point when a chosen profile
 * attribute holds a chosen coded value, and renders that rule as localized text. Attributes and
 * their values are small integer codes: Field selects the attribute and Value is the code that
 * attribute must equal. The companion holds label tables shared by every instance, which
 * initializeFieldsAndValues fills from Android string resources. toString, getValue and
 * getAllValues read those tables, so initialization must run before labels are needed, or toString
 * returns an empty string and getValue returns "undefined". getValueCount reports how many codes
 * each attribute has, counting code 0, which is "unspecified" in every table.
 */
package com.minerel.minerel.rules

import android.content.res.Resources
import com.minerel.minerel.R
import com.minerel.minerel.database.models.Profile
import com.squareup.moshi.JsonClass

/**
 * select rule in rule engine
 * - used to select attributes within a single group of fields
 * - fields with predefined field values
 */
@JsonClass(generateAdapter = true)
class SelectRule : Rule() {
    /**
     * Moshi generates a JSON adapter for this class, so Field and Value travel in the rule's JSON
     * form. Field is used both as an index into the list built in applyProfile and as an index
     * into g_vFields, so the two orders must stay aligned.
     */
    var Field: Int = 0                      // index of the fields, e.g. LOOKING_FOR
    /**
     * Code the chosen attribute must equal. Its label is looked up in g_vValues under the key
     * (Field, Value), and 0 maps to "unspecified".
     */
    var Value: Int = 0                      ///< The attributes, e.g. LOOKING_FOR_NEARBY

    /**
     * Returns point on an exact match and 0 otherwise. No partial scoring is done.
     */
    override fun applyProfile(input: Profile): Long {
        // Order here defines the field codes 0 to 14 for scoring and matches the order of
        // g_vFields. Reordering or inserting an entry silently changes which attribute every
        // stored rule tests. Code 15 (astro) has a label but no entry here, so a rule with Field
        // 15 scores 0.
        val profileFields = listOf(
                input.ethnicity,
                input.religion,
                input.politics,
                input.bodytype,
                input.smokes,
                input.drinks,
                input.education,
                input.orientation,
                input.maritalStatus,
                input.offspring,
                input.diet,
                input.personality,
                input.shyness,
                input.maintenance,
                input.lookingForFriends
        )
        // Checking the range first keeps a negative or too-large Field from throwing. A null
        // attribute never matches, even when Value is 0. Example: Field 14 with Value 2 scores
        // only when lookingForFriends is 2.
        if (Field in profileFields.indices
                && profileFields[Field] !== null
                && profileFields[Field] == Value) {
            return point
        }

        return 0
    }

    /**
     * Builds the display sentence from the select_rule_string format, using the field label, the
     * value label and the point.
     */
    override fun toString(resources: Resources?): String {
        // g_vFields is empty until initializeFieldsAndValues runs, so before that every rule
        // renders as "".
        if (this.Field in g_vFields.indices) {//MUST BE >= 0
            val szField: String = g_vFields[this.Field]
            if (resources != null) {
                // Example: Field 5 with Value 4 passes the drinks label and the socially label
                // into the format, together with point as text.
                return resources.getString(R.string.select_rule_string,
                        szField, getValue(this.Field, this.Value),
                        this.point.toString())
            }
            // Reached only when the field code is valid but no Resources object was passed.
            return "no resource parameter specified"
        }

        // Returned for a Field outside 0..15 or when the tables are not initialized.
        return ""
    }

    companion object {
        /**
         * Lists every label of one field in code order, so position i holds the label for code i,
         * including 0 as "unspecified".
         */
        fun getAllValues(field: Int): ArrayList<String> {
            val l = ArrayList<String>()
            // For a field code not known to getValueCount the count is 0, so the result is an
            // empty list.
            for (i in 0 until getValueCount(field)) {
                l.add(getValue(field, i))
            }
            return l
        }

        /**
         * Field labels indexed by field code. Because they live in the companion, they are shared
         * by every SelectRule and replaced wholesale on each initialization.
         */
        var g_vFields = ArrayList<String>()

        /**
         * Value labels keyed by (field code, value code). A missing pair is reported as
         * "undefined" by getValue.
         */
        var g_vValues = HashMap<Pair<Int, Int>, String>()

        /**
         * Rebuilds both tables from the given Resources, so labels follow whatever locale those
         * Resources resolve. Callers must run this before any rule is displayed.
         */
        fun initializeFieldsAndValues(r: Resources) {
            // Clearing first keeps g_vFields at exactly 16 entries across repeated calls. Without
            // it each call would append another 16 labels, and the list would no longer hold one
            // entry per field code.
            g_vFields.clear()
            g_vValues.clear()

            // List position is the field code, so these adds must keep this exact order, ending
            // with astro at index 15.
            g_vFields.add(r.getString(R.string.ethnicity))//ETHNICTIY = 0;
            g_vFields.add(r.getString(R.string.religion))//RELIGION = 1;
            g_vFields.add(r.getString(R.string.politics))//POLITICS = 2;
            g_vFields.add(r.getString(R.string.bodytype))//BODY_TYPE = 3;
            g_vFields.add(r.getString(R.string.smokes))//SMOKES = 4;
            g_vFields.add(r.getString(R.string.drinks))//DRINKS = 5;
            g_vFields.add(r.getString(R.string.education))//EDUCATION = 6;
            g_vFields.add(r.getString(R.string.orientation))//ORIENTATION = 7;
            g_vFields.add(r.getString(R.string.marital_status))//MARITAL = 8;
            g_vFields.add(r.getString(R.string.offspring))//OFFSPRING = 9;
            g_vFields.add(r.getString(R.string.profile_diet))//DIET = 10;
            g_vFields.add(r.getString(R.string.select_personality))//PERSONALITY = 11;
            g_vFields.add(r.getString(R.string.select_shyness))//SHYNESS = 12;
            g_vFields.add(r.getString(R.string.maintenance_level))//MAINTENANCE_LEVEL = 13;
            g_vFields.add(r.getString(R.string.looking_for))//LOOKING_FOR = 14;
            g_vFields.add(r.getString(R.string.select_astro))//ASTRO = 15;

            //Field values

            //ETHNICTIY = 0;
            g_vValues[Pair(0, 1)] = r.getString(R.string.asian)
            // Within each field, code 0 is inserted last here, but order does not matter for map
            // keys. Only the numbers in each Pair define the codes.
            g_vValues[Pair(0, 2)] = r.getString(R.string.native_american)
            g_vValues[Pair(0, 3)] = r.getString(R.string.black)
            g_vValues[Pair(0, 4)] = r.getString(R.string.white)
            g_vValues[Pair(0, 5)] = r.getString(R.string.latino)
            g_vValues[Pair(0, 6)] = r.getString(R.string.middle_eastern)
            g_vValues[Pair(0, 7)] = r.getString(R.string.indian)
            g_vValues[Pair(0, 8)] = r.getString(R.string.other)
            g_vValues[Pair(0, 9)] = r.getString(R.string.mixed)
            g_vValues[Pair(0, 0)] = r.getString(R.string.unspecified)

            //RELIGION = 1;
            g_vValues[Pair(1, 1)] = r.getString(R.string.agnostic)
            g_vValues[Pair(1, 2)] = r.getString(R.string.atheist)
            g_vValues[Pair(1, 3)] = r.getString(R.string.buddhist)
            g_vValues[Pair(1, 4)] = r.getString(R.string.christian)
            g_vValues[Pair(1, 5)] = r.getString(R.string.hindu)
            g_vValues[Pair(1, 6)] = r.getString(R.string.jewish)
            g_vValues[Pair(1, 7)] = r.getString(R.string.muslim)
            g_vValues[Pair(1, 8)] = r.getString(R.string.other)
            g_vValues[Pair(1, 9)] = r.getString(R.string.spiritual)
            g_vValues[Pair(1, 10)] = r.getString(R.string.humanism)
            g_vValues[Pair(1, 11)] = r.getString(R.string.sikhism)
            g_vValues[Pair(1, 12)] = r.getString(R.string.not_religious)
            g_vValues[Pair(1, 13)] = r.getString(R.string.religion_pagan)
            g_vValues[Pair(1, 0)] = r.getString(R.string.unspecified)

            //POLITICS = 2;
            g_vValues[Pair(2, 1)] = r.getString(R.string.veryconservative)
            g_vValues[Pair(2, 2)] = r.getString(R.string.conservative)
            g_vValues[Pair(2, 3)] = r.getString(R.string.middleoftheroad)
            g_vValues[Pair(2, 4)] = r.getString(R.string.liberal)
            g_vValues[Pair(2, 5)] = r.getString(R.string.veryliberal)
            g_vValues[Pair(2, 6)] = r.getString(R.string.other)
            g_vValues[Pair(2, 7)] = r.getString(R.string.political_anarchist)
            g_vValues[Pair(2, 8)] = r.getString(R.string.political_communism)
            g_vValues[Pair(2, 9)] = r.getString(R.string.political_socialist)
            g_vValues[Pair(2, 10)] = r.getString(R.string.political_apolitical)
            g_vValues[Pair(2, 0)] = r.getString(R.string.unspecified)

            //BODY_TYPE = 3;
            g_vValues[Pair(3, 1)] = r.getString(R.string.slender)
            g_vValues[Pair(3, 2)] = r.getString(R.string.athletic)
            g_vValues[Pair(3, 3)] = r.getString(R.string.muscular)
            g_vValues[Pair(3, 4)] = r.getString(R.string.average)
            g_vValues[Pair(3, 5)] = r.getString(R.string.curvy)
            g_vValues[Pair(3, 6)] = r.getString(R.string.fullfigured)
            g_vValues[Pair(3, 0)] = r.getString(R.string.unspecified)

            //SMOKES = 4;
            g_vValues[Pair(4, 1)] = r.getString(R.string.never)
            g_vValues[Pair(4, 2)] = r.getString(R.string.occasionally)
            g_vValues[Pair(4, 3)] = r.getString(R.string.daily)
            g_vValues[Pair(4, 4)] = r.getString(R.string.tryingtoquit)
            g_vValues[Pair(4, 5)] = r.getString(R.string.socially)
            g_vValues[Pair(4, 6)] = r.getString(R.string.often)
            g_vValues[Pair(4, 0)] = r.getString(R.string.unspecified)

            //DRINKS = 5;
            g_vValues[Pair(5, 1)] = r.getString(R.string.never)
            g_vValues[Pair(5, 2)] = r.getString(R.string.occasionally)
            g_vValues[Pair(5, 3)] = r.getString(R.string.daily)
            g_vValues[Pair(5, 4)] = r.getString(R.string.socially)
            g_vValues[Pair(5, 0)] = r.getString(R.string.unspecified)

            //EDUCATION = 6;
            g_vValues[Pair(6, 1)] = r.getString(R.string.highschool)
            g_vValues[Pair(6, 2)] = r.getString(R.string.college)
            g_vValues[Pair(6, 3)] = r.getString(R.string.masters)
            g_vValues[Pair(6, 4)] = r.getString(R.string.doctorate)
            g_vValues[Pair(6, 5)] = r.getString(R.string.other)
            g_vValues[Pair(6, 6)] = r.getString(R.string.bachelors)
            g_vValues[Pair(6, 7)] = r.getString(R.string.university)
            g_vValues[Pair(6, 8)] = r.getString(R.string.some_college)
            g_vValues[Pair(6, 0)] = r.getString(R.string.unspecified)

            //ORIENTATION = 7;
            g_vValues[Pair(7, 1)] = r.getString(R.string.orientation_straight)
            g_vValues[Pair(7, 2)] = r.getString(R.string.orientation_gay)
            g_vValues[Pair(7, 3)] = r.getString(R.string.orientation_lesbian)
            g_vValues[Pair(7, 4)] = r.getString(R.string.orientation_bisexual)
            g_vValues[Pair(7, 5)] = r.getString(R.string.orientation_other)
            g_vValues[Pair(7, 6)] = r.getString(R.string.orientation_asexual)
            g_vValues[Pair(7, 7)] = r.getString(R.string.orientation_pansexual)
            g_vValues[Pair(7, 0)] = r.getString(R.string.unspecified)

            //MARITAL = 8;
            g_vValues[Pair(8, 1)] = r.getString(R.string.marital_single)
            g_vValues[Pair(8, 2)] = r.getString(R.string.marital_married)
            g_vValues[Pair(8, 3)] = r.getString(R.string.marital_engaged)
            g_vValues[Pair(8, 4)] = r.getString(R.string.marital_divorced)
            g_vValues[Pair(8, 5)] = r.getString(R.string.marital_separated)
            g_vValues[Pair(8, 6)] = r.getString(R.string.marital_widowed)
            g_vValues[Pair(8, 7)] = r.getString(R.string.marital_in_arelationship)
            g_vValues[Pair(8, 0)] = r.getString(R.string.unspecified)

            //OFFSPRING = 9;
            g_vValues[Pair(9, 1)] = r.getString(R.string.no_children)
            g_vValues[Pair(9, 2)] = r.getString(R.string.one_child)
            g_vValues[Pair(9, 3)] = r.getString(R.string.two_children)
            g_vValues[Pair(9, 4)] = r.getString(R.string.three_children)
            g_vValues[Pair(9, 5)] = r.getString(R.string.four_children)
            g_vValues[Pair(9, 6)] = r.getString(R.string.many_children)
            g_vValues[Pair(9, 7)] = r.getString(R.string.family_child_free)
            g_vValues[Pair(9, 8)] = r.getString(R.string.family_adult_children)
            g_vValues[Pair(9, 0)] = r.getString(R.string.unspecified)

            //DIET = 10;
            g_vValues[Pair(10, 1)] = r.getString(R.string.diet_omnivore)
            g_vValues[Pair(10, 2)] = r.getString(R.string.diet_vegetarian)
            g_vValues[Pair(10, 3)] = r.getString(R.string.diet_vegan)
            g_vValues[Pair(10, 4)] = r.getString(R.string.food_gluten_free)
            g_vValues[Pair(10, 5)] = r.getString(R.string.food_paleo)
            g_vValues[Pair(10, 0)] = r.getString(R.string.unspecified)

            //PERSONALITY = 11;
            //ENFJ ENFP ENTJ ENTP ESFJ ESFP ESTJ ESTP INFJ INFP INTJ INTP ISFJ ISFP ISTJ ISTP
            var i = 0
            // The counter starts at 0, so "unspecified" gets code 0, ENFJ gets 1 and ISTP gets 16,
            // giving the 17 codes that getValueCount reports for field 11. These type codes are
            // literal strings and are not localized.
            for (szPersonality in listOf(r.getString(R.string.unspecified), "ENFJ", "ENFP", "ENTJ", "ENTP", "ESFJ", "ESFP", "ESTJ", "ESTP", "INFJ", "INFP", "INTJ", "INTP", "ISFJ", "ISFP", "ISTJ", "ISTP")) {
                g_vValues[Pair(11, i)] = szPersonality
                i++
            }

            //SHYNESS = 12;
            g_vValues[Pair(12, 1)] = r.getString(R.string.shyness_very_shy)
            g_vValues[Pair(12, 2)] = r.getString(R.string.shyness_shy)
            g_vValues[Pair(12, 3)] = r.getString(R.string.shyness_outgoing)
            g_vValues[Pair(12, 4)] = r.getString(R.string.shyness_very_outgoing)
            g_vValues[Pair(12, 0)] = r.getString(R.string.unspecified)

            //MAINTENANCE_LEVEL = 13;
            g_vValues[Pair(13, 1)] = r.getString(R.string.maintenance_very_low)
            g_vValues[Pair(13, 2)] = r.getString(R.string.maintenance_low)
            g_vValues[Pair(13, 3)] = r.getString(R.string.maintenance_normal)
            g_vValues[Pair(13, 4)] = r.getString(R.string.maintenance_high)
            g_vValues[Pair(13, 5)] = r.getString(R.string.maintenance_very_high)
            g_vValues[Pair(13, 0)] = r.getString(R.string.unspecified)

            //LOOKING_FOR = 14;
            g_vValues[Pair(14, 1)] = r.getString(R.string.looking_for_both)
            g_vValues[Pair(14, 2)] = r.getString(R.string.looking_for_nearby)
            g_vValues[Pair(14, 3)] = r.getString(R.string.looking_for_pen_pals)
            g_vValues[Pair(14, 0)] = r.getString(R.string.unspecified)

            //ASTRO = 15;
            g_vValues[Pair(15, 1)] = r.getString(R.string.astro_aries)
            g_vValues[Pair(15, 2)] = r.getString(R.string.astro_taurus)
            g_vValues[Pair(15, 3)] = r.getString(R.string.astro_gemini)
            g_vValues[Pair(15, 4)] = r.getString(R.string.astro_cancer)
            g_vValues[Pair(15, 5)] = r.getString(R.string.astro_leo)
            g_vValues[Pair(15, 6)] = r.getString(R.string.astro_virrgo)
            g_vValues[Pair(15, 7)] = r.getString(R.string.astro_libra)
            g_vValues[Pair(15, 8)] = r.getString(R.string.astro_scorptio)
            g_vValues[Pair(15, 9)] = r.getString(R.string.astro_saggi)
            g_vValues[Pair(15, 10)] = r.getString(R.string.astro_capricon)
            g_vValues[Pair(15, 11)] = r.getString(R.string.astro_aquarius)
            g_vValues[Pair(15, 12)] = r.getString(R.string.astro_pisces)
            g_vValues[Pair(15, 0)] = r.getString(R.string.unspecified)
        }

        /**
         * Returns the label for one (field, value) code pair. It falls back to "undefined" when
         * the pair is absent, for example for an unknown code or when the tables are not yet
         * initialized.
         */
        fun getValue(field: Int, value: Int): String {
            var str = "undefined"

            try {
                // Pair is a data class, so a freshly built key finds the stored entry by value
                // equality.
                val o = g_vValues[Pair(field, value)]
                if (o != null) {
                    str = o
                }

            } catch (e: Exception) {
            }

            // Never null, which lets toString pass the result straight into the format string.
            return str
        }

        /**
         * Counts include code 0, so each count is the highest code plus one. Example: ethnicity
         * has codes 0 to 9, giving 10. These numbers are kept by hand and must be updated together
         * with the entries in initializeFieldsAndValues.
         */
        fun getValueCount(field: Int): Int {
            when (field) {
                0 -> return 10      // ethnicity
                1 -> return 14      // religion
                2 -> return 11      // politics
                // Fields that share a count are grouped on one branch. Body type and smokes each
                // use codes 0 to 6.
                3, 4 -> return 7    // body type, smokes
                5, 12 -> return 5   // drinks, shyness
                6, 9 -> return 9    // education, offspring
                7, 8 -> return 8    // orientation, marital
                10, 13 -> return 6  // diet, maintenance level
                11 -> return 17     // personality
                14 -> return 4      // looking for
                15 -> return 13     // astro
            }

            // Any field code outside 0..15 has no values.
            return 0
        }
    }

}
