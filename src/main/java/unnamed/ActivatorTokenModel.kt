/*
 * Requests an activator token for the home from ConfigConstant.getHomeId() through TuyaActivator,
 * and passes the result to optional caller lambdas through TokenCallback. onDestroy releases
 * nothing.
 */
package unnamed

import android.content.Context
import com.tuya.sdk.config.presenter.TuyaActivator
import com.tuya.smart.android.mvp.model.BaseModel
import com.tuya.smart.sdk.api.ITuyaActivatorGetToken

class ActivatorTokenModel(ctx: Context) : BaseModel(ctx) {

    fun fetchActivatorToken(
        onSuccess: ((String?) -> Unit)?,
        onFailure: ((String?) -> Unit)?
    ) {
        TuyaActivator.getInstance().getActivatorToken(
            ConfigConstant.getHomeId(),
            TokenCallback(onSuccess, onFailure)
        )
    }

    override fun onDestroy() = Unit

    class TokenCallback(
        private val successCallback: ((String?) -> Unit)?,
        private val failureCallback: ((String?) -> Unit)?
    ) : ITuyaActivatorGetToken {

        override fun onSuccess(token: String?) {
            // A null or empty token is dropped without a call, so neither callback runs and the
            // caller hears nothing.
            token?.takeIf(String::isNotEmpty)?.let { successCallback?.invoke(it) }
        }

        override fun onFailure(code: String?, message: String?) {
            // Only the message reaches the caller; the error code string is discarded.
            failureCallback?.invoke(message)
        }
    }
}
