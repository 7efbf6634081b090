package com.bx.calmelor

/**
 * Kind of an APM event: a page's load (LIFECYCLE), the app's launch, or a custom timed event.
 */
enum class MonitorType {
    LIFECYCLE, APPLAUNCH, CUSTOM
}
