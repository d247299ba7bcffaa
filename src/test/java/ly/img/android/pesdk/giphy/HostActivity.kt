package ly.img.android.pesdk.giphy

import android.content.Intent
import android.os.Bundle
import android.os.Looper
import java.io.File
import androidx.fragment.app.FragmentActivity
import giphy.server.GiphyServer
import ly.img.android.PESDK
import ly.img.android.pesdk.backend.decoder.ImageSource
import ly.img.android.pesdk.backend.model.state.manager.StateHandler
import ly.img.android.pesdk.giphy.model.state.GiphySettings
import ly.img.android.pesdk.giphy.panels.items.GiphyStickerCategoryItem
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/**
 * Does the host editor's part: sets the app context, gives the activity's editor state the Giphy
 * settings (the key from the "apiKey" extra), opens the tab that the Giphy category names and takes
 * the sticker that the user picks.
 */
class HostActivity : FragmentActivity() {
    val picked = mutableListOf<ImageSource>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The tab and the category item read resources through the app context.
        PESDK.init(this)
        // StateHandler registers itself for this activity, which is where the tab looks up its
        // settings.
        StateHandler(this).getSettingsModel(GiphySettings::class.java).apply {
            // A missing or empty extra leaves the tab without a usable key.
            apiKey = intent.getStringExtra("apiKey")
            rating = "pg-13"
            language = "en"
        }
        // Built as a host would build it: from the category's fragment class, through its
        // no-argument constructor.
        val tab = GiphyStickerCategoryItem("Giphy").fragmentClass.getDeclaredConstructor().newInstance()
        // Set before the fragment is added, so it is already in place when the first tap comes.
        tab.stickerSelectedListener = { picked += it; println("picked ${it.uri}") }
        supportFragmentManager.beginTransaction().add(android.R.id.content, tab).commitNow()
    }

    companion object {
        const val KEY = "stand-in-key"

        /** The stand-in Giphy server, which the tab reaches through giphy.url. */
        val server = GiphyServer(KEY).also { System.setProperty("giphy.url", it.url) }

        fun start(apiKey: String? = KEY): HostActivity {
            // Cleared for each activity, so a test sees only its own requests.
            server.requests.clear()
            return Robolectric.buildActivity(HostActivity::class.java, Intent().putExtra("apiKey", apiKey)).setup().get()
        }
    }
}

/** Runs the main looper until [done] holds, waiting at most [tries] times 20 ms on other threads. */
fun settle(tries: Int = 500, done: () -> Boolean = { false }) {
    // With the default 500 tries this waits about 10 s at most.
    repeat(tries) {
        shadowOf(Looper.getMainLooper()).idle()
        // Checked before sleeping, so no time is lost once the condition holds.
        if (done()) return
        Thread.sleep(20)
    }
}

/** Ids of the stand-in's stickers that the host's rating admits, in order, whose title has [word]. */
fun stickerIds(word: String = "") = File("stubs/stickers.txt").readLines().withIndex()
    .filter { !it.value.startsWith("r ") && word in it.value.substringAfter(' ') }.map { "${it.index}" }
