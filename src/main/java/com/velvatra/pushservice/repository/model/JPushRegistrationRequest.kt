/*
 * Serializable, mutable request holding old and new device and registration ids; appId starts at
 * 10, regIdType at 0, the rest null.
 */
package com.velvatra.pushservice.repository.model

import java.io.Serializable

class JPushRegistrationRequest : Serializable {
    var appId = 10
    var oldDeviceId: String? = null
    var deviceId: String? = null
    var oldRegistrationId: String? = null
    var registrationId: String? = null
    var regIdType = 0
    var status: String? = null
}
