package com.bx.calmelor

object CalmelorType {
    /** The source (app id) a Calmelor init reports under. */
    @Retention(AnnotationRetention.SOURCE)
    annotation class SourceType
}
