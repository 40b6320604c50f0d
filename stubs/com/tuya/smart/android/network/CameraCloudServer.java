/* Stand-in for the maker's camera cloud-storage service, seeded by tests; Business asks it for answers. */
package com.tuya.smart.android.network;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class CameraCloudServer {
    private static final Map<String, JSONObject> serveStatus = new HashMap<>();
    private static final Map<String, JSONArray> days = new HashMap<>();
    private static final Map<String, JSONObject> encryptKeys = new HashMap<>();
    private static final Map<String, String> values = new HashMap<>();
    private static final Map<String, List<JSONObject>> timeRanges = new HashMap<>();
    private static final JSONArray cloudUrls = new JSONArray();
    private static final Map<String, String> errors = new HashMap<>();

    public static synchronized void setServeStatus(String uuid, String servedStatus) {
        serveStatus.put(uuid, new JSONObject().fluentPut("servedStatus", servedStatus));
    }

    /** Times in seconds (also in addTimeRange). */
    public static synchronized void addDay(String devId, String uploadDay, long startTime, long endTime) {
        days.computeIfAbsent(devId, k -> new JSONArray()).add(new JSONObject().fluentPut("uploadDay", uploadDay)
                .fluentPut("currentStartDayTime", startTime).fluentPut("currentDayEndTime", endTime));
    }

    public static synchronized void setEncryptKey(String devId, String encryptKey) {
        encryptKeys.put(devId, new JSONObject().fluentPut("encryptKey", encryptKey));
    }

    public static synchronized void setValue(String devId, String type, String value) {
        values.put(devId + "/" + type, value);
    }

    public static synchronized void addTimeRange(String devId, long startTime, long endTime) {
        timeRanges.computeIfAbsent(devId, k -> new ArrayList<>())
                .add(new JSONObject().fluentPut("startTime", startTime).fluentPut("endTime", endTime));
    }

    public static synchronized void addCloudUrl(String key, String appDomain) {
        cloudUrls.add(new JSONObject().fluentPut("key", key).fluentPut("appDomain", appDomain));
    }

    /** Calls about this uuid or device id fail with the code. */
    public static synchronized void setError(String id, String code) {
        errors.put(id, code);
    }

    public static synchronized void clear() {
        serveStatus.clear();
        days.clear();
        encryptKeys.clear();
        values.clear();
        timeRanges.clear();
        cloudUrls.clear();
        errors.clear();
    }

    static synchronized Object answer(String apiName, Map<String, Object> params) throws CloudError {
        String id = (String) params.getOrDefault("uuid", params.get("devId"));
        if (errors.containsKey(id)) throw new CloudError(errors.get(id));
        switch (apiName) {
            case "camera.cloud.serve.status":
                return serveStatus.getOrDefault(id, new JSONObject());
            case "camera.cloud.days":
                return days.getOrDefault(id, new JSONArray());
            case "camera.cloud.key":
                return encryptKeys.getOrDefault(id, new JSONObject());
            case "camera.cloud.value":
                return values.get(id + "/" + params.get("type"));
            case "camera.cloud.time.ranges":
                return timeRanges(id, Long.parseLong((String) params.get("startTime")),
                        Long.parseLong((String) params.get("endTime")),
                        (Integer) params.get("offset"), (Integer) params.get("limit"));
            case "cloud.urls":
                return cloudUrls;
            default:
                throw new IllegalArgumentException("Unknown api " + apiName);
        }
    }

    /** The recordings inside [start, end]: their count and the page from offset. */
    private static JSONObject timeRanges(String devId, long start, long end, int offset, int limit) {
        List<JSONObject> inDay = new ArrayList<>();
        for (JSONObject range : timeRanges.getOrDefault(devId, new ArrayList<>())) {
            if (range.getLongValue("startTime") >= start && range.getLongValue("endTime") <= end) inDay.add(range);
        }
        int from = Math.min(offset, inDay.size());
        return new JSONObject().fluentPut("totalCount", inDay.size())
                .fluentPut("datas", inDay.subList(from, Math.min(from + limit, inDay.size())));
    }

    static class CloudError extends Exception {
        CloudError(String code) {
            super(code);
        }
    }
}
