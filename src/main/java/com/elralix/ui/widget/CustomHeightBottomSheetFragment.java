/*
 * Dialog fragment that shows a CustomHeightBottomSheetDialog. onCreateDialog hands the work to
 * createDialog, so overriding createDialog changes the dialog this fragment shows.
 */
package com.elralix.ui.widget;

import android.app.Dialog;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatDialogFragment;

import com.bx.calmelor.trace.core.AppMethodBeat;

public class CustomHeightBottomSheetFragment extends AppCompatDialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AppMethodBeat.i(14243);
        CustomHeightBottomSheetDialog customHeightBottomSheetDialog = createDialog(savedInstanceState);
        AppMethodBeat.o(14243);
        return customHeightBottomSheetDialog;
    }

    public CustomHeightBottomSheetDialog createDialog(Bundle savedInstanceState) {
        AppMethodBeat.i(14242);
        // getTheme() returns the theme set on the fragment, so a style chosen with setStyle
        // carries into the dialog.
        CustomHeightBottomSheetDialog customHeightBottomSheetDialog = new CustomHeightBottomSheetDialog(getContext(), getTheme());
        AppMethodBeat.o(14242);
        return customHeightBottomSheetDialog;
    }

}
