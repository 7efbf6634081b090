/*
 * Builds the media grid adapter by registering one delegate per item type, so the list of
 * AddMediaMultiItem entries is bound by the image, add-button or thumbnail delegate that matches
 * each entry's type.
 */
package media.picker.grid

import com.bx.calmelor.trace.core.AppMethodBeat
import com.tg.imagepicker.main.imagepicker.model.AlbumItem
import com.tg.timeline.plaza.publish.model.AddMediaMultiItem
import com.velvatra.adapter.BaseMultiItemAdapter
import com.velvatra.adapter.BaseViewHolder

class AddMediaAdapter(data: MutableList<AddMediaMultiItem<AlbumItem>>) : BaseMultiItemAdapter<AddMediaMultiItem<AlbumItem>, BaseViewHolder>(data) {

    init {
        AppMethodBeat.i(305)
        // item types: 0 image, 1 add button, 2 thumbnail
        addItemType(0, ImageItemDelegate())
        addItemType(1, AddMediaButtonDelegate())
        addItemType(2, ThumbnailItemDelegate())
        AppMethodBeat.o(305)
    }

}
