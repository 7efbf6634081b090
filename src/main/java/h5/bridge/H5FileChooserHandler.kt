/*
 * Lets the page pick files, delivered to the callback as an array.
 */
package h5.bridge

import com.velvatra.android.h5container.web.RenbeTorContext
import java.io.File

interface H5FileChooserHandler {
    fun chooseFiles(context: RenbeTorContext, params: (Array<File>) -> Unit)
}
