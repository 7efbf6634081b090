/*
 * Classifies a URL into a scope string ("normal", "all" or "disabled") and hands it to a callback.
 * It first checks the URL scheme, then matches the URL's host against a built-in domain list, then
 * against a domain list fetched from the server. The object keeps both lists as shared state.
 * loadLocalDomains fills the built-in list from DEFAULT_DOMAINS_JSON and starts the remote fetch,
 * so it is meant to run before resolveUrlScope. When the remote list is still empty,
 * resolveUrlScope fetches it and answers later from the request callback instead of synchronously.
 */
package com.velvatra.android.h5container.util

import com.alibaba.fastjson.JSONArray
import com.bx.calmelor.CalmelorMonitor
import com.google.gson.Gson
import com.velvatra.android.h5container.entity.WhiteDomain
import observer.BaseObserver
import java.net.URI

object UrlScopeChecker {

    //内置域名列表，先于后台配置比对
    private val localDomains = mutableListOf<WhiteDomain>()

    /**
     * Rebuilds the built-in list by parsing DEFAULT_DOMAINS_JSON with fastjson and converting each
     * object to a WhiteDomain with Gson, keeping the JSON order. It then starts a remote fetch
     * with no callbacks, which only fills the remote cache. Any exception is swallowed, so the
     * list may be left partly filled.
     */
    fun loadLocalDomains() {
        try {
            // Both lists are cleared so that a repeated call does not add duplicate entries and
            // the remote list is fetched again.
            localDomains.clear()
            remoteDomains.clear()
            val domainsJson = DEFAULT_DOMAINS_JSON
            val jsonArray = JSONArray.parse(domainsJson) as JSONArray?
            if (jsonArray != null) {
                for (index in 0 until jsonArray.size) {
                    val jsonObject = jsonArray.getJSONObject(index)
                    val domainItem = Gson().fromJson(jsonObject.toString(), WhiteDomain::class.java)
                    localDomains.add(domainItem)
                }
            }
            fetchRemoteDomains()
        } catch (e: Exception) {
        }
    }

    //从后台拉取的域名配置
    private var remoteDomains: MutableList<WhiteDomain> = mutableListOf<WhiteDomain>()

    /**
     * Scope comes from the first matching entry, and the built-in list is checked before the
     * remote one. An invalid URI, or a URL with no host, throws inside the try block (a null host
     * fails at endsWith), and the catch passes "disabled".
     */
    fun resolveUrlScope(inputUrl: String, block: (s: String) -> Unit) {
        try {
            // Pages packaged under the app's asset html folder are trusted as "normal" without any
            // host check.
            if (inputUrl.startsWith("file:///android_asset/html")) {
                block.invoke(SCOPE_NORMAL)
                return
            } else if (!inputUrl.startsWith("http://") && !inputUrl.startsWith("https://")) {
                CalmelorMonitor.logWarning("WEB_CONTAINER", "web_url_scope_disable", "URL's scope is disable", "url:$inputUrl\nscope:${SCOPE_DISABLED}")
                block.invoke(SCOPE_DISABLED)
                return
            }
            val host = URI(inputUrl).host
            // 先比对本地
            localDomains.forEach {
                // A host matches an entry if it is the same host or a subdomain of it. For
                // example, "m.site01.example" matches "site01.example", but "xsite01.example" does
                // not, because the suffix must start with a dot.
                if (host.endsWith(".${it.host}") || host == it.host) {
                    block.invoke(it.scope)
                    // forEach is inline, so this return leaves resolveUrlScope and the remote
                    // lookup is skipped.
                    return

                }
            }

            //如果已经缓存到远程域名，比对返回，否则请求远程域名，返回后处理
            if (remoteDomains.isEmpty()) {
                // The lambda captures host and block, so the callback runs after the network
                // response arrives, not during this call.
                fetchRemoteDomains({
                    remoteDomains.forEach {
                        if (host.endsWith(".${it.host}") || host == it.host) {
                            if (it.scope == SCOPE_DISABLED) {
                                //解析到disabled，上报监控
                                CalmelorMonitor.logWarning("WEB_CONTAINER", "web_url_scope_disable", "URL's scope is disable", "url:$inputUrl\nscope:${SCOPE_DISABLED}")
                            }
                            block.invoke(it.scope)
                            // The labelled return leaves only the success lambda, which skips the
                            // "unknown" fallback below it.
                            return@fetchRemoteDomains
                        }
                    }
                    //未匹配的域名，上报并默认返回normal
                    CalmelorMonitor.logWarning("WEB_CONTAINER", "web_url_scope_unknown", "URL's scope is unknow", "url:$inputUrl\nscope:unknown")
                    // An unmatched host is logged as unknown but still allowed as "normal".
                    block.invoke(SCOPE_NORMAL)
                }, {
                    //请求失败，按disabled处理
                    block.invoke(SCOPE_DISABLED)
                })
            } else {
                // The remote list is already cached, so the same matching rules run synchronously.
                remoteDomains.forEach {
                    if (host.endsWith(".${it.host}") || host == it.host) {
                        if (it.scope == SCOPE_DISABLED) {
                            //解析到disabled，上报监控
                            CalmelorMonitor.logWarning("WEB_CONTAINER", "web_url_scope_disable", "URL's scope is disable", "url:$inputUrl\nscope:${SCOPE_DISABLED}")
                        }
                        block.invoke(it.scope)
                        return
                    }
                }
                CalmelorMonitor.logWarning("WEB_CONTAINER", "web_url_scope_unknown", "URL's scope is unknow", "url:$inputUrl\nscope:unknown")
                //未匹配的域名，上报并默认返回normal
                block.invoke(SCOPE_NORMAL)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            //解析异常，按disabled处理
            block.invoke(SCOPE_DISABLED)
        }

    }

    /**
     * On a non-null response, this replaces remoteDomains and then calls onSuccess. On an error it
     * calls onFailure. A null response changes nothing and calls neither callback, so a pending
     * resolveUrlScope gets no answer.
     */
    private fun fetchRemoteDomains(onSuccess: (() -> Unit)? = null, onFailure: (() -> Unit)? = null) {
        RequestClient.fetchWhiteList()
                .subscribe(object : BaseObserver<ArrayList<WhiteDomain>>() {
                    override fun onError(t: Throwable?) {
                        onFailure?.invoke()
                    }

                    override fun onNext(data: ArrayList<WhiteDomain>?) {
                        if (data != null) {
                            // The response list is used directly as the cache, with no merge into
                            // earlier entries.
                            remoteDomains = data
                            remoteDomains.forEach {
                                if (it.scope.contains("*.")) {
                                    it.scope.replace("*.", "")
                                }
                            }
                            onSuccess?.invoke()
                        }
                    }

                    override fun onComplete() {
                    }
                })
    }

    /**
     * The scope values passed to callers and compared with WhiteDomain.scope. "all" reaches
     * callers only through list entries such as the built-in ones.
     */
    const val SCOPE_NORMAL = "normal"
    const val SCOPE_ALL = "all"
    const val SCOPE_DISABLED = "disabled"
    /**
     * The built-in domain list parsed by loadLocalDomains. Each entry pairs a host with a scope,
     * and every entry here has scope "all". Their order decides which entry matches first.
     */
    const val DEFAULT_DOMAINS_JSON = "[\n" +
            "\n" +
            "    {\n" +
            "        \"host\":\"site01.example\",\n" +
            "        \"scope\":\"all\"\n" +
            "    },\n" +
            "    {\n" +
            "        \"host\":\"site02.example\",\n" +
            "        \"scope\":\"all\"\n" +
            "    },\n" +
            "    {\n" +
            "        \"host\":\"site03.example\",\n" +
            "        \"scope\":\"all\"\n" +
            "    },\n" +
            "    {\n" +
            "        \"host\":\"site04.example\",\n" +
            "        \"scope\":\"all\"\n" +
            "    },\n" +
            "    {\n" +
            "        \"host\":\"site05.example\",\n" +
            "        \"scope\":\"all\"\n" +
            "    },\n" +
            "    {\n" +
            "        \"host\":\"site06.example\",\n" +
            "        \"scope\":\"all\"\n" +
            "    },\n" +
            "    {\n" +
            "        \"host\":\"site07.example\",\n" +
            "        \"scope\":\"all\"\n" +
            "    },\n" +
            "    {\n" +
            "        \"host\":\"site08.example\",\n" +
            "        \"scope\":\"all\"\n" +
            "    },\n" +
            "    {\n" +
            "        \"host\":\"site09.example\",\n" +
            "        \"scope\":\"all\"\n" +
            "    },\n" +
            "    {\n" +
            "        \"host\":\"site10.example\",\n" +
            "        \"scope\":\"all\"\n" +
            "    },\n" +
            "    {\n" +
            "        \"host\":\"site11.example\",\n" +
            "        \"scope\":\"all\"\n" +
            "    },\n" +
            "    {\n" +
            "        \"host\":\"site12.example\",\n" +
            "        \"scope\":\"all\"\n" +
            "    },\n" +
            "    {\n" +
            "        \"host\":\"site13.example\",\n" +
            "        \"scope\":\"all\"\n" +
            "    },\n" +
            "    {\n" +
            "        \"host\":\"site14.example\",\n" +
            "        \"scope\":\"all\"\n" +
            "    },\n" +
            "    {\n" +
            "         \"host\":\"site15.example\",\n" +
            "         \"scope\":\"all\"\n" +
            "    },\n" +
            "    {\n" +
            "        \"host\":\"site16.example\",\n" +
            "        \"scope\":\"all\"\n" +
            "    },\n" +
            "    {\n" +
            "        \"host\":\"site17.example\",\n" +
            "        \"scope\":\"all\"\n" +
            "    },\n" +
            "    {\n" +
            "        \"host\":\"site18.example\",\n" +
            "        \"scope\":\"all\"\n" +
            "    }" +
            "]"


}
