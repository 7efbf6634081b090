/*
 * Binds RequestItem records to rows that show the URL path, the result code coloured by value, and
 * the delay; a click opens the viewer route with that item. The constructor registers a
 * RequestRecorder listener. Each notification replaces the adapter's list with a fresh copy and
 * redraws every row.
 */
package com.velvatra.debug.menu.request;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;

import java.util.ArrayList;
import java.util.List;

import res.R;

public class RequestListAdapter extends RecyclerView.Adapter<RequestListAdapter.RequestViewHolder> {

    private Activity activity;
    private List<RequestItem> items;

    @NonNull
    @Override
    public RequestViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull RequestViewHolder holder, int position) {
        bindItem(holder, position);
    }

    public RequestListAdapter(Activity activity, List<RequestItem> items) {
        this.activity = activity;
        this.items = new ArrayList<>(items);
        // the adapter keeps its own copy, so the recorder's list is copied again on every change
        RequestRecorder.getInstance().setListener(items2 -> RequestListAdapter.this.onStoreChanged(items, items2));
    }

    /**
     * This copies the list captured in the constructor, not the one the listener passes. When the
     * adapter is built from RequestRecorder.getItems(), both are the recorder's own list, so the
     * copy reflects its latest state.
     */
    private void onStoreChanged(List items, List items2) {
        setItems(new ArrayList(items));
    }

    public void setItems(List<RequestItem> items) {
        this.items = items;
        // Redraws every row, since no finer change information is passed along.
        notifyDataSetChanged();
    }

    @NonNull
    public RequestViewHolder inflateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_request, parent, false);
        return new RequestViewHolder(itemView);
    }

    @SuppressLint("SetTextI18n")
    public void bindItem(RequestViewHolder holder, int position) {
        // For example, a URL with path /v1/user and query id=3 shows as /v1/user.
        holder.pathText.setText(toDisplayPath(items.get(position).url));
        int code = items.get(position).code;
        holder.codeText.setText(code + "");
        applyCodeColor(code, holder.codeText);
        holder.delayText.setText(items.get(position).delay + "");
        // A new listener is made on each bind and captures the item at that moment, so a click
        // opens that item even if the list changes before the next redraw.
        holder.itemView.setOnClickListener(new RequestItemClickListener(position));
    }

    private void applyCodeColor(int code, TextView codeText) {
        // Only code 8000 gets the success colour; any other value, including 0, gets the error
        // colour.
        if (code != 8000)
            codeText.setTextColor(activity.getResources().getColor(R.color.request_code_error));
        else
            codeText.setTextColor(activity.getResources().getColor(R.color.request_code_success));
    }

    /**
     * Returns the parsed path; a null or empty URL, or one whose path parses empty, is returned
     * unchanged.
     */
    private String toDisplayPath(String url) {
        if (!TextUtils.isEmpty(url)) {
            Uri uri = Uri.parse(url);
            String path = uri.getPath();
            if (!TextUtils.isEmpty(path)) {
                return path;
            }
        }
        return url;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return items == null ? 0 : items.size();
    }


    class RequestItemClickListener implements View.OnClickListener {

        RequestItem item;


        public RequestItemClickListener(int position) {
            // Reads from the list bound at construction, so position must be valid for that list.
            this.item = items.get(position);
        }

        @Override
        public void onClick(View v) {
            // Passes the item as a Serializable extra under "requestData", the key the viewer's
            // injector reads.
            ARouter.getInstance().build("/debug/request/viewer")
                    .withSerializable("requestData", item)
                    .navigation();
            tracker.AutoTrackerHelper.trackViewOnClick(v);
        }
    }

    static public class RequestViewHolder extends RecyclerView.ViewHolder {

        public final TextView pathText;
        public final TextView codeText;
        public final TextView delayText;

        public RequestViewHolder(@NonNull View itemView) {
            super(itemView);
            pathText = itemView.findViewById(R.id.tv_item_path);
            codeText = itemView.findViewById(R.id.tv_item_code);
            delayText = itemView.findViewById(R.id.tv_item_delay);
        }
    }
}
