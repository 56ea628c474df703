package app.matches

interface MatchActionListener {
    fun onNoMatchesClick()

    fun onViewLikedClick()

    fun onShowExplanationClick()

    /** Called when the refresh button is clicked*/
    fun onRefreshClick()

}
