/*
 * Shows a dropdown list of gift quantities anchored under a view and reports the picked number.
 * The constructor builds the popup once: it inflates the layout, sets a 142dp width and
 * outside-touch dismissal, and attaches a GiftNumberAdapter to a vertical RecyclerView. Each show
 * call replaces the adapter data, sizes the height from the item count and rebinds the click and
 * dismiss listeners before displaying. A click marks the row selected, passes its number to the
 * current Listener and closes the popup. dismiss is guarded, so it can be called when the popup is
 * already hidden.
 */
package com.velvatra.game.reward

import android.content.Context
import android.view.View
import android.widget.PopupWindow
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bx.calmelor.trace.core.AppMethodBeat
import com.velvatra.adapter.BaseQuickAdapter
import com.velvatra.adapter.BaseViewHolder
import app.res.AppResources
import app.reward.seat.GiftNumberAdapter
import com.velvatra.game.reward.model.GiftNumberModel
import com.velvatra.game.reward.util.safeSize
import app.util4.ScreenUtils

class GiftNumberPopup constructor(private val mContext: Context) {
    private var adapter: GiftNumberAdapter? = null
    private var popupWindow: PopupWindow? = null
    private var recyclerView: RecyclerView? = null
    private var listener: Listener? = null
    /**
     * Starts empty and is handed to the adapter at construction; show passes new lists to the
     * adapter without updating this field.
     */
    private var numbers: MutableList<GiftNumberModel> = mutableListOf()

    init {
        // Runs before any show call, so popupWindow, recyclerView and adapter are set by the time
        // show uses them.
        initViews()
    }

    private fun initViews() {
        AppMethodBeat.i(17759)
        val view = View.inflate(mContext, AppResources.ChatViewTypes.giftNumberPopup, null)
        popupWindow = PopupWindow(view).apply {
            this.width = ScreenUtils.dpToPx(mContext, 142f)
            this.isOutsideTouchable = true
        }
        recyclerView = view.findViewById(AppResources.ChatViewIds.giftNumberList)
        recyclerView?.layoutManager = LinearLayoutManager(mContext)
        adapter = GiftNumberAdapter(numbers)
        recyclerView?.adapter = adapter
        AppMethodBeat.o(17759)
    }

    fun show(parentView: View, numbers: List<GiftNumberModel>,dismissListener :  PopupWindow.OnDismissListener?,listener: Listener?) {
        AppMethodBeat.i(17760)
        // Copies the caller's list, so later changes to that list do not reach the adapter.
        val numberList = mutableListOf<GiftNumberModel>()
        numberList.addAll(numbers)
        this.listener = listener

        adapter?.setNewData(numberList)
        // Height follows the count. Up to 4 items gives 177dp and 8 or more gives 305dp. Otherwise
        // each row is 28dp plus 37dp, converted per term: 6 items give 28*6+37 = 205dp, and 5
        // items give 177dp, matching the lower cap.
        popupWindow?.height = when {
            numberList.safeSize <= 4 -> ScreenUtils.dpToPx(mContext, 177f)
            numberList.safeSize >= 8 -> ScreenUtils.dpToPx(mContext, 305f)
            else -> ScreenUtils.dpToPx(mContext, 28f) * numberList.safeSize + ScreenUtils.dpToPx(mContext, 37f)
        }
        popupWindow?.setOnDismissListener(dismissListener)
        // The listener is replaced on every show. It casts the adapter to GiftNumberAdapter and
        // the row to GiftNumberModel, so other adapter or data types would throw.
        adapter?.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>?, view: View?, i: Int) {
                AppMethodBeat.i(17758)
                val giftGroupAdapter = adapter as GiftNumberAdapter
                giftGroupAdapter.setSelectedPosition(i)
                val groupModel = giftGroupAdapter.data[i] as GiftNumberModel
                // Reads the field at click time, so the listener from the latest show is called.
                this@GiftNumberPopup.listener?.onNumberSelected(groupModel.number)
                dismiss()
                AppMethodBeat.o(17758)
            }
        })
        // Shifts the popup 14dp left and 5dp up from the anchor's lower-left corner.
        popupWindow?.showAsDropDown(
            parentView,
            -ScreenUtils.dpToPx(mContext, 14f),
            -ScreenUtils.dpToPx(mContext, 5f)
        )
        popupWindow?.isFocusable = true
        AppMethodBeat.o(17760)
    }

    /**
     * 取消弹窗
     */
    fun dismiss() {
        AppMethodBeat.i(17761)
        // Checks isShowing first, so repeated calls do nothing once the popup is hidden.
        popupWindow?.apply {
            if (this.isShowing) this.dismiss()
        }
        AppMethodBeat.o(17761)
    }

    companion object Factory {
        /**
         * Only wraps the constructor in a trace pair; building views still happens in init.
         */
        fun create(context: Context): GiftNumberPopup {
            AppMethodBeat.i(17757)
            val giftNumberPopup = GiftNumberPopup(context)
            AppMethodBeat.o(17757)
            return giftNumberPopup
        }
    }


    /**
     * This class calls onNumberSelected with the row's number field. Dismissal reaches callers
     * through the OnDismissListener given to show.
     */
    interface Listener {
        fun onNumberSelected(giftNumberEnum: Int)

        fun onDismiss()
    }
}
