/*
 * Shows the user's hobbies in a four-column grid with remove buttons, or an empty state when the
 * count falls outside 1 to 10. For a count of 1 to 10, onViewCreated pads the list with
 * placeholders to ten entries, builds the grid through setupHobbyGrid and attaches a
 * HobbyClickListener that edits the same list and adapter. Any other size gets an adapter with no
 * data and lazyItemView as its empty view. listener, emptyView and lazyItemView are internal so
 * that HobbyClickListener can reach them.
 */
package app.hobby.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.R
import app.dialog.BaseDialogFragment as BaseDialog
import app.hobby.ui.HobbySelectAdapter
import com.bx.calmelor.trace.core.AppMethodBeat
import com.tg.login.network.model.UserHobbyModel
import com.velvatra.lux.widget.button.LuxButton

class HobbyPickerDialog(hobbyList: ArrayList<UserHobbyModel>) : BaseDialog() {

    init {
        AppMethodBeat.i(8769)
    }

    internal var listener: HobbySelectListener? = null
    internal var emptyView: TextView? = null
    /**
     * Holds the caller's list itself, not a copy, and onViewCreated appends placeholders to it, so
     * getHobbies returns the padded list.
     */
    private var hobbies: ArrayList<UserHobbyModel> = hobbyList
    /**
     * Inflated once on first use and then reused; it looks up the dialog's view, so it may only be
     * touched after onCreateView has returned.
     */
    internal val lazyItemView: View by lazy {
        AppMethodBeat.i(8568)
        val itemView = LayoutInflater.from(requireActivity())
            .inflate(R.layout.view_hobby_empty, requireView().findViewById(R.id.dialog_hobby_list) as ViewGroup, false)
        AppMethodBeat.o(8568)
        itemView
    }

    init {
        AppMethodBeat.o(8769)
    }

    fun setSelectListener(listener: HobbySelectListener?) {
        this.listener = listener
    }

    fun setHobbies(hobbies: ArrayList<UserHobbyModel>) {
        AppMethodBeat.i(8767)
        this.hobbies = hobbies
        AppMethodBeat.o(8767)
    }

    fun getHobbies(): ArrayList<UserHobbyModel> {
        return hobbies
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        AppMethodBeat.i(8762)
        val inflate = inflater.inflate(R.layout.dialog_hobby, container, false)
        // Kept so that onViewCreated and HobbyClickListener can make it visible whenever no
        // hobbies are shown.
        emptyView = inflate.findViewById(R.id.dialog_hobby_empty)
        AppMethodBeat.o(8762)
        return inflate
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        AppMethodBeat.i(8763)
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<LuxButton>(R.id.dialog_hobby_close).setOnClickListener(this)
        if (hobbies.size in 1..10) {
            // Fill the grid up to ten slots with placeholder entries
            if (9 - hobbies.size >= 0) {
                // Adds ten minus size entries. For example, with 3 hobbies the range 0..6 adds 7
                // placeholders, giving 10; at exactly 10 the check above skips the loop.
                for (i in 0..(9 - hobbies.size)) {
                    hobbies.add(UserHobbyModel("", 0, "", true))
                }
            }
            val adapter = setupHobbyGrid(hobbies)
            adapter.setOnItemChildClickListener(HobbyClickListener(hobbies, adapter, this))
        } else {
            emptyView?.visibility = View.VISIBLE
            val adapter = setupHobbyGrid(null)
            adapter.setEmptyView(lazyItemView)
        }
        AppMethodBeat.o(8763)
    }

    private fun setupHobbyGrid(list: ArrayList<UserHobbyModel>?): HobbySelectAdapter {
        AppMethodBeat.i(8764)
        val adapter = HobbySelectAdapter(list).also {
            requireView().findViewById<RecyclerView>(R.id.dialog_hobby_list).apply {
                // With four columns, ten slots fill two full rows and two cells of a third row.
                layoutManager = GridLayoutManager(context, 4, RecyclerView.VERTICAL, false)
                this.adapter = it
            }
        }
        AppMethodBeat.o(8764)
        return adapter
    }

    override fun onClick(v: View?) {
        AppMethodBeat.i(8765)
        super.onClick(v)
        val id = v?.id
        if (id == R.id.dialog_hobby_close) {
            dismiss()
        }
        AppMethodBeat.o(8765)
    }

    override fun onDestroyView() {
        AppMethodBeat.i(8776)
        super.onDestroyView()
        AppMethodBeat.o(8776)
    }

    interface HobbySelectListener {
        fun onHobbySelected(hobby: UserHobbyModel)
    }

}
