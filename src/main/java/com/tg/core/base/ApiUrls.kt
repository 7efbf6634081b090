/*
 * Holds the base addresses of the API service and of the gateway as compile-time constants, one
 * per environment (test, UAT, production), reached through the interface's named companion object
 * UrlConstants.
 */
package com.tg.core.base

/**
 *  Api接口URL配置
 */
interface ApiUrls {

    companion object UrlConstants {
        // 测试环境API地址
        const val TEST_API_URL = "https://test-api.service.example"

        // UAT环境API地址
        const val UAT_API_URL = "https://uat-api.service.example"

        // 生产环境API地址
        const val PROD_API_URL = "https://api.service.example"

        // 测试网关地址
        const val TEST_GATEWAY_URL = "https://test-gateway.platform.example"

        // UAT网关地址
        const val UAT_GATEWAY_URL = "https://uat-gateway.platform.example"

        // 生产网关地址
        const val PROD_GATEWAY_URL = "https://gateway.service.example"
    }

}
