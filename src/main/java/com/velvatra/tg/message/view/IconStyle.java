package com.velvatra.tg.message.view;

/** The icon that an input action shows in the chat input bar. */
public enum IconStyle {
    VOICE,
    IMAGE,
    CAMERA,
    EMOJI,
    MORE
}
