/*
 * Collects small helpers used across screens: text splitting and capitalising, the social tab's
 * filter list built from string resources, gender labels, GIF result filtering, and handing text
 * to the translate app. The object also holds two process-wide flags, firstRun and
 * translateStatus, which callers read and write directly. Top-level extensions build Spinner
 * adapters and format a search radius in miles or kilometres by the profile's country code.
 */
package app.util

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.Resources
import android.widget.ArrayAdapter
import app.tags.TagType
import com.minerel.minerel.MinerelApplication
import com.minerel.minerel.R

/**
 * Builders shared by several screens.
 */
object AppHelpers {

    /**
     * The pieces of text between separators, empty pieces left out ("a  b" gives [a, b]); the
     * function form of String.splitNonEmpty below.
     */
    fun splitNonEmpty(text: String, separator: Char): List<String> = text.splitNonEmpty(separator)

    /**
     * The tag row of the social tab in display order, each filter with its label. The General
     * entries are the topic categories: their label is the tag a topic is posted and searched with.
     */
    fun buildSocialTopics(res: Resources): List<Pair<TagType, String>> = listOf(
        Pair(TagType.Hot, res.getString(R.string.tag_hot)),
        Pair(TagType.New, res.getString(R.string.newest)),
        Pair(TagType.Near, res.getString(R.string.nearby)),
        Pair(TagType.MyPosts, res.getString(R.string.tag_my_posts)),
        Pair(TagType.Anonymous, res.getString(R.string.anonymous)),
        Pair(TagType.Photos, res.getString(R.string.photos)),
        Pair(TagType.Audio, res.getString(R.string.tag_audio)),
        Pair(TagType.MalesOnly, res.getString(R.string.tag_men)),
        Pair(TagType.FemalesOnly, res.getString(R.string.tag_women)),
        Pair(TagType.General, res.getString(R.string.tag_casual)),
        Pair(TagType.General, res.getString(R.string.tag_vent)),
        Pair(TagType.General, res.getString(R.string.tag_support)),
        Pair(TagType.General, res.getString(R.string.tag_critique))
    )

    /** The word for a gender value (0 man, 1 woman, 2 couple, anything else other). */
    @JvmStatic
    fun genderLabel(gender: Int): String {
        // Reads resources through the application context, so no Context argument is needed. While
        // that context is still null, the label is an empty string rather than an exception.
        val res = MinerelApplication.appContext?.resources ?: return ""
        return res.getString(
            when (gender) {
                0 -> R.string.man
                1 -> R.string.woman
                2 -> R.string.point_system_couple
                else -> R.string.other
            }
        )
    }

    /** Drops the GIF results that have no small image for the panel to show. */
    @JvmStatic
    fun filterGifResults(results: com.minerel.minerel.gifutils.GiphySearchResult, query: String) {
        // Replaces the list instead of editing it in place, and a null Data stays null. For
        // example, three results where one lacks fixedHeight leave two.
        results.Data = results.Data?.filter { it.images.fixedHeight != null }
    }

    /**
     * Both the install check and the share intent target this package, so they always refer to the
     * same app.
     */
    private const val TRANSLATE_PACKAGE = "com.google.android.apps.translate"

    /** True until the user has once been asked to get the translate app. */
    @JvmField
    var firstRun = true

    /** -1 once the user has been sent to the store for the translate app. */
    @JvmField
    var translateStatus = 0

    /** The text with its first letter upper case and the rest lower case, e.g. "me" gives "Me". */
    @JvmStatic
    fun capitalize(text: String): String =
        text.lowercase().replaceFirstChar { it.uppercase() }

    /** Whether the Google Translate app is installed. */
    @JvmStatic
    fun isTranslateInstalled(context: Context): Boolean = try {
        // Called only for its exception. getPackageInfo throws NameNotFoundException when the
        // package is absent, and that case maps to false.
        context.packageManager.getPackageInfo(TRANSLATE_PACKAGE, 0)
        true
    } catch (e: PackageManager.NameNotFoundException) {
        false
    }

    /** Hands [text] to the translate app. */
    @JvmStatic
    fun openTranslate(text: String, context: Context) {
        val intent = Intent(Intent.ACTION_SEND)
        intent.type = "text/plain"
        intent.putExtra(Intent.EXTRA_TEXT, text)
        // setPackage limits the send intent to the translate app. When that app is missing,
        // startActivity throws ActivityNotFoundException, so isTranslateInstalled is the check to
        // make first.
        intent.setPackage(TRANSLATE_PACKAGE)
        context.startActivity(intent)
    }
}

/** The pieces of the text between any of the delimiters, leaving out empty pieces. */
fun String.splitNonEmpty(vararg delimiters: Char): List<String> =
    split(*delimiters).filter { it.isNotEmpty() }

/** The entries of a drop-down list, for a Spinner. */
fun List<String>.createAdapter(context: Context): ArrayAdapter<String> {
    // The same dropdown item layout serves both the closed Spinner and the open list, so the
    // strings look alike in both.
    val adapter = ArrayAdapter(context, R.layout.support_simple_spinner_dropdown_item, this)
    adapter.setDropDownViewResource(R.layout.support_simple_spinner_dropdown_item)
    return adapter
}

/**
 * A search radius as the filter lists it: in miles for a profile in a country that measures in
 * miles (the United States, the United Kingdom, Liberia, Myanmar), in kilometres elsewhere.
 */
fun countryLabel(radius: Int, country: String?, language: String): String {
    // The country code is matched regardless of case. A null country gives null, which is not in
    // the set, so it falls back to kilometres. For example, radius 25 with "gb" gives "25 mi", and
    // with "DE" gives "25 km".
    val miles = country?.uppercase() in setOf("US", "GB", "UK", "LR", "MM")
    return "$radius " + if (miles) "mi" else "km"
}
