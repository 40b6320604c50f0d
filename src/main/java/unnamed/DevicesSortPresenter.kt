/*
 * loadRooms() creates a home instance and keeps it for saveOrder(). From the home detail it builds
 * one row per device, then one per group, each with its room name looked up by id. saveOrder()
 * does nothing before loadRooms() has run, and it sends only the ids, in list order. onDestroy()
 * drops the view, so late callbacks reach no page.
 */
package unnamed

import android.content.Context
import com.tuya.smart.android.mvp.presenter.BasePresenter
import com.tuya.smart.familydevices.bean.DeviceRoomBean
import com.tuya.smart.familydevices.view.IFamilyDevicesView
import com.tuya.smart.home.sdk.TuyaHomeSdk
import com.tuya.smart.home.sdk.callback.IResultCallback
import com.tuya.smart.home.sdk.home.TuyaHome

/** Loads a home's devices and groups with their rooms, in order, and saves a new order. */
class DevicesSortPresenter(context: Context, private var view: IFamilyDevicesView?) : BasePresenter(context) {
    private var home: TuyaHome? = null

    fun loadRooms(homeId: Long) {
        home = TuyaHomeSdk.newHomeInstance(homeId).apply {
            getHomeDetail { bean ->
                val roomOf = bean.rooms.flatMap { room -> room.ids.map { it to room.name } }.toMap()
                val rows = bean.deviceList.mapTo(ArrayList<DeviceRoomBean>()) {
                    DeviceRoomBean(it.devId, it.name, roomOf[it.devId], DeviceRoomBean.TYPE_DEVICE)
                }
                bean.groupList.mapTo(rows) { DeviceRoomBean(it.id, it.name, roomOf[it.id], DeviceRoomBean.TYPE_GROUP) }
                view?.hideLoading()
                view?.showDeviceList(rows)
            }
        }
    }

    fun saveOrder(list: List<DeviceRoomBean>) {
        home?.saveOrder(list.map { it.id }, object : IResultCallback {
            override fun onSuccess() { view?.onSaveSuccess() }
            override fun onError(code: String?, error: String?) { view?.onSaveFailure(code, error) }
        })
    }

    override fun onDestroy() {
        view = null
        super.onDestroy()
    }
}
