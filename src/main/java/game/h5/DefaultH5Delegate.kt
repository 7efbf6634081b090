/*
 * H5 activity delegate whose init keeps only the given activity and ignores the bundle.
 */
package game.h5

import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import com.velvatra.android.h5container.H5ActivityDelegate

class DefaultH5Delegate : H5ActivityDelegate() {
    override fun init(activity: FragmentActivity?, bundle: Bundle?) {
        this.activity = activity
    }

}
