/* Stand-in for the SDK's home: cached devices, seeded groups and rooms, the saved order. */
package com.tuya.smart.home.sdk.home;

import android.os.Handler;
import android.os.Looper;

import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.GroupBean;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.bean.RoomBean;
import com.tuya.smart.home.sdk.callback.IResultCallback;
import com.tuya.smart.home.sdk.callback.ITuyaHomeResultCallback;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class TuyaHome {
    private final long homeId;
    private final List<GroupBean> groups = new ArrayList<>();
    private final List<RoomBean> rooms = new ArrayList<>();
    private final List<String> order = new ArrayList<>();
    private String saveErrorCode, saveErrorMessage;

    public TuyaHome(long homeId) {
        this.homeId = homeId;
    }

    public synchronized void addGroup(GroupBean group) {
        groups.add(group);
    }

    public synchronized void addRoom(RoomBean room) {
        rooms.add(room);
    }

    /** A null code lets saving succeed again. */
    public synchronized void setSaveOrderError(String code, String message) {
        saveErrorCode = code;
        saveErrorMessage = message;
    }

    /** Devices and groups in the saved order, ones never ordered last. */
    public synchronized HomeBean getHomeBean() {
        List<DeviceBean> devices = TuyaHomeSdk.getDataInstance().getHomeDeviceList(homeId);
        Collections.sort(devices, (a, b) -> rank(a.getDevId()) - rank(b.getDevId()));
        List<GroupBean> groupList = new ArrayList<>(groups);
        Collections.sort(groupList, (a, b) -> rank(a.id) - rank(b.id));
        return new HomeBean(devices, groupList, new ArrayList<>(rooms));
    }

    private int rank(String id) {
        int index = order.indexOf(id);
        return index < 0 ? order.size() : index;
    }

    /**
     * This answers from the in-memory device cache and the seeded groups, and it always reports
     * success on the main looper. The SDK instead fetches the home detail from the cloud, and that
     * request can fail.
     */
    public void getHomeDetail(ITuyaHomeResultCallback callback) {
        HomeBean bean = getHomeBean();
        post(() -> callback.onSuccess(bean));
    }

    public synchronized void saveOrder(List<String> ids, IResultCallback callback) {
        String code = saveErrorCode, message = saveErrorMessage;
        if (code == null) {
            order.clear();
            order.addAll(ids);
        }
        post(() -> {
            if (code != null) callback.onError(code, message);
            else callback.onSuccess();
        });
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
