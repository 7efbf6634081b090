package com.tg.imagepicker.main.imagepicker.utils;

import android.content.Context;
import android.widget.Toast;

/** Why an item cannot be picked; handleCause tells the user. */
public class IncapableCause {
    private final String message;

    public IncapableCause(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    /** Shows the cause as a toast; no cause, nothing shown. */
    public static void handleCause(Context context, IncapableCause cause) {
        if (cause != null && cause.message != null) {
            Toast.makeText(context, cause.message, Toast.LENGTH_SHORT).show();
        }
    }
}
