/*
 * Subclasses run their setup through onCreate here and stay registered with AppManager until
 * onDestroy. The toolbar helpers look the view up on every call, so on a layout without one they
 * do nothing. setDisplayRightRedSave still returns its TextView, just not attached.
 */
package unnamed

import android.os.Bundle
import android.support.v4.app.FragmentActivity
import android.view.Gravity
import android.view.View
import android.widget.TextView
import android.widget.Toolbar

/**
 * Base screen: inflates getLayoutId() when non-zero, then runs initToolbar, initData, initView
 * and initListener. A layout holding a Toolbar with id "toolbar" gets the title, the back arrow
 * and the right-hand action.
 */
abstract class BaseActivity : FragmentActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val layoutId = getLayoutId()
        if (layoutId != 0) {
            setContentView(layoutId)
        }
        // Runs after setContentView, so the toolbar lookup can find the inflated view. initData
        // comes before initView, so views can use the data it sets.
        initToolbar()
        initData()
        initView()
        initListener()
        // Paired with the removal in onDestroy, so AppManager.clear() reaches only screens that
        // are still alive.
        AppManager.getInstance().add(this)
    }

    override fun onDestroy() {
        AppManager.getInstance().remove(this)
        super.onDestroy()
    }

    open fun getLayoutId(): Int = 0

    open fun initToolbar() {
        // Copies the activity title, which onTitleChanged keeps in step afterwards.
        toolbar()?.title = title
    }

    open fun initView() {}

    open fun initListener() {}

    open fun initData() {}

    open fun getPageName(): String = javaClass.simpleName

    fun setDisplayHomeAsUpEnabled() {
        toolbar()?.apply {
            setNavigationIcon(R.drawable.ic_toolbar_back)
            setNavigationContentDescription(R.string.back)
            setNavigationOnClickListener { onBackPressed() }
        }
    }

    fun setDisplayRightRedSave(listener: View.OnClickListener): TextView {
        val save = TextView(this)
        save.setText(R.string.save)
        save.setTextColor(colorOf(R.color.red_action, this))
        // 12 dp of padding on each side widens the tap area beyond the word itself.
        save.setPadding(UiUtils.dpToPx(12, this), 0, UiUtils.dpToPx(12, this), 0)
        save.setOnClickListener(listener)
        toolbar()?.addView(save, Toolbar.LayoutParams(Toolbar.LayoutParams.WRAP_CONTENT,
                Toolbar.LayoutParams.WRAP_CONTENT, Gravity.END or Gravity.CENTER_VERTICAL))
        return save
    }

    override fun onTitleChanged(title: CharSequence?, color: Int) {
        super.onTitleChanged(title, color)
        // Forwards every setTitle to the toolbar, so subclasses such as the config pages can
        // simply call setTitle with a string id.
        toolbar()?.title = title
    }

    private fun toolbar(): Toolbar? = findViewById(R.id.toolbar)
}
