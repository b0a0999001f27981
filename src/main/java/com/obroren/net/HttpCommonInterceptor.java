/*
 * Adds shared request headers through RequestHeaderHelper, sends the request, then reads the whole
 * response body into a string, attempts a JSON parse and passes on a response rebuilt around that
 * string.
 */
package com.obroren.net;

import java.io.IOException;
import java.util.Map;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

public class HttpCommonInterceptor implements Interceptor {


    private static String TAG = "okhttp";
    private Map<String, Object> headMap = null;


    public HttpCommonInterceptor(Map<String, Object> headMap) {
        this.headMap = headMap;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {

        String str = "";

        /**
         * 读取公共请求头
         */
        Request.Builder request = RequestHeaderHelper.getCommonHeaders(chain.request(), headMap);


        //执行请求
        Response response = chain.proceed(request.build());

        if (response != null) {
            ResponseBody responseBody = response.body();
            if (responseBody != null) {
                // string() consumes the body, which is why the response returned below gets a new
                // body built from str.
                str = responseBody.string();
                try {
                    JSONObject object = new JSONObject(str);

                } catch (JSONException e) {
                    // A non-JSON body only prints a stack trace; the response still passes on with
                    // the same text.
                    e.printStackTrace();
                }

            }

        }
        // With no body, str stays empty and the rebuilt response carries an empty body.
        return response.newBuilder()
                .body(ResponseBody.create(null, str))
                .build();
    }
}
