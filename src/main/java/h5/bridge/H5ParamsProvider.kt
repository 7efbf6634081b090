package h5.bridge

import com.alibaba.fastjson.JSONObject

/**
 * Lets the user pick one friend and gives the choice as a JSON object.
 */
interface H5ParamsProvider {
    fun pickOneFriend(): JSONObject?
}
