package com.mt.activity

import android.os.Bundle
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.appcompat.app.AppCompatActivity
import app.dialog.TeenagerDialog
import app.home.HomeFragment
import app.storage.CommonPreferences
import app.storage.PreferenceKeys
import com.mt.helper.AppHelper
import com.mt.R
import events.MainFinishEvent
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import square.web.SquareWebFragment
import com.velvatra.tg.message.business.homemessage.HomeFragment as MessageHomeFragment

/**
 * The main screen (/main/enter): the home tab (match and recommend), the square web tab and the
 * messages tab, switched by the bar at the bottom. Each tab's fragment is made once and kept.
 * On opening it shows the update prompt that the splash's version check allows, and the
 * teenager-mode prompt once.
 */
class MainActivity : AppCompatActivity() {

    private val tabIds = intArrayOf(R.id.main_tab_home, R.id.main_tab_square, R.id.main_tab_message)
    private val fragments = arrayOfNulls<Fragment>(tabIds.size)
    private var current = -1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        tabIds.forEachIndexed { index, id -> findViewById<TextView>(id).setOnClickListener { selectTab(index) } }
        selectTab(0)
        EventBus.getDefault().register(this)
        AppHelper.checkUpdate(this)
        showTeenagerPrompt()
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    /** Posted so that the main screen closes itself (MainFinishEvent). */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMainFinish(event: MainFinishEvent) = finish()

    private fun showTeenagerPrompt() {
        val store = CommonPreferences.getInstance().store
        if (store.decodeBool(PreferenceKeys.KEY_TEENAGER_DIALOG_SHOWN, false)) return
        store.encode(PreferenceKeys.KEY_TEENAGER_DIALOG_SHOWN, true)
        TeenagerDialog().show(supportFragmentManager)
    }

    private fun selectTab(index: Int) {
        if (index == current) return
        val transaction = supportFragmentManager.beginTransaction()
        fragments.getOrNull(current)?.let { transaction.hide(it) }
        val fragment = fragments[index]
        if (fragment == null) {
            fragments[index] = when (index) {
                0 -> HomeFragment()
                1 -> SquareWebFragment.newInstance()
                else -> MessageHomeFragment()
            }.also { transaction.add(R.id.main_container, it) }
        } else {
            transaction.show(fragment)
        }
        transaction.commitNow()
        tabIds.forEachIndexed { i, id ->
            findViewById<TextView>(id).setTextColor(ContextCompat.getColor(this,
                if (i == index) R.color.main_tab_selected else R.color.main_tab_normal))
        }
        current = index
    }
}
