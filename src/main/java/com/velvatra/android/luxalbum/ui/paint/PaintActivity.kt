/*
 * Hosts a full-screen photo editor that loads one image from the launching intent, lets the user
 * draw mosaic or colored strokes on it and crop it, then saves the result and returns its uri and
 * path to the caller. The loaded image is kept in the bitmap field and pushed into both the
 * PhotoPaintView and the PhotoCropView, so crop mode already has a picture when opened. Opening
 * crop mode copies the paint view's saved bitmap into the crop view, and confirming a crop copies
 * the cropped bitmap back into both views. The toolbar and bottom panel slide in and out through
 * animatePanels, driven by paint and tap callbacks that share the panelShown and tapped flags.
 * Saving runs on a separate executor thread and closes the screen with a result only when a uri
 * comes back.
 */
package com.velvatra.android.luxalbum.ui.paint

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle
import android.os.Parcelable
import android.util.Log
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group

import anim.SmoothInterpolator

import com.bx.calmelor.trace.core.AppMethodBeat
import com.elralix.ui.widget.yppmageview.YppImageView
import com.velvatra.android.luxalbum.crop.BitmapLoadCallback
import com.velvatra.android.luxalbum.crop.CropImageLoader
import com.velvatra.android.luxalbum.crop.PhotoCropView
import com.velvatra.android.luxalbum.helper.AlbumConfig
import com.velvatra.android.luxalbum.model.AlbumItem
import com.velvatra.android.luxalbum.paint.PaintMode
import com.velvatra.android.luxalbum.paint.PhotoPaintView
import com.velvatra.android.luxalbum.utils.BitmapSaver
import com.velvatra.android.luxalbum.utils.FileUriHelper
import com.velvatra.environment.EnvironmentService
import com.velvatra.lux.base.BaseActivity
import com.velvatra.lux.utils.DensityUtils2 as DensityUtils
import app.util4.ResUtils
import com.velvatra.lux.utils.orDefault
import com.velvatra.lux.utils.setVisible
import com.velvatra.lux.widget.LuxIconFont
import com.velvatra.lux.widget.toolbar.LuxToolbar
import com.velvatra.lux.widget.toolbar.ToolbarItem

import app.toast.ToastUtils
import tracker.AutoTrackerHelper

import java.io.File
import java.util.concurrent.Executors

import callback.CropResultCallback

import resource.AlbumResIds.AlbumIds
import resource.AlbumResIds.AlbumLayouts
import resource.AlbumResIds.AnimIds
import resource.AlbumResIds.ColorIds
import resource.AlbumResIds.DrawableIds
import resource.AlbumResIds.StringIds

class PaintActivity @JvmOverloads constructor(
    private val layoutId: Int = AlbumLayouts.activity_paint
) : BaseActivity() {
    /**
     * Doodle palette, built on first use. Its order matters: the swatch at child index n of
     * paintColorLl, for n of 1 or more, uses entry n - 1, because child 0 is the mosaic item. For
     * example, tapping child 3 picks index 2, paint_palette_third.
     */
    private val paintColors: ArrayList<Int> by lazy {
        AppMethodBeat.i(15953)
        val arrayList = arrayListOf<Int>(
            ResUtils.getColor(ColorIds.paint_palette_first), ResUtils.getColor(ColorIds.paint_icon_normal),
            ResUtils.getColor(ColorIds.paint_palette_third), ResUtils.getColor(ColorIds.paint_palette_fourth),
            ResUtils.getColor(ColorIds.paint_palette_fifth), ResUtils.getColor(ColorIds.paint_icon_selected)
        )
        AppMethodBeat.o(15953)
        arrayList
    }

    /**
     * True while the toolbar and bottom panel are slid off screen, since animatePanels(true) both
     * hides them and sets it. It is false while they sit at translation 0. setupInitialState
     * starts it at true so the first animatePanels(false) is not skipped.
     */
    private var panelShown = false
    override fun getLayoutId(): Int {
        return this.layoutId
    }

    /**
     * Sets the window flags and picks the enter transition from AlbumConfig before the page
     * content is wired. AnimIds.hold is paired with the incoming animation for the outgoing
     * screen.
     */
    protected override fun onCreate(savedInstanceState: Bundle?) {
        AppMethodBeat.i(16198)
        super.onCreate(savedInstanceState)
        getWindow().setFlags(1024, 1024)
        if (AlbumConfig.getInstance().isAnimationEnabled) {
            overridePendingTransition(AnimIds.animated_enter, AnimIds.hold)
        } else {
            overridePendingTransition(AnimIds.default_enter, AnimIds.hold)
        }
        AppMethodBeat.o(16198)
    }

    /**
     * overridePendingTransition runs right after super.finish so the chosen exit animation applies
     * to this closing. The animated pair is used only when AlbumConfig enables animation.
     */
    public override fun finish() {
        AppMethodBeat.i(16199)
        super.finish()
        if (AlbumConfig.getInstance().isAnimationEnabled) {
            overridePendingTransition(AnimIds.hold, AnimIds.animated_exit)
        } else {
            overridePendingTransition(AnimIds.default_enter, AnimIds.default_exit)
        }
        AppMethodBeat.o(16199)
    }

    protected override fun isTransparentStatusBar(): Boolean {
        return true
    }

    public override fun isToolbarVisible(): Boolean {
        return false
    }

    /**
     * Wiring order matters. The swatches must exist before setPaintModeSelected(true), because it
     * asks currentPaintMode which child of paintColorLl is selected. With child 0 selected the
     * paint view starts in MOSAIC mode. Next the panels slide in, and the image load starts last,
     * after every view and listener is ready.
     */
    public override fun onPageStarted() {
        AppMethodBeat.i(16201)
        super.onPageStarted()
        (findViewById(AlbumIds.paintToolbar) as LuxToolbar).addLeftItem(
            ToolbarItem(
                1,
                StringIds.icon_back
            ).setOnClickListener(object : View.OnClickListener {
                // The back item goes through onBackPressed, the same call the save flow uses to
                // close the screen.
                override fun onClick(view: View) {
                    AppMethodBeat.i(15857)
                    onBackPressed()
                    AutoTrackerHelper.trackViewOnClick(view)
                    AppMethodBeat.o(15857)
                }
            })
        ).setImmersionType(1)
        (findViewById(AlbumIds.paintToolbar) as LuxToolbar).setBackgroundColor(ResUtils.getColor(ColorIds.paint_toolbar_bg))
        bindPaintListeners()
        bindCropListeners()
        initPaintColors()
        setPaintModeSelected(true)
        setupInitialState()
        loadImageFromIntent(getIntent())
        AppMethodBeat.o(16201)
    }

    /**
     * Loads the bitmap into the crop view and makes it fully opaque and visible. It runs on image
     * load, on crop confirm and when crop mode opens, so the crop view keeps the latest working
     * image.
     */
    private fun showCropView(bitmap: Bitmap) {
        AppMethodBeat.i(16202)
        (findViewById(AlbumIds.crop_view) as PhotoCropView).setBitmap(bitmap, 0, true, false)
        (findViewById(AlbumIds.crop_view) as PhotoCropView).clearRotation()
        (findViewById(AlbumIds.crop_view) as PhotoCropView).setVisibility(View.VISIBLE)
        (findViewById(AlbumIds.crop_view) as PhotoCropView).alpha = 1.0f
        (findViewById(AlbumIds.crop_view) as PhotoCropView).rotate()
        AppMethodBeat.o(16202)
    }

    /**
     * Shows the bitmap in the paint view; called with the loaded image and with each confirmed
     * crop.
     */
    private fun showPaintView(bitmap: Bitmap) {
        AppMethodBeat.i(16203)
        (findViewById(AlbumIds.photoPaintView) as PhotoPaintView).setImageBitmap(bitmap)
        (findViewById(AlbumIds.photoPaintView) as PhotoPaintView).setVisibility(View.VISIBLE)
        AppMethodBeat.o(16203)
    }

    /**
     * Couples drawing to the panels. A stroke hides them, and ending a stroke shows them again
     * unless a tap hid them. Each paint change refreshes the undo button.
     */
    private fun bindPaintListeners() {
        AppMethodBeat.i(16205)
        (findViewById(AlbumIds.photoPaintView) as PhotoPaintView).setDelegate(object : PhotoPaintView.PaintDelegate {
            override fun onPaintStarted() {
                AppMethodBeat.i(15701)
                animatePanels(true)
                AppMethodBeat.o(15701)
            }

            // When a tap hid the panels, tapped stays true until they come back, so ending a
            // stroke does not reopen them.
            override fun onPaintFinished() {
                AppMethodBeat.i(15702)
                if (tapped) {
                    AppMethodBeat.o(15702)
                    return
                }
                animatePanels(false)
                AppMethodBeat.o(15702)
            }

            // canUndo falls back to false when the paint view lookup yields null. The undo icon is
            // enabled and uses the normal color only while canUndo is true; otherwise it is
            // disabled and uses the disabled color.
            override fun onPaintChanged() {
                AppMethodBeat.i(15705)
                val canUndo = (findViewById(AlbumIds.photoPaintView) as PhotoPaintView?)?.canUndo().orDefault(
                    false
                )
                (findViewById(AlbumIds.paintUndo) as LuxIconFont).isEnabled = canUndo
                (findViewById(AlbumIds.paintUndo) as LuxIconFont).setTextColor(
                    ResUtils.getColor(
                        if (canUndo) ColorIds.paint_icon_normal
                        else ColorIds.paint_icon_disabled
                    )
                )
                AppMethodBeat.o(15705)
            }
        })
        (findViewById(AlbumIds.photoPaintView) as PhotoPaintView).setOnTapListener(object : PhotoPaintView.TapListener {
            // Toggles the panels. A tap that hides visible panels (panelShown false) records
            // tapped for onPaintFinished to check. A tap that brings them back has tapped cleared
            // inside animatePanels.
            override fun onTap() {
                AppMethodBeat.i(15736)
                if (!panelShown) {
                    tapped = true
                }
                animatePanels(!panelShown)
                AppMethodBeat.o(15736)
            }
        })
        (findViewById(AlbumIds.paintBottomView) as ConstraintLayout).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                AppMethodBeat.i(15819)
                AutoTrackerHelper.trackViewOnClick(view)
                AppMethodBeat.o(15819)
            }
        })
        AppMethodBeat.o(16205)
    }

    /**
     * Wires the crop screen buttons and the reset-state listener. The rotate button and icon are
     * shown only when AlbumConfig enables rotation.
     */
    private fun bindCropListeners() {
        AppMethodBeat.i(16207)
        (this.findViewById(AlbumIds.view_rotate) as View).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                AppMethodBeat.i(15389)
                (findViewById(AlbumIds.crop_view) as PhotoCropView).reset()
                AutoTrackerHelper.trackViewOnClick(view)
                AppMethodBeat.o(15389)
            }
        })
        (this.findViewById(AlbumIds.view_crop_cancel) as View).setOnClickListener(object : View.OnClickListener {
            // Cancel returns to the paint screen without touching the bitmap field or the paint
            // view, so the paint view keeps the image it had.
            override fun onClick(view: View) {
                AppMethodBeat.i(15408)
                showPaintContainers()
                AutoTrackerHelper.trackViewOnClick(view)
                AppMethodBeat.o(15408)
            }
        })
        (this.findViewById(AlbumIds.view_crop_confirm) as View).setOnClickListener(object : View.OnClickListener {
            // Confirm stores the crop view's bitmap in the shared bitmap field and returns to the
            // paint screen. It then loads the result into both views, so a later crop starts from
            // the cropped image. If the crop view returns null, it only shows an error toast.
            override fun onClick(view: View) {
                AppMethodBeat.i(15487)
                this@PaintActivity.bitmap = (findViewById(AlbumIds.crop_view) as PhotoCropView).getBitmap()
                showPaintContainers()
                val bitmap = this@PaintActivity.bitmap
                if (bitmap == null) {
                    ToastUtils.showIconToast("图片不存在")
                } else {
                    showPaintView(bitmap)
                    showCropView(bitmap)
                }
                AutoTrackerHelper.trackViewOnClick(view)
                AppMethodBeat.o(15487)
            }
        })
        (this.findViewById(AlbumIds.tv_reset) as TextView).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                AppMethodBeat.i(15580)
                (findViewById(AlbumIds.crop_view) as PhotoCropView).resetRotation()
                AutoTrackerHelper.trackViewOnClick(view)
                AppMethodBeat.o(15580)
            }
        })
        (this.findViewById(AlbumIds.crop_view) as PhotoCropView).setDelegate(object : PhotoCropView.ChangeListener {
            // tv_reset is disabled while the crop view reports z as true and enabled when it
            // reports false.
            override fun onChange(z: Boolean) {
                AppMethodBeat.i(15668)
                (findViewById(AlbumIds.tv_reset) as TextView).isEnabled = !z
                AppMethodBeat.o(15668)
            }
        })
        if (AlbumConfig.getInstance().isRotateEnabled) {
            (this.findViewById(AlbumIds.view_rotate) as View).visibility = View.VISIBLE
            (this.findViewById(AlbumIds.iv_rotate) as ImageView).visibility = View.VISIBLE
        } else {
            (this.findViewById(AlbumIds.view_rotate) as View).visibility = View.GONE
            (this.findViewById(AlbumIds.iv_rotate) as ImageView).visibility = View.GONE
        }
        AppMethodBeat.o(16207)
    }

    /**
     * Builds the selector row: the mosaic item first, only when its drawable resolves, then one
     * swatch per palette color. Each swatch is 20 dp square with a 10 dp end margin and 4 dp
     * padding, all converted to pixels once here.
     */
    private fun initPaintColors() {
        AppMethodBeat.i(16208)
        (findViewById(AlbumIds.paintColorLl) as LinearLayout).setPadding(
            DensityUtils.dpToPx(7), DensityUtils.dpToPx(
                8
            ), DensityUtils.dpToPx(7), DensityUtils.dpToPx(
                8
            )
        )
        val dpToPx = DensityUtils.dpToPx(20)
        val dpToPx2 = DensityUtils.dpToPx(10)
        val dpToPx3 = DensityUtils.dpToPx(4)
        val drawable = ResUtils.getDrawable(DrawableIds.paint_mosaic_item)
        if (drawable != null) {
            (findViewById(AlbumIds.paintColorLl) as LinearLayout).addView(
                createColorItem(
                    drawable,
                    dpToPx,
                    dpToPx2,
                    dpToPx3
                )
            )
        }
        val iterator = paintColors.iterator()
        while (true) {
            if (!iterator.hasNext()) {
                break
            }
            (findViewById(AlbumIds.paintColorLl) as LinearLayout).addView(
                createColorItem(
                    ColorDrawable(iterator.next()), dpToPx, dpToPx2, dpToPx3
                )
            )
        }
        // Guards against an empty row. Selecting child 0 gives currentPaintMode its starting
        // choice.
        if ((findViewById(AlbumIds.paintColorLl) as LinearLayout).getChildCount() > 0) {
            (findViewById(AlbumIds.paintColorLl) as LinearLayout).getChildAt(0).isSelected = true
        }
        AppMethodBeat.o(16208)
    }

    /**
     * Places the toolbar 100 dp above and the bottom panel 200 dp below their resting spots and
     * marks them as off screen. animatePanels(false) then slides both to translation 0 as the
     * entry animation.
     */
    private fun setupInitialState() {
        AppMethodBeat.i(16209)
        (findViewById(AlbumIds.paintToolbar) as LuxToolbar).setTranslationY(
            DensityUtils.dpToPxFloat(
                -100f
            )
        )
        (findViewById(AlbumIds.paintBottomView) as ConstraintLayout).setTranslationY(
            DensityUtils.dpToPxFloat(
                200f
            )
        )
        panelShown = true
        animatePanels(false)
        AppMethodBeat.o(16209)
    }

    /**
     * Paint and crop screens share one layout. This method and showCropContainers swap which group
     * is visible, each setting the same four views to opposite states.
     */
    private fun showPaintContainers() {
        AppMethodBeat.i(16210)
        (findViewById(AlbumIds.paintCropContainer) as View).setVisible(false)
        (findViewById(AlbumIds.photoPaintView) as PhotoPaintView).setVisible(true)
        (findViewById(AlbumIds.paintBottomView) as ConstraintLayout).setVisible(true)
        (findViewById(AlbumIds.paintToolbar) as LuxToolbar).setVisible(true)
        AppMethodBeat.o(16210)
    }

    private fun showCropContainers() {
        AppMethodBeat.i(16212)
        (findViewById(AlbumIds.paintCropContainer) as View).setVisible(true)
        (findViewById(AlbumIds.photoPaintView) as PhotoPaintView).setVisible(false)
        (findViewById(AlbumIds.paintBottomView) as ConstraintLayout).setVisible(false)
        (findViewById(AlbumIds.paintToolbar) as LuxToolbar).setVisible(false)
        AppMethodBeat.o(16212)
    }

    /**
     * When z is true, the panels slide out: the bottom panel moves down by its measured height and
     * the toolbar moves up by its own. When z is false, both return to 0. A call asking for the
     * state already held returns at once, so repeated stroke callbacks do not restart the
     * animation. For example, with panelShown false, animatePanels(true) hides the panels and sets
     * panelShown to true, and a second animatePanels(true) does nothing.
     */
    private fun animatePanels(z: Boolean) {
        AppMethodBeat.i(16213)
        if (panelShown == true && z) {
            AppMethodBeat.o(16213)
        } else if (panelShown == false && !z) {
            AppMethodBeat.o(16213)
        } else {
            (findViewById(AlbumIds.paintBottomView) as ConstraintLayout).animate().setInterpolator(
                SmoothInterpolator()
            ).translationY(
                if (z) (findViewById(AlbumIds.paintBottomView) as ConstraintLayout).getMeasuredHeight().toFloat() else 0f
            ).start()
            (findViewById(AlbumIds.paintToolbar) as LuxToolbar).animate().setInterpolator(
                SmoothInterpolator()
            ).translationY(if (z) -(findViewById(AlbumIds.paintToolbar) as LuxToolbar).getMeasuredHeight().toFloat() else 0f)
                .start()
            // Showing the panels ends a tap-driven hide, so the next stroke end may show them
            // again after a later stroke hides them.
            if (!z) {
                tapped = false
            }
            panelShown = z
            AppMethodBeat.o(16213)
        }
    }

    /**
     * Turns paint mode on or off. The paint button's selected state, the color group's visibility
     * and the tint of the icon and label follow z. The paint view gets the selected swatch's mode
     * when on, or NONE when off.
     */
    private fun setPaintModeSelected(z: Boolean) {
        AppMethodBeat.i(16214)
        val color = ResUtils.getColor(
            if (z) ColorIds.paint_icon_selected
            else ColorIds.paint_icon_normal
        )
        (findViewById(AlbumIds.paintBtn) as LinearLayout).setSelected(z)
        (findViewById(AlbumIds.paintColorGroup) as Group).setVisible(z)
        (findViewById(AlbumIds.paintBtnIcon) as LuxIconFont).setTextColor(color)
        (findViewById(AlbumIds.paintBtnText) as TextView).setTextColor(color)
        (findViewById(AlbumIds.photoPaintView) as PhotoPaintView).setMode(if (z) currentPaintMode() else PaintMode.NONE)
        AppMethodBeat.o(16214)
    }

    /**
     * Uses the paint button's current selected state to decide the new state, flipping it.
     */
    fun onPaintBtnClick(view: View) {
        AppMethodBeat.i(16215)
        setPaintModeSelected(!(findViewById(AlbumIds.paintBtn) as LinearLayout).isSelected)
        AppMethodBeat.o(16215)
    }

    /**
     * Passes the paint view's saveBitmap result to the crop view and shows the crop screen. It
     * then turns paint mode off, setting the paint view to NONE and hiding the color row.
     */
    fun onCropBtnClick(view: View) {
        AppMethodBeat.i(16217)
        showCropView((findViewById(AlbumIds.photoPaintView) as PhotoPaintView).saveBitmap())
        showCropContainers()
        setPaintModeSelected(false)
        AppMethodBeat.o(16217)
    }

    fun onPaintUndo(view: View) {
        AppMethodBeat.i(16218)
        (findViewById(AlbumIds.photoPaintView) as PhotoPaintView).undo()
        AppMethodBeat.o(16218)
    }

    /**
     * outputPath is set only by the loader callback, so before the image loads, null is passed to
     * saveAndReturn.
     */
    fun onPaintDone(view: View) {
        AppMethodBeat.i(16219)
        saveAndReturn(outputPath)
        AppMethodBeat.o(16219)
    }

    /**
     * Scans the row for the first selected child. Child 0 gives MOSAIC, any other selected child
     * gives DOODLE, and no selection leaves NONE. For example, with child 2 selected the result is
     * DOODLE.
     */
    private fun currentPaintMode(): PaintMode {
        AppMethodBeat.i(16220)
        var i = 0
        var paintMode = PaintMode.NONE
        while (true) {
            if (i >= (findViewById(AlbumIds.paintColorLl) as LinearLayout).getChildCount()) {
                break
            } else if ((findViewById(AlbumIds.paintColorLl) as LinearLayout).getChildAt(i).isSelected) {
                paintMode = if (i == 0) PaintMode.MOSAIC else PaintMode.DOODLE
                break
            } else {
                i++
            }
        }
        AppMethodBeat.o(16220)
        return paintMode
    }

    /**
     * Builds one swatch: a FrameLayout with the item background, padding i3 and end margin i2,
     * wrapping a square YppImageView of side i that shows the drawable with rounded corners and a
     * border. Clicking it makes it the selected child and updates the paint view mode. Doodle
     * swatches also set the color at their index minus one.
     */
    private fun createColorItem(drawable: Drawable, i: Int, i2: Int, i3: Int): View {
        AppMethodBeat.i(16221)
        val frameLayout: FrameLayout =
            FrameLayout((findViewById(AlbumIds.paintColorLl) as LinearLayout).getContext())
        val layoutParams = LinearLayout.LayoutParams(-2, -2)
        layoutParams.marginEnd = i2
        frameLayout.setLayoutParams(layoutParams)
        frameLayout.setPadding(i3, i3, i3, i3)
        frameLayout.setBackgroundResource(DrawableIds.paint_color_item_bg)
        val yppImageView: YppImageView =
            YppImageView((findViewById(AlbumIds.paintColorLl) as LinearLayout).getContext())
        yppImageView.setLayoutParams(FrameLayout.LayoutParams(i, i))
        yppImageView.setCornerRadius(DensityUtils.dpToPx(2))
        yppImageView.setBorderWidth(DensityUtils.dpToPx(1))
        yppImageView.loadDrawable(drawable)
        frameLayout.addView(yppImageView as View)
        frameLayout.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                AppMethodBeat.i(15372)
                // Walks every child and compares it by identity with the clicked view, so only the
                // clicked swatch ends up selected.
                for (indexOfChild in 0 until (findViewById(AlbumIds.paintColorLl) as LinearLayout).getChildCount()) {
                    (findViewById(AlbumIds.paintColorLl) as LinearLayout).getChildAt(
                        indexOfChild
                    ).isSelected =
                        (findViewById(AlbumIds.paintColorLl) as LinearLayout).getChildAt(indexOfChild) === view
                    if ((findViewById(AlbumIds.paintColorLl) as LinearLayout).getChildAt(indexOfChild) === view) {
                        if (indexOfChild == 0) {
                            (findViewById(AlbumIds.photoPaintView) as PhotoPaintView).setMode(PaintMode.MOSAIC)
                        } else {
                            (findViewById(AlbumIds.photoPaintView) as PhotoPaintView).setMode(PaintMode.DOODLE)
                            (findViewById(AlbumIds.photoPaintView) as PhotoPaintView).setCurrentColor(
                                paintColors.get(
                                    indexOfChild - 1
                                )
                            )
                        }
                    }
                }
                AutoTrackerHelper.trackViewOnClick(view)
                AppMethodBeat.o(15372)
            }
        })
        val view = frameLayout as View
        AppMethodBeat.o(16221)
        return view
    }

    /**
     * imagePath and outputPath are set together in onLoaded from the loader's two string
     * arguments.
     */
    private var imagePath: String? = null
    private var outputPath: String? = null
    /**
     * Set when a tap hides the panels and cleared whenever animatePanels shows them;
     * onPaintFinished checks it before reopening the panels.
     */
    private var tapped = false
    /**
     * The current working image, replaced on load and on crop confirm.
     */
    private var bitmap: Bitmap? = null

    /**
     * An input_albumitem extra takes priority over input_uri. Within the item, a non-null cropUri
     * takes priority over uri, so an item that already has a crop is edited from it. With no
     * source uri, it only shows a toast and loads nothing.
     */
    private fun loadImageFromIntent(intent: Intent) {
        AppMethodBeat.i(16222)
        var uri: Uri? = null
        if (intent.getParcelableExtra<Parcelable>("input_albumitem") == null) {
            uri = intent.getParcelableExtra<Uri>("input_uri")
        } else {
            val albumItem = intent.getParcelableExtra<Parcelable>("input_albumitem") as AlbumItem
            uri = if (albumItem.cropUri != null) {
                albumItem.cropUri
            } else {
                albumItem.uri
            }
        }
        // Each load gets a fresh output uri, which is handed to the loader together with the
        // source uri.
        val createCropOutputUri = createCropOutputUri()
        if (uri == null || createCropOutputUri == null) {
            ToastUtils.showIconToast("图片不能为空。")
        } else {
            CropImageLoader.loadBitmap(
                EnvironmentService.getInstance().getContext(),
                uri,
                createCropOutputUri,
                object : BitmapLoadCallback {
                    // Stores both strings and the bitmap, then shows the bitmap in the paint view
                    // and in the crop view, so crop mode needs no reload.
                    override fun onLoaded(bitmap: Bitmap, str: String?, str2: String?) {
                        AppMethodBeat.i(15380)
                        imagePath = str
                        outputPath = str2
                        this@PaintActivity.bitmap = bitmap
                        this@PaintActivity.bitmap?.let {
                            showPaintView(it)
                            showCropView(it)
                        }
                        AppMethodBeat.o(15380)
                    }

                    // Failure is only logged; neither view receives an image.
                    override fun onFailure(exc: Exception) {
                        AppMethodBeat.i(15381)
                        Log.e(simpleName, "onFailure: setImageUri", exc)
                        AppMethodBeat.o(15381)
                    }
                })
        }
        AppMethodBeat.o(16222)
    }

    /**
     * Names the file imagecrop followed by System.currentTimeMillis() plus .jpg, inside the cache
     * directory's tmpcrop folder, which is created when absent. Only the uri is built here; no
     * file is written.
     */
    private fun createCropOutputUri(): Uri? {
        AppMethodBeat.i(16224)
        val str = "imagecrop" + System.currentTimeMillis()
        val str2 = str + ".jpg"
        var str3 = this.getCacheDir().getPath() + File.separator + "tmpcrop"
        var file = File(str3)
        if (!file.exists()) {
            file.mkdirs()
        }
        file = File(file, str2)
        val fromFile: Uri = Uri.fromFile(file)
        AppMethodBeat.o(16224)
        return fromFile
    }

    private fun saveAndReturn(str: String?) {
        AppMethodBeat.i(16225)
        // Each save creates a new single-thread executor. The paint view's bitmap is read and
        // passed to BitmapSaver on that thread.
        Executors.newSingleThreadExecutor().execute(object : Runnable {
            public override fun run() {
                AppMethodBeat.i(16113)
                val saveBitmap = (findViewById(AlbumIds.photoPaintView) as PhotoPaintView?)?.saveBitmap()
                // When no bitmap comes back, it shows a toast and stops without setting a result.
                if (saveBitmap == null) {
                    ToastUtils.showIconToast("图片不存在")
                    AppMethodBeat.o(16113)
                    return
                }
                BitmapSaver.save(saveBitmap, str, object : CropResultCallback {
                    // Only a non-null uri produces a result: output_uri and the path resolved by
                    // FileUriHelper go into the extras, the result is set and onBackPressed closes
                    // the screen. A null uri leaves the screen open with no result.
                    override fun onSuccess(uri: Uri?) {
                        AppMethodBeat.i(16009)
                        if (uri != null) {
                            val intent = Intent()
                            val bundle = Bundle()
                            bundle.putParcelable("output_uri", uri)
                            bundle.putString("output_path",
                                FileUriHelper.getPath(this@PaintActivity, uri)
                            )
                            intent.putExtras(bundle)
                            setResult(-1, intent)
                            onBackPressed()
                        }
                        AppMethodBeat.o(16009)
                    }

                    // Save errors are only logged with their message; the screen stays open.
                    override fun onError(exc: Exception?) {
                        AppMethodBeat.i(16011)
                        Log.e(
                            simpleName, StringBuilder().append(
                                "onError: "
                            ).append(exc?.message).toString()
                        )
                        AppMethodBeat.o(16011)
                    }
                })
                AppMethodBeat.o(16113)
            }
        })
        AppMethodBeat.o(16225)
    }

    /**
     * Forwards focus changes to AppMethodBeat after the default handling.
     */
    public override fun onWindowFocusChanged(z: Boolean) {
        super.onWindowFocusChanged(z)
        AppMethodBeat.at(this, z)
    }
}
