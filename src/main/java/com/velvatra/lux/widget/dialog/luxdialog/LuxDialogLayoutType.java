package com.velvatra.lux.widget.dialog.luxdialog;

/** The content layout of a LuxDialog (see LuxDialogLayoutFactory). */
public enum LuxDialogLayoutType {
    NORMAL, CUSTOMEVIEW, IMAGE
}
