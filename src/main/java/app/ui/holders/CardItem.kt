package app.ui.holders

/**
 * The common type of the rows of the card lists (chats, visitors, list matches).
 */
open class CardItem
