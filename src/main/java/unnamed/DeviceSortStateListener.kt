package unnamed

import android.app.Activity
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.helper.ItemTouchHelper
import com.tuya.smart.uispecs.component.recyclerView.swipe.touch.OnItemStateChangedListener

/**
 * Marks the row being dragged with the drag colour and unmarks it when it is let go.
 */
class DeviceSortStateListener(private val activity: Activity) : OnItemStateChangedListener {
    override fun onSelectedChanged(viewHolder: RecyclerView.ViewHolder, actionState: Int) {
        if (actionState == ItemTouchHelper.ACTION_STATE_DRAG) {
            viewHolder.itemView.setBackgroundColor(colorOf(R.color.family_dragging_row, activity))
        } else {
            viewHolder.itemView.background = null
        }
    }
}
