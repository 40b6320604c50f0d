package unnamed

import com.tuya.smart.android.mvp.presenter.BasePresenter

/**
 * A BaseFragment with a presenter: getLayoutId() is inflated, then initPresenter() and
 * initView() run.
 */
abstract class BaseMvpFragment<P : BasePresenter> : BaseFragment() {

    @JvmField
    protected var presenter: P? = null

    override fun setupViews() {
        initPresenter()
        initView()
    }

    abstract override fun getLayoutId(): Int

    open fun initPresenter() {}

    open fun initView() {}

    fun setPresenter(presenter: P) {
        this.presenter = presenter
    }
}
