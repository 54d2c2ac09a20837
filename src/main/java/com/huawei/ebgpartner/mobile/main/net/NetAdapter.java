/*
 * Sends every request along one chain: a public entry builds the address with joinUrl and
 * appendPath, plus appendQuery or a form for some entries, doGet or doPost wraps it, toUri
 * rewrites and escapes it, execute runs it, and handleErrorInfo inspects the text before it is
 * returned. The flag overloads, getAppVersion and the invokeServerGet variants with a base only
 * delegate, so changing the path rules in invokeServerMjetGet changes them all. No state is shared
 * between calls: each execute builds and shuts down its own DefaultHttpClient, so calls from
 * several threads never share a client or connection.
 */
package com.huawei.ebgpartner.mobile.main.net;

import android.app.Activity;
import android.content.Context;

import com.huawei.ebgpartner.mobile.main.util.Enviroment;
import com.huawei.ebgpartner.mobile.main.utils.MPHttpErrorHandler;
import com.huawei.ebgpartner.mobile.main.utils.ResourceContants;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLEncoder;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 网络适配器：向后台发送请求，返回应答的文本
 * <p>
 * 地址 = base + service + "/" + op（ResourceContants 的 base 以 "/" 结尾）。参数表的规则：
 * <ul>
 * <li>无名参数的值按顺序接在路径后，每个一段；以 "?" 开头的值（查询串）原样接上</li>
 * <li>GET 时有名参数也进路径：先名字一段，再值（例如 page/10，findDealInfoHeader?dealId=1）</li>
 * <li>POST 时有名参数作为表单（UTF-8）发送</li>
 * <li>不带 base 的调用（invokeServerGet(ctx, op, params)、invokeServerMjetPostTempForGPS）用
 * getEBG_MOBILE_MANAGE_URL() 作默认地址，头像上传用 getUPHeardIMG_URL()；有名参数作为查询串/表单</li>
 * </ul>
 * 每个地址都经过 Enviroment.local(...)。网络不通或应答码不是 2xx 时抛出 IOException，
 * 由调用方按失败处理。调用方都在后台线程中调用。
 * 应答是后台的错误信息（例如 {"errorInfo":"(1000)..."}）时，交给 MPHttpErrorHandler 以调用方的
 * context 处理（1000 重新登录，1003 强制升级……），文本照常返回。
 */
public class NetAdapter {

    /**
     * 读超时（毫秒）
     */
    private static final int READ_TIMEOUT = 20000;

    /**
     * 连接超时（毫秒）
     */
    private static final int CONNECT_TIMEOUT = 12000;

    /**
     * 上传文件的表单字段名
     */
    private static final String FILE_FIELD = "picFile";

    /**
     * Used for form bodies, query escaping, multipart text parts, decoding replies and the byte
     * view in toUri.
     */
    private static final String CHARSET = "UTF-8";

    /**
     * GET：base + service/op，参数全部进路径
     */
    public String invokeServerMjetGet(Context context, String base, String service, String op,
            List<NameValuePair> params) throws IOException {
        // Example: base "b/", service "s", op "list", params ("page","10") and ("","x") give
        // b/s/list/page/10/x before toUri.
        return handleErrorInfo(context, doGet(appendPath(joinUrl(base, service, op), params, true)));
    }

    /**
     * GET，flag 为调用方传入的旧标志，请求的形式与不带标志时相同
     */
    public String invokeServerMjetGet(Context context, String base, String service, String op,
            List<NameValuePair> params, boolean flag) throws IOException {
        return invokeServerMjetGet(context, base, service, op, params);
    }

    /**
     * POST：无名参数进路径，有名参数作为表单
     */
    public String invokeServerMjetPost(Context context, String base, String service, String op,
            List<NameValuePair> params) throws IOException {
        // params is read twice: appendPath with false puts unnamed values in the path and doPost
        // puts only named ones in the form, so no pair appears in both.
        return handleErrorInfo(context,
                doPost(appendPath(joinUrl(base, service, op), params, false), params));
    }

    /**
     * POST，flag 为调用方传入的旧标志，请求的形式与不带标志时相同
     */
    public String invokeServerMjetPost(Context context, String base, String service, String op,
            List<NameValuePair> params, boolean flag) throws IOException {
        return invokeServerMjetPost(context, base, service, op, params);
    }

    /**
     * GET：与 invokeServerMjetGet 相同
     */
    public String invokeServerGet(Context context, String base, String service, String op,
            List<NameValuePair> params) throws IOException {
        return invokeServerMjetGet(context, base, service, op, params);
    }

    /**
     * GET，flag 为调用方传入的旧标志，请求的形式与不带标志时相同
     */
    public String invokeServerGet(Context context, String base, String service, String op,
            List<NameValuePair> params, boolean flag) throws IOException {
        return invokeServerMjetGet(context, base, service, op, params);
    }

    /**
     * 获取版本等不需要登录的 GET：与 invokeServerMjetGet 相同
     */
    public String getAppVersion(Context context, String base, String service, String op,
            List<NameValuePair> params) throws IOException {
        return invokeServerMjetGet(context, base, service, op, params);
    }

    /**
     * 不带 base 的 GET：默认地址 + op，有名参数作为查询串
     */
    public String invokeServerGet(Context context, String op, List<NameValuePair> params)
            throws IOException {
        // Unnamed values go into the path first, then appendQuery adds the named ones; for op "x"
        // with ("","5") and ("k","v") the address becomes the default address + x/5?k=v, provided
        // the default address has no "?".
        String url = appendPath(ResourceContants.getEBG_MOBILE_MANAGE_URL() + op, params, false);
        return handleErrorInfo(context, doGet(appendQuery(url, params)));
    }

    /**
     * 完整地址的 GET
     */
    public String invokeServerGet(Context context, String url) throws IOException {
        // Unlike the overload that takes only a String, this one passes the reply through
        // handleErrorInfo.
        return handleErrorInfo(context, doGet(url));
    }

    /**
     * 完整地址的 GET
     */
    public String invokeServerGet(String url) throws IOException {
        // Without a context, error replies never reach MPHttpErrorHandler; the text is only
        // returned.
        return doGet(url);
    }

    /**
     * 不带 base 的 POST：默认地址 + service/op，有名参数作为表单
     */
    public String invokeServerMjetPostTempForGPS(Context context, String service, String op,
            List<NameValuePair> params) throws IOException {
        // Only supplies the default base, so its paths and form follow the same rules as
        // invokeServerMjetPost.
        return invokeServerMjetPost(context, ResourceContants.getEBG_MOBILE_MANAGE_URL(), service,
                op, params);
    }

    /**
     * 上传图片：上传地址 + actionid，无名参数进路径，有名参数与文件作为 multipart 表单
     */
    public String invokeServerPostPhoto(Context context, String actionid,
            List<NameValuePair> params, List<String> filepaths) throws IOException {
        // Only unnamed values reach the path here; named ones become text parts below.
        String url = appendPath(ResourceContants.getUPHeardIMG_URL() + actionid, params, false);
        // Time-based, so each body gets its own marker between parts.
        String boundary = "----NetAdapter" + System.currentTimeMillis();
        // The whole body, files included, is built in memory before sending, so memory use grows
        // with the total file size.
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        if (params != null) {
            for (NameValuePair pair : params) {
                if (isNamed(pair)) {
                    // Each named value becomes a plain text part; a null value is sent as an empty
                    // part.
                    writeText(body, "--" + boundary + "\r\nContent-Disposition: form-data; name=\""
                            + pair.getName() + "\"\r\n\r\n" + nullToEmpty(pair.getValue()) + "\r\n");
                }
            }
        }
        if (filepaths != null) {
            for (String path : filepaths) {
                // Only the file's own name goes into filename, and every file uses FILE_FIELD, so
                // the server receives the files as repeated fields of one name.
                File file = new File(path);
                writeText(body, "--" + boundary + "\r\nContent-Disposition: form-data; name=\""
                        + FILE_FIELD + "\"; filename=\"" + file.getName()
                        + "\"\r\nContent-Type: application/octet-stream\r\n\r\n");
                // A missing or unreadable path makes FileInputStream throw FileNotFoundException,
                // an IOException, so the upload fails before any request is sent.
                InputStream in = new FileInputStream(file);
                try {
                    byte[] buf = new byte[8192];
                    int len;
                    while ((len = in.read(buf)) != -1) {
                        body.write(buf, 0, len);
                    }
                } finally {
                    // Closes the file even when a read fails, before the exception reaches the
                    // caller.
                    in.close();
                }
                // Ends the file bytes with CRLF so the next boundary line starts on its own line.
                writeText(body, "\r\n");
            }
        }
        // The trailing -- after the boundary ends the multipart body.
        writeText(body, "--" + boundary + "--\r\n");
        HttpPost post = new HttpPost(toUri(url));
        ByteArrayEntity entity = new ByteArrayEntity(body.toByteArray());
        // The boundary in this header must match the one written into the body, which is why both
        // come from the same variable.
        entity.setContentType("multipart/form-data; boundary=" + boundary);
        post.setEntity(entity);
        return handleErrorInfo(context, execute(post));
    }

    /**
     * 应答是错误信息时交给 MPHttpErrorHandler（它的对话框和重新登录要一个 Activity）；返回应答文本
     */
    private static String handleErrorInfo(Context context, String text) {
        // With an application or service context, replies are returned with no error handling at
        // all.
        if (context instanceof Activity) {
            try {
                // Every reply that parses as a JSON object is passed here, error or not; which
                // ones count as errors is decided inside MPHttpErrorHandler.
                new MPHttpErrorHandler(context, true).handleErrorInfo(new JSONObject(text));
            } catch (JSONException e) {
                // 不是 JSON 对象的应答不是错误信息
            }
        }
        // The text is returned unchanged even after an error is handled, so callers still parse
        // and judge it themselves.
        return text;
    }

    /**
     * base + service + "/" + op
     */
    private static String joinUrl(String base, String service, String op) {
        // A null base or op is treated as empty.
        StringBuilder url = new StringBuilder(nullToEmpty(base));
        url.append(service);
        url.append('/');
        url.append(nullToEmpty(op));
        return url.toString();
    }

    /**
     * 把参数值（GET 时连同名字）按顺序接到路径后面
     */
    private static String appendPath(String url, List<NameValuePair> params, boolean withNames) {
        // With no parameters the address is returned unchanged.
        if (params == null) {
            return url;
        }
        StringBuilder sb = new StringBuilder(url);
        for (NameValuePair pair : params) {
            if (isNamed(pair)) {
                // POST and the calls without a base pass false, leaving named pairs for the form
                // or the query string.
                if (!withNames) {
                    continue;
                }
                appendSegment(sb, pair.getName());
            }
            // The value follows the name; an empty or null value adds nothing, so ("page","")
            // gives .../page alone.
            appendSegment(sb, nullToEmpty(pair.getValue()));
        }
        return sb.toString();
    }

    /**
     * 一段路径：以 "?" 开头的查询串直接接上，其余先补 "/"
     */
    private static void appendSegment(StringBuilder sb, String segment) {
        // Skips empty segments so that no double slash is written.
        if (segment.length() == 0) {
            return;
        }
        // No slash goes in when the builder already ends with one or is empty, and none before a
        // value starting with "?", so list plus ?id=1 gives list?id=1 while .../list/ plus x gives
        // .../list/x.
        if (!segment.startsWith("?") && sb.length() > 0 && sb.charAt(sb.length() - 1) != '/') {
            sb.append('/');
        }
        sb.append(segment);
    }

    /**
     * 有名参数作为查询串
     */
    private static String appendQuery(String url, List<NameValuePair> params)
            throws IOException {
        if (params == null) {
            return url;
        }
        StringBuilder sb = new StringBuilder(url);
        // If the address already holds a "?", for example from an unnamed "?" value, the first
        // pair starts with "&" instead.
        boolean first = url.indexOf('?') < 0;
        for (NameValuePair pair : params) {
            if (!isNamed(pair)) {
                continue;
            }
            sb.append(first ? '?' : '&');
            first = false;
            // URLEncoder uses form encoding, so ("q","a b") gives q=a+b; toUri later leaves the +
            // and any % as they are.
            sb.append(URLEncoder.encode(pair.getName(), CHARSET));
            sb.append('=');
            sb.append(URLEncoder.encode(nullToEmpty(pair.getValue()), CHARSET));
        }
        return sb.toString();
    }

    private String doGet(String url) throws IOException {
        return execute(new HttpGet(toUri(url)));
    }

    private String doPost(String url, List<NameValuePair> params) throws IOException {
        HttpPost post = new HttpPost(toUri(url));
        // Only named pairs go into the form; unnamed ones were already put into the path by
        // appendPath.
        List<NameValuePair> form = new java.util.ArrayList<NameValuePair>();
        if (params != null) {
            for (NameValuePair pair : params) {
                if (isNamed(pair)) {
                    form.add(new BasicNameValuePair(pair.getName(), nullToEmpty(pair.getValue())));
                }
            }
        }
        // The form is always set, so a POST with no named pairs still sends an empty form body.
        post.setEntity(new UrlEncodedFormEntity(form, CHARSET));
        return execute(post);
    }

    /**
     * 发送请求，返回应答文本；应答码不是 2xx 时抛出 IOException
     */
    private String execute(HttpUriRequest request) throws IOException {
        // A new client for each request, shut down in finally, so no connection or cookie carries
        // over between calls.
        DefaultHttpClient client = new DefaultHttpClient();
        HttpParams httpParams = client.getParams();
        HttpConnectionParams.setConnectionTimeout(httpParams, CONNECT_TIMEOUT);
        HttpConnectionParams.setSoTimeout(httpParams, READ_TIMEOUT);
        try {
            HttpResponse response = client.execute(request);
            int code = response.getStatusLine().getStatusCode();
            HttpEntity entity = response.getEntity();
            // The body is read before the status check, so it is consumed even on an error code; a
            // reply with no entity counts as empty text.
            String text = entity == null ? "" : EntityUtils.toString(entity, CHARSET);
            // Example: 200 and 204 pass; 404 and 500 throw, with the code and the address in the
            // message.
            if (code < 200 || code >= 300) {
                throw new IOException("HTTP " + code + " " + request.getURI());
            }
            return text;
        } finally {
            // Runs on success and on a throw, releasing the client's connections either way.
            client.getConnectionManager().shutdown();
        }
    }

    /**
     * 地址换到设定的服务器（Enviroment.local），并转义地址中不允许出现的字符
     */
    private static String toUri(String url) {
        // Enviroment.local rewrites the address before any escaping, so the escaping applies to
        // the final server address.
        String local = Enviroment.local(url);
        StringBuilder sb = new StringBuilder();
        try {
            // Works on UTF-8 bytes, so a non-ASCII character becomes one %XX per byte, for example
            // é (C3 A9) gives %C3%A9.
            for (byte b : local.getBytes(CHARSET)) {
                int c = b & 0xff;
                // Escapes control bytes, space, DEL and above, plus the listed characters; % ? & =
                // / # are kept, so an address that is already escaped or carries a query passes
                // through.
                if (c <= 0x20 || c >= 0x7f || "\"<>\\^`{|}".indexOf(c) >= 0) {
                    // Two upper-case hex digits per byte, for example a space (0x20) gives %20.
                    sb.append('%').append(Character.toUpperCase(Character.forDigit(c >> 4, 16)))
                            .append(Character.toUpperCase(Character.forDigit(c & 0xf, 16)));
                } else {
                    sb.append((char) c);
                }
            }
        } catch (java.io.UnsupportedEncodingException e) {
            // UTF-8 is always supported by the Java platform, so this path is not reached; it
            // would return the rewritten but unescaped address.
            return local;
        }
        return sb.toString();
    }

    private static boolean isNamed(NameValuePair pair) {
        // A pair counts as named only with a non-empty name; an empty or null name marks a value
        // that goes only into the path.
        return pair.getName() != null && pair.getName().length() > 0;
    }

    private static String nullToEmpty(String value) {
        return value == null ? "" : value;
    }

    private static void writeText(ByteArrayOutputStream out, String text) throws IOException {
        // Text parts are written as UTF-8 bytes, so non-ASCII field values and file names arrive
        // in UTF-8.
        out.write(text.getBytes(CHARSET));
    }
}
