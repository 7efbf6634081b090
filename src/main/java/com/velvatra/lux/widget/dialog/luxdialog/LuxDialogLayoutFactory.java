/*
 * Returns a fresh dialog content binder for a layout type. IMAGE gives an ImageDialogBinder,
 * CUSTOMEVIEW gives a CustomViewDialogBinder, and every other type gives a MessageDialogBinder.
 */
package com.velvatra.lux.widget.dialog.luxdialog;

import com.bx.calmelor.trace.core.AppMethodBeat;

import ui.dialog2.CustomViewDialogBinder;
import ui.dialog2.DialogContentBinder;
import ui.dialog2.ImageDialogBinder;
import ui.dialog2.MessageDialogBinder;

public class LuxDialogLayoutFactory {

    public static DialogContentBinder createLayout(LuxDialogLayoutType layoutType){
        AppMethodBeat.i(8615);
        // A null layoutType throws NullPointerException here, as any switch on a null enum does.
        switch (layoutType){

            case IMAGE:
                ImageDialogBinder imageDialogBinder=new ImageDialogBinder();
                AppMethodBeat.o(8615);
                return imageDialogBinder;
            case CUSTOMEVIEW:
                CustomViewDialogBinder customViewDialogBinder=new CustomViewDialogBinder();
                AppMethodBeat.o(8615);
                return customViewDialogBinder;
            // The message layout is the fallback for every type without its own case.
            default:
                MessageDialogBinder messageDialogBinder=new MessageDialogBinder();
                AppMethodBeat.o(8615);
                return messageDialogBinder;

        }

    }
}
