package com.velvatra.lux.utils

/** dp to px in the forms the lux Kotlin code calls it (see DensityUtils2), and a colour resource lookup. */
fun dp(value: Number): Int = DensityUtils2.dpToPx(value.toFloat())

@JvmName("dp2pxOf")
fun dp2px(value: Number): Int = DensityUtils2.dpToPx(value.toFloat())

fun Number.dp2px(): Int = DensityUtils2.dpToPx(toFloat())

val Number.dp2px: Float
    get() = DensityUtils2.dpToPxFloat(toFloat())

val Number.dpToPx: Float
    get() = DensityUtils2.dpToPxFloat(toFloat())

/** The colour of this colour resource id (through LuxConfig's application). */
fun Int.getColor(): Int = androidx.core.content.ContextCompat.getColor(app.lux.LuxConfig.application!!, this)

/** sp to px with the application's font scale. */
fun Float.spToPx(): Int = android.util.TypedValue.applyDimension(android.util.TypedValue.COMPLEX_UNIT_SP, this,
    app.lux.LuxConfig.application!!.resources.displayMetrics).toInt()

/** The pixel size of this dimension resource id (through LuxConfig's application). */
fun Int.getDimensionPixelSize(): Int = app.lux.LuxConfig.application!!.resources.getDimensionPixelSize(this)
