package com.velvatra.lux.widget.dialog.luxdialog;

/** What dismissed a LuxDialog: its negative button, its close icon, or a tap on its image. */
public enum LuxDialogDismissEventSource {
    CANCEL, CLOSEICON, IMAGE
}
