package app.style

/**
 * The colour names of the record dialog built in code (AudioRecorder); the values are the chat's
 * colours in [ChatColors].
 */
object AppTheme {
    /** Dark text. */
    val TextColor: Int get() = ChatColors.textColor
    /** Grey text of secondary buttons. */
    val TextColorSecondary: Int get() = ChatColors.textGray
    /** Light text on coloured buttons, and the error label's background. */
    val ButtonColor: Int get() = ChatColors.white
    /** The round mic button's background. */
    val Accent: Int get() = ChatColors.accentColor
}
