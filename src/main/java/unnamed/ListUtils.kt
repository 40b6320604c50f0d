/*
 * Copies the vararg items into a List.
 */
package unnamed

object ListUtils {
    @JvmStatic
    fun <T> asList(vararg items: T): List<T> = items.toList()
}
