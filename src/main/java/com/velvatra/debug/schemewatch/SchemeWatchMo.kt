/*
 * One overlay row: the title shown and copied, and an optional description.
 */
package com.velvatra.debug.schemewatch

import java.io.Serializable

data class SchemeWatchMo(val title: String, val desc: String) : Serializable
