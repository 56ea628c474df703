/*
 * Declares an empty-list entry as an ActivityListItem subclass with no members.
 */
package activities

class SquadEmptyHolder() :
    ActivityListItem()
