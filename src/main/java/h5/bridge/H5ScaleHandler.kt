/*
 * Receives a scale value from the page; null is allowed by the signature.
 */
package h5.bridge

interface H5ScaleHandler {
    fun setScale(scale: Float?)
}
