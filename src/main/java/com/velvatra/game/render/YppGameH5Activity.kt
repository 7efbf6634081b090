/*
 * Shows an H5 game inside a fragment. onCreate fills the routed fields from the intent, sets up
 * the window and chooses a dark or light status bar from H5Toolbar's mode. It creates the
 * DefaultH5Delegate that getConfig later returns, then adds an H5GameFragment into
 * fragment_container, carrying the intent's extras bundle and a GamePluginRegistrar plugin
 * factory. findCachedView and clearViewCache keep a per-activity map of looked-up views.
 */
package com.velvatra.game.render

import android.os.Bundle
import android.view.View
import com.alibaba.android.arouter.launcher.ARouter
import com.bx.calmelor.trace.core.AppMethodBeat
import com.velvatra.android.h5container.H5ActivityDelegate
import com.velvatra.android.h5container.uihelper.DisplayUtils
import com.velvatra.android.h5container.widget.H5ConfigProvider
import com.velvatra.android.h5container.widget.H5Toolbar
import com.velvatra.game.R
import com.velvatra.lux.base.BaseActivity
import game.h5.DefaultH5Delegate
import game.h5.H5GameFragment

class YppGameH5Activity : BaseActivity(), H5ConfigProvider {

    @JvmField
    var gameName: String? = ""

    @JvmField
    var gameKey: String? = ""

    @JvmField
    var hideNavBar: Int = 0

    @JvmField
    var hideStatusBar: Int = 0

    @JvmField
    var statusBarStyle: Int = 0

    private var h5Delegate: H5ActivityDelegate? = null

    private var h5Fragment: H5GameFragment? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_ypp_game_h5
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        AppMethodBeat.i(17678)
        // Injection runs before super.onCreate, so the routed fields hold the intent's values from
        // the start.
        ARouter.getInstance().inject(this)
        super.onCreate(savedInstanceState)

        DisplayUtils.initWindow(this)

        // Mode 0 selects the dark status bar and any other mode selects the light one.
        if (H5Toolbar.getMode() == 0) {
            DisplayUtils.applyDarkStatusBar(this)
        } else {
            DisplayUtils.applyLightStatusBar(this)
        }

        h5Delegate = DefaultH5Delegate()
        (h5Delegate as DefaultH5Delegate).init(this, savedInstanceState)

        val extras = intent.extras
        h5Fragment = H5GameFragment()
        // The fragment gets the activity's extras bundle as its arguments, so it sees the same
        // gameKey, gameName and "ypp" extras that were injected here; a null bundle leaves it
        // without arguments.
        h5Fragment!!.arguments = extras
        h5Fragment!!.setPluginFactory(GamePluginRegistrar())

        supportFragmentManager.beginTransaction()
                .add(R.id.fragment_container, h5Fragment!!)
                .commit()
        AppMethodBeat.o(17678)
    }

    override

    fun getConfig(): H5ActivityDelegate? {
        return h5Delegate
    }

    private var viewCache19: HashMap<Int, View?>? = null

    /**
     * Caches views by id the same way as the Cocos activity, and a null result is retried on the
     * next call. The unchecked cast means a wrong type parameter fails only where the caller uses
     * the view.
     */
    override fun <T : View> findCachedView(viewId: Int): T? {
        AppMethodBeat.i(17681)
        if (viewCache19 == null) {
            viewCache19 = HashMap()
        }
        var view = viewCache19!![viewId]
        if (view == null) {
            view = findViewById(viewId)
            viewCache19!![viewId] = view
        }
        AppMethodBeat.o(17681)
        @Suppress("UNCHECKED_CAST")
        return view as T?
    }

    override fun clearViewCache() {
        AppMethodBeat.i(17682)
        viewCache19?.clear()
        AppMethodBeat.o(17682)
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        AppMethodBeat.at(this, hasFocus)
    }

    companion object {
        const val TAG = "YppGameActivity"
    }

}
