/*
 * Turns a message body into a pattern model chosen by the body's pattern.patternId. Ids 13, 14 and
 * 28 map to registered classes, 80 to 99 map to PatternCustomerModel, and any other non-zero id
 * maps to DefaultPatternModel. The whole body, not just patternData, is then bound to that class
 * with fastjson.
 */
package com.velvatra.tg.message;

import android.util.SparseArray;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.velvatra.imservice.attchment.MsgAttachment;
import com.velvatra.tg.message.entity.DefaultPatternModel;
import com.velvatra.tg.message.entity.GameInvitePatternModel;
import com.velvatra.tg.message.entity.PatternCustomerModel;
import com.velvatra.tg.message.entity.UIPattern13Model;
import com.velvatra.tg.message.entity.UIPattern28Model;
import com.velvatra.tg.message.entity.message.TypeDataPatternModel;

import app.log.Logger;

public class PatternParser {

    private static final SparseArray<Class<? extends TypeDataPatternModel>> patternClasses = new SparseArray<>();

    private static class InstanceHolder {
        private static PatternParser INSTANCE = new PatternParser();
    }

    private PatternParser() {
        // 注册patternId KClass.
        patternClasses.put(14, GameInvitePatternModel.class);
        patternClasses.put(13, UIPattern13Model.class);
        patternClasses.put(28, UIPattern28Model.class);
    }

    public static PatternParser getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * 是否支持该UI样式.
     */
    public boolean isSupportedPattern(int patternId) {
        // Example: patternId 50 is reported as unsupported here, yet parse still returns a
        // DefaultPatternModel for it.
        return patternClasses != null &&
                (patternClasses.get(patternId) != null
                        || (patternId >= 80 && patternId <= 99));
    }

    public MsgAttachment parse(JSONObject body) {

        if (body == null) {
            return null;
        }
        try {
            JSONObject patternWrapper = body.getJSONObject("pattern");
            // Both pattern and patternData must be present as objects, although only patternId is
            // read from them here.
            if (patternWrapper == null) {
                return null;
            }
            JSONObject patternData = patternWrapper.getJSONObject("patternData");
            if (patternData == null) {
                return null;
            }

            // getIntValue gives 0 when the key is missing, so a missing id and an id of 0 both
            // return null.
            int patternId = patternWrapper.getIntValue("patternId");
            if (patternId == 0) {
                return null;
            }

            Class<? extends TypeDataPatternModel> cls;
            if (patternId >= 80 && patternId <= 99) {
                cls = PatternCustomerModel.class;
            } else {
                cls = patternClasses.get(patternId);
                Logger.debug("PatternParser patternId = " + patternId + " , type = " + cls);
                if (cls == null) {
                    cls = DefaultPatternModel.class;
                }
            }
            TypeDataPatternModel target = (body.toJavaObject(cls));
            return asAttachment(target);
        } catch (JSONException e) {
            Logger.error("PatternParser parser error " + e.getMessage());
            return null;
        }

    }

    private MsgAttachment asAttachment(TypeDataPatternModel model) {
        // Every TypeDataPatternModel is already a MsgAttachment, so this just returns the model.
        return model;
    }
}
