/*
 * An image entry for rich text: its constructor sets the inherited type to 1 and adds size, name
 * and URL fields.
 */
package com.bx.jrich.model;

import com.bx.calmelor.trace.core.AppMethodBeat;

public class ButterflyImageInfo extends ButterflyContentInfo {
    public Double height;

    public Double width;

    public String imagename;

    public String url;

    public ButterflyImageInfo() {
        AppMethodBeat.i(16779);
        type = 1;
        AppMethodBeat.o(16779);
    }
}
