/*
 * Holds the tunnel port and the JSON keys read from tunnel messages.
 */
package com.mt.application.init

object MercuryConstants {
    /**
     * mercury的连接端口
     */
    const val PORT = 80

    const val TYPE = "type"
    const val DATA = "data"
}
