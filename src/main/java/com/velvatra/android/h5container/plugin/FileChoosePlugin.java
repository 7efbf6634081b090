/*
 * Connects a web page's file input to the system file picker. handleEvent takes the WebView's
 * ValueCallback from the event parameters and stores it in one of two fields, one for single and
 * one for multiple selection. It then starts a chooser activity with request code OPEN_INPUT_FILE.
 * The listener registered in onInitialize sends the later activity result to chooseSuccess or
 * chooseFail. Those deliver the picked Uri, or null, to whichever callback is stored and then
 * clear it, so each callback is answered once. onInitialize must run before handleEvent, because
 * the picker is launched from h5Context's activity.
 */
package com.velvatra.android.h5container.plugin;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.ValueCallback;

import com.alibaba.fastjson.JSONObject;
import com.bx.calmelor.trace.core.AppMethodBeat;
import com.velvatra.android.h5container.core.ActivityResultListener;
import com.velvatra.android.h5container.core.EventSubscriptions;
import com.velvatra.android.h5container.core.H5Context;
import com.velvatra.android.h5container.core.H5Event;
import com.velvatra.android.h5container.web.RenbeTorContext;

public class FileChoosePlugin extends BasePlugin {
    public static final String FILE_CHOOSE_ONE = "file_choose_one";
    public static final String FILE_CHOOSE_MORE = "file_choose_MORE";
    public static final String CHOOSE_FILE = "choose_file";

    /**
     * Request code that ties the picker launch to its result in the listener below.
     */
    public static final int OPEN_INPUT_FILE = 100;

    /**
     * Each field holds the page's callback from the moment the picker is opened until a result
     * arrives and clears it.
     */
    private ValueCallback<Uri> uploadFile;
    private ValueCallback<Uri[]> uploadFiles;

    @Override
    public void onPrepare(EventSubscriptions subscriptions) {
        AppMethodBeat.i(3819);
        subscriptions.add(FILE_CHOOSE_ONE);
        subscriptions.add(FILE_CHOOSE_MORE);
        AppMethodBeat.o(3819);
    }

    @Override
    public void onInitialize(H5Context h5Context) {
        AppMethodBeat.i(3821);
        super.onInitialize(h5Context);
        h5Context.addResultListener(new ActivityResultListener() {
            @Override
            public void onActivityResult(int requestCode, int resultCode, Intent data) {
                AppMethodBeat.i(3815);
                // Only an OK result for this request code counts as success. A cancel counts as
                // failure whatever its request code. Any other result code leaves the stored
                // callbacks pending.
                if (resultCode == Activity.RESULT_OK && requestCode == OPEN_INPUT_FILE) {
                    chooseSuccess(data);
                } else if (resultCode == Activity.RESULT_CANCELED) {
                    chooseFail();
                }
                AppMethodBeat.o(3815);
            }
        });
        AppMethodBeat.o(3821);
    }

    @Override
    public void handleEvent(RenbeTorContext bridgeContext, H5Event event) {
        AppMethodBeat.i(3823);
        String action = event.getAction();
        JSONObject params = event.getParams();
        if (null == params) {
            AppMethodBeat.o(3823);
            return;
        }
        try {
            if (FILE_CHOOSE_ONE.equals(action)) {
                // The parameter is cast without a type check. A value that is not a ValueCallback
                // throws ClassCastException, which the catch below prints, and the picker is then
                // not opened.
                uploadFile = (ValueCallback<Uri>) params.get(CHOOSE_FILE);
                openFileChooseProcess();
            } else if (FILE_CHOOSE_MORE.equals(action)) {
                uploadFiles = (ValueCallback<Uri[]>) params.get(CHOOSE_FILE);
                openFileChooseProcess();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        AppMethodBeat.o(3823);
    }

    private void openFileChooseProcess() {
        AppMethodBeat.i(3825);
        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.addCategory(Intent.CATEGORY_OPENABLE);
        i.setType("*/*");
        h5Context.getActivity().startActivityForResult(Intent.createChooser(i, "选择一个文件"), OPEN_INPUT_FILE);
        AppMethodBeat.o(3825);
    }

    public void chooseSuccess(Intent intent) {
        AppMethodBeat.i(3842);
        if (uploadFile != null) {
            Uri result = intent == null ? null : intent.getData();
            uploadFile.onReceiveValue(result);
            uploadFile = null;
        }
        if (uploadFiles != null) {
            Uri result = intent == null ? null : intent.getData();
            // The multiple-selection callback receives the one Uri from getData, wrapped in a
            // one-element array. With a null intent, that element is null.
            uploadFiles.onReceiveValue(new Uri[]{result});
            uploadFiles = null;
        }
        AppMethodBeat.o(3842);
    }

    public void chooseFail() {
        AppMethodBeat.i(3843);
        if (uploadFile != null) {
            // Passing null tells the WebView the selection was cancelled. Clearing the field
            // afterwards keeps a second result from reaching the same callback.
            uploadFile.onReceiveValue(null);
            uploadFile = null;
        }
        if (uploadFiles != null) {
            uploadFiles.onReceiveValue(null);
            uploadFiles = null;
        }
        AppMethodBeat.o(3843);
    }


}
