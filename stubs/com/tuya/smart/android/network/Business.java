/* Stand-in for the SDK's network base class: CameraCloudServer answers, as JSON, later on the main thread. */
package com.tuya.smart.android.network;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.tuya.smart.android.network.http.BusinessResponse;

import java.util.ArrayList;
import java.util.Map;
import java.util.function.Function;

public class Business {
    private final Handler handler = new Handler(Looper.getMainLooper());

    public interface ResultListener<T> {
        void onFailure(BusinessResponse bizResponse, T bizResult, String apiName);

        void onSuccess(BusinessResponse bizResponse, T bizResult, String apiName);
    }

    protected <T> void asyncRequest(String apiName, Map<String, Object> params, Class<T> type,
                                    ResultListener<T> listener) {
        request(apiName, params, listener, json -> JSON.parseObject(json, type));
    }

    protected <T> void asyncArrayList(String apiName, Map<String, Object> params, Class<T> type,
                                      ResultListener<ArrayList<T>> listener) {
        request(apiName, params, listener, json -> new ArrayList<>(JSON.parseArray(json, type)));
    }

    public void cancelAll() {
        handler.removeCallbacksAndMessages(null);
    }

    private <T> void request(String apiName, Map<String, Object> params, ResultListener<T> listener,
                             Function<String, T> parser) {
        Runnable reply;
        try {
            String json = JSON.toJSONString(CameraCloudServer.answer(apiName, params));
            reply = () -> listener.onSuccess(new BusinessResponse(null), parser.apply(json), apiName);
        } catch (CameraCloudServer.CloudError e) {
            reply = () -> listener.onFailure(new BusinessResponse(e.getMessage()), null, apiName);
        }
        handler.post(reply);
    }
}
