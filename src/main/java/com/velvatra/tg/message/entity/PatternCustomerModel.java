/*
 * Pattern model that keeps both data and the pattern payload as untyped fastjson objects and adds
 * nothing to its parent.
 */
package com.velvatra.tg.message.entity;

import com.alibaba.fastjson.JSONObject;
import com.velvatra.tg.message.entity.message.TypeDataPatternModel;

public class PatternCustomerModel extends TypeDataPatternModel<JSONObject, JSONObject> {
}
