/*
 * Runs the app's launch under Robolectric through Host. It then prints the top screen's class and
 * texts and saves a PNG of that screen.
 */
package start

import java.io.File
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * The start command (not a test; the default test run leaves it out):
 *
 *     mvn -B -q test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false
 *
 * Starts the app as Android would, against the stand-in server, then prints what the first screen
 * shows (each visible text with its view id) and saves it as target/app-start.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(sdk = [35], qualifiers = "w360dp-h640dp-xhdpi")
class AppStart {
    @Test
    fun start() {
        val host = Host()
        try {
            host.launch()
            // Gives the start's server calls a few seconds to be answered and shown.
            host.waitFor(3_000) { false }
            // The wait above always runs its full 3 seconds, because its condition never holds,
            // and its false result is dropped.
            val screen = host.current
            println("Screen: ${screen?.javaClass?.name}")
            for ((id, text) in host.screenTexts()) println("  $id: $text")
            val png = File("target/app-start.png")
            host.screenshot(png)
            println("Screenshot: ${png.absolutePath}")
        } finally {
            // Placed in finally, so the activities and the server are stopped even when launching
            // or drawing throws.
            host.stop()
        }
    }
}
