/*
 * Returns the view model of type T scoped to the owner, creating it on first request; being
 * private, only this file can call it.
 */
package com.velvatra.lux.base

import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.ViewModel
import com.bx.calmelor.trace.core.AppMethodBeat

private inline fun <reified T : ViewModel> obtainViewModel(owner: ViewModelStoreOwner): T {
    AppMethodBeat.i(9284)
    val viewModel = ViewModelProvider(owner).get(T::class.java)
    AppMethodBeat.o(9284)
    return viewModel
}
