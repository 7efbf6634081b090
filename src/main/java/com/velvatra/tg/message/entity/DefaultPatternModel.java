/*
 * Pattern model whose data and pattern payload are both untyped JSON. Its text content falls back
 * to a fixed localized string whenever the parent produces none.
 */
package com.velvatra.tg.message.entity;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.annotation.JSONField;
import com.bx.calmelor.trace.core.AppMethodBeat;
import com.velvatra.tg.message.MessageResources;
import com.velvatra.tg.message.entity.message.TypeDataPatternModel;

import app.util4.ResUtils;

public class DefaultPatternModel extends TypeDataPatternModel<JSONObject, JSONObject> {
    /**
     * Marked not to be serialized, so fastjson never writes this derived text as a JSON field.
     */
    @Override
    @JSONField(serialize = false)
    public String getTextContent(boolean withDataContent) {
        AppMethodBeat.i(22602);
        String superTextContent = super.getTextContent(withDataContent);
        // TextUtils.isEmpty treats both null and "" as empty, so either result from the parent
        // switches to the default string resource.
        if (!TextUtils.isEmpty(superTextContent)) {
            AppMethodBeat.o(22602);
            return superTextContent;
        }
        String string2 = ResUtils.getString2(MessageResources.StringResIds.defaultPatternText);
        AppMethodBeat.o(22602);
        return string2;
    }
}
