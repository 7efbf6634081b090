/*
 * The detail screen for one recorded request. It injects requestItem from the "requestData" extra,
 * finds its views, then fills the URL and header text and renders the request and response JSON.
 * inject must run before bindData, and bindViews before bindData, since bindData uses both.
 */
package com.velvatra.debug.menu.request;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.velvatra.debug.jsonviewer.JsonRecyclerView;

import res.R;

@Route(path = "/debug/request/viewer")
public class RequestViewerActivity extends AppCompatActivity {

    private TextView urlText;

    private TextView headerText;

    private JsonRecyclerView requestJsonView;

    private JsonRecyclerView responseJsonView;

    @Autowired(name = "requestData")
    RequestItem requestItem;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ARouter.getInstance().inject(this);

        setContentView(R.layout.activity_request_viewer);

        bindViews();

        bindData();
    }

    private void bindData() {
        // Without the extra, the screen stays blank instead of failing.
        if (requestItem == null) {
            return;
        }

        final String request = requestItem.request;
        final String response = requestItem.response;

        urlText.setText(requestItem.url);
        headerText.setText(requestItem.header);

        // A null request body leaves the request view unbound.
        if (request != null) {
            requestJsonView.bindJson(request);
        }

        // The response is bound 50 ms later through the view's message queue on the UI thread,
        // after the request JSON has been bound.
        responseJsonView.postDelayed(new Runnable() {
            @Override
            public void run() {
                responseJsonView.bindJson(response);
            }
        }, 50);

    }

    private void bindViews() {
        urlText = findViewById(R.id.tv_request_url);
        headerText = findViewById(R.id.tv_request_header);
        requestJsonView = findViewById(R.id.json_request);
        responseJsonView = findViewById(R.id.json_response);
    }
}
