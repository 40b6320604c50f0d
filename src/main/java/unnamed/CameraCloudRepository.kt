package unnamed

import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.tuya.smart.android.network.Business
import com.tuya.smart.android.network.http.BusinessResponse
import io.reactivex.Observable

/**
 * A camera's cloud-storage queries as Observables over the network layer. A cloud error arrives as
 * an exception whose message is the error code.
 */
class CameraCloudRepository : Business() {

    fun queryServeStatus(uuid: String?, productId: String?): Observable<JSONObject> =
        query("camera.cloud.serve.status", hashMapOf("uuid" to uuid, "productId" to productId), JSONObject::class.java)

    fun queryDays(devId: String?, timeZone: String): Observable<JSONArray> =
        query("camera.cloud.days", hashMapOf("devId" to devId, "timeZone" to timeZone), JSONArray::class.java)

    fun queryKeyInfo(devId: String?): Observable<JSONObject> =
        query("camera.cloud.key", hashMapOf("devId" to devId), JSONObject::class.java)

    fun queryValue(devId: String?, type: String?): Observable<String> =
        query("camera.cloud.value", hashMapOf("devId" to devId, "type" to type), String::class.java)

    fun queryTimeRanges(devId: String?, startTime: String, endTime: String, offset: Int, limit: Int): Observable<JSONObject> =
        query(
            "camera.cloud.time.ranges",
            hashMapOf("devId" to devId, "startTime" to startTime, "endTime" to endTime, "offset" to offset, "limit" to limit),
            JSONObject::class.java
        )

    /** Drops the answers still on their way. */
    fun onDestroy() {
        cancelAll()
    }

    private fun <T : Any> query(apiName: String, params: HashMap<String, Any?>, type: Class<T>): Observable<T> =
        Observable.create { emitter ->
            asyncRequest(apiName, params, type, object : ResultListener<T> {
                override fun onSuccess(bizResponse: BusinessResponse?, bizResult: T?, apiName: String?) {
                    if (bizResult != null) emitter.onNext(bizResult)
                    emitter.onComplete()
                }

                override fun onFailure(bizResponse: BusinessResponse?, bizResult: T?, apiName: String?) {
                    emitter.onError(Exception(bizResponse?.errorCode))
                }
            })
        }
}
