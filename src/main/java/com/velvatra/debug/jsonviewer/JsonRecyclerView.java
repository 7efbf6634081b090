/*
 * Flattens parsed JSON into a list of display lines and shows one TextView per line. bindJson
 * parses the text, addValue walks the value depth-first, and the adapter reads the shared lines
 * list.
 */
package com.velvatra.debug.jsonviewer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Shows a JSON text one member per line, indented by depth; text that is not JSON is shown as is.
 */
public class JsonRecyclerView extends RecyclerView {
    /**
     * One entry per displayed row; rebuilt on each bindJson and read by LineAdapter.
     */
    private final List<String> lines = new ArrayList<>();

    public JsonRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutManager(new LinearLayoutManager(context));
        setAdapter(new LineAdapter());
    }

    public void bindJson(String json) {
        lines.clear();
        try {
            // nextValue also accepts a top-level array or a plain value, so [1,2] becomes the four
            // lines "[", "  1", "  2" and "]".
            addValue("", new JSONTokener(json).nextValue(), 0);
        } catch (JSONException | NullPointerException e) {
            lines.add(String.valueOf(json));
        }
        getAdapter().notifyDataSetChanged();
    }

    private void addValue(String key, Object value, int depth) throws JSONException {
        // Builds depth × 2 spaces by replacing a run of NUL characters; depth 2 gives four spaces.
        String indent = new String(new char[depth * 2]).replace('\0', ' ');
        if (value instanceof JSONObject) {
            lines.add(indent + key + "{");
            JSONObject object = (JSONObject) value;
            for (Iterator<String> it = object.keys(); it.hasNext(); ) {
                String name = it.next();
                // Each member goes one level deeper with its quoted name as a prefix, so {"a":1}
                // yields "{", then "a": 1 indented by two spaces, then "}".
                addValue("\"" + name + "\": ", object.get(name), depth + 1);
            }
            lines.add(indent + "}");
        } else if (value instanceof JSONArray) {
            lines.add(indent + key + "[");
            JSONArray array = (JSONArray) value;
            for (int i = 0; i < array.length(); i++) {
                addValue("", array.get(i), depth + 1);
            }
            lines.add(indent + "]");
        } else {
            // Strings are quoted again; numbers, booleans and JSONObject.NULL print through their
            // string form.
            lines.add(indent + key + (value instanceof String ? "\"" + value + "\"" : value));
        }
    }

    private class LineAdapter extends Adapter<ViewHolder> {
        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // ViewHolder is abstract, hence the empty anonymous subclass around a plain TextView.
            return new ViewHolder(new TextView(parent.getContext())) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            ((TextView) holder.itemView).setText(lines.get(position));
        }

        @Override
        public int getItemCount() {
            return lines.size();
        }
    }
}
