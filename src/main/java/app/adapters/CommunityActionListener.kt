/*
 * Callback contract for select and long-click events on community entries.
 */
package app.adapters

interface CommunityActionListener {
    fun onItemSelected(item: CommunityItem)

    fun onItemLongClick(item: CommunityItem)
}
