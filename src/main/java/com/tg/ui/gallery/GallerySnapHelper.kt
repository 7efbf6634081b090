package com.tg.ui.gallery

import androidx.recyclerview.widget.PagerSnapHelper

/**
 * Snaps a horizontal card gallery so that one card at a time settles in the middle.
 */
class GallerySnapHelper : PagerSnapHelper()
