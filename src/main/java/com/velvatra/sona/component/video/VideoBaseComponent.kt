package com.velvatra.sona.component.video

/** The engine component under a video view controller; its callers use none of its members. */
interface VideoBaseComponent
