/*
 * Callbacks of the family devices page: the rows to show, the end of loading, and save success or
 * failure with a code.
 */
package com.tuya.smart.familydevices.view;

import com.tuya.smart.familydevices.bean.DeviceRoomBean;

import java.util.List;

public interface IFamilyDevicesView {
    void showDeviceList(List<DeviceRoomBean> deviceRooms);
    void hideLoading();
    void onSaveSuccess();
    void onSaveFailure(String errorCode, String error);
}
