package unnamed

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.ViewGroup

/**
 * Dims a window's content behind a popup through the view group's overlay.
 */
object WindowDimUtils {
    @JvmStatic
    fun setDim(parent: ViewGroup, dimAmount: Float) {
        val dim = ColorDrawable(Color.BLACK)
        dim.setBounds(0, 0, parent.width, parent.height)
        dim.alpha = (255 * dimAmount).toInt()
        parent.overlay.add(dim)
    }

    @JvmStatic
    fun resetDim(parent: ViewGroup) {
        parent.overlay.clear()
    }
}
