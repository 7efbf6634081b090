package h5.bridge

import android.widget.ImageView

/** Loads a remote image into a view of the title bar, with a placeholder. */
interface HttpClient {
    fun loadImage(view: ImageView, url: String, placeholder: Int)
}
