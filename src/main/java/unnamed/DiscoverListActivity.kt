/*
 * Lists discovered devices in a RecyclerView, one row each with an icon, a name and an add button,
 * and hands the chosen device to the subclass. Subclasses supply the list through getDevices() and
 * react through onDeviceSelected(). setupDeviceList() must run after the layout is set, so that rv
 * can be found. Cancel and any ConfigFinishEvent close the screen.
 */
package unnamed

import android.net.Uri
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.facebook.drawee.view.SimpleDraweeView
import com.tuya.smart.deviceconfig.discover.bean.DiscoverDataBean
import com.tuyasmart.stencil.event.PageCloseEvent

abstract class DiscoverListActivity : BaseActivity(), PageCloseEvent {

    override fun getLayoutId(): Int {
        return R.layout.config_activity_discover_list
    }

    override fun initListener() {
        findViewById<TextView>(R.id.tvCancel).setOnClickListener {
            finish()
        }
    }

    fun setupDeviceList() {
        findViewById<RecyclerView>(R.id.rv).layoutManager = LinearLayoutManager(this)
        // getDevices() is called once here; the adapter keeps that list, and its size sets the row
        // count.
        findViewById<RecyclerView>(R.id.rv).adapter = DiscoverAdapter(getDevices()).apply {
            setOnItemClickListener {
                onDeviceSelected(it)
            }
        }
    }

    override fun onEvent(event: ConfigFinishEvent?) {
        finish()
    }

    abstract fun getDevices(): List<DiscoverDataBean>
    abstract fun onDeviceSelected(discoverDataBean: DiscoverDataBean)

    class DiscoverAdapter(private val beans: List<DiscoverDataBean>) : RecyclerView.Adapter<DiscoverAdapter.DiscoverViewHolder>() {
        
        // Stays null until set, so taps made before then do nothing.
        private var onItemClickListener: ((DiscoverDataBean) -> Unit)? = null

        fun setOnItemClickListener(onItemClickListener: ((DiscoverDataBean) -> Unit)?) {
            this.onItemClickListener = onItemClickListener
        }

        override fun onCreateViewHolder(
            viewGroup: ViewGroup,
            i: Int
        ): DiscoverViewHolder {
            return DiscoverViewHolder(LayoutInflater.from(viewGroup.context).inflate(R.layout.config_activity_discover_list_item, viewGroup, false))
        }

        override fun onBindViewHolder(
            discoverViewHolder: DiscoverViewHolder,
            i: Int
        ) {
            beans[i].also { bean ->
                if (!TextUtils.isEmpty(bean.deviceIcon)) {
                    // A non-empty icon string is parsed as a URI; a null or empty one falls back
                    // to the default BLE icon.
                    discoverViewHolder.itemView.findViewById<SimpleDraweeView>(R.id.ivIcon).setImageURI(Uri.parse(bean.deviceIcon))
                } else {
                    discoverViewHolder.itemView.findViewById<SimpleDraweeView>(R.id.ivIcon).setImageResource(R.drawable.config_popup_default_ble_icon)
                }
                // A device with a null or empty name shows the generic new-device label.
                if (TextUtils.isEmpty(bean.deviceName)) {
                    discoverViewHolder.itemView.findViewById<TextView>(R.id.tvName).text = ResourceUtils.getString(R.string.config_new_device)
                } else {
                    discoverViewHolder.itemView.findViewById<TextView>(R.id.tvName).text = bean.deviceName
                }
                // Only the add button reports a selection, not the whole row. The listener is set
                // again on every bind, so a recycled holder reports its current bean.
                discoverViewHolder.itemView.findViewById<TextView>(R.id.tvAdd).setOnClickListener {
                    onItemClickListener?.invoke(bean)
                }
            }
        }

        override fun getItemCount(): Int {
            return beans.size
        }

        class DiscoverViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) 
    }
}
