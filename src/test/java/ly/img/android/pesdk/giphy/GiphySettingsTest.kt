/*
 * Checks three things in GiphySettings: the language default, a parcel round trip and a clone that
 * doesn't share values.
 */
package ly.img.android.pesdk.giphy

import android.os.Parcel
import java.util.Locale
import ly.img.android.pesdk.giphy.model.state.GiphySettings
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class GiphySettingsTest {
    @Test
    fun languageDefaultsToTheDeviceLanguageAtCreation() {
        Locale.setDefault(Locale.GERMAN)
        val settings = GiphySettings()
        // Changing the locale after construction must leave the language as it was, so the default
        // is taken at creation.
        Locale.setDefault(Locale.FRENCH)
        assertEquals("de", settings.language)
    }

    @Test
    fun parcelKeepsTheValuesAndCloneIsIndependent() {
        val settings = GiphySettings().apply { apiKey = "key"; rating = "pg"; language = "es" }
        // setDataPosition(0) rewinds the parcel so that reading starts at the first written value.
        val parcel = Parcel.obtain().apply { settings.writeToParcel(this, 0); setDataPosition(0) }
        val copy = GiphySettings.CREATOR.createFromParcel(parcel)
        assertEquals(listOf("key", "pg", "es"), listOf(copy.apiKey, copy.rating, copy.language))
        (settings.clone() as GiphySettings).apiKey = "other"
        // Only the clone's key was changed, so the original must keep its own.
        assertEquals("key", settings.apiKey)
    }
}
