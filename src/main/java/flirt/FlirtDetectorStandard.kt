/*
 * @JvmField turns enabled into a plain static field that Java reads and writes directly.
 */
package flirt

/**
 * Switch of the standard flirt detection (FlirtDetector.enabled, which is not in the build: its word
 * lists are not in the tree). The chats list shows its "conversation removed" marker only while it
 * is on; nothing turns it on today.
 */
object FlirtDetectorStandard {
    @JvmField
    var enabled = false
}
