/*
 * Tints a row with the dragging colour while it is dragged. For any other state, including idle
 * after a drop, it sets the background to null.
 */
package unnamed

import android.app.Activity
import android.graphics.drawable.ColorDrawable
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.helper.ItemTouchHelper
import com.tuya.smart.uispecs.component.recyclerView.swipe.touch.OnItemStateChangedListener

class DeviceSortStateListener(private val activity: Activity) : OnItemStateChangedListener {
    override fun onSelectedChanged(viewHolder: RecyclerView.ViewHolder, actionState: Int) {
        viewHolder.itemView.background = if (actionState != ItemTouchHelper.ACTION_STATE_DRAG) null
        else ColorDrawable(colorOf(R.color.family_dragging_row, activity))
    }
}
