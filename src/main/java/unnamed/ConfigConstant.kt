package unnamed

/**
 * State of the current setup flow: the home, the chosen device type and whether the flow started
 * from the add-all-devices screen.
 */
object ConfigConstant {
    private var homeId = 0L
    private var allDmsConfig = false
    private var levelThirdBean: LevelThirdBean? = null

    @JvmStatic
    fun getHomeId(): Long = homeId

    @JvmStatic
    fun setHomeId(homeId: Long) {
        this.homeId = homeId
    }

    @JvmStatic
    fun isAllDmsConfig(): Boolean = allDmsConfig

    @JvmStatic
    fun setAllDmsConfig(allDmsConfig: Boolean) {
        this.allDmsConfig = allDmsConfig
    }

    /** In the add-all-devices flow a cancelled setup page closes, since that screen starts anew. */
    @JvmStatic
    fun shouldFinish(): Boolean = allDmsConfig

    /** The chosen device type; a Wi-Fi device with the EZ and AP modes when none was chosen. */
    @JvmStatic
    fun getLevelThirdBean(): LevelThirdBean = levelThirdBean ?: LevelThirdBean(listOf(
        LevelThirdBean.LinkModeBean(ResourceUtils.getString(R.string.config_mode_ez_title),
            ResourceUtils.getString(R.string.config_mode_ez_desc), ConfigModeEnum.EZ.linkMode),
        LevelThirdBean.LinkModeBean(ResourceUtils.getString(R.string.config_mode_ap_title),
            ResourceUtils.getString(R.string.config_mode_ap_desc), ConfigModeEnum.AP.linkMode)
    ))

    @JvmStatic
    fun setLevelThirdBean(bean: LevelThirdBean?) {
        levelThirdBean = bean
    }
}
