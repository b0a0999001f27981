/*
 * Copies a request into a builder with each map entry set as a header, keeping the original method
 * and body.
 */
package com.obroren.net;

import java.util.Map;
import java.util.Objects;

import okhttp3.Request;

public class RequestHeaderHelper {
    /**
     * 添加全局头部
     */
    public static Request.Builder getCommonHeaders(Request request, Map<String, Object> headMap) {

        if (null == request) {
            return null;
        }


        Request.Builder builder = request.newBuilder();
        if (null != headMap && headMap.size() > 0) {
            for (String key : headMap.keySet()) {
                Object value = headMap.get(key);
                // A null value throws NullPointerException here; header() replaces any existing
                // value of the same name.
                Objects.requireNonNull(value);
                builder.header(key, value.toString());
            }
        }

        builder.method(request.method(), request.body());
        return builder;
    }
}
