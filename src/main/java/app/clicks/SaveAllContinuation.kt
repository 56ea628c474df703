/*
 * Suspending wrapper that only runs saveAllDirect on the IdealMatch receiver.
 */
package app.clicks

import com.minerel.minerel.IdealMatch

suspend fun IdealMatch.saveAll() {
    saveAllDirect()
}
