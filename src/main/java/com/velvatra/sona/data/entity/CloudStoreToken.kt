/*
 * Holds a host and a token as nullable, mutable, serializable properties.
 */
package com.velvatra.sona.data.entity

import java.io.Serializable

class CloudStoreToken : Serializable {
    var host: String? = null
    var unifyToken: String? = null
}
