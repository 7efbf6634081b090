/*
 * Holds one mutable boolean that code in this package can read and change through a shared
 * reference.
 */
package com.tg.imagepicker.preview;

public class FlagHolder {

    boolean enabled;

    public FlagHolder(boolean enabled) {
        this.enabled = enabled;
    }
}
