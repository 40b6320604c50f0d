package unnamed

import android.content.Context
import com.tuya.smart.android.mvp.presenter.BasePresenter
import com.tuya.smart.familydevices.bean.DeviceRoomBean
import com.tuya.smart.familydevices.view.IFamilyDevicesView
import com.tuya.smart.home.sdk.TuyaHomeSdk
import com.tuya.smart.home.sdk.bean.HomeBean
import com.tuya.smart.home.sdk.callback.IResultCallback
import com.tuya.smart.home.sdk.home.TuyaHome

/**
 * Loads a home's devices and groups with their rooms, in the home's order, and saves a new order.
 */
class DevicesSortPresenter(context: Context, view: IFamilyDevicesView) : BasePresenter(context) {
    private var view: IFamilyDevicesView? = view
    private var home: TuyaHome? = null

    fun loadRooms(homeId: Long) {
        val home = TuyaHomeSdk.newHomeInstance(homeId)
        this.home = home
        home.getHomeDetail { bean ->
            view?.let {
                it.hideLoading()
                it.showDeviceList(toRows(bean))
            }
        }
    }

    private fun toRows(bean: HomeBean): MutableList<DeviceRoomBean> {
        val roomOf = HashMap<String, String>()
        bean.rooms.forEach { room -> room.ids.forEach { roomOf[it] = room.name } }
        val rows = ArrayList<DeviceRoomBean>()
        bean.deviceList.forEach {
            rows.add(DeviceRoomBean(it.devId, it.name, roomOf[it.devId], DeviceRoomBean.TYPE_DEVICE))
        }
        bean.groupList.forEach {
            rows.add(DeviceRoomBean(it.id, it.name, roomOf[it.id], DeviceRoomBean.TYPE_GROUP))
        }
        return rows
    }

    fun saveOrder(list: List<DeviceRoomBean>) {
        home?.saveOrder(list.map { it.id }, object : IResultCallback {
            override fun onSuccess() {
                view?.onSaveSuccess()
            }

            override fun onError(code: String?, error: String?) {
                view?.onSaveFailure(code, error)
            }
        })
    }

    override fun onDestroy() {
        view = null
        super.onDestroy()
    }
}
