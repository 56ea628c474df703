/*
 * Base rule holding an ID and a point value, with overridable defaults for scoring, display and
 * byte persistence that subclasses replace.
 */
package com.minerel.minerel.rules

import android.content.res.Resources
import com.minerel.minerel.database.models.Profile
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
open class Rule {
    var ID: Long = 0L
    var Point: Long = 0L

    override fun toString(): String {
        return "undefined rule"
    }
    open fun toString(r : Resources?): String {
        return "undefined"
    }
    /**
     * The defaults persist nothing: save returns zero bytes, and load accepts any data and reports
     * success.
     */
    open fun save(): ByteArray {
        return ByteArray(0)
    }

    open fun load(data: ByteArray): Boolean {
        return true
    }

    /**
     * A rule that does not override this adds no points to a profile.
     */
    open fun applyProfile(input: Profile) : Long {
        return 0L
    }
}
