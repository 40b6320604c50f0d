/*
 * Stand-in for the SDK's home instance, in place of the maker's cloud: the home's devices come
 * from the device cache stand-in, its groups and rooms are seeded by tests and examples, and the
 * device order it keeps is what the app saved. A seeded refusal makes saving fail. Answers come on
 * the main thread, as the network reply would.
 */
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
import java.util.Comparator;
import java.util.List;

public class TuyaHome {
    private final long homeId;
    private final List<GroupBean> groups = new ArrayList<>();
    private final List<RoomBean> rooms = new ArrayList<>();
    private final List<String> order = new ArrayList<>();
    private String saveErrorCode;
    private String saveErrorMessage;

    public TuyaHome(long homeId) {
        this.homeId = homeId;
    }

    public synchronized void addGroup(GroupBean group) {
        groups.add(group);
    }

    public synchronized void addRoom(RoomBean room) {
        rooms.add(room);
    }

    /** Seeds the error the cloud refuses a new order with; a null code lets saving succeed again. */
    public synchronized void setSaveOrderError(String code, String message) {
        saveErrorCode = code;
        saveErrorMessage = message;
    }

    /** The home as it stands: devices and groups in the saved order, ones never ordered last. */
    public synchronized HomeBean getHomeBean() {
        List<DeviceBean> devices = TuyaHomeSdk.getDataInstance().getHomeDeviceList(homeId);
        Collections.sort(devices, new Comparator<DeviceBean>() {
            @Override
            public int compare(DeviceBean a, DeviceBean b) {
                return rank(a.getDevId()) - rank(b.getDevId());
            }
        });
        List<GroupBean> groupList = new ArrayList<>(groups);
        Collections.sort(groupList, new Comparator<GroupBean>() {
            @Override
            public int compare(GroupBean a, GroupBean b) {
                return rank(a.getId()) - rank(b.getId());
            }
        });
        return new HomeBean(devices, groupList, new ArrayList<>(rooms));
    }

    private int rank(String id) {
        int index = order.indexOf(id);
        return index < 0 ? order.size() : index;
    }

    public void getHomeDetail(final ITuyaHomeResultCallback callback) {
        final HomeBean bean = getHomeBean();
        post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(bean);
            }
        });
    }

    /** Stores the order of the given device and group ids unless a refusal is seeded. */
    public void saveOrder(List<String> ids, final IResultCallback callback) {
        final String code;
        final String message;
        synchronized (this) {
            code = saveErrorCode;
            message = saveErrorMessage;
            if (code == null) {
                order.clear();
                order.addAll(ids);
            }
        }
        post(new Runnable() {
            @Override
            public void run() {
                if (code != null) {
                    callback.onError(code, message);
                } else {
                    callback.onSuccess();
                }
            }
        });
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
