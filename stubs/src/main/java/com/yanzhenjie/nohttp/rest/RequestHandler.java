// Stand-in replacement for NoHttp, written for this project; not the original library.
package com.yanzhenjie.nohttp.rest;

import com.yanzhenjie.nohttp.Binary;
import com.yanzhenjie.nohttp.InitializationConfig;
import com.yanzhenjie.nohttp.Logger;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.ProtocolException;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/** Performs the real HTTP exchange with HttpURLConnection, retrying on IOException. */
public class RequestHandler {
    private static final Charset UTF8 = Charset.forName("UTF-8");
    private final InitializationConfig config;

    public RequestHandler(InitializationConfig config) {
        this.config = config;
    }

    /** Sends the request now, on the calling thread. Never returns null. */
    public <T> Response<T> handle(Request<T> request) {
        Exception error = new IOException("Request was canceled");
        for (int attempt = 0; attempt <= config.getRetry() && !request.isCanceled(); attempt++) {
            try {
                return execute(request);
            } catch (IOException e) {
                error = e;
                Logger.d(e, "Attempt " + (attempt + 1) + " failed: " + request.url());
            }
        }
        return new Response<T>(request, false, -1, null, null, error);
    }

    private <T> Response<T> execute(Request<T> request) throws IOException {
        List<Map.Entry<String, String>> headers;
        List<Map.Entry<String, Object>> params;
        byte[] definedBody;
        String contentType;
        synchronized (request) {
            headers = new ArrayList<Map.Entry<String, String>>(request.headers);
            params = new ArrayList<Map.Entry<String, Object>>(request.params);
            definedBody = request.getBodyBytes();
            contentType = request.getContentType();
        }
        boolean hasBody = request.getRequestMethod().allowRequestBody();
        boolean multipart = hasBody && definedBody == null && request.hasBinary();

        // Work out the url and the body to send.
        String url = request.url();
        byte[] body = null;
        if (hasBody && definedBody != null) {
            body = definedBody;
            url = appendQuery(url, params);
        } else if (multipart) {
            String boundary = "----NoHttpBoundary" + UUID.randomUUID().toString().replace("-", "");
            body = multipartBody(params, boundary);
            if (contentType == null || !contentType.startsWith("multipart/")) {
                contentType = "multipart/form-data; boundary=" + boundary;
            } else if (!contentType.contains("boundary=")) {
                contentType = contentType + "; boundary=" + boundary;
            }
        } else if (hasBody) {
            body = formQuery(params).getBytes(UTF8);
            if (contentType == null && body.length > 0) {
                contentType = "application/x-www-form-urlencoded; charset=utf-8";
            }
        } else {
            url = appendQuery(url, params);
        }

        Logger.d(request.getRequestMethod() + " " + url);
        URL target = new URL(url);
        // A run or a test points an outside host at this machine: -Dnohttp.host.<host>=<base url>.
        String local = System.getProperty("nohttp.host." + target.getHost());
        if (local != null) target = new URL(local + target.getFile());
        HttpURLConnection connection = (HttpURLConnection) target.openConnection();
        try {
            connection.setConnectTimeout(config.getConnectTimeout());
            connection.setReadTimeout(config.getReadTimeout());
            setMethod(connection, request.getRequestMethod().name());
            connection.setUseCaches(false);
            connection.setInstanceFollowRedirects(true);
            for (Map.Entry<String, String> header : headers) {
                connection.addRequestProperty(header.getKey(), header.getValue());
            }
            if (contentType != null) connection.setRequestProperty("Content-Type", contentType);
            if (body != null) {
                connection.setDoOutput(true);
                connection.setFixedLengthStreamingMode(body.length);
                OutputStream out = connection.getOutputStream();
                try {
                    out.write(body);
                } finally {
                    out.close();
                }
            }

            int code = connection.getResponseCode();
            Map<String, List<String>> responseHeaders = new LinkedHashMap<String, List<String>>();
            for (Map.Entry<String, List<String>> entry : connection.getHeaderFields().entrySet()) {
                if (entry.getKey() != null) responseHeaders.put(entry.getKey(), entry.getValue());
            }
            InputStream in = code >= 400 ? connection.getErrorStream() : connection.getInputStream();
            byte[] data = readAll(in);
            Logger.d("Response " + code + " from " + url);
            return new Response<T>(request, true, code, responseHeaders, request.parseResponse(data), null);
        } finally {
            connection.disconnect();
        }
    }

    /**
     * Android's HttpURLConnection accepts PATCH, the desktop JDK's does not. There the method field
     * is set by reflection, and if that is not allowed the request goes out as POST with an
     * X-HTTP-Method-Override header.
     */
    private static void setMethod(HttpURLConnection connection, String method) throws IOException {
        try {
            connection.setRequestMethod(method);
        } catch (ProtocolException e) {
            try {
                Field field = HttpURLConnection.class.getDeclaredField("method");
                field.setAccessible(true);
                field.set(connection, method);
            } catch (Exception reflectionFailed) {
                connection.setRequestMethod("POST");
                connection.setRequestProperty("X-HTTP-Method-Override", method);
            }
        }
    }

    private static String formQuery(List<Map.Entry<String, Object>> params) throws IOException {
        StringBuilder query = new StringBuilder();
        for (Map.Entry<String, Object> param : params) {
            if (!(param.getValue() instanceof String)) continue;
            if (query.length() > 0) query.append('&');
            query.append(URLEncoder.encode(param.getKey(), "UTF-8")).append('=')
                    .append(URLEncoder.encode((String) param.getValue(), "UTF-8"));
        }
        return query.toString();
    }

    private static String appendQuery(String url, List<Map.Entry<String, Object>> params) throws IOException {
        String query = formQuery(params);
        if (query.isEmpty()) return url;
        return url + (url.contains("?") ? "&" : "?") + query;
    }

    private static byte[] multipartBody(List<Map.Entry<String, Object>> params, String boundary) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (Map.Entry<String, Object> param : params) {
            StringBuilder head = new StringBuilder();
            head.append("--").append(boundary).append("\r\n")
                    .append("Content-Disposition: form-data; name=\"").append(param.getKey()).append('"');
            if (param.getValue() instanceof Binary) {
                Binary binary = (Binary) param.getValue();
                head.append("; filename=\"").append(binary.getFileName()).append("\"\r\n")
                        .append("Content-Type: ").append(binary.getMimeType()).append("\r\n\r\n");
                out.write(head.toString().getBytes(UTF8));
                binary.writeTo(out);
            } else {
                head.append("\r\nContent-Type: text/plain; charset=utf-8\r\n\r\n").append(param.getValue());
                out.write(head.toString().getBytes(UTF8));
            }
            out.write("\r\n".getBytes(UTF8));
        }
        out.write(("--" + boundary + "--\r\n").getBytes(UTF8));
        return out.toByteArray();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        if (in == null) return out.toByteArray();
        try {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) out.write(buffer, 0, n);
        } finally {
            in.close();
        }
        return out.toByteArray();
    }
}
