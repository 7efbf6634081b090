package com.bx.jrich.model;

import com.bx.jrich.JsonUtils;
import com.bx.calmelor.trace.core.AppMethodBeat;

import java.io.Serializable;

/**
 * <p>This class is the base model of butterfly content info</p>
 *
 */
public class ButterflyContentInfo implements Serializable {

    /**
     * Discriminator read by renderers: subclasses set 0 for text and 1 for image; serialized as-is
     * into the rich-text JSON.
     */
    public Integer type;

    public String link;

    public String linkaction;

    public String toRichTextString() {
        AppMethodBeat.i(16777);
        String jsonStr = JsonUtils.toJson(this);
        AppMethodBeat.o(16777);
        return jsonStr;
    }

}
