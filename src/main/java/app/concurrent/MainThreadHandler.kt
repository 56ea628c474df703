package app.concurrent

import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.Choreographer
import java.lang.reflect.Method
import java.util.Objects

object MainThreadHandler {
    @Volatile
    private var choreographer: Choreographer? = null

    // Creates an async handler: API 28+ offers Handler.createAsync, older versions use the hidden constructor.
    fun createMainHandler(looper: Looper): Handler {
        return if (Build.VERSION.SDK_INT >= 28) {
            // createAsync is looked up by reflection and invoked statically, hence the null
            // receiver.
            val method: Method = Handler::class.java.getDeclaredMethod("createAsync", Looper::class.java)
            val invoke = method.invoke(null, looper)
            Objects.requireNonNull(
                invoke,
                "null cannot be cast to non-null type android.os.Handler"
            )
            invoke as Handler
        } else {
            val constructor = try {
                Handler::class.java.getDeclaredConstructor(
                    Looper::class.java, Handler.Callback::class.java, Boolean::class.javaPrimitiveType
                )
            } catch (e: NoSuchMethodException) {
                // Hidden constructor absent. Fall back to non-async constructor.
                return Handler(looper)
            }
            // The trailing true asks for an async handler, with no callback.
            constructor.newInstance(looper, null, true)
        }
    }

    init {
        // Builds a dispatcher for the main looper, or null if that fails; the result is not kept.
        val dispatcher: MainDispatcherBase? = runCatching {
            // runCatching turns any failure in handler creation or construction into null.
            TextItem(createMainHandler(Looper.getMainLooper()), null, false)
        }.getOrElse { null }
    }
}
