package unnamed

import com.tuya.smart.android.mvp.presenter.BasePresenter

/**
 * A BaseActivity whose screen logic sits in a presenter of type P.
 */
abstract class BaseMvpActivity<P : BasePresenter> : BaseActivity()
