package h5.bridge

import android.content.Intent
import com.velvatra.android.h5container.core.H5Context

interface H5ActivityHandler {
    fun onActivityResult(context: H5Context, requestCode: Int, resultCode: Int, data: Intent?)

    /**
     * Results come back through the three callbacks: a flag and two strings.
     */
    fun startActivity(context: H5Context, publicKey: String, certificate: Boolean, privateKey: (Boolean) -> Unit, version: (String) -> Unit, params: (String) -> Unit)

    /**
     * The callback receives a flag for the back press.
     */
    fun onBackPressed(context: H5Context, certificate: (Boolean) -> Unit)

    fun attach(context: H5Context)

    fun setResultData(data: String)
}
