// Stands in for the host editor's entry point: it holds the application context that the host sets.
package ly.img.android

import android.content.Context

object PESDK {
    private var appContext: Context? = null

    @JvmStatic
    fun init(context: Context) {
        appContext = context.applicationContext
    }

    @JvmStatic
    fun getAppContext(): Context = appContext!!
}
