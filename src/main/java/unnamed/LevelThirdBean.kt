package unnamed

/**
 * A device type chosen for manual setup, with the link modes it can be set up in.
 */
class LevelThirdBean(val linkModes: List<LinkModeBean>) {

    /** One way of setting a device up: its title, its steps, its mode number and a help video. */
    class LinkModeBean(val title: String, val desText: String?, val linkMode: Int, val videoUrl: String? = null)
}
