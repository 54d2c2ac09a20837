/*
 * Stand-in for the mjet framework's HttpError: readable texts for common HTTP status codes.
 */
package com.huawei.mjet.request.error;

import java.util.HashMap;
import java.util.Map;

public class HttpError {

    public static Map<Integer, String> http_code_map = new HashMap<Integer, String>();

    static {
        http_code_map.put(400, "Bad Request");
        http_code_map.put(401, "Unauthorized");
        http_code_map.put(403, "Forbidden");
        http_code_map.put(404, "Not Found");
        http_code_map.put(405, "Method Not Allowed");
        http_code_map.put(408, "Request Timeout");
        http_code_map.put(500, "Internal Server Error");
        http_code_map.put(502, "Bad Gateway");
        http_code_map.put(503, "Service Unavailable");
        http_code_map.put(504, "Gateway Timeout");
    }
}
