/*
 * Handles a failed report by showing the fragment's connectivity-issues notice.
 */
package app.chats

internal fun ChatsFragment.showReportFinish() {
    showConnectivityIssues()
}
