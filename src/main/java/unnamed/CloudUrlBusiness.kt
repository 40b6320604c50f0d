package unnamed

import com.tuya.smart.android.network.Business
import com.tuya.smart.camera.base.bean.CloudUrlBean

/**
 * Asks the cloud for its service domains.
 */
class CloudUrlBusiness : Business() {
    fun getCloudUrl(listener: ResultListener<ArrayList<CloudUrlBean>>) {
        asyncArrayList("cloud.urls", HashMap(), CloudUrlBean::class.java, listener)
    }
}
