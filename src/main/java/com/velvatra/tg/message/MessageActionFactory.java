/*
 * Supplies the fixed list of input-panel actions for a message screen.
 */
package com.velvatra.tg.message;

import com.velvatra.tg.message.view.IconStyle;
import com.velvatra.tg.message.view.InputItem;

import java.util.ArrayList;
import java.util.List;

public class MessageActionFactory {

    public static List<InputItem> createActions() {
        // Items are returned in this order: voice, image, camera, then more. The last two use
        // constructors with extra flags, and the "more" item also gets an "im.plus" string.
        List<InputItem> items = new ArrayList<>();
        items.add(new InputItem("voice_action", IconStyle.VOICE));
        items.add(new InputItem("image_action", IconStyle.IMAGE));
        items.add(new InputItem("take_photo_action", IconStyle.CAMERA, false, false));
        items.add(new InputItem("more_action", IconStyle.MORE, true, true, "im.plus"));
        return items;
    }
}
