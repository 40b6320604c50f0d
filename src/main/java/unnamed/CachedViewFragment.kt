/*
 * Abstract base fragment whose two overrides only defer to BaseFragment.
 */
package unnamed

abstract class CachedViewFragment : BaseFragment() {

    override fun setupListeners() {
        super.setupListeners()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
