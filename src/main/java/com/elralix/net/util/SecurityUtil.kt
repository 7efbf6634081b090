/*
 * Decides which gateway hosts have their traffic encrypted and decrypted. It uses a shared mutable
 * set of host names that starts with five gateways and can be changed at runtime.
 */
package com.elralix.net.util

class SecurityUtil {

    companion object {
        const val TEST_GATEWAY: String = "test-gateway.service-a.example"
        const val UAT_GATEWAY: String = "uat-gateway.service-a.example"
        const val BIXIN_GATEWAY: String = "gateway.service-b.example"
        const val YUER_GATEWAY: String = "gateway.service-c.example"
        const val XXQ_GATEWAY: String = "gateway.service-d.example"

        @JvmField
        val encryptHostList: MutableSet<String> = mutableSetOf(TEST_GATEWAY, UAT_GATEWAY, BIXIN_GATEWAY, YUER_GATEWAY, XXQ_GATEWAY)

        /**
         *  添加需要加解密的网关
         */
        @JvmStatic
        fun addEncryptHost(host: String?) {
            // Null or blank hosts are ignored, so this method never adds an empty entry.
            if (host.isNullOrBlank()) return
            encryptHostList.add(host)
        }

        /**
         *  移除需要加解密的网关
         */
        @JvmStatic
        fun removeEncryptHost(host: String?) {
            if (host.isNullOrBlank()) return
            encryptHostList.remove(host)
        }

        /**
         *  判断是否是需要加解密的网关
         */
        @JvmStatic
        fun needEncrypt(host: String?): Boolean {
            host?.apply {
                // Only the text after the first "://" is compared. Without "://" the whole string
                // is compared, e.g. "gateway.service-b.example" matches.
                val hostPure = substringAfter( "://" )
                if (encryptHostList.contains(hostPure)) {
                    return true
                }
            }
            return false
        }
    }
}
