/*
 * Builds two styled texts from a headline, a detail string and scored entry lists: a listing with
 * one sentiment icon per entry, and a one-line summary. Each build method returns its cached
 * result once set, so later input changes have no effect until the cache field is cleared. Text is
 * assembled as plain strings while start/end offsets are recorded, then spans are laid over those
 * ranges. With null resources the text is still built, but no spans are applied. Icon typefaces
 * are loaded from assets once and kept in shared fields.
 */
package app.spans

import android.content.res.Resources
import android.graphics.Typeface
import android.text.SpannableString
import android.text.Spanned
import app.messaging.AppTypefaces
import app.style.ChatColors
import app.style.TypefaceSpan
import util.compare.ComparatorUtils

class IconSpanBuilder {
    var headline: String = ""
    var detail: String = ""
    var scale: Float = 1.0f
    /**
     * Pairs of score and label. buildSpannedText sorts these lists in place, so the caller's lists
     * are reordered.
     */
    var primaryEntries: ArrayList<Pair<Int, String>>? = null
    var secondaryEntries: ArrayList<Pair<Int, String>>? = null
    var useIcons: Boolean = true

    /**
     * Checked first by buildSpannedText; once set, every later call returns it unchanged.
     */
    var cachedSpannedText: SpannableString? = null
    var cachedSummary: SpannableString? = null

    fun buildSpannedText(resources: Resources?): SpannableString {
        cachedSpannedText?.let { return it }

        val mediumTypeface = resources?.let { AppTypefaces.mediumTypeface }
        val regularTypeface = resources?.let { AppTypefaces.regularTypeface }
        // Loaded from assets on first use and shared afterwards; null when resources is null.
        val materialIconsTf = resources?.let {
            val assets = it.assets
            var tf = materialIconsTypeface
            if (tf == null) {
                tf = Typeface.createFromAsset(assets, "materialicons.ttf")
                materialIconsTypeface = tf
            }
            tf
        }
        // Set before the branch, so this build takes the !useIcons path: no headline, prefix or
        // leading blank lines, sizes 14/22, and a lone newline suffix.
        useIcons = false

        var header = "  $headline"
        val quipStart: String
        var entryText: String
        if (!useIcons) {
            entryText = ""
            header = ""
            quipStart = ""
        } else {
            quipStart = "\uF080"
            entryText = "\n\n"
        }

        val positiveIconChar = "\uE815"
        val negativeIconChar = "\uE812"
        val neutralIconChar = "\uE813"
        val veryNegChar = "\uE811"

        val positiveIconRanges = ArrayList<Pair<Int, Int>>()
        val entryRanges = ArrayList<Pair<Int, Int>>()
        val secondaryRanges = ArrayList<Pair<Int, Int>>()
        val negativeIconRanges = ArrayList<Pair<Int, Int>>()

        // Start offset of the first icon, which is 0 with the empty prefix.
        var offset = (quipStart + header + entryText).length

        primaryEntries?.let { rawEntries ->
            val comparator = ComparatorUtils.createComparator<Pair<Int, String>>({ it.first }, { it.second })
            // The sort puts the list in ascending order by score, then label. The reverse makes it
            // descending, and that order stays in the caller's list.
            rawEntries.sortWith(comparator)
            rawEntries.reverse()

            // Walks the reversed list through a reversed view, i.e. in ascending order.
            for (entry in rawEntries.asReversed()) {
                // Buckets: -100 or below, below 0, 25 or more, and 0 to 24. Every Int falls in one
                // of these.
                val sentimentIcon = when {
                    entry.first <= -100 -> veryNegChar
                    entry.first < 0 -> negativeIconChar
                    entry.first >= 25 -> positiveIconChar
                    entry.first >= 0 -> neutralIconChar
                    else -> ""
                }
                entryText += sentimentIcon

                // Neutral scores share the positive colour; only negative scores go to the other
                // range list.
                if (entry.first >= 0) {
                    positiveIconRanges.add(Pair(offset, offset + 1))
                } else {
                    negativeIconRanges.add(Pair(offset, offset + 1))
                }

                entryText += " ${entry.second}\n"
                // Skips icon and space to reach the label, then resyncs to the built length. For
                // example, a first entry (5, "ab") gives icon 0..1, label 2..4 and a next offset
                // of 5.
                offset += 2
                entryRanges.add(Pair(offset, offset + entry.second.length))
                offset = (quipStart + header + entryText).length
            }
        }

        var innerText = ""
        secondaryEntries?.let { rawEntries ->
            val comparator = ComparatorUtils.createComparator<Pair<Int, String>>({ it.first }, { it.second })
            // Sorted ascending and walked from the end, so secondary entries appear highest score
            // first, the opposite of the primary lines.
            rawEntries.sortWith(comparator)

            for (entry in rawEntries.asReversed()) {
                val sentimentIcon = when {
                    entry.first <= -100 -> veryNegChar
                    entry.first < 0 -> negativeIconChar
                    entry.first >= 25 -> positiveIconChar
                    entry.first >= 0 -> neutralIconChar
                    else -> ""
                }
                innerText += sentimentIcon

                if (entry.first >= 0) {
                    positiveIconRanges.add(Pair(offset, offset + 1))
                } else {
                    negativeIconRanges.add(Pair(offset, offset + 1))
                }

                innerText += " ${entry.second}\n"
                offset += 2
                secondaryRanges.add(Pair(offset, offset + entry.second.length))
                // Includes innerText, so secondary ranges follow all primary lines.
                offset = (quipStart + header + entryText + innerText).length
            }
        }

        val detailBlock = "\n\n$detail\n"
        val suffix = when {
            !useIcons -> "\n"
            else -> detailBlock
        }

        val fullText = quipStart + header + entryText + innerText + suffix
        val spannable = SpannableString(fullText)

        // Both sizes are multiplied by scale before use.
        val fontSize = if (useIcons) 12 else 14
        val iconSize = if (useIcons) 20 else 22

        // Spans are added only with resources, because the typefaces are null otherwise.
        resources?.let {
            for (range in entryRanges) {
                spannable.setSpan(
                    TypefaceSpan(regularTypeface, ChatColors.textGray, fontSize * scale),
                    range.first,
                    range.second,
                    Spanned.SPAN_INCLUSIVE_INCLUSIVE,
                )
            }
            for (range in secondaryRanges) {
                spannable.setSpan(
                    TypefaceSpan(regularTypeface, -4934476, fontSize * scale),
                    range.first,
                    range.second,
                    Spanned.SPAN_INCLUSIVE_INCLUSIVE,
                )
            }
            for (range in positiveIconRanges) {
                spannable.setSpan(
                    TypefaceSpan(materialIconsTf, -7681754, iconSize * scale, false, (6 * scale).toInt()),
                    range.first,
                    range.second,
                    Spanned.SPAN_INCLUSIVE_INCLUSIVE,
                )
            }
            for (range in negativeIconRanges) {
                spannable.setSpan(
                    TypefaceSpan(materialIconsTf, -5636096, iconSize * scale, false, (6 * scale).toInt()),
                    range.first,
                    range.second,
                    Spanned.SPAN_INCLUSIVE_INCLUSIVE,
                )
            }

            // Runs from the end of the entry lines up to, but not including, the suffix's final
            // newline.
            val detailStart = (quipStart + header + entryText + innerText).length
            val detailEnd = (quipStart + header + entryText + innerText + suffix).length - 1
            spannable.setSpan(
                TypefaceSpan(mediumTypeface, ChatColors.darkBlue, 14f * scale),
                detailStart,
                detailEnd,
                Spanned.SPAN_INCLUSIVE_INCLUSIVE,
            )
        }

        // Cached, so later calls skip the rebuild.
        cachedSpannedText = spannable
        return spannable
    }

    /**
     * Gives icon, headline, then the detail in parentheses with "Total:" removed and trimmed. For
     * example, headline "Score" and detail "Total: 12 " give the icon followed by "  Score (12)".
     */
    fun buildSummary(resources: Resources?): SpannableString {
        cachedSummary?.let { return it }

        val headerText = "  $headline "
        val detailTrimmed = detail.replace("Total:", "").trim()
        val detailWithParens = "($detailTrimmed)"
        val fullText = "\uf080" + headerText + detailWithParens
        val spannable = SpannableString(fullText)

        // A separate icon font from buildSpannedText's, also loaded once into a shared field.
        val fontAwesome = resources?.let {
            val assets = it.assets
            var tf = fontAwesomeTypeface
            if (tf == null) {
                tf = Typeface.createFromAsset(assets, "fontawesome.ttf")
                fontAwesomeTypeface = tf
            }
            tf
        }

        val mediumTf = resources?.let { AppTypefaces.mediumTypeface }

        // Character 0 gets the icon font; characters 1 to the end get the medium typeface.
        resources?.let {
            spannable.setSpan(
                TypefaceSpan(fontAwesome, -7681754, 14f * scale),
                0,
                1,
                Spanned.SPAN_INCLUSIVE_INCLUSIVE,
            )
            spannable.setSpan(
                TypefaceSpan(mediumTf, ChatColors.darkBlue, 14f * scale),
                1,
                ("\uf080" + headerText + detailWithParens).length,
                Spanned.SPAN_INCLUSIVE_INCLUSIVE,
            )
        }

        // Cached like cachedSpannedText, so later calls ignore input changes.
        cachedSummary = spannable
        return spannable
    }
}
