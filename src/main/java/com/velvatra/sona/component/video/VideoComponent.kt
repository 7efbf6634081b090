/*
 * Abstract video component combining the shared component base with the view-level video control
 * contract.
 */
package com.velvatra.sona.component.video

import com.velvatra.sona.component.BaseComponent

abstract class VideoComponent : BaseComponent(), VideoViewController
