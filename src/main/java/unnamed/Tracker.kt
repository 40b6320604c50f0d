package unnamed

/**
 * Analytics events. There is no analytics server here: each update is recorded in memory.
 */
enum class Tracker {
    SPECIAL_PROJECT_TWO;

    val events = mutableListOf<Map<String, Any?>>()

    fun update(vararg pairs: Pair<String, Any?>) {
        events.add(mapOf(*pairs))
    }
}
