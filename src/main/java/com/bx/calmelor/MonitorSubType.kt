package com.bx.calmelor

/**
 * Step of a timed APM event: START opens it, STEP marks a step within it, END closes it (and its duration is reported).
 */
enum class MonitorSubType {
    START, STEP, END
}
