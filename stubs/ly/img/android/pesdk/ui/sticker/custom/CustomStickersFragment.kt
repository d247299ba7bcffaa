// Stands in for the host editor's custom sticker tab: the host sets stickerSelectedListener to take
// the sticker that the user picks.
package ly.img.android.pesdk.ui.sticker.custom

import androidx.fragment.app.Fragment
import ly.img.android.pesdk.backend.decoder.ImageSource

open class CustomStickersFragment : Fragment() {
    var stickerSelectedListener: ((ImageSource) -> Unit)? = null
}
