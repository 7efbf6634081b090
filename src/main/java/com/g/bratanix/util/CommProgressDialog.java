package com.g.bratanix.util;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;

import com.bx.calmelor.trace.core.AppMethodBeat;

import app.callback.LoginUtils;
import gy.runtime.CloudCallbacks;
import gy.runtime.SessionStore;

public class CommProgressDialog extends ProgressDialog {

    public CommProgressDialog(Context context, int theme) {
        super(context, theme);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        AppMethodBeat.i(4961);
        super.onCreate(savedInstanceState);
        setContentView(LoginUtils.getLayoutId(getContext(), "gy_progress_dialog"));
        AppMethodBeat.o(4961);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        AppMethodBeat.i(4963);
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Logger.log("CommProgressDialog", "ACTIONID_VERIFY_CANCLE");
            SessionStore.record("");
            CloudCallbacks.getInstance().dispatch(10015, "");
        }
        boolean returnvalue = super.onKeyDown(keyCode, event);
        AppMethodBeat.o(4963);
        return returnvalue;
    }
}
