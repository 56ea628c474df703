/*
 * assignLocalFlights must run before applyLocalFlights; otherwise the stored value is an empty
 * string.
 */
package flights

import storage.SP

/**
 * The experiment flights that the server hands out with the initialization model. The flights
 * string is a comma-separated list; a leading "force_" asks for a fresh assignment. The assigned
 * flights are kept in the preferences under "LocalFlights".
 */
object LocalFlights {
    var currentFlights: String? = null
    var assignmentRequested = false
    private var assigned: List<String> = emptyList()

    fun assignLocalFlights() {
        // For example "force_a, b,,c" gives [a, b, c], and a null currentFlights gives an empty
        // list.
        assigned = currentFlights.orEmpty().removePrefix("force_").split(',').map { it.trim() }.filter { it.isNotEmpty() }
    }

    fun applyLocalFlights() {
        SP.putString("LocalFlights", assigned.joinToString(","))
    }
}
