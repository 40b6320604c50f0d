/*
 * Fetches the cloud URL list as CloudUrlBean items, sending no parameters.
 */
package unnamed

import com.tuya.smart.android.network.Business
import com.tuya.smart.camera.base.bean.CloudUrlBean

class CloudUrlBusiness : Business() {
    fun getCloudUrl(listener: ResultListener<ArrayList<CloudUrlBean>>) =
        asyncArrayList("cloud.urls", emptyMap(), CloudUrlBean::class.java, listener)
}
