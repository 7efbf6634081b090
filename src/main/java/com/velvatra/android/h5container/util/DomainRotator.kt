/*
 * Rewrites a failing page URL onto the next root domain in a two-entry rotation. getFailoverUrl
 * takes the URL's host (getHost3) and root suffix (extractRootDomain) and checks them against the
 * domain lists and the current network name. It then either rotates linePool and swaps the suffix,
 * or, once failCount reaches one more than the pool size, resets the count, logs the failure with
 * a background DNS lookup and returns the URL unchanged. failCount and linePool's order are
 * instance state shared by all calls.
 */
package com.velvatra.android.h5container.util

import android.net.Uri
import android.text.TextUtils
import com.bx.calmelor.CalmelorMonitor
import com.bx.calmelor.trace.core.AppMethodBeat
import com.velvatra.android.h5container.widget.TaskUtil
import com.velvatra.environment.EnvironmentService
import java.net.InetAddress
import java.net.MalformedURLException
import java.net.URL
import java.net.UnknownHostException
import java.util.LinkedList
import app.util4.NetworkUtils

class DomainRotator {
    /**
     * Root suffixes start with a dot to match extractRootDomain's output; the head is the current
     * line.
     */
    private val linePool = LinkedList(listOf(".primary.example", ".backup.example"))
    private val h5Domains = LinkedList(listOf("h5.primary.example", "h5.backup.example"))
    private val activityDomains = LinkedList(listOf("activity.primary.example", "activity.backup.example"))
    /**
     * Counts failures across all URLs since the last reset; with two pool entries it resets on the
     * third.
     */
    private var failCount = 0
    /**
     * Network type name for the app context; while it is null or empty, getFailoverUrl rotates
     * nothing.
     */
    private val environmentName: String?
        get() {
            AppMethodBeat.i(11447);
            val name = NetworkUtils.getNetworkTypeName(
                EnvironmentService.getInstance().context
            )
            AppMethodBeat.o(11447);
            return name
        }

    fun getFailoverUrl(failUrl: String): String {
        AppMethodBeat.i(11449);
        val rootDomain = extractRootDomain(failUrl)
        // && binds tighter than ||, so the URL passes through unchanged if its root is not in
        // linePool, its host is in neither list, or there is no network name. A URL without a
        // dotted http(s) host gives an empty root, which linePool never holds.
        if (!linePool.contains(rootDomain) || !h5Domains.contains(
                getHost3(
                    failUrl
                )
            ) && !activityDomains.contains(
                getHost3(
                    failUrl
                )
            ) || environmentName.isNullOrEmpty()
        ) {
            AppMethodBeat.o(11449);
            return failUrl
        }
        failCount++
        if (failCount == 1 + linePool.size) {
            failCount = 0
            TaskUtil.postBackground(Runnable {
                AppMethodBeat.i(11401);
                val ip = lookupIp(getHost3(failUrl))
                CalmelorMonitor.logError(
                    "WEB_CONTAINER", "WEBVIEW_LOAD_FAILURE", "webview加载失败",
                    "failingUrl: $failUrl , ip: $ip"
                )
                AppMethodBeat.o(11401);
            })
            AppMethodBeat.o(11449);
            return failUrl
        }
        if (rootDomain == linePool.peekFirst()) {
            linePool.offer(linePool.poll())
        }
        // Replaces every occurrence of the suffix in the whole URL, path and query included.
        val retUrl = failUrl.replace(rootDomain, linePool.peekFirst(), ignoreCase = false)

        AppMethodBeat.o(11449);
        return retUrl
    }

    /**
     * @return the resolved IP address, or a message describing why the lookup failed
     */
    private fun lookupIp(hostname: String?): String? {
        AppMethodBeat.i(11450);
        if (hostname.isNullOrEmpty() || hostname.isBlank()) {
            AppMethodBeat.o(11450);
            return "hostname invalid"
        }
        // Any resolution error becomes a text message, so the logging task always gets a string.
        val inetAddress = try {
            InetAddress.getByName(hostname)
        } catch (e: Exception) {
            UnknownHostException("Broken system behaviour for dns lookup of $hostname").initCause(e)
            AppMethodBeat.o(11450);
            return "dns lookup fail for hostname: $hostname"
        }

        val address = inetAddress?.hostAddress

        AppMethodBeat.o(11450);
        return address
    }

    /**
     * Host of a full URL, or an empty string when URL cannot parse it.
     */
    private fun getHost3(url: String): String {
        AppMethodBeat.i(11451);
        val host = try {
            URL(url).host
        } catch (e: MalformedURLException) {
            ""
        }
        AppMethodBeat.o(11451);
        return host
    }
    private fun extractRootDomain(host: String): String {
        AppMethodBeat.i(11452);
        val rootDomain = if (!TextUtils.isEmpty(host) && (host.startsWith("https") || host.startsWith("http"))) {
            try {
                val uri = Uri.parse(host)
                val domain = uri.host
                if (!TextUtils.isEmpty(domain)) {
                    if (domain.contains(".")) {
                        val index = domain.indexOf(".")
                        domain.substring(index, domain.length)
                    } else {
                        ""
                    }
                } else {
                    ""
                }
            } catch (e: Exception) {
                ""
            }
        } else {
            ""
        }
        AppMethodBeat.o(11452);
        return rootDomain
    }

}
