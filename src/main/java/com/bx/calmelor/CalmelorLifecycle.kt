package com.bx.calmelor

/**
 * Marks an activity whose load time (start to end) the APM monitor reports under pageName.
 */
@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.CLASS)
annotation class CalmelorLifecycle(val pageName: String)
