package app.matches

interface MatchListStateListener {
    /**
     * All the matches have been loaded
     */
    fun onLoaded()

    /**
     * Reports whether a load is in progress, so callers can show or hide a loading indicator.
     */
    fun onLoadingChanged(isLoading: Boolean)

}
