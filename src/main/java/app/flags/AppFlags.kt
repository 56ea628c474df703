package app.flags

/**
 * Switches read across the app. The review prompt stays off while reviewPromptDisabled is set.
 */
object AppFlags {
    var reviewPromptDisabled = false
}
