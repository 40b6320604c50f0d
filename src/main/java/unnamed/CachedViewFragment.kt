package unnamed

/**
 * Overrides only call super, so subclasses inherit the base behaviour unchanged.
 */
abstract class CachedViewFragment : BaseFragment() {

    override fun d() {
        super.d()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
