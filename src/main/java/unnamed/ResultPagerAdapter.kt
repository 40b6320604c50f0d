/*
 * Position 0 is the progress page built from the bundle, and any other position is the result
 * page; the pager calls getItem only when it holds no fragment there.
 */
package unnamed

import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter

/**
 * The setup pages: progress first, then the result.
 */
class ResultPagerAdapter(fm: FragmentManager, private val bundle: Bundle?) : FragmentPagerAdapter(fm) {

    override fun getCount() = 2

    override fun getItem(position: Int): Fragment =
        if (position == 0) ConfigProgressFragment.newInstance(bundle) else ConfigResultFragment()
}
