/*
 * Fetches two kinds of remote settings on a background executor and stores them locally.
 * requestRuntimeConfig posts an encoded form request and hands the reply to parseSdkConfig, which
 * Base64-decodes it, runs TextValidator.decode, parses the JSON and writes the config entries to
 * the runtime DAO before reloading GyRuntimeInfo. fetchAppList posts a JSON request and saves the
 * returned string list with the current time through AppListFileUtils. Both POST helpers set the
 * shared connection field and clear it through disconnectConnection in their finally blocks.
 * Network and parse failures are logged, and the helpers return null instead of throwing.
 */
package config;

import android.text.TextUtils;
import android.util.Base64;

import com.bx.calmelor.trace.core.AppMethodBeat;
import com.g.bratanix.transport.RuntimeExecutor;
import com.g.bratanix.util.IoUtils;
import com.g.bratanix.util.Logger;
import com.g.bratanix.util.TextValidator;

import gy.runtime.GyRuntimeInfo;

import app.db2.DaoManager;
import app.db2.RunTimeDao;

import app.applist.AppListFileUtils;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class RuntimeConfigFetcher {

    /**
     * Holds the open connection between a POST helper and disconnectConnection, which disconnects
     * it and sets the field back to null.
     */
    private HttpURLConnection connection;

    /**
     * Sends postData as a JSON POST and returns the whole body only for HTTP 200. Any other status
     * returns null, and any Throwable is logged and also gives null. The finally block still runs
     * after the returns inside try, so streams are closed and the connection is released on every
     * path.
     */
    private byte[] postJson(String urlStr, byte[] postData) {
        AppMethodBeat.i(6775);
        DataOutputStream out = null;
        InputStream in = null;
        ByteArrayOutputStream bos = null;

        try {
            URL url = new URL(urlStr);
            connection = (HttpURLConnection) url.openConnection();
            connection.setRequestMethod("POST");
            connection.setDoInput(true);
            connection.setDoOutput(true);
            connection.setUseCaches(false);
            connection.setInstanceFollowRedirects(true);
            connection.setRequestProperty("Content-Type", "application/json");
            // Connecting and reading each time out after 20000 ms, so a stalled server ends in the
            // catch and returns null.
            connection.setConnectTimeout(20000);
            connection.setReadTimeout(20000);

            out = new DataOutputStream(connection.getOutputStream());
            // postData must not be null; its length is read here, and the resulting exception
            // would be caught and turned into a null result.
            out.write(postData, 0, postData.length);
            out.flush();

            bos = new ByteArrayOutputStream();
            if (200 == connection.getResponseCode()) {
                //获取请求返回正文
                in = connection.getInputStream();
                int len;
                // Copies the body in 1024-byte chunks until read returns -1 at end of stream.
                byte[] data = new byte[1024];
                while ((len = in.read(data)) != -1) {
                    bos.write(data, 0, len);
                }

                return bos.toByteArray();
            } else {
                return null;
            }

        } catch (Throwable e) {
            Logger.error(e);
        } finally {
            IoUtils.closeQuietly(out);
            IoUtils.closeQuietly(in);
            IoUtils.closeQuietly(bos);
            disconnectConnection();
            AppMethodBeat.o(6775);
        }
        return null;
    }

    /**
     * Follows the same flow and null rules as postJson; only the Content-Type differs, and callers
     * pass a body they have already encoded.
     */
    private byte[] postForm(String urlStr, byte[] postData) {
        AppMethodBeat.i(6778);
        DataOutputStream out = null;
        InputStream in = null;
        ByteArrayOutputStream bos = null;

        try {
            URL url = new URL(urlStr);
            connection = (HttpURLConnection) url.openConnection();
            connection.setRequestMethod("POST");
            connection.setDoInput(true);
            connection.setDoOutput(true);
            connection.setUseCaches(false);
            connection.setInstanceFollowRedirects(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            connection.setConnectTimeout(20000);
            connection.setReadTimeout(20000);

            out = new DataOutputStream(connection.getOutputStream());
            out.write(postData, 0, postData.length);
            out.flush();

            bos = new ByteArrayOutputStream();
            if (HttpURLConnection.HTTP_OK == connection.getResponseCode()) {
                //获取请求返回正文
                in = connection.getInputStream();
                int len;
                byte[] data = new byte[1024];
                while ((len = in.read(data)) != -1) {
                    bos.write(data, 0, len);
                }

                return bos.toByteArray();
            } else {
                return null;
            }
        } catch (Throwable e) {
            Logger.error(e);
        } finally {
            IoUtils.closeQuietly(out);
            IoUtils.closeQuietly(in);
            IoUtils.closeQuietly(bos);
            disconnectConnection();
            AppMethodBeat.o(6778);
        }
        return null;
    }

    /**
     * Calling this when the field is already null does nothing, so both finally blocks can call it
     * unconditionally; if disconnect throws, the error is logged and the field keeps its value.
     */
    private void disconnectConnection() {
        AppMethodBeat.i(6773);
        if (connection != null) {
            try {
                connection.disconnect();
                connection = null;

            } catch (Exception e) {
                Logger.error(e);
            }
        }
        AppMethodBeat.o(6773);
    }
    /**
     * Returns at once, and the request runs on the RuntimeExecutor; every failure is logged inside
     * the Runnable and never reaches the caller.
     */
    public void fetchAppList() {
        AppMethodBeat.i(6774);

        RuntimeExecutor.getInstance().runOnExecutor(new Runnable() {
            @Override
            public void run() {
                AppMethodBeat.i(6831);
                try {
                    JSONObject jsaonObject = new JSONObject();
                    jsaonObject.put("gyuid", GyRuntimeInfo.getGyUid());
                    jsaonObject.put("appid", GyRuntimeInfo.getAppId());
                    Logger.debug("BRATANIX-HttpRuntimeConfig", "https://geyan.getui.com/v1/gy/configuration/commonAppList" + ">>>>" + jsaonObject.toString());
                    byte[] fetchAppList = postJson("https://geyan.getui.com/v1/gy/configuration/commonAppList", jsaonObject.toString().getBytes());
                    // A null result means a non-200 status or a failure inside postJson; nothing
                    // is saved, so the previously saved list stays in place.
                    if(fetchAppList == null) {
                        Logger.debug("BRATANIX-HttpRuntimeConfig", "https://geyan.getui.com/v1/gy/configuration/commonAppList" + "<<<<" + "null");
                        AppMethodBeat.o(6831);
                        return;
                    }
                    String responseText = new String(fetchAppList);


                    Logger.debug("BRATANIX-HttpRuntimeConfig", "https://geyan.getui.com/v1/gy/configuration/commonAppList" + "<<<<" + responseText);

                    JSONObject jsonObject = new JSONObject(responseText);
                    // Status and payload are nested under data. For example,
                    // {"data":{"result":"20000","data":["a","b"]}} saves the list [a, b], while a
                    // missing key throws and lands in the catch.
                    JSONObject dataJson = jsonObject.getJSONObject("data");
                    String result = dataJson.getString("result");
                    // Any other result code skips the save.
                    if("20000".equals(result)) {
                        JSONArray json = dataJson.getJSONArray("data");
                        List<String> list = new ArrayList<>();
                        for(int i = 0; i < json.length(); i++) {
                            list.add(json.getString(i));
                        }
                        // The list is saved with the time of the save, not a time from the server.
                        AppListFileUtils.saveAppList(list, System.currentTimeMillis());
                    }

                } catch (Throwable e) {
                    Logger.error((Object) e);
                }
                AppMethodBeat.o(6831);
            }
        });
        AppMethodBeat.o(6774);
    }


    /**
     * Decodes a settings reply and applies it only when its result field is absent or empty. Any
     * exception is logged and swallowed; a failure before putAll leaves the stored settings
     * unchanged.
     */
    public void parseSdkConfig(byte[] sdkConfig) {
        AppMethodBeat.i(6779);
        try {
            // Decoding runs in two steps: Base64 with flag 0 first, then TextValidator.decode on
            // the decoded bytes.
            byte[] decodeSdkConfig = TextValidator.decode(Base64.decode(sdkConfig, 0));
            String configText = new String(decodeSdkConfig);

            JSONObject jsonObject = new JSONObject(configText);
            Logger.debug("BRATANIX-HttpRuntimeConfig", "parseSdkConfig : " + jsonObject.toString());
            String result = jsonObject.optString("result");
            // optString returns an empty string for a missing key, so a reply with no result field
            // is also applied.
            if ("".equals(result)) {
                RunTimeDao runtimeDao = DaoManager.getInstance().getRecordDao();
                // Clears the stored version only when one is present, which avoids a write that
                // changes nothing.
                if (!"".equals(runtimeDao.getString("version", ""))) {
                    runtimeDao.store("version", "");
                }
                // The tag is stored before the config check, so a reply that has a tag but no
                // config still updates the tag that requestRuntimeConfig sends next time.
                GyRuntimeInfo.setConfigTag(jsonObject.optString("tag"));
                String config = jsonObject.optString("config");
                // An empty or missing config ends here, with no store write and no runtime reload.
                if (TextUtils.isEmpty(config)) {
                    AppMethodBeat.o(6779);
                    return;
                }
                JSONObject configJson = new JSONObject(config);
                Logger.debug("BRATANIX-HttpRuntimeConfig", "config json:" + configJson.toString());
                // Every key in the config object is copied as a string value, which matches the
                // all-text defaults map.
                Iterator<String> it = configJson.keys();
                HashMap<String, String> configMap = new HashMap<String, String>();
                while (it.hasNext()) {
                    String key = it.next();
                    configMap.put(key, configJson.getString(key));
                }
                // All entries are written in one putAll before loadRuntime, so the reload sees the
                // complete new set.
                runtimeDao.putAll(configMap);
                GyRuntimeInfo.loadRuntime();
            }
        } catch (Throwable e) {
            Logger.error(e);
        }

        AppMethodBeat.o(6779);
    }

    /**
     * Returns at once; building the request, posting it and parsing the reply all run on the
     * RuntimeExecutor.
     */
    public void requestRuntimeConfig() {
        AppMethodBeat.i(6776);
        RuntimeExecutor.getInstance().runOnExecutor(new Runnable() {
            @Override
            public void run() {
                AppMethodBeat.i(6807);
                try {
                    JSONObject jsaonObject = new JSONObject();
                    jsaonObject.put("action", "sdkconfig");
                    jsaonObject.put("appid", GyRuntimeInfo.getAppId());
                    jsaonObject.put("", GyRuntimeInfo.getGyUid());
                    jsaonObject.put("sdk_version", "");
                    // Sends back the tag saved from the previous reply by parseSdkConfig.
                    jsaonObject.put("tag", GyRuntimeInfo.getConfigTag());
                    Logger.debug("BRATANIX-HttpRuntimeConfig", "runtime config url:http://sdk.open.phone.igexin.com/api.php?format=json&t=1");
                    Logger.debug("BRATANIX-HttpRuntimeConfig", "runtime request body:" + jsaonObject.toString());
                    // The JSON body is TextValidator-encoded and posted with a form Content-Type.
                    // The reply goes straight to parseSdkConfig, including a null from a failed
                    // post, and that method logs its own failures.
                    byte[] sdkConfig = postForm("http://sdk.open.phone.igexin.com/api.php?format=json&t=1", TextValidator.encode(jsaonObject.toString().getBytes()));
                    parseSdkConfig(sdkConfig);
                } catch (Exception e) {
                    Logger.error(e);
                }
                AppMethodBeat.o(6807);
            }
        });
        AppMethodBeat.o(6776);
    }

}
