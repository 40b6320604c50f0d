/*
 * Wraps each camera cloud-storage call as an RxJava Observable. Every public query hands its API
 * name and named parameters to the private query(). That Observable starts the async request when
 * subscribed, and emits at most one typed result before completing. onDestroy() cancels this
 * Business's outstanding requests.
 */
package unnamed

import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.tuya.smart.android.network.Business
import com.tuya.smart.android.network.http.BusinessResponse
import io.reactivex.Observable

/** Camera cloud-storage queries; a cloud error fails with its code as message. */
class CameraCloudRepository : Business() {

    fun queryServeStatus(uuid: String?, productId: String?): Observable<JSONObject> =
        query("camera.cloud.serve.status", "uuid" to uuid, "productId" to productId)

    fun queryDays(devId: String?, timeZone: String): Observable<JSONArray> =
        query("camera.cloud.days", "devId" to devId, "timeZone" to timeZone)

    fun queryKeyInfo(devId: String?): Observable<JSONObject> = query("camera.cloud.key", "devId" to devId)

    fun queryValue(devId: String?, type: String?): Observable<String> =
        query("camera.cloud.value", "devId" to devId, "type" to type)

    fun queryTimeRanges(devId: String?, startTime: String, endTime: String, offset: Int, limit: Int): Observable<JSONObject> =
        query("camera.cloud.time.ranges", "devId" to devId, "startTime" to startTime, "endTime" to endTime,
            "offset" to offset, "limit" to limit)

    fun onDestroy() = cancelAll()

    /**
     * The reified T gives asyncRequest the class to parse the response into. Parameters are passed
     * into the map as they are, nulls included.
     */
    private inline fun <reified T : Any> query(apiName: String, vararg params: Pair<String, Any?>): Observable<T> =
        Observable.create { emitter ->
            asyncRequest(apiName, mapOf(*params), T::class.java, object : ResultListener<T> {
                override fun onSuccess(bizResponse: BusinessResponse?, bizResult: T?, apiName: String?) {
                    // A success with no parsed body completes without emitting, so subscribers see
                    // an empty stream rather than an error.
                    if (bizResult != null) emitter.onNext(bizResult)
                    emitter.onComplete()
                }

                // The exception's message is the response's error code, or null when there is no
                // response.
                override fun onFailure(bizResponse: BusinessResponse?, bizResult: T?, apiName: String?) =
                    emitter.onError(Exception(bizResponse?.errorCode))
            })
        }
}
