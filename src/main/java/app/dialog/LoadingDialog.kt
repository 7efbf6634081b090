/*
 * Supplies the dialog_loading layout to BaseLoadingDialog and adds no view setup of its own.
 * DialogLoadingTransformer creates it with a caption, then shows and dismisses it through
 * showLoading and dismissLoading.
 */
package app.dialog

import android.os.Bundle
import android.view.View

import com.bx.calmelor.trace.core.AppMethodBeat

import common.R
import loading.BaseLoadingDialog

class LoadingDialog(private var text: String?) : BaseLoadingDialog() {

    override fun getLayoutId(): Int {
        return R.layout.dialog_loading
    }

    override fun initView() {
    }

    override fun onViewCreated(view: android.view.View, savedInstanceState: Bundle?) {
        AppMethodBeat.i(2985)
        super.onViewCreated(view, savedInstanceState)
        AppMethodBeat.o(2985)
    }

    override fun onDestroyView() {
        AppMethodBeat.i(2996)
        super.onDestroyView()
        AppMethodBeat.o(2996)
    }
}
