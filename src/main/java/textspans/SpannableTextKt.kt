/*
 * Builds styled chat text. buildHighlightedText marks whole-word matches of call signs in the body
 * with the medium typeface and the hint colour, and styles the gaps in regular dark blue.
 * buildSimpleText styles only a leading prefix. Both return a SpannableBuilder whose span offsets
 * index into its text. On any exception, both return a builder that holds only "Error".
 */
package textspans

import android.graphics.Typeface
import app.coroutines.logException
import app.messaging.AppTypefaces
import app.style.ChatColors
import app.style.SpannableBuilder
import app.style.TypefaceStyle
import java.util.HashSet
import kotlin.math.max

/**
 * Removes blank entries from callSigns in place. Matching runs on a lowercased copy of Text, so
 * only lowercase call signs can match.
 */
fun buildHighlightedText(prefix: String, Text: String, callSigns: HashSet<String>, textScale: Float, hintBoxesColor: Int): SpannableBuilder {
    try {
        val textToUse: String
        val leftOffset: Int
        if (!prefix.isBlank()) {
            textToUse = "$prefix\n\n$Text\n"
            // Match positions are found in Text alone, so leftOffset moves them past the prefix
            // and its two newlines; the prefix "Hi" gives an offset of 4.
            leftOffset = prefix.length + 2
        } else {
            textToUse = "$Text\n"
            leftOffset = 0
        }
        val spannable = SpannableBuilder()
        spannable.text = textToUse

        // highlighting type faces
        if (!prefix.isBlank())
            SpannableBuilder.addSpan(spannable, AppTypefaces.mediumTypeface, ChatColors.darkBlue, 15 * textScale, 0, prefix.length)
        callSigns.removeAll { it.isBlank() }
        val listOfPairs = mutableListOf<Pair<Int, Int>>()

        var jumpNormal = 0

        // Each replacement swaps one character for a space, so punctuation ends a word and the
        // string keeps its length. The appended space gives a match at the very end a character to
        // look at.
        val noExLC = Text.lowercase().replace(",", " ").replace(";", " ").replace("!", " ").replace(".", " ") + " "

        for (cs in callSigns) {
            var next = noExLC.indexOf(cs)
            while (next >= 0) {
                // A match counts only at the start of the text or after a character that is not a
                // letter or digit.
                var isWholeWordLC = next <= 0 || !noExLC[next - 1].isLetterOrDigit()
                if (isWholeWordLC) {
                    try {
                        // only a few suffixes may follow a call sign directly
                        if (cs.length + next < noExLC.length - 3 && noExLC[cs.length + next].isLetterOrDigit()) {
                            val nextLetterAfterAbbrev = noExLC[cs.length + next]
                            val validEndings = nextLetterAfterAbbrev == 'i' || nextLetterAfterAbbrev == 's' || nextLetterAfterAbbrev == 'e' || nextLetterAfterAbbrev == 'd'
                            isWholeWordLC = isWholeWordLC && validEndings
                            if (cs == "car" && nextLetterAfterAbbrev != 's')
                                isWholeWordLC = false
                        }
                    } catch (ex: Exception) {
                        logException(ex)
                    }
                }
                if (isWholeWordLC) {
                    var nextNormal = cs.length
                    // Extends the highlight over the rest of the word, so "cars" found at 10 adds
                    // the pair (10, 14).
                    while (nextNormal + next < noExLC.length && noExLC[nextNormal + next].isLetterOrDigit())
                        nextNormal++
                    if (nextNormal >= noExLC.length - 1)
                        nextNormal = noExLC.length - 1
                    listOfPairs.add(Pair(next, nextNormal + next))
                }
                // The search resumes after this occurrence, so overlapping occurrences of the same
                // call sign are not found.
                next = noExLC.indexOf(cs, next + cs.length)
            }
        }

        // Sorting by start and then by end lets the loop run left to right, with jumpNormal
        // marking where styling has reached in Text.
        listOfPairs.sortWith(compareBy<Pair<Int, Int>>({ it.first }, { it.second }))
        for (p in listOfPairs) {
            // Styles the plain gap before a match, then the match from wherever styling stopped,
            // so matches of different call signs that overlap are never styled twice.
            if (p.first > jumpNormal)
                SpannableBuilder.addSpan(spannable, AppTypefaces.regularTypeface, ChatColors.darkBlue, 15 * textScale, jumpNormal + leftOffset, p.first + leftOffset)
            if (p.second > jumpNormal)
                SpannableBuilder.addSpan(spannable, AppTypefaces.mediumTypeface, hintBoxesColor, 15f * textScale, max(jumpNormal, p.first) + leftOffset, p.second + leftOffset)
            jumpNormal = max(jumpNormal, p.second)
        }
        // Styles any plain text after the last match up to the end of Text; the trailing newline
        // gets no span.
        if (jumpNormal < Text.length)
            SpannableBuilder.addSpan(spannable, AppTypefaces.regularTypeface, ChatColors.darkBlue, textScale * 15, jumpNormal + leftOffset, Text.length + leftOffset)

        return spannable
    } catch (ex: Exception) {
        val textWithError = "Error"
        return SpannableBuilder().also{it.text = textWithError}
    }
}

/**
 * Joins a non-blank prefix to Text with one space. Only the prefix gets a span.
 */
fun buildSimpleText(prefix: String, Text: String, textScale: Float, typeFace: Typeface?, typeFaceColor: Int): SpannableBuilder {
    try {
        val textToUse: String
        if (!prefix.isBlank())
            textToUse = prefix + " " + Text
        else
            textToUse = Text
        val spannable = SpannableBuilder()
        spannable.text = textToUse
        if (!prefix.isBlank())
            // With no typeface given, the medium app typeface is used and the last argument is 0;
            // otherwise the last argument is 5.
            spannable.spans.add(TypefaceStyle(if (typeFace == null) AppTypefaces.mediumTypeface else typeFace, typeFaceColor, 15 * textScale, 0, prefix.length, if (typeFace == null) 0 else 5))
        return spannable
    } catch (ex: Exception) {
        return SpannableBuilder().also{it.text = "Error"}
    }
}
