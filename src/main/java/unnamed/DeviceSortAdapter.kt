/*
 * The adapter keeps the caller's list itself, not a copy. Each row's view type is its bean type,
 * so bold set once at holder creation stays right: RecyclerView reuses holders only within the
 * same view type.
 */
package unnamed

import android.graphics.Typeface
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.tuya.smart.familydevices.bean.DeviceRoomBean
import kotlinx.android.synthetic.main.family_item_sort.view.*

/** Shows the very list it is given, so moves made on it show; groups in bold. */
class DeviceSortAdapter(recyclerView: RecyclerView) : RecyclerView.Adapter<DeviceSortAdapter.Holder>() {
    private val inflater = LayoutInflater.from(recyclerView.context)
    private var items: List<DeviceRoomBean> = emptyList()

    fun setData(list: List<DeviceRoomBean>) {
        items = list
        notifyDataSetChanged()
    }

    override fun getItemCount() = items.size

    override fun getItemViewType(position: Int) = items[position].type

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(inflater.inflate(R.layout.family_item_sort, parent, false)).apply {
            if (viewType == DeviceRoomBean.TYPE_GROUP) itemView.tv_sort_name.setTypeface(null, Typeface.BOLD)
        }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        holder.itemView.tv_sort_name.text = items[position].name
        // roomName is null for a row in no room, which leaves the room text empty.
        holder.itemView.tv_sort_room.text = items[position].roomName
    }

    class Holder(view: View) : RecyclerView.ViewHolder(view)
}
