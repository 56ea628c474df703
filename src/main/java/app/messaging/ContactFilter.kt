package app.messaging

import java.util.ArrayList
import java.util.Locale

object ContactFilter {

    private val digitRunPattern = "[0-9]{7,}".toRegex()
    private val urlPattern = "(ht|f)tp(s?)\\:\\/\\/[0-9a-zA-Z]([-.\\w]*[0-9a-zA-Z])*(:(0-9)*)*(\\/?)([a-zA-Z0-9\\-\\.\\?\\,\\'\\/\\\\+&amp;%\$#_=]*)?".toRegex()
    private val urlFallbackPattern = "(ht|f)tp(s?)\\:\\/\\/[0-9a-zA-Z]([-.\\w]*[0-9a-zA-Z])*(:(0-9)*)*(\\/?)([a-zA-Z0-9\\-\\.\\?\\,\\'\\/\\\\+&amp;%\$#_=]*)?".toRegex()

    fun containsDigit(s: String): Boolean {
        var containsDigit = false
        for (c in s) {
            if (c.isDigit()) {
                containsDigit = true
                break
            }
        }
        return containsDigit
    }

    fun isContactInfo(si: String): Boolean {
        var s = si.toLowerCase(Locale.ROOT)
        // Removing "kika" and "kiki" first keeps words containing them from matching the " kik"
        // check below.
        s = s.let {
            it.replace("kika", "").replace("kiki", "")
        }

        return if (s.contains(" kik")
            || s.contains("whatsapp")
            || s.contains("snapchat")
            || s.contains("skype")
            || s.contains("instagram")
            || s.contains("meu zap")    // means "my zap" in Portuguese
            || s.contains("seu zap")    // means "your zap" in Portuguese
            || s.contains("discord ")
            || s.contains("dischord ")
            || s.contains("my snap")
            || s.contains("your snap")
            || s.contains("me on snap")
            || s.contains("ig:")    // could be Instagram
            || s.contains("sc:")    // could be Snapchat
            || s.contains("twitter")
            || s.contains("facebook")
            || s.contains("hangout")
        )
            true
        else {
            when {
                extractPhoneNumber(s) != null -> true
                s.contains("#") -> {
                    val i: Int = s.indexOf("#")
                    // The "#" must have two letters or digits on each side; i in 2..length-3 keeps
                    // every index in range, and a string shorter than five characters gives an
                    // empty range and false.
                    i in 2..(s.length - 3) &&
                            s[i - 1].isLetterOrDigit() &&
                            s[i - 2].isLetterOrDigit() &&
                            s[i + 1].isLetterOrDigit() &&
                            s[i + 2].isLetterOrDigit()
                }
                else -> false
            }
        }
    }

    /* Returns phone number, if any is present in the message */
    fun extractPhoneNumber(s2: String): String? {

        // Only the first three prefixes are tested on the trimmed text; the rest need the tag at
        // the very start.
        if (s2.trim().startsWith("[gif")
            || s2.trim().startsWith("[photo")
            || s2.trim().startsWith("[audio")
            || s2.startsWith("[video")
            || s2.startsWith("[call")
            || s2.startsWith("[meme")
            || s2.startsWith("[conference")
        )
            return null

        // remove URLs first so we don't recognize parts of them as a phone number
        val s = urlFallbackPattern.replace(s2, "")

        fun checkPattern(s: String): String? {
            var s = s.toLowerCase(Locale.ROOT)
            s = s.replace(" ", "")
            s = s.replace("-", "")
            s = s.replace("/", "")
            s = s.replace(".", "")
            // After lowercasing, "i" and "o" become 1 and 0, so "5o5-i234" reads as "5051234".
            s = s.replace("i", "1") // transform textese
            s = s.replace("o", "0") // transform textese
            s = s.replace("(", "")
            s = s.replace(")", "")

            // Only runs of seven or more digits after the stripping above are candidates.
            val m = digitRunPattern.findAll(s)
            if (m.count() > 0) {
                for (match in m) {
                    // An eight-digit run whose halves look like a year and a month-day pair is
                    // skipped, e.g. "20231225" gives a=2023, b=1225.
                    if (match.value.length == 8) {
                        val a = match.value.substring(0, 4).toInt() // first 4 digits of the match
                        val b = match.value.substring(4).toInt() // last 4 digits of the match
                        if (
                            (a in 1500..2100 && b <= 3131)
                            || (b in 1500..2100 && a <= 3131)
                        ) {
                            // Probably a date in the format "YYYY/MMDD", ignore it
                            continue
                        }
                    }

                    // A run of only zeros and ones is rejected, so "0000000" or "1010101" does not
                    // count.
                    val filtered1 = match.value.replace("0", "").replace("1", "")
                    if (!filtered1.isBlank())
                        return match.value
                }
            }
            return null
        }

        checkPattern(s)?.let { return it }

        return null
    }

    /* Returns phone number, if any is present in the message.
     * Checks for the presence of a phone number written out in words (e.g. 'two two one') */
    fun extractPhoneFromWords(sIn: String): Pair<String?, Boolean> {

        if (sIn.startsWith("[gif")
            || sIn.startsWith("[photo")
            || sIn.startsWith("[meme")
            || sIn.startsWith("[audio")
            || sIn.startsWith("[call")
            || sIn.startsWith("[video")
            || sIn.startsWith("[convers")
        )
            return Pair(null, false)

        // first check for the presence of a phone number that's NOT written out in words
        var regularNumber = extractPhoneNumber(sIn)
        if (regularNumber != null)
            return Pair(regularNumber, false)

        // now check if there is a phone number written out in the message (with digits written out as words)
        // (e.g. 'two two one' for 221)

        val digits = listOf<String>("zero", "one", "two", "three", "four", "five", "six", "seven", "eight", "nine")

        var checkPhone = { s: String ->
            var s = s.toLowerCase(Locale.ROOT)
            s = s.replace(" ", "")
            s = s.replace("-", "")
            s = s.replace("/", "")
            s = s.replace(".", "")

            // imagine all words were replaced with their numerical counters and see if the result contains a phone number
            for (i in digits.indices)
                s = s.replace(digits[i], i.toString())

            s = s.replace("i", "1") // transform textese
            s = s.replace("o", "0") // transform textese

            var ret: String? = extractPhoneNumber(s)

            if (ret != null) Pair<String?, Boolean>(ret, true) else Pair<String?, Boolean>(null, false)
        }

        return checkPhone(sIn)
    }

    // Returns list of URLs, if any are present in the message
    fun extractUrls(s2: String): List<String>? {
        val s = s2.toLowerCase(Locale.ROOT)

        var sB: String = s.trim()

        val sUrls = ArrayList<String>()

        fun checkPattern(): Boolean {
            val m = urlPattern.findAll(sB)
            var foundAny = false
            m.forEach {
                foundAny = true
                val sMatch = it.value
                sUrls.add(sMatch)
            }
            return foundAny
        }

        // A first pass runs on the trimmed text; only if it finds nothing are spaces removed for a
        // second pass, so "http: //a. com" can still match.
        for (i in 0..1) { // try removing spaces and re-check
            if (checkPattern())
                break
            sB = sB.replace(" ", "")
        }

        // An empty result is returned as null, never as an empty list.
        if (sUrls.size == 0)
            return null

        return sUrls
    }

}
