/*
 * Turns four consent texts into one styled PrivacyItem. The sections are joined into a single
 * string, and the spans are placed by a running offset that walks the same separators, so each
 * span starts where its header begins. Only who is enlarged; the three headers are bold but their
 * bodies stay regular.
 */
package app.settings

import android.content.Context
import android.graphics.Typeface
import android.text.SpannableString
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.text.style.StyleSpan
import com.minerel.minerel.R

/**
 * Builds one consent row with who, what, why and what-happens-if-refused sections, the who
 * line enlarged and every header bold.
 */
fun Context.createConsentItem(consentKey: String, who: String, what: String, why: String, happens: String, consent: Int?): PrivacyItem {
    // Resource text may hold a literal backslash-n, which is turned into a real line break;
    // offsets are computed on the replaced text so they match allText.
    val sentWhat = what.replace("\\n", "\n")
    val sentWhy = why.replace("\\n", "\n")
    val sentIFRefuse = happens.replace("\\n", "\n")
    val item = PrivacyItem()
    val whatHeader = getString(R.string.privacy_what)
    val whyHeader = getString(R.string.privacy_why)
    val happensHeader = getString(R.string.privacy_what_happens)
    // The span offsets below depend on this exact layout: each "\n\n" adds 2 and each ": "
    // adds 2, so editing separators here requires editing every offset.
    val allText = who+"\n\n"+whatHeader+": "+sentWhat+"\n\n"+whyHeader+": "+sentWhy+"\n\n${happensHeader} ${sentIFRefuse}"
    val spannable = SpannableString(allText)
    // An AbsoluteSizeSpan of 18 with dip set to true is 18 density-independent pixels. who is used
    // without replacement, so its length matches the start of allText.
    spannable.setSpan(AbsoluteSizeSpan(18, true), 0, who.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    spannable.setSpan(StyleSpan(Typeface.BOLD), 0, who.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    // Skips the "\n\n" after who to land on the "What" header. Example: who of length 10 puts
    // the header at 10 + 2 = 12.
    var currentPos = who.length+2
    spannable.setSpan(StyleSpan(Typeface.BOLD), currentPos, currentPos+whatHeader.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    // Moves past the header, ": " (2), the body and "\n\n" (2) to the start of the "Why"
    // header. Example: header 4 and body 20 from 12 gives 12 + 4 + 20 + 4 = 40.
    currentPos += whatHeader.length+sentWhat.length+4
    spannable.setSpan(StyleSpan(Typeface.BOLD), currentPos, currentPos+whyHeader.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    // The last section is joined with a single space, not ": ", but the span is only over the
    // header so the offset still starts right after "\n\n".
    currentPos += whyHeader.length+sentWhy.length+4
    // With a why header of 3 and a body of 30 starting at 40, this header starts at 77. It is
    // bolded only through its own length, leaving the following space and body plain.
    spannable.setSpan(StyleSpan(Typeface.BOLD), currentPos, currentPos+happensHeader.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)


    item.spannedText = spannable
    // Stored consent is tri-state: 1 is granted, 0 is refused, anything else (including null)
    // stays undecided.
    item.consent = if(consent == 1) true else if(consent == 0) false else null
    // GDPRFragment compares consentKey against its key lists and the two accept keys when a row's
    // buttons change.
    item.consentKey = consentKey
    return item
}
