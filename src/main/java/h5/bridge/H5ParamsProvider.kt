package h5.bridge

import com.alibaba.fastjson.JSONObject

/**
 * Supplies a JSON object of parameters to the page.
 */
interface H5ParamsProvider {
    fun getParams(): JSONObject
}
