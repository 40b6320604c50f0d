/*
 * Stand-in for the SDK's network layer base class. A request names a cloud api and its params;
 * the answer comes from the in-memory cloud stand-in (CameraCloudServer), travels as JSON text
 * and reaches the listener later on the main thread, as a network reply would.
 */
package com.tuya.smart.android.network;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.tuya.smart.android.network.http.BusinessResponse;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class Business {
    private final Handler handler = new Handler(Looper.getMainLooper());

    public interface ResultListener<T> {
        void onFailure(BusinessResponse bizResponse, T bizResult, String apiName);

        void onSuccess(BusinessResponse bizResponse, T bizResult, String apiName);
    }

    /** The answer parsed as one object of the given type. */
    protected <T> void asyncRequest(String apiName, Map<String, Object> params, final Class<T> type,
                                    ResultListener<T> listener) {
        request(apiName, params, listener, new Parser<T>() {
            @Override
            public T parse(String json) {
                return JSON.parseObject(json, type);
            }
        });
    }

    /** The answer parsed as a list of the given type. */
    protected <T> void asyncArrayList(String apiName, Map<String, Object> params, final Class<T> type,
                                      ResultListener<ArrayList<T>> listener) {
        request(apiName, params, listener, new Parser<ArrayList<T>>() {
            @Override
            public ArrayList<T> parse(String json) {
                List<T> list = JSON.parseArray(json, type);
                return list == null ? null : new ArrayList<>(list);
            }
        });
    }

    /** Drops the replies not yet delivered. */
    public void cancelAll() {
        handler.removeCallbacksAndMessages(null);
    }

    private <T> void request(final String apiName, Map<String, Object> params, final ResultListener<T> listener,
                             final Parser<T> parser) {
        String json = null;
        String error = null;
        try {
            json = JSON.toJSONString(CameraCloudServer.answer(apiName, params));
        } catch (CameraCloudServer.CloudError e) {
            error = e.getMessage();
        }
        final String body = json;
        final String errorCode = error;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (errorCode != null) {
                    listener.onFailure(new BusinessResponse(errorCode), null, apiName);
                } else {
                    listener.onSuccess(new BusinessResponse(null), parser.parse(body), apiName);
                }
            }
        });
    }

    private interface Parser<T> {
        T parse(String json);
    }
}
