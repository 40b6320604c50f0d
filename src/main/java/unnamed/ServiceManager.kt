/*
 * Registry that builds each debug-tool service on first lookup by its interface's class name and
 * returns that same instance afterwards.
 */
package unnamed

import com.tuya.smart.ipc.camera.debugtool.api.service.IPCDebugtoolServiceImpl
import com.tuya.smart.ipc.camera.debugtool.api.service.IPCP2PDebugToolServiceImpl
import com.tuya.smart.ipc.debugtool.api.IPCDebugToolService
import com.tuya.smart.ipc.debugtool.api.IPCP2PDebugToolService

/**
 * The app's service registry: a service is found by the name of its base class and made once.
 */
class ServiceManager private constructor() {

    private val factories: Map<String, () -> Any> = mapOf(
        IPCDebugToolService::class.java.name to { IPCDebugtoolServiceImpl() },
        IPCP2PDebugToolService::class.java.name to { IPCP2PDebugToolServiceImpl() }
    )
    private val services = mutableMapOf<String, Any>()

    @Synchronized
    fun findService(name: String): Any? = factories[name]?.let { services.getOrPut(name, it) }

    companion object {
        /**
         * Created eagerly with the companion, so getInstance always returns this one object.
         */
        private val instance = ServiceManager()

        @JvmStatic
        fun getInstance(): ServiceManager = instance
    }
}
