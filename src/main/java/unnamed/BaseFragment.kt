package unnamed

import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

/**
 * Base page: inflates getLayoutId() when non-zero, then setupViews() and setupListeners() run.
 */
abstract class BaseFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val layoutId = getLayoutId()
        return if (layoutId != 0) inflater.inflate(layoutId, container, false) else null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews()
        setupListeners()
    }

    /** Layout id, 0 for none. */
    open fun getLayoutId(): Int = 0

    /** Sets up the views. */
    open fun setupViews() {}

    /** Sets up the listeners. */
    open fun setupListeners() {}

    open fun getLogTag(): String = javaClass.simpleName

    /** The hosting screen; every screen of this app is a BaseActivity. */
    val activity: BaseActivity?
        @JvmName("getBaseActivity") get() = getActivity() as? BaseActivity

    /** support-fragment 28.0.0 has no requireView(). */
    fun requireView(): View = view ?: throw IllegalStateException("Fragment $this did not return a View from onCreateView")
}
