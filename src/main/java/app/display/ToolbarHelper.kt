/*
 * Extension functions that give a LuxToolbar one left-side back item. The Activity and Fragment
 * versions build the same item and differ only in what a click does.
 */
@file:JvmName("ToolbarHelper")

package app.display

import com.velvatra.lux.base.BaseActivity
import com.velvatra.lux.base.BaseFragment
import com.velvatra.lux.widget.toolbar.LuxToolbar
import com.velvatra.lux.widget.toolbar.ToolbarItem
import common.R

// 工具栏辅助函数，简化工具栏的配置和使用

/**
 * 设置简单的返回按钮
 *
 * @receiver 工具栏
 * @param activity 宿主Activity
 */
fun LuxToolbar.setupBackButton(activity: BaseActivity) {
    setImmersionType(0)
    // A click goes through the Activity's own onBackPressed, so it behaves like the system back
    // key.
    addLeftItem(ToolbarItem(1, R.string.yp_res_ic_arrow_left)
            .setFontRes(R.font.light)
            .setOnClickListener { activity.onBackPressed() })
}

/**
 * 设置简单的返回按钮（Fragment）
 *
 * @receiver 工具栏
 * @param fragment 宿主Fragment
 */
fun LuxToolbar.setupFragmentBackButton(fragment: BaseFragment) {
    setImmersionType(0)
    // A click calls the fragment's goBack, so the fragment decides how to go back.
    addLeftItem(ToolbarItem(1, R.string.yp_res_ic_arrow_left)
            .setFontRes(R.font.light)
            .setOnClickListener { fragment.goBack() })
}
