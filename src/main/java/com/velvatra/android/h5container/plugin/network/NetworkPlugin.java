/*
 * Serves three H5 bridge actions for a web page. network_mapi sends a GET or POST through
 * NetworkRequests and returns the raw response. network_decrypt turns an encrypted response string
 * into parsed JSON using MapiSign. network_encrypt encrypts a body and returns it with a signed
 * header map. onPrepare registers the three actions, and handleEvent then dispatches on
 * h5Event.action and replies through the RenbeTorContext. Network replies are dropped when the
 * hosting activity is null or finishing.
 */
package com.velvatra.android.h5container.plugin.network;

import android.text.TextUtils;
import android.util.Base64;
import android.yupaopao.mapisign.MapiSign;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bx.calmelor.trace.core.AppMethodBeat;
import com.elralix.net.retrofit.HeaderConfig;
import com.velvatra.android.h5container.H5Container;
import com.velvatra.android.h5container.core.EventSubscriptions;
import com.velvatra.android.h5container.core.H5Event;
import com.velvatra.android.h5container.plugin.BasePlugin;
import com.velvatra.android.h5container.web.RenbeTorContext;
import com.velvatra.android.h5container.web.ResponseData;
import com.velvatra.environment.EnvironmentService;

import device.NetworkUtil2;
import observer.BaseObserver;

import java.util.HashMap;
import java.util.UUID;

public class NetworkPlugin extends BasePlugin {
    static final String ACTION_DECRYPT = "network_decrypt";
    static final String ACTION_ENCTYPT = "network_encrypt";
    static final String ACTION_MAPI = "network_mapi";
    /**
     * Header name for the per-request trace id set in generateHeaderMap.
     */
    static final String Framework_Trace_Id = "Framework_Trace_Id";

    @Override
    public void onPrepare(EventSubscriptions eventSubscriptions) {
        AppMethodBeat.i(4993);
        eventSubscriptions.add("network_mapi");
        eventSubscriptions.add("network_decrypt");
        eventSubscriptions.add("network_encrypt");
        AppMethodBeat.o(4993);
    }

    @Override
    public void handleEvent(final RenbeTorContext renbeTorContext, final H5Event h5Event) {
        AppMethodBeat.i(4994);
        // An event without params gets no reply.
        JSONObject params = h5Event.getParams();
        if (params == null) {
            AppMethodBeat.o(4994);
        } else if (TextUtils.equals(h5Event.action, "network_mapi")) {
            String string = params.getString("url");
            // method, params and headers arrive as JSON strings, not objects, and are parsed into
            // maps below.
            String string2 = params.getString("method");
            String string3 = params.getString("params");
            String string4 = params.getString("headers");
            // A missing or empty url ends the event with no reply.
            if (TextUtils.isEmpty(string)) {
                AppMethodBeat.o(4994);
            } else if (TextUtils.equals(string2, "GET")) {
                HashMap hashMap = null;
                // When headers are absent the map stays null, so NetworkRequests uses the call
                // without headers. Headers JSON that will not parse ends the event with no reply.
                if (!TextUtils.isEmpty(string4)) {
                    try {
                        hashMap = JSON.parseObject(string4, HashMap.class);
                    } catch (Throwable th) {
                        th.printStackTrace();
                        AppMethodBeat.o(4994);
                        return;
                    }
                }
                NetworkRequests.get(string, hashMap).subscribe(new BaseObserver<Object>() {
                    @Override
                    public void onNext(Object obj) {
                        AppMethodBeat.i(4981);
                        // A reply is sent only while the page's activity exists and is not
                        // finishing, so a closing page gets nothing.
                        if (!(NetworkPlugin.this.h5Context.getActivity() == null || NetworkPlugin.this.h5Context.getActivity().isFinishing())) {
                            try {
                                renbeTorContext.respondWithRaw(h5Event, obj);
                            } catch (Throwable th2) {
                                renbeTorContext.respondWithRaw(h5Event, obj);
                            }
                        }
                        AppMethodBeat.o(4981);
                    }

                    @Override
                    public void onError(Throwable th2) {
                        AppMethodBeat.i(4982);
                        if (!(NetworkPlugin.this.h5Context.getActivity() == null || NetworkPlugin.this.h5Context.getActivity().isFinishing())) {
                            // Any error from the Flowable, including an HTTP error status, reaches
                            // the page as code 8020 with a fixed failure message.
                            renbeTorContext.respondWithData(h5Event, new ResponseData(8020, "网络失败", null));
                        }
                        AppMethodBeat.o(4982);
                    }

                    @Override
                    public void onComplete() {
                    }
                });
                AppMethodBeat.o(4994);
            } else {
                // An absent params string leaves the body map null, and it is passed on as-is.
                // Body or headers JSON that will not parse ends the event with no reply.
                HashMap hashMap2 = null;
                if (!TextUtils.isEmpty(string3)) {
                    try {
                        hashMap2 = JSON.parseObject(string3, HashMap.class);
                    } catch (Throwable th2) {
                        th2.printStackTrace();
                        AppMethodBeat.o(4994);
                        return;
                    }
                }
                HashMap hashMap3 = null;
                if (!TextUtils.isEmpty(string4)) {
                    try {
                        hashMap3 = JSON.parseObject(string4, HashMap.class);
                    } catch (Throwable th3) {
                        th3.printStackTrace();
                        AppMethodBeat.o(4994);
                        return;
                    }
                }
                NetworkRequests.post(string, hashMap2, hashMap3).subscribe(new BaseObserver<Object>() {
                    @Override
                    public void onNext(Object obj) {
                        AppMethodBeat.i(4991);
                        if (!(NetworkPlugin.this.h5Context.getActivity() == null || NetworkPlugin.this.h5Context.getActivity().isFinishing())) {
                            try {
                                renbeTorContext.respondWithRaw(h5Event, obj);
                            } catch (Throwable th4) {
                                renbeTorContext.respondWithRaw(h5Event, obj);
                            }
                        }
                        AppMethodBeat.o(4991);
                    }

                    @Override
                    public void onError(Throwable th4) {
                        AppMethodBeat.i(4992);
                        if (!(NetworkPlugin.this.h5Context.getActivity() == null || NetworkPlugin.this.h5Context.getActivity().isFinishing())) {
                            renbeTorContext.respondWithData(h5Event, new ResponseData(8020, "网络失败", null));
                        }
                        AppMethodBeat.o(4992);
                    }

                    @Override
                    public void onComplete() {
                    }
                });
                AppMethodBeat.o(4994);
            }
        } else {
            // This is a separate if, not an else-if, but an event matches at most one of the two
            // action names.
            if (TextUtils.equals(h5Event.action, "network_decrypt")) {
                try {
                    String string5 = params.getString("response");
                    JSONObject jSONObject = new JSONObject();
                    // An empty response string is answered with code 0 and success false, with no
                    // result.
                    if (TextUtils.isEmpty(string5)) {
                        jSONObject.put("success", (Object) false);
                        renbeTorContext.respondWithData(h5Event, new ResponseData(0, "", jSONObject));
                    } else {
                        // The string's bytes in the default charset go to MapiSign.decrypt, and
                        // the output is parsed with fastjson, so the page gets structured JSON
                        // under result.
                        String a = MapiSign.decrypt(string5.getBytes());
                        jSONObject.put("success", (Object) true);
                        jSONObject.put("result", JSON.parse(a));
                        renbeTorContext.respondWithData(h5Event, new ResponseData(0, "", jSONObject));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (TextUtils.equals(h5Event.action, "network_encrypt")) {
                try {
                    String string6 = params.getString("body");
                    JSONObject jSONObject2 = new JSONObject();
                    if (TextUtils.isEmpty(string6)) {
                        jSONObject2.put("success", (Object) false);
                        renbeTorContext.respondWithData(h5Event, new ResponseData(0, "", jSONObject2));
                    } else {
                        // A null or empty result from MapiSign.encrypt is answered with success
                        // false. Otherwise the bytes are turned into a String in the default
                        // charset.
                        byte[] a2 = MapiSign.encrypt(string6);
                        if (a2 == null || a2.length == 0) {
                            jSONObject2.put("success", (Object) false);
                            renbeTorContext.respondWithData(h5Event, new ResponseData(0, "", jSONObject2));
                        } else {
                            String str = new String(a2);
                            if (TextUtils.isEmpty(str)) {
                                jSONObject2.put("success", (Object) false);
                                renbeTorContext.respondWithData(h5Event, new ResponseData(0, "", jSONObject2));
                            }
                            // The header signature is computed over the plaintext body, not the
                            // encrypted text.
                            HashMap<String, String> generateHeaderMap = generateHeaderMap(string6);
                            jSONObject2.put("body", (Object) str);
                            jSONObject2.put("header", (Object) generateHeaderMap);
                            jSONObject2.put("success", (Object) true);
                            renbeTorContext.respondWithData(h5Event, new ResponseData(0, "", jSONObject2));
                        }
                    }
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            }
            AppMethodBeat.o(4994);
        }
    }

    /**
     * The header map holds the six entries above X-Authentication when it is passed to
     * MapiSign.makeSignature. Framework_Trace_Id is added afterward, so it is not in the signed
     * input, and reordering these lines changes what is signed.
     */
    private HashMap<String, String> generateHeaderMap(String str) {
        AppMethodBeat.i(4995);
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("X-Udid", HeaderConfig.getUDID());
        hashMap.put("X-Client-Time", String.valueOf(System.currentTimeMillis()));
        hashMap.put("X-Sign", sign(str));
        hashMap.put("X-AccessToken", H5Container.getDownloadManager().getAccessToken());
        hashMap.put("X-NetWork", NetworkUtil2.getNetworkTypeName());
        hashMap.put("X-User-Agent", HeaderConfig.UA);
        hashMap.put("X-Authentication", MapiSign.makeSignature(EnvironmentService.getInstance().getContext(), hashMap));
        // A 32-character hex id: a random UUID with its four hyphens removed.
        hashMap.put("Framework_Trace_Id", UUID.randomUUID().toString().replace("-", ""));
        AppMethodBeat.o(4995);
        return hashMap;
    }

    /**
     * Base64 flag 2 is NO_WRAP, so the encoded body has no line breaks before MapiSign signs it.
     * Any exception gives the literal "unknown" as X-Sign, so header building goes on.
     */
    private String sign(String str) {
        AppMethodBeat.i(4996);
        try {
            String a = MapiSign.makeSignature(EnvironmentService.getInstance().getContext(), Base64.encodeToString(str.getBytes(), 2));
            AppMethodBeat.o(4996);
            return a;
        } catch (Exception unused) {
            AppMethodBeat.o(4996);
            return "unknown";
        }
    }
}
