/*
 * Scores a profile by checking whether its comma-separated language ids include this rule's
 * language, and keeps one registry, shared by every instance, that maps numeric ids to localized
 * lang entries. The rule's scoring does not use the registry, but toString and the companion
 * lookups read it. initialize must run with a Resources before the lookups return real names;
 * until then they fall back to "not initialized", an Undefined entry, -1 or an empty list. Calling
 * initialize again clears and refills the map.
 */
package com.minerel.minerel.rules

import android.content.res.Resources
import com.minerel.minerel.R
import com.minerel.minerel.database.models.Profile
import com.squareup.moshi.JsonClass

/**
 * Moshi generates the adapter, so Language is written under that exact property name; its value is
 * a key of the Languages registry, and renumbering a registry entry changes which language a saved
 * rule refers to.
 */
@JsonClass(generateAdapter = true)
class LanguageRule : Rule() {

    /**
     * The id of the language to match, compared as text against each id in a profile's list; the
     * default 0 has no registry entry.
     */
    var Language: Int = 0

    /**
     * Returns the inherited point when any comma-separated item equals Language exactly, else 0.
     * With languages "4,16" and Language 16, "16" matches and point is returned. With "14,10" and
     * Language 1, "14" is not equal to "1", so the result is 0. Items are not trimmed, so " 16"
     * does not match. An empty string splits into one empty item, which never matches, giving 0.
     */
    override fun applyProfile(input: Profile): Long {
        val parts = input.languages.split(',')
        for (s in parts) {
            if (s == Language.toString()) return point
        }
        return 0
    }

    /**
     * With null resources the result is an empty string. Otherwise the format string gets the
     * language name and point as text. The name becomes Undefined when the registry lacks the id,
     * for example before initialize has run.
     */
    override fun toString(resources: Resources?): String {
        return resources?.getString(R.string.if_target_speaks, getLanguageByID(Language).text, point.toString()) ?: ""
    }

    companion object {

        /**
         * Process-wide map filled only by initialize. Every key it adds equals the first argument
         * of that key's lang, which getLanguageIDByName relies on when it returns value rather
         * than the key.
         */
        var Languages: HashMap<Int, lang> = HashMap()

        /**
         * Three different misses. An empty registry gives "not initialized", a present key whose
         * entry has no text gives "undefined", and an absent id such as 53 gives an empty string.
         */
        fun getLanguage(id: Int): String {
            if (Languages.size == 0) return "not initialized"
            if (Languages.containsKey(id)) return Languages[id]?.text ?: "undefined"
            return ""
        }

        /**
         * Unlike getLanguage, every miss yields a fresh lang(0, "Undefined"), so callers always
         * get an entry and cannot tell a miss apart from one by the empty string.
         */
        fun getLanguageByID(id: Int): lang {
            return if (Languages.containsKey(id)) Languages[id] ?: lang(0, "Undefined") else lang(0, "Undefined")
        }

        /**
         * The name must match exactly, including case, the localized text from the last initialize
         * call. A name not in the registry, or any name before initialize, gives -1. If two
         * entries share a text, HashMap iteration order decides which id is returned.
         */
        fun getLanguageIDByName(name: String): Int {
            for ((_, v) in Languages) {
                if (v.text == name)
                    return v.value
            }
            return -1
        }

        /**
         * Builds (name, id) pairs and sorts them by name in plain String order. That order
         * compares UTF-16 code units, not locale-aware collation, so accented or non-Latin names
         * may sort after ASCII ones. The list is a new copy each call, and an empty registry gives
         * an empty list.
         */
        fun getSortedList(): ArrayList<Pair<String, Int>> {
            val result = ArrayList<Pair<String, Int>>()
            for ((k, v) in Languages) {
                result.add(Pair(v.text, k))
            }

            // Lists of zero or one pair are already in order, so sorting is skipped.
            if (result.size > 1)
                result.sortBy { it.first }

            return result
        }

        fun initialize(r: Resources) {
            // Clearing first means a second call, for example with resources for another locale,
            // replaces every name instead of mixing old and new entries.
            Languages.clear()
            // Ids are not in alphabetical order and the third lang argument is given only for some
            // entries. Each key is written here together with the same number inside its lang.
            Languages[1] = lang(1, r.getString(R.string.arabic), "ar")
            Languages[21] = lang(21, r.getString(R.string.armenian), "hy")
            Languages[2] = lang(2, r.getString(R.string.chinese), "zh")
            Languages[22] = lang(22, r.getString(R.string.czech), "cz")
            Languages[3] = lang(3, r.getString(R.string.dutch), "nl")
            Languages[4] = lang(4, r.getString(R.string.english), "en")
            Languages[5] = lang(5, r.getString(R.string.french), "fr")
            Languages[6] = lang(6, r.getString(R.string.german), "de")
            Languages[7] = lang(7, r.getString(R.string.greek), "el")
            Languages[8] = lang(8, r.getString(R.string.hebrew))
            Languages[9] = lang(9, r.getString(R.string.hindi))
            Languages[10] = lang(10, r.getString(R.string.italian), "it")
            Languages[11] = lang(11, r.getString(R.string.japanese), "jp")
            Languages[12] = lang(12, r.getString(R.string.korean), "kr")
            Languages[13] = lang(13, r.getString(R.string.norwegian))
            Languages[14] = lang(14, r.getString(R.string.portuguese), "pt")
            Languages[23] = lang(23, r.getString(R.string.romanian), "ro")
            Languages[15] = lang(15, r.getString(R.string.russian), "ru")
            Languages[16] = lang(16, r.getString(R.string.spanish), "es")
            Languages[17] = lang(17, r.getString(R.string.swedish), "sw")
            Languages[18] = lang(18, r.getString(R.string.tagalog))
            Languages[19] = lang(19, r.getString(R.string.urdu))
            Languages[20] = lang(20, r.getString(R.string.other))

            // This run of ids stops at 52 and resumes at 54, so id 53 resolves to the fallbacks in
            // every lookup.
            Languages[24] = lang(24, r.getString(R.string.akan))
            Languages[25] = lang(25, r.getString(R.string.amharic))
            Languages[26] = lang(26, r.getString(R.string.assamese))
            Languages[27] = lang(27, r.getString(R.string.awadhi))
            Languages[28] = lang(28, r.getString(R.string.azerbaijani))
            Languages[29] = lang(29, r.getString(R.string.balochi))
            Languages[30] = lang(30, r.getString(R.string.belarusian))
            Languages[31] = lang(31, r.getString(R.string.bengali))
            Languages[32] = lang(32, r.getString(R.string.bhojpuri))
            Languages[33] = lang(33, r.getString(R.string.burmese))
            Languages[34] = lang(34, r.getString(R.string.cantonese))
            Languages[35] = lang(35, r.getString(R.string.cebuano))
            Languages[36] = lang(36, r.getString(R.string.chewa))
            Languages[37] = lang(37, r.getString(R.string.chhattisgarhi))
            Languages[38] = lang(38, r.getString(R.string.chittagonian))
            Languages[39] = lang(39, r.getString(R.string.deccan))
            Languages[40] = lang(40, r.getString(R.string.dhundhari))
            Languages[41] = lang(41, r.getString(R.string.fula))
            Languages[42] = lang(42, r.getString(R.string.gan))
            Languages[43] = lang(43, r.getString(R.string.gujarati))
            Languages[44] = lang(44, r.getString(R.string.haitian))
            Languages[45] = lang(45, r.getString(R.string.hakka))
            Languages[46] = lang(46, r.getString(R.string.haryanvi))
            Languages[47] = lang(47, r.getString(R.string.hausa))
            Languages[48] = lang(48, r.getString(R.string.hiligaynon))
            Languages[49] = lang(49, r.getString(R.string.hmong))
            Languages[50] = lang(50, r.getString(R.string.hungarian))
            Languages[51] = lang(51, r.getString(R.string.igbo))
            Languages[52] = lang(52, r.getString(R.string.ilokano))

            Languages[54] = lang(54, r.getString(R.string.javanese))
            Languages[55] = lang(55, r.getString(R.string.jin))
            Languages[56] = lang(56, r.getString(R.string.kannada))
            Languages[57] = lang(57, r.getString(R.string.kazakh))
            Languages[58] = lang(58, r.getString(R.string.khmer))
            Languages[59] = lang(59, r.getString(R.string.kinyarwanda))
            Languages[60] = lang(60, r.getString(R.string.kirundi))
            Languages[61] = lang(61, r.getString(R.string.konkani))
            Languages[62] = lang(62, r.getString(R.string.kurdish))
            Languages[63] = lang(63, r.getString(R.string.madurese))
            Languages[64] = lang(64, r.getString(R.string.magahi))
            Languages[65] = lang(65, r.getString(R.string.maithili))
            Languages[66] = lang(66, r.getString(R.string.malagasy))
            Languages[67] = lang(67, r.getString(R.string.malay))
            Languages[68] = lang(68, r.getString(R.string.malayalam))
            Languages[69] = lang(69, r.getString(R.string.marathi))
            Languages[70] = lang(70, r.getString(R.string.marwari))
            Languages[71] = lang(71, r.getString(R.string.min_bei))
            Languages[72] = lang(72, r.getString(R.string.min_dong))
            Languages[73] = lang(73, r.getString(R.string.min_nan))
            Languages[74] = lang(74, r.getString(R.string.mossi))
            Languages[75] = lang(75, r.getString(R.string.nepali))
            Languages[76] = lang(76, r.getString(R.string.oriya))
            Languages[77] = lang(77, r.getString(R.string.oromo))
            Languages[78] = lang(78, r.getString(R.string.pashto))
            Languages[79] = lang(79, r.getString(R.string.persian))
            Languages[80] = lang(80, r.getString(R.string.polish))
            Languages[81] = lang(81, r.getString(R.string.punjabi))
            Languages[82] = lang(82, r.getString(R.string.quechua))

            Languages[83] = lang(83, r.getString(R.string.saraiki))
            Languages[84] = lang(84, r.getString(R.string.serbo_croatian))
            Languages[85] = lang(85, r.getString(R.string.shona))
            Languages[86] = lang(86, r.getString(R.string.sindhi))
            Languages[87] = lang(87, r.getString(R.string.sinhalese))
            Languages[88] = lang(88, r.getString(R.string.somali))
            Languages[89] = lang(89, r.getString(R.string.swahili))
            Languages[90] = lang(90, r.getString(R.string.sylheti))
            Languages[91] = lang(91, r.getString(R.string.tamil))
            Languages[92] = lang(92, r.getString(R.string.telugu))
            Languages[93] = lang(93, r.getString(R.string.thai))
            Languages[94] = lang(94, r.getString(R.string.turkish))
            Languages[95] = lang(95, r.getString(R.string.ukrainian))
            Languages[96] = lang(96, r.getString(R.string.uyghur))
            Languages[97] = lang(97, r.getString(R.string.uzbek))
            Languages[98] = lang(98, r.getString(R.string.vietnamese))
            Languages[99] = lang(99, r.getString(R.string.wu))
            Languages[100] = lang(100, r.getString(R.string.xhosa))
            Languages[101] = lang(101, r.getString(R.string.xiang))
            Languages[102] = lang(102, r.getString(R.string.yoruba))
            Languages[103] = lang(103, r.getString(R.string.zhuang))
            Languages[104] = lang(104, r.getString(R.string.zulu))

            // Ids keep growing past the earlier alphabetical runs, so a new language takes the
            // next unused number rather than a slot in sequence.
            Languages[105] = lang(105, r.getString(R.string.danish))
            Languages[106] = lang(106, r.getString(R.string.finnish))
            Languages[107] = lang(107, r.getString(R.string.slovak))

            // These entries use string resources with a language_ prefix. Only the looked-up text
            // is stored, so the resource naming does not affect lookups.
            Languages[108] = lang(108, r.getString(R.string.language_as_l))
            Languages[109] = lang(109, r.getString(R.string.language_macedonian))
            Languages[110] = lang(110, r.getString(R.string.language_lithuanian))
            Languages[111] = lang(111, r.getString(R.string.language_latvian))
            Languages[112] = lang(112, r.getString(R.string.language_estonian))
            Languages[113] = lang(113, r.getString(R.string.language_taiwanese))
            Languages[114] = lang(114, r.getString(R.string.language_welsh))
            Languages[115] = lang(115, r.getString(R.string.language_icelandic))
            Languages[116] = lang(116, r.getString(R.string.language_indonesian))
            Languages[117] = lang(117, r.getString(R.string.language_gaelic))
            Languages[118] = lang(118, r.getString(R.string.language_catalan))
            Languages[119] = lang(119, r.getString(R.string.language_esperanto))
            Languages[120] = lang(120, r.getString(R.string.language_afrikaans))
            Languages[121] = lang(121, r.getString(R.string.language_bulgarian))
            Languages[122] = lang(122, r.getString(R.string.croatian))
            Languages[123] = lang(123, r.getString(R.string.serbian))
            Languages[124] = lang(124, r.getString(R.string.slovene))

            // Highest id registered. A profile or rule id above this, or any id missing from the
            // map, shows as Undefined in toString.
            Languages[125] = lang(125, r.getString(R.string.yiddish))

        }
    }
}
