/*
 * Shows a floating debug window that lists the schemes of opened screens, newest first. On first
 * access the object's `init` starts a `SchemeWatchLoader`, whose `start` calls `install` to build
 * the window view, its RecyclerView and a drag handler. `show` and `hide` then add or remove that
 * view and flip `SchemeWatchInterceptor.enabled`. `schemeList` is shared state: `addScheme` pushes
 * to its front and the adapter reads it directly, so each change is followed by
 * `notifyDataSetChanged`. Tapping a row copies its title to the clipboard.
 */
package com.velvatra.debug.schemewatch

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.graphics.PixelFormat
import android.net.Uri
import android.os.Build
import android.provider.Settings
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.toast.ToastUtils
import kotlin.jvm.JvmStatic
import resources.R
import tracker.AutoTrackerHelper
import java.util.LinkedList

object SchemeWatchOverlay {

    private var windowManager: WindowManager? = null
    private var layoutParams: WindowManager.LayoutParams? = null
    private var rootView: View? = null
    private var adapter: SchemeAdapter? = null
    /**
     * Only ever added to, so it grows with each labelled activity.
     */
    val schemeList: LinkedList<SchemeWatchMo> = LinkedList<SchemeWatchMo>()
    private val loader = SchemeWatchLoader()

    init {
        loader.start()
    }

    @JvmStatic
    fun install(context: Context) {
        // Without the permission, the settings screen is opened but `install` still continues; a
        // later `addView` failure in `show` is swallowed.
        if (!hasOverlayPermission(context)) {
            requestOverlayPermission(context)
        }
        windowManager = context.applicationContext.getSystemService(Context.WINDOW_SERVICE) as? WindowManager
        // Window type by API level: `TYPE_TOAST` up to 24 (N), `TYPE_PHONE` for 25, and
        // `TYPE_APPLICATION_OVERLAY` from 26 on.
        val type = when {
            Build.VERSION.SDK_INT <= Build.VERSION_CODES.N -> {
                WindowManager.LayoutParams.TYPE_TOAST
            }
            Build.VERSION.SDK_INT < 26 -> {
                WindowManager.LayoutParams.TYPE_PHONE
            }
            else -> {
                WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
            }
        }
        // `NOT_FOCUSABLE` and `NOT_TOUCH_MODAL` let input outside the small window reach the app
        // beneath it.
        layoutParams = WindowManager.LayoutParams(
            WindowManager.LayoutParams.WRAP_CONTENT,
            WindowManager.LayoutParams.WRAP_CONTENT,
            type,
            WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN or WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL or WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
            PixelFormat.TRANSLUCENT
        )
        // Top-start gravity makes `x` and `y` offsets from the top-left corner, which the drag
        // math assumes.
        layoutParams?.gravity = Gravity.TOP or Gravity.START
        rootView = LayoutInflater.from(context).inflate(R.layout.scheme_watch_overlay, null)
        val recyclerView = rootView?.findViewById<RecyclerView>(R.id.recycler)
        recyclerView?.layoutManager = LinearLayoutManager(context)
        val schemeAdapter = SchemeAdapter(context)
        adapter = schemeAdapter
        recyclerView?.adapter = schemeAdapter
        rootView?.findViewById<TextView>(R.id.close)?.setOnClickListener(DismissClickListener)
        var paramx = 0F
        var paramy = 0F
        var x = 0F
        var y = 0F
        // On down, the touch point inside the view is saved; each move then places the window so
        // that point stays under the finger. Example: grabbing at (40, 10) and moving to raw (300,
        // 500) sets `x = 300 - 40 = 260` and `y = 500 - 25 - 10 = 465`.
        rootView?.setOnTouchListener { v, event ->
            x = event.rawX
            // 纵向固定偏移 25
            y = event.rawY - 25
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    paramx = event.x
                    paramy = event.y
                }
                MotionEvent.ACTION_MOVE -> {
                    layoutParams?.x = (x - paramx).toInt()
                    layoutParams?.y = (y - paramy).toInt()
                    // 更新悬浮球控件位置
                    windowManager?.updateViewLayout(v, layoutParams)
                }
                MotionEvent.ACTION_UP -> {
                    layoutParams?.x = (x - paramx).toInt()
                    layoutParams?.y = (y - paramy).toInt()
                    // 更新悬浮球控件位置
                    windowManager?.updateViewLayout(v, layoutParams)
                    paramx = 0f
                    paramy = paramx
                }
            }
            false
        }
    }

    @JvmStatic
    fun show() {
        try {
            // `enabled` is set before `addView`, so recording turns on even if `addView` throws,
            // e.g. when the view is already attached.
            SchemeWatchInterceptor.enabled = true
            adapter?.notifyDataSetChanged()
            windowManager?.addView(rootView, layoutParams)
        } catch (e: java.lang.Exception) {
        }
    }

    @JvmStatic
    fun hide() {
        try {
            SchemeWatchInterceptor.enabled = false
            // `removeView` throws if the view is not attached; ignoring that lets `hide` be called
            // repeatedly.
            windowManager?.removeView(rootView)
        } catch (e: Exception) {
        }
    }

    @JvmStatic
    fun addScheme(schemeWatchMo: SchemeWatchMo) {
        // Inserting at index 0 keeps newest first; the whole list is redrawn since no changed
        // range is tracked.
        schemeList.add(0, schemeWatchMo)
        adapter?.notifyDataSetChanged()
    }

    private fun hasOverlayPermission(context: Context): Boolean {
        return try {
            // `Settings.canDrawOverlays` exists from API 23. Earlier, the lookup throws and
            // `false` is returned, so `install` also calls the request, which fails quietly there
            // too.
            val canDrawOverlays = Settings::class.java.getDeclaredMethod("canDrawOverlays", Context::class.java)
            canDrawOverlays.invoke(null, context) as Boolean
        } catch (e: java.lang.Exception) {
            false
        }
    }

    private fun requestOverlayPermission(context: Context) {
        try {
            val aciontOverlayPermission = Settings::class.java.getDeclaredField("ACTION_MANAGE_OVERLAY_PERMISSION")
            // Opens the system overlay-permission screen for this package; `NEW_TASK` is needed
            // because the context may not be an activity.
            val intent = Intent(aciontOverlayPermission.get(null).toString())
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            intent.data = Uri.parse("package:${context.packageName}")
            context.startActivity(intent)
        } catch (e: java.lang.Exception) {
        }
    }

    private object DismissClickListener : View.OnClickListener {
        override fun onClick(view: View?) {
            // Hides the window the same way going to background does, which also stops recording
            // outside debug mode.
            hide()
            view?.let { AutoTrackerHelper.trackViewOnClick(it) }
        }
    }

    class SchemeAdapter(val context: Context) : RecyclerView.Adapter<SchemeViewHolder>() {


        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SchemeViewHolder {
            val itemView = LayoutInflater.from(context).inflate(R.layout.scheme_watch_item, parent, false)
            return SchemeViewHolder(itemView)
        }

        override fun onBindViewHolder(holder: SchemeViewHolder, position: Int) {
            // Indexes the shared `schemeList` directly, so positions follow its current
            // newest-first order.
            val mo = schemeList[position]
            holder.titleView.text = mo.title
            if (mo.desc.isEmpty()) {
                holder.descView.visibility = View.GONE
            } else {
                holder.descView.text = mo.desc
                holder.descView.visibility = View.VISIBLE
            }
            holder.itemView.setOnClickListener {
                val cm: ClipboardManager = context.getSystemService(
                    Context.CLIPBOARD_SERVICE
                ) as ClipboardManager
                // Copies the trimmed title, which holds the scheme or the class name.
                val mClipData = ClipData.newPlainText("Label", mo.title.trim())
                cm.setPrimaryClip(mClipData)
                ToastUtils.showIconToast("")
                AutoTrackerHelper.trackViewOnClick(it)
            }
        }

        override fun getItemCount(): Int {
            return schemeList.size
        }
    }

    class SchemeViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val titleView: TextView = itemView.findViewById(R.id.text)
        val descView: TextView = itemView.findViewById(R.id.desc)
    }
}
