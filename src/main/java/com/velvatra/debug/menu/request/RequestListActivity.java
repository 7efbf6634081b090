/*
 * Shows the recorded requests in a RecyclerView through RequestListAdapter, which registers itself
 * as RequestRecorder's listener. New records and the clear button both refresh the list this way,
 * and onDestroy removes that listener.
 */
package com.velvatra.debug.menu.request;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import res.R;

public class RequestListActivity extends AppCompatActivity {
    private RequestListAdapter adapter;
    private RecyclerView recyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_request_list);
        initViews();

        findViewById(R.id.btn_clear_requests).setOnClickListener(RequestListActivity::onClearClick);
    }

    /**
     * Clearing empties the recorder's list and notifies the listener, which is how the adapter
     * learns to redraw.
     */
    private static void onClearClick(View view) {
        RequestRecorder.getInstance().clear();
    }

    private void initViews() {
        recyclerView = findViewById(R.id.rv_requests);

        adapter = new RequestListAdapter(this, RequestRecorder.getInstance().getItems());
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Without this, the singleton recorder would keep the adapter, and through it this
        // activity, after the screen closes.
        RequestRecorder.getInstance().setListener(null);
    }
}
