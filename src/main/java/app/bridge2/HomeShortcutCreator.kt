/*
 * Creates a pinned home-screen shortcut for a web link. Glide loads the icon URL as a bitmap, and
 * once it arrives the target builds a view intent aimed at the activity behind a fixed ARouter
 * route, carrying the link as data. Nothing is created if the icon never loads or the launcher
 * can't pin shortcuts.
 */
package app.bridge2

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import androidx.core.content.pm.ShortcutInfoCompat
import androidx.core.content.pm.ShortcutManagerCompat
import androidx.core.graphics.drawable.IconCompat
import h5.bridge.H5ContextHandler
import com.alibaba.android.arouter.core.LogisticsCenter
import com.alibaba.android.arouter.launcher.ARouter
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition

class HomeShortcutCreator : H5ContextHandler {
    override fun createDesktopShortcut(context: Context, icon: String, title: String, link: String) {
        createShortcut(context, icon, title, link)
    }

    private fun createShortcut(context: Context, icon: String, title: String, link: String) {
        Glide.with(context)
            .asBitmap()
            .load(icon)
            .into(ShortcutIconTarget(context, link, title))
    }

    private class ShortcutIconTarget(val context: Context, val link: String, val title: String) : SimpleTarget<Bitmap>() {
        override fun onResourceReady(resource: Bitmap, callback: Transition<in Bitmap>?) {
            if (ShortcutManagerCompat.isRequestPinShortcutSupported(context)) {
                val postcard = ARouter.getInstance().build("/container/actionViewWake")
                // Resolves the route so postcard.destination holds the activity class that the
                // intent targets.
                LogisticsCenter.completion(postcard)
                val intent = Intent(context, postcard.destination)
                intent.action = "android.intent.action.VIEW"
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                intent.data = Uri.parse(link)
                // The link doubles as the shortcut id, so requesting the same link again reuses
                // that id rather than adding a second entry.
                val shortcutInfo = ShortcutInfoCompat.Builder(context, link).setIcon(IconCompat.createWithBitmap(resource)).setShortLabel(title).setIntent(intent).build()
                ShortcutManagerCompat.requestPinShortcut(context, shortcutInfo, null)
            }
        }
    }
}
