/*
 * Configures a RecyclerView with a linear or grid layout manager, and reads trimmed text from
 * text-bearing views, returning "" for any other view.
 */
package app.util4;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bx.calmelor.trace.core.AppMethodBeat;

public class ViewUtils {

    public static void setLinearLayout(RecyclerView recyclerView, int orientation) {
        AppMethodBeat.i(18010);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(recyclerView.getContext());
        // orientation must be RecyclerView.HORIZONTAL or VERTICAL; any other value makes
        // setOrientation throw IllegalArgumentException.
        linearLayoutManager.setOrientation(orientation);
        recyclerView.setLayoutManager(linearLayoutManager);
        // setHasFixedSize(true) tells RecyclerView that adapter content changes do not alter its
        // own size, so it will not resize to fit its content.
        recyclerView.setHasFixedSize(true);
        AppMethodBeat.o(18010);
    }

    public static void setGridLayout(RecyclerView recyclerView, int spanCount) {
        AppMethodBeat.i(18011);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(recyclerView.getContext(), spanCount);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setHasFixedSize(true);
        AppMethodBeat.o(18011);
    }

    public static String getViewText(View v) {
        AppMethodBeat.i(18012);
        String str = "";
        // EditText extends TextView, so both branches trim the same way; a null view fails both
        // instanceof tests and yields "".
        if (v instanceof EditText) {
            str = ((EditText) v).getText().toString().trim();
            AppMethodBeat.o(18012);
            return str;
        } else if (v instanceof TextView) {
            str = ((TextView) v).getText().toString().trim();
            AppMethodBeat.o(18012);
            return str;
        } else {
            AppMethodBeat.o(18012);
            return str;
        }
    }

}
