// Stands in for the host editor's StateHandler: the host makes one for its activity, and it holds one
// instance of each settings class.
package ly.img.android.pesdk.backend.model.state.manager

import android.content.Context
import java.util.WeakHashMap

class StateHandler(context: Context) {
    class StateHandlerNotFoundException : Exception()

    private val models = HashMap<Class<*>, ImglySettings>()

    init {
        handlers[context] = this
    }

    fun <T : ImglySettings> getSettingsModel(type: Class<T>): T =
        type.cast(models.getOrPut(type) { type.getDeclaredConstructor().newInstance() })

    companion object {
        private val handlers = WeakHashMap<Context, StateHandler>()

        /** The handler that the host made for this activity. */
        @JvmStatic
        fun findInViewContext(context: Context?): StateHandler = handlers[context] ?: throw StateHandlerNotFoundException()
    }
}
