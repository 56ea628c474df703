package com.minerel.minerel

/**
 * Initializes the application's caches. Launched from MainActivity.onCreate.
 */
internal class CacheInitCoroutine {
    /**
     * Takes no arguments; it only asks the shared app state to initialize its caches.
     */
    operator fun invoke() {
        MinerelApplication.appState.initCooldown()
    }
}
