package com.lanronex.api;

import java.util.Map;

import okhttp3.Request;

public class XApixRequestHeaderHelper {
    /**
     * A copy of request carrying every entry of headMap as a header (values as strings).
     */
    public static Request.Builder getCommonHeaders(Request request, Map<String, Object> headMap) {
        Request.Builder builder = request.newBuilder();
        for (Map.Entry<String, Object> entry : headMap.entrySet()) {
            builder.header(entry.getKey(), String.valueOf(entry.getValue()));
        }
        return builder;
    }
}
