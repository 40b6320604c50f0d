package unnamed

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.tuya.smart.familydevices.bean.DeviceRoomBean

/**
 * Shows the list it is given (the very list, so moves made on it show) as rows of name and room,
 * with a row layout per kind: device or group.
 */
class DeviceSortAdapter(recyclerView: RecyclerView) : RecyclerView.Adapter<DeviceSortAdapter.Holder>() {
    private val inflater = LayoutInflater.from(recyclerView.context)
    private var items: List<DeviceRoomBean> = emptyList()

    fun setData(list: List<DeviceRoomBean>) {
        items = list
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = items.size

    override fun getItemViewType(position: Int): Int = items[position].type

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        val layout = if (viewType == DeviceRoomBean.TYPE_GROUP) R.layout.family_item_sort_group
        else R.layout.family_item_sort_device
        return Holder(inflater.inflate(layout, parent, false))
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = items[position]
        holder.name.text = item.name
        holder.room.text = item.roomName
    }

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val name: TextView = view.findViewById<TextView>(R.id.tv_sort_name)!!
        val room: TextView = view.findViewById<TextView>(R.id.tv_sort_room)!!
    }
}
