/*
 * Sends business POST requests on a task thread, optionally with encrypted, compressed bodies and
 * through a stack of IP addresses that stand in for the service host. All routing state is static
 * and shared: ipStack holds candidate IPs with the one in use on top, failCount counts failures,
 * useIpList chooses between configured IPs and HttpDNS lookups, and expireTime limits how long
 * HttpDNS results are used. sendRequest refreshes the stack once failures reach the configured
 * retry count, doRequest fetches a session key when needed and then posts, and failures pop the
 * current IP so a later request tries another.
 */
package com.g.bratanix.transport;

import android.text.TextUtils;

import com.g.bratanix.http.HttpClient;
import com.g.bratanix.http.HttpRequest;
import com.g.bratanix.http.HttpUtils;
import com.g.bratanix.http.ResponseResult2;
import com.g.bratanix.http.StreamWrapper;
import com.g.bratanix.http.TaskExecutor;
import com.g.bratanix.util.Logger;
import com.g.bratanix.util.TextValidator;
import gy.runtime.GyRuntimeInfo;
import net.sydalor.BaseResponse2;
import net.sydalor.ErrorResponse;
import net.sydalor.KeyExpireInfo;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Stack;

public class IpRouter extends BaseDispatcher {

    private static HttpClient client;
    private static IpRouter instance;

    private IpRouter(){

    }

    /**
     * Double-checked singleton; client is reassigned on every call, so getInstance must run before
     * any request uses the static client.
     */
    public static IpRouter getInstance(){
        if (instance == null){
            synchronized (IpRouter.class){
                if (instance == null){
                    instance = new IpRouter();
                }
            }
        }
        client = HttpClient.getInstance();
        return instance;
    }

    /**
     * 使用任务线程执行任务
     */
    @Override
    public void runOnExecutor(Runnable runnable) {
        try {
            TaskExecutor.getInstance().execute(runnable);
        } catch (Throwable t) {
            Logger.d(t.getLocalizedMessage());
        }
    }

    /**
     * Candidate IPs: peek gives the one in use, and pop moves on to the next.
     */
    private static Stack<String> ipStack = new Stack<String>();
    private Stack<String> parseIpStack(String[] ips) {
        Stack<String> stack = new Stack<String>();
        // Invalid entries are skipped, and the last valid entry ends up on top, so it is tried
        // first.
        if (ips == null || ips.length == 0) {
            return stack;
        }
        for (String ip : ips) {
            if (TextValidator.isValid(ip)) {
                stack.push(ip);
            }
        }
        return stack;
    }

    private static int failCount = 0;
    /**
     * Absolute time in milliseconds after which HttpDNS results are discarded; parseIpList sets
     * it.
     */
    private static long expireTime = -1;
    /**
     * True takes IPs from the configured list, false from HttpDNS; updateIpEnabled and resetState
     * recompute it from whether any host IPs are configured.
     */
    private static boolean useIpList = true;
    public static void updateIpEnabled() {
        useIpList = GyRuntimeInfo.getHostIps().length > 0;
    }

    /**
     * 在任务线程中发送业务请求，IP 栈不为空时用栈顶 IP 替换域名
     */
    public void sendRequest(final String url , final byte[] body,final ResponseCallback callback) {
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // With a retry count of 3, refreshing is considered from the request after the
                // third counted failure on; a retry count of 0 or less checks on every request.
                try {
                    /*
                     * 失败次数达到重试次数后刷新 IP 栈：
                     * 使用 IP 列表时从配置的 IP 列表刷新，否则通过 HttpDNS 获取
                     */
                    if (GyRuntimeInfo.getHostRetryCount() <= failCount){
                        if (useIpList && ipStack.empty()){
                            refreshIpStack();
                            // An empty configured list switches this and later requests to HttpDNS
                            // mode.
                            if (ipStack.empty()){
                                useIpList = false;
                            }
                        }
                        if (!useIpList){
                            long current = System.currentTimeMillis();
                            /*
                            IP 栈已过期时清空
                             */
                            if (!ipStack.empty() && current > expireTime) {
                                ipStack.clear();
                            }
                            // HttpDNS is queried only after at least one failure; if it yields
                            // nothing, resetState zeroes failCount, so the next refresh waits for
                            // the full retry count again.
                            if (GyRuntimeInfo.isHttpDnsEnabled() && failCount > 0 && ipStack.isEmpty()){
                                refreshIpStack();
                                if (ipStack.empty()){
                                    resetState();
                                }
                            }
                        }
                    }
                    String businessUrl = url;
                    if (!ipStack.empty()){
                        // Replaces the scheme and authority of url with a base URL built from the
                        // top IP; String.replace swaps every occurrence of that prefix.
                        String ipBusinessHost = HttpUtils.buildBaseUrl(url, ipStack.peek());
                        URL originalUrl = new URL(url);
                        String oldHost = originalUrl.getProtocol() + "://" + originalUrl.getAuthority();
                        businessUrl = businessUrl.replace(oldHost, ipBusinessHost);
                        Logger.d("ipBusinessUrl-->"+businessUrl);
                    }
                    doRequest(businessUrl,body,callback);
                } catch (Exception e) {
                    Logger.d(e);
                    failCount++;
                    notifyFailure(callback,e);
                }
            }
        });
    }

    /**
     * 执行请求方法
     */
    public void doRequest(String url,byte[] body,ResponseCallback callback){

        if(GyRuntimeInfo.isHttpEncrypt()){
            String fetchKeyHost = GyRuntimeInfo.getFetchKeyHost();
            // The key fetch goes to the same IP as the business request.
            if (!ipStack.empty()){
                fetchKeyHost = HttpUtils.buildBaseUrl(GyRuntimeInfo.getFetchKeyHost(),ipStack.peek());
                Logger.d("FetchKeyIpHost-->"+fetchKeyHost);
            }
            boolean isTokenValid = ensureEncryptionKey(fetchKeyHost);
            // A failed key fetch pops the IP; failCount was already raised inside
            // fetchEncryptionKey.
            if(!isTokenValid) {
                popIpHost();
                notifyFailure(callback,buildError("fetch key failed"));
                return;
            }
        }
        // Checked after the key step, so an oversized body can still trigger a key fetch.
        if (HttpUtils.isBodyTooLarge(body)) {
            if (callback != null) {
                notifyFailure(callback,buildError("request body is over 200k"));
            }
            return;
        }
        try {
            Logger.d("业务请求逻辑");
            ResponseResult2 result2 = postRequest(url,body);
            if (result2.getCode() == HttpURLConnection.HTTP_OK) {
                handleResponseBody(callback,HttpUtils.bytesToString(result2.getBody()));
            } else {
                // On 401, the stored session's expire time is set to -1 and the session is stored
                // back through setCallback before the failure is reported.
                if (result2.getCode() == HttpURLConnection.HTTP_UNAUTHORIZED) {
                    GyRuntimeInfo.getCallback().setExpireTime(-1);
                    GyRuntimeInfo.setCallback(GyRuntimeInfo.getCallback());
                }
                failCount++;
                popIpHost();
                notifyFailure(callback,buildError("response code = " + result2.getCode()));
            }
        } catch (HttpRequest.HttpException e) {
            failCount++;
            popIpHost();
            notifyFailure(callback,e);
        }
    }
    /**
     * post请求方法
     */
    private ResponseResult2 postRequest(String url, byte[] body){

        Map<String, String> header = new HashMap<String, String>();
        StreamWrapper streamWrapper = null;
        // Encrypted requests carry sid and etype headers and wrap the body in GzipStreamCodec,
        // which needs a session already stored by ensureEncryptionKey.
        if (GyRuntimeInfo.isHttpEncrypt()){
            SessionKey callback = GyRuntimeInfo.getCallback();
            header.put("sid",callback.getSid());
            header.put("etype",callback.getEncryptType());
            streamWrapper = new GzipStreamCodec();
        }
        String contentType = GyRuntimeInfo.isHttpEncrypt() ? "application/octet-stream":"application/json";
        return client.post(url,body,header,streamWrapper,contentType);
    }


    /**
     * 检查加密密钥， 无或者过期 - 重新申请
     *
     * @return true:密钥有效，false：密钥无效
     */
    public boolean ensureEncryptionKey(String host) {
        // Checks the stored session, fetches once if it is invalid, then checks again; there is no
        // retry loop.
        boolean isTokenValid = HttpUtils.isTokenValid(GyRuntimeInfo.getCallback());
        if (!isTokenValid) {
            String url = host + "/encryption/key/fetch";
            fetchEncryptionKey(url);
            Logger.d("exchange key");
            isTokenValid = HttpUtils.isTokenValid(GyRuntimeInfo.getCallback());
        }
        return isTokenValid;
    }
    /**
     * 请求并保存加密密钥
     */
    private void fetchEncryptionKey(String url) {
        try {
            // Every fetch attempt counts toward failCount, successful ones included;
            // storeSessionKey resets the count only when no IP is in use.
            failCount ++;
            ResponseResult2 result2 = client.post(url,null,"application/json");
            if(result2.getCode() == HttpURLConnection.HTTP_OK){
                String body = HttpUtils.bytesToString(result2.getBody());
                storeSessionKey(body);
            }
        } catch (HttpRequest.HttpException e) {
            Logger.e(e);
        }
    }

    private void storeSessionKey(String body) {
        ErrorResponse errorResponse =  ErrorResponse.parse(body);
        // A session is stored only when errno and result are both 0 and name, etype and key are
        // all non-empty; otherwise the old session stays.
        if (errorResponse.getErrno() == 0 ){
            if (ipStack.isEmpty()) {
                resetState();
            }
            BaseResponse2 baseResponse2 = BaseResponse2.fromJson(errorResponse.getData());
            if(baseResponse2.getResult() == 0){
                KeyExpireInfo keyExpireInfo = KeyExpireInfo.parse(baseResponse2.getData());
                if(!isValidSession(keyExpireInfo))  {
                    return;
                }
                // Expiry is absolute: the server's expire value added to the current time in
                // milliseconds.
                long expireTime = System.currentTimeMillis()+ keyExpireInfo.getExpire();
                SessionKey callback = SessionKey.create(keyExpireInfo.getName(),expireTime,keyExpireInfo.getEtype(),keyExpireInfo.getKey());
                Logger.d(String.format(Locale.getDefault(), "sid = %s", keyExpireInfo.getName()));
                GyRuntimeInfo.setCallback(callback);
            }
        }
    }
    private boolean isValidSession(KeyExpireInfo keyExpireInfo) {
        return keyExpireInfo != null && !TextUtils.isEmpty(keyExpireInfo.getName()) && !TextUtils.isEmpty(keyExpireInfo.getEtype()) && !TextUtils.isEmpty(keyExpireInfo.getKey());
    }
    /**
     * 解析ipList 返回ipStack
     */
    public  Stack<String> parseIpList(String data) {
        Stack<String> stack = new Stack<String>();
        try {
            data = DesHexCodec.decryptParam(data);
            if (!TextUtils.isEmpty(data)) {
                String[] ips = data.split(",");
                if (ips.length > 1) {
                    // A lifetime that fails to parse throws before the stack is filled, so an
                    // empty stack is returned.
                    expireTime = System.currentTimeMillis() + Long.parseLong(ips[1]) * 1000;
                }
                if (ips.length > 0) {
                    stack = parseIpStack(ips[0].split(";"));
                }
            }
            Logger.e(data);
        } catch (Exception e) {
            Logger.e(e);
        }
        return stack;
    }
    /**
     * 构造 HttpDNS 查询地址，域名加密后传入
     */
    private String  buildDnsUrl(String host){
        // If encryption fails, domainText is empty and the query carries no domain.
        String domainText = DesHexCodec.encryptParam(host);
        return "https://dns.qq.com/"
                + "d?dn="
                + domainText
                + "&ttl=1";
    }
    private void resetState() {
        Logger.d("initDefaultState");
        // Leaves ipStack untouched; every caller invokes this only when the stack is empty.
        useIpList = GyRuntimeInfo.getHostIps().length > 0;
        failCount = 0;

    }
    private void popIpHost() {
        // Popping the last IP in configured-list mode switches to HttpDNS when it is enabled;
        // otherwise state resets and failCount returns to 0. An empty stack is left as is.
        if (ipStack.size() > 1){
            ipStack.pop();
        }else if(ipStack.size() == 1){
            ipStack.pop();
            if(useIpList && GyRuntimeInfo.isHttpDnsEnabled()) {
                useIpList = false;
            }else{
                resetState();
            }
        }
    }
    private void refreshIpStack() {
        try {
            // A non-200 HttpDNS reply leaves the current stack unchanged.
            if (useIpList) {
                ipStack = parseIpStack(GyRuntimeInfo.getHostIps());
            } else {
                String ipUrl = buildDnsUrl("api.service-host.example");
                ResponseResult2 result2 = client.get(ipUrl);
                if(result2.getCode() == HttpURLConnection.HTTP_OK) {
                    ipStack = parseIpList(HttpUtils.bytesToString(result2.getBody()));
                }
            }
        } catch (HttpRequest.HttpException e) {
            Logger.e(e);
        }
    }

    private void handleResponseBody(ResponseCallback callback,String body){
        // A non-empty body counts as success and hands its data field to onSuccess; an empty one
        // reports code 10007 and is handled as a failure.
        if (!TextUtils.isEmpty(body)){
            Logger.d(body);
            ErrorResponse etResp = ErrorResponse.parse(body);
            if (callback != null) {
                callback.onSuccess(etResp.getData());
            }
            if (ipStack.isEmpty()){
                resetState();
            }
        }else{
            if (callback != null) {
                callback.onResponseCode(10007);
            }
            failCount++;
            popIpHost();
        }
    }
    private void notifyFailure(ResponseCallback callback,Exception e){
        if (callback != null){
            // A null exception is replaced, so onException always receives a value.
            if (e == null){
                e = buildError("unknown exception");
            }
            callback.onException(e);
        }
    }
    private HttpRequest.HttpException buildError(String message){
        return new HttpRequest.HttpException(message);
    }
}
