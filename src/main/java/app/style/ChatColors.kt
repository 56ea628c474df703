package app.style

/**
 * Colours are packed ARGB ints; the negative values mean a nonzero alpha byte.
 */
object ChatColors {
    @JvmField var lightGray = -986881
    @JvmField var textGray = -9276814
    /** [textGray] as the meme editor spells it. */
    val textGrey: Int get() = textGray
    @JvmField var darkBackground = -13947582
    @JvmField var darkSurface = -13947582
    @JvmField var warmTint = -120
    @JvmField var peach = -39322
    @JvmField var paleYellow = -1184012
    @JvmField var paleYellowAlt = -1184012
    @JvmField var white = -1
    @JvmField var darkBlue = -14606047
    @JvmField var slate = -10027162
    /** The hang-up icon colour of the call row (ClickDispatcher4 case 6). */
    @JvmField var accentColor = -42658
    /** Text, input-field and button colours of the forms built in code (the questionnaire's dialogs). */
    @JvmField var textColor = -13947582
    @JvmField var fieldColor = -986881
    @JvmField var buttonColor = -7681754
    /**
     * Read-only list, though the individual colour fields above stay writable.
     */
    @JvmField val palette: List<Int> = listOf(-13947582, -9695709, -7497298, -2554839, -279950)
    @JvmField val gradientA = arrayOf(-12627531, -42658, -7681754, -7681754)
    @JvmField val gradientB = arrayOf(-12627531, -3389621, -7681754, -7681754)
    @JvmField val gradientC = arrayOf(-13285735, -6736584, -9856739, -9856739)

    @JvmStatic
    fun textGrayColor(): Int = textGray
}
