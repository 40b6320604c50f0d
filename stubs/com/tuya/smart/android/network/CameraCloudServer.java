/*
 * Stand-in for the maker's cloud, its camera cloud-storage part: in-memory records that examples
 * and tests seed (serve status per camera uuid, stored days, encryption key, cached values, recorded
 * time ranges, the service urls), and error codes the cloud answers with for a uuid or device id.
 * Business asks it for the answer to an api call.
 */
package com.tuya.smart.android.network;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class CameraCloudServer {
    private static final Map<String, String> serveStatus = new HashMap<>();
    private static final Map<String, JSONArray> days = new HashMap<>();
    private static final Map<String, String> encryptKeys = new HashMap<>();
    private static final Map<String, String> values = new HashMap<>();
    private static final Map<String, List<JSONObject>> timeRanges = new HashMap<>();
    private static final JSONArray cloudUrls = new JSONArray();
    private static final Map<String, String> errors = new HashMap<>();

    private CameraCloudServer() {
    }

    public static synchronized void setServeStatus(String uuid, String servedStatus) {
        serveStatus.put(uuid, servedStatus);
    }

    /** A day with recordings, its bounds in seconds. */
    public static synchronized void addDay(String devId, String uploadDay, long startTime, long endTime) {
        if (!days.containsKey(devId)) days.put(devId, new JSONArray());
        days.get(devId).add(new JSONObject().fluentPut("uploadDay", uploadDay)
                .fluentPut("currentStartDayTime", startTime).fluentPut("currentDayEndTime", endTime));
    }

    public static synchronized void setEncryptKey(String devId, String encryptKey) {
        encryptKeys.put(devId, encryptKey);
    }

    public static synchronized void setValue(String devId, String type, String value) {
        values.put(devId + "/" + type, value);
    }

    /** A recording, in seconds. */
    public static synchronized void addTimeRange(String devId, long startTime, long endTime) {
        if (!timeRanges.containsKey(devId)) timeRanges.put(devId, new ArrayList<JSONObject>());
        timeRanges.get(devId).add(new JSONObject().fluentPut("startTime", startTime).fluentPut("endTime", endTime));
    }

    public static synchronized void addCloudUrl(String key, String appDomain) {
        cloudUrls.add(new JSONObject().fluentPut("key", key).fluentPut("appDomain", appDomain));
    }

    /** Every call about this uuid or device id fails with the code. */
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
        String id = (String) (params.containsKey("uuid") ? params.get("uuid") : params.get("devId"));
        if (id != null && errors.containsKey(id)) throw new CloudError(errors.get(id));
        switch (apiName) {
            case "camera.cloud.serve.status":
                JSONObject status = new JSONObject();
                if (serveStatus.containsKey(id)) status.put("servedStatus", serveStatus.get(id));
                return status;
            case "camera.cloud.days":
                return days.containsKey(id) ? days.get(id) : new JSONArray();
            case "camera.cloud.key":
                JSONObject keyInfo = new JSONObject();
                if (encryptKeys.containsKey(id)) keyInfo.put("encryptKey", encryptKeys.get(id));
                return keyInfo;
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
        if (timeRanges.containsKey(devId)) {
            for (JSONObject range : timeRanges.get(devId)) {
                if (range.getLongValue("startTime") >= start && range.getLongValue("endTime") <= end) inDay.add(range);
            }
        }
        int from = Math.min(offset, inDay.size());
        int to = Math.min(from + limit, inDay.size());
        return new JSONObject().fluentPut("totalCount", inDay.size()).fluentPut("datas", inDay.subList(from, to));
    }

    static class CloudError extends Exception {
        CloudError(String code) {
            super(code);
        }
    }
}
