package common.util

/**
 * Number conversions for pixel values.
 */
object MathUtils {

    /** Drops the fraction; NaN gives 0. */
    @JvmStatic
    fun toInt(value: Float): Int = value.toInt()

    @JvmStatic
    fun toInt(value: Double): Int = value.toInt()
}
