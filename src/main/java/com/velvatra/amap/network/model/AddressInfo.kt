package com.velvatra.amap.network.model

import java.io.Serializable

/**
 * 详细地址
 */
data class AddressInfo(
    var country: String?,
    var province: String?,
    var city: String?,
    var district: String?,
    var simpleCity: String?
) : Serializable
