package unnamed

/** Which link modes of a device type this app can set up: EZ and AP. */
class LinkModeChecker private constructor() {

    fun isSupportedMode(linkMode: Int) = linkMode == ConfigModeEnum.EZ.linkMode || linkMode == ConfigModeEnum.AP.linkMode

    companion object {
        val instance = LinkModeChecker()
    }
}
