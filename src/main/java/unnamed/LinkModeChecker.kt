package unnamed

/**
 * Tells which link modes of a device type this app can set up: EZ and AP.
 */
class LinkModeChecker private constructor() {

    private val supportedModes = setOf(ConfigModeEnum.EZ.linkMode, ConfigModeEnum.AP.linkMode)

    fun isSupportedMode(linkMode: Int): Boolean = linkMode in supportedModes

    companion object {
        val instance = LinkModeChecker()
    }
}
