/*
 * Runs item cropping off the main thread. Each item's crop uri is decoded, scaled to the
 * configured maximum size and saved to the path of the matching destination uri. The item list is
 * then handed to the callback on the main thread.
 */
package com.velvatra.android.luxalbum.crop;

import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;

import com.bx.calmelor.trace.core.AppMethodBeat;
import com.velvatra.android.luxalbum.helper.AlbumConfig;
import com.velvatra.android.luxalbum.model.AlbumItem;
import com.velvatra.android.luxalbum.utils.UriUtils;

import java.util.ArrayList;

public class CropTask extends AsyncTask<Void, String, ArrayList<AlbumItem>> {

    private final Context context;
    private final AlbumLoadCallback callback;
    /**
     * Index-aligned with items, entry i being the save target for item i, so it must hold at least
     * as many entries as items.
     */
    private ArrayList<Uri> cropUris;
    private ArrayList<AlbumItem> items;

    @Override
    protected ArrayList<AlbumItem> doInBackground(Void[] voidArr) {
        AppMethodBeat.i(4974);
        ArrayList<AlbumItem> cropItems = cropItems(voidArr);
        AppMethodBeat.o(4974);
        return cropItems;
    }

    @Override
    protected void onPostExecute(ArrayList<AlbumItem> arrayList) {
        AppMethodBeat.i(4973);
        onItemsCropped(arrayList);
        AppMethodBeat.o(4973);
    }

    public CropTask(Context context, ArrayList<AlbumItem> items, ArrayList<Uri> cropUris, AlbumLoadCallback callback) {
        this.context = context;
        this.items = items;
        this.cropUris = cropUris;
        this.callback = callback;
    }

    protected ArrayList<AlbumItem> cropItems(Void... voidArr) {
        AppMethodBeat.i(4971);
        try {
            for (int i = 0; i < this.items.size(); i++) {
                if (i == 0) {
                    // Taken from item 0 before its save starts, so the recorded path comes from
                    // that item's incoming crop uri.
                    AlbumConfig.getInstance().setOriginalPath(UriUtils.getRealPathFromUri(context.getContentResolver(), items.get(0).getCropUri()));
                }
                // The anonymous callback can only capture an effectively final copy of the loop
                // counter.
                final int index = i;
                CropHelper.save(CropHelper.scale(CropHelper.decode(this.context, this.items.get(i).getCropUri()), AlbumConfig.getInstance().maxSize), this.cropUris.get(i).getPath(), new PhotoCropView.SaveCallback() {
                    @Override
                    public void onSaved(Uri uri) {
                        AppMethodBeat.i(4970);
                        CropTask.this.items.get(index).cropUri = uri;
                        AppMethodBeat.o(4970);
                    }

                    @Override
                    public void onSaveFailed(Exception exception) {
                    }
                });
            }
        } catch (Exception e) {
            // Any exception ends the loop early, but the same list is still returned and delivered
            // through onLoaded.
            e.printStackTrace();
        }
        ArrayList<AlbumItem> arrayList = this.items;
        AppMethodBeat.o(4971);
        return arrayList;
    }

    protected void onItemsCropped(ArrayList<AlbumItem> arrayList) {
        AppMethodBeat.i(4972);
        // Called from onPostExecute, so the callback runs on the main thread. onError is never
        // used by this task.
        this.callback.onLoaded(arrayList);
        AppMethodBeat.o(4972);
    }
}
