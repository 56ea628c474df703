/*
 * Resets activity ratings through the API and then refetches squads; on failure it reports the
 * error and shows connectivity issues.
 */
package activities

import app.coroutines.handleError

suspend fun resetRatings(
    act: ActivitiesFragment2,
) {
    try {
        act.api.resetActivityRatings()
        act.launchRetrieveSquads()
    } catch (e: Exception) {
        handleError(e)
        act.showConnectivityIssues()
    }
}
