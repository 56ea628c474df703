/*
 * Drives RuleOrganizer directly, with no Android runtime: setters record choices, serializeRules
 * turns the non-neutral ones into saved entries, processRules reads them back, and
 * checkConsistency returns a message when the gender choices cannot be met and null otherwise.
 */
package com.minerel.minerel.rules

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

// The questionnaire's rule organizer: a choice survives a save and a reload, and an impossible set
// of gender dealbreakers is refused.
class RuleOrganizerTest {

    @Test
    fun choicesSurviveSaveAndLoad() {
        val organizer = RuleOrganizer()
        organizer.setGenderSelectedIndex(1, 0)   // a woman is a dealbreaker
        organizer.setSelectedIndex(8, 2, 4)      // field 8, value 2 earns 10 points
        val saved = organizer.serializeRules()
        assertEquals(2, saved.size)

        val reloaded = RuleOrganizer()
        reloaded.processRules(saved)
        assertEquals(0, reloaded.getGenderSelectedIndex(1))
        assertEquals(4, reloaded.getSelectedIndex(8, 2))
        // An index never set reads 3, the neutral value, which is why it is not saved.
        assertEquals(3, reloaded.getSelectedIndex(8, 3))
    }

    @Test
    fun neutralChoicesAreNotSaved() {
        val organizer = RuleOrganizer()
        organizer.setSelectedIndex(8, 2, 3)
        assertTrue(organizer.serializeRules().isEmpty())
    }

    @Test
    fun allGendersAsDealbreakersAreRefused() {
        val organizer = RuleOrganizer()
        for (gender in 0..3) organizer.setGenderSelectedIndex(gender, 0)
        assertNotNull(organizer.checkConsistency("all genders", "all of %s"))
        // Making one gender neutral again leaves a possible set, so there is no message.
        organizer.setGenderSelectedIndex(2, 3)
        assertNull(organizer.checkConsistency("all genders", "all of %s"))
    }
}
