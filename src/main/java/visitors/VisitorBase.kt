/*
 * Common CardItem subtype shared by the Visitor and VisitorSection list entries.
 */
package visitors

import app.ui.holders.CardItem as ChatItem

internal open class VisitorBase : ChatItem()
