/*
 * A text entry for rich text: its constructor sets the inherited type to 0 and adds the fields
 * that style the text.
 */
package com.bx.jrich.model;

import com.bx.calmelor.trace.core.AppMethodBeat;

public class ButterflyTextInfo extends ButterflyContentInfo {
    public String backgroundcolor;

    public String fontname;

    public Double kerning;

    public Boolean strikethrough;

    public String text;

    public String textcolor;

    public Double textsize;

    public String textstyle;

    public Boolean underline;

    public ButterflyTextInfo() {
        AppMethodBeat.i(16784);
        // toRichTextString, inherited, passes this whole object to JsonUtils.toJson, so these
        // styling fields go into the same JSON as type, link and linkaction.
        type = 0;
        AppMethodBeat.o(16784);
    }
}
