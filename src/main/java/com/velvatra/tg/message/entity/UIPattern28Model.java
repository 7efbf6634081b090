/*
 * Pattern model with raw JSON data and a pattern payload typed as Pattern28Model; it has no
 * behaviour of its own.
 */
package com.velvatra.tg.message.entity;

import com.alibaba.fastjson.JSONObject;
import com.velvatra.tg.message.entity.message.TypeDataPatternModel;

public class UIPattern28Model extends TypeDataPatternModel<JSONObject, Pattern28Model> {
}
