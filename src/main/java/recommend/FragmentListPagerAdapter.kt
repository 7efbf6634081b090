/*
 * Pages through a fixed list of fragments by handing the list and manager to the base state
 * adapter; the only override wraps the inherited instantiateItem in paired trace calls.
 */
package recommend

import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.bx.calmelor.trace.core.AppMethodBeat
import com.elralix.ui.base.FragmentStateListAdapter

class FragmentListPagerAdapter<T : Fragment>(fragmentManager: FragmentManager, fragments: List<T>) :
    FragmentStateListAdapter<T>(fragmentManager, 1, fragments) {
    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        AppMethodBeat.i(4331)
        val item = super.instantiateItem(container, position)
        AppMethodBeat.o(4331)
        return item

    }
}
