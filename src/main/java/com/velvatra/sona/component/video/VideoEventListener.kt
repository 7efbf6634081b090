package com.velvatra.sona.component.video

/** The listener a VideoController reports its events to; the code calls none of its members. */
interface VideoEventListener
