/*
 * Wraps HttpURLConnection for one GET or POST request. The connection object is created lazily by
 * setHeader or execute and kept in a field, so headers must be set before execute, which writes
 * any POST body, connects, reads the body only on HTTP 200, then disconnects and clears the field.
 * When the URL contains an IP address and the runtime's server host is known, the Host header and
 * HTTPS certificate check use that host name. An optional StreamWrapper decorates the outgoing and
 * incoming streams.
 */
package com.g.bratanix.http;

import android.text.TextUtils;

import com.g.bratanix.util.IoUtils;
import com.g.bratanix.util.Logger;
import gy.runtime.GyRuntimeInfo;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.util.Map;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

/**
 * 基于java内置HttpURLConnect的HTTP请求封装
 */
public class HttpRequest {
    private final URL url;
    private final String method;
    private static int connectTimeout = 10000;
    private static int readTimeout = 10000;
    /**
     * Created on demand by getConnection and reset to null at the end of each execute.
     */
    private HttpURLConnection connection;
    private String lastError = null;

    public HttpRequest(String urlStr, String method) {
        try {
            url = new URL(urlStr);
        } catch (MalformedURLException e) {
            throw new HttpException(e);
        }
        this.method = method;
    }

    public static HttpRequest get(String url) {
        return new HttpRequest(url, "GET");
    }

    public static HttpRequest post(String url) {
        return new HttpRequest(url, "POST");
    }


    /**
     * Output is enabled only for POST, the only method whose body execute writes.
     */
    private void configure(final HttpURLConnection connection) throws ProtocolException {
        connection.setConnectTimeout(connectTimeout);
        connection.setReadTimeout(readTimeout);


        if ("POST".equals(method)) {
            connection.setDoOutput(true);
        }
        connection.setDoInput(true);
        connection.setRequestMethod(method);
        connection.setUseCaches(false);
        connection.setInstanceFollowRedirects(true);
    }

    private HttpsURLConnection createHttpsConnection() {
        HttpsURLConnection connection;
        try {
            connection = (HttpsURLConnection) url.openConnection();
            configure(connection);
            // The runtime's server host is parsed down to its host name; an empty result from
            // getHost2 skips the override.
            String host = HttpUtils.getHost2(GyRuntimeInfo.getServerHost());
            // The URL's host is an IP here, so the verifier checks the certificate against the
            // configured host name instead, and the Host header names that host to the server.
            if (!TextUtils.isEmpty(host) && HttpUtils.isIpAddress(url.toString())) {
                connection.setRequestProperty("Host", host);
                connection.setHostnameVerifier(new HostnameVerifier() {
                    @Override
                    public boolean verify(String hostname, SSLSession session) {
                        return HttpsURLConnection.getDefaultHostnameVerifier().verify(host, session);
                    }
                });
            }
        } catch (Exception e) {
            throw new HttpException(e);
        }
        return connection;
    }

    private HttpURLConnection createHttpConnection() {
        HttpURLConnection connection;
        try {
            connection = (HttpURLConnection) url.openConnection();
            configure(connection);
            String host = HttpUtils.getHost2(GyRuntimeInfo.getServerHost());
            if (!TextUtils.isEmpty(host) && HttpUtils.isIpAddress(url.toString())) {
                connection.setRequestProperty("Host", host);
            }
        } catch (Exception e) {
            throw new HttpException(e);
        }
        return connection;
    }

    private HttpURLConnection getConnection() {
        if (connection == null) {
            // Only the https protocol selects the HTTPS variant with the custom verifier; anything
            // else is opened as plain HTTP.
            connection = url.getProtocol().equals("https") ? createHttpsConnection() : createHttpConnection();
        }
        return connection;
    }

    /**
     * Returns this for chaining; it creates the connection object without connecting, and must
     * precede execute because request properties cannot be set on a connected HttpURLConnection.
     */
    public HttpRequest setHeader(String name, String value) {
        getConnection().setRequestProperty(name, value);
        return this;
    }


    public ResponseResult2 execute() {
        try {
            connection = getConnection();
            Logger.debug("URL-->" + connection.getURL());
            connect2();
            int code = connection.getResponseCode();
            // Only a 200 response has its body read; any other status, including other 2xx codes,
            // yields a null body alongside the code.
            return ResponseResult2.create(code, code == HttpURLConnection.HTTP_OK ? readResponse(null) : null);
        } catch (Exception e) {
            throw new HttpException(e);
        } finally {
            // Disconnects and clears the field whether the request succeeded or threw.
            disconnectQuietly();
        }
    }

    /**
     * 执行http请求 <br>
     *
     * @param body    请求body
     * @param wrapper 流包装器
     */
    public ResponseResult2 execute(byte[] body, StreamWrapper wrapper) {
        Logger.debug("URL-->" + this.url + HttpUtils.bytesToString(body));
        OutputStream out = null;
        try {
            connection = getConnection();
            // A GET never writes a body even if one is given, and a null body on POST sends
            // nothing.
            if (body != null && "POST".equals(method)) {
                out = openOutputStream(wrapper);
                out.write(body);
                out.flush();
                // Closing the stream here, before connect2 and getResponseCode, lets a wrapper
                // such as a GZIP stream write its trailing bytes first.
                out.close();
                // 已关闭，无需在 finally 中再次关闭
                out = null;
            }
            this.connect2();
            int code = connection.getResponseCode();
            // The wrapper also decodes the 200 response body, in openInputStream, but only for
            // POST.
            return ResponseResult2.create(code, code == HttpURLConnection.HTTP_OK ? readResponse(wrapper) : null);
        } catch (Exception e) {
            throw new HttpException(e);
        } finally {
            disconnectQuietly();
            IoUtils.closeQuietly(out);
        }
    }

    private void connect2() throws IOException {
        if (this.connection instanceof HttpsURLConnection) {
            ((HttpsURLConnection) this.connection).connect();
        } else {
            this.connection.connect();
        }
    }

    private byte[] readResponse(StreamWrapper wrapper) {
        InputStream in;
        ByteArrayOutputStream out = null;
        in = null;
        try {
            in = openInputStream(wrapper);
            out = new ByteArrayOutputStream();
            // Reads 1 KB chunks until end of stream; a 2500-byte body takes at least three reads.
            byte[] buffer = new byte[1024];// 1K
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return out.toByteArray();
        } catch (IOException e) {
            throw new HttpException(e);
        } finally {
            IoUtils.closeQuietly(out);
            IoUtils.closeQuietly(in);
        }
    }

    private void disconnectQuietly() {
        if (getConnection() != null) {
            try {
                connection.disconnect();
                connection = null;
            } catch (Throwable e) {
                Logger.error(e.toString());
            }
        }
    }


    private OutputStream openOutputStream(StreamWrapper wrapper) {
        try {
            OutputStream os = getConnection().getOutputStream();
            if (wrapper != null) {
                return wrapper.wrapOutputStream(os);
            }
            return os;
        } catch (IOException e) {
            throw new HttpException(e);
        }
    }

    private InputStream openInputStream(StreamWrapper wrapper) {
        try {
            InputStream is = getConnection().getInputStream();
            // Responses are unwrapped only for POST, matching the fact that only POST bodies pass
            // through the wrapper on the way out.
            if (wrapper != null && "POST".equals(method)) {
                return wrapper.wrapInputStream(is);
            } else {
                return is;
            }
        } catch (IOException e) {
            throw new HttpException(e);
        }
    }

    public void setHeaders(Map<String, String> headers) {
        // A null or empty map leaves headers unchanged; entries go through setHeader, so a name
        // already set is replaced.
        if (headers != null && headers.size() > 0) {
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                setHeader(entry.getKey(), entry.getValue());
            }
        }
    }

    public void setContentType(String contentType) {
        setHeader("Content-Type", contentType);
    }


    /**
     * Networking error
     */
    public static class HttpException extends RuntimeException {

        /**
         * Unchecked wrapper for every failure in HttpRequest, from a malformed URL to a read
         * error, keeping the original exception as the cause.
         */
        public HttpException(IOException cause) {
            super(cause);
        }

        public HttpException(String detailMessage) {
            super(detailMessage);
        }

        public HttpException(Throwable cause) {
            super(cause);
        }
    }
}
