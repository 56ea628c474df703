package app.utils

import flirt.FlirtDetector

/**
 * Text checks of the photo caption filter (SaveCaptionContinuation).
 */
object StringUtils {

    /**
     * Whether the text holds words a caption may not carry: the flirt detector's words, and with
     * [possessive] also their "your/his/her/their/them" forms. The app holds no other word list.
     */
    @JvmStatic
    fun containsInappropriateWords(text: String, possessive: Boolean): Boolean =
        if (possessive) FlirtDetector.sharedDetector.containsPossessiveFlirt(text)
        else FlirtDetector.sharedDetector.containsFlirtWord(text)
}
