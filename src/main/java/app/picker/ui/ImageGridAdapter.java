/*
 * Shows AlbumItems as a grid of thumbnails, marking the one selected item and forwarding thumbnail
 * taps to a listener. The adapter keeps its own list: setItems fills it by copying, and addItem
 * and removeItem change it one item at a time. The framework's create and bind callbacks delegate
 * to createHolder and bindItem, which bind each row from that list. Selection is compared by
 * reference and is redrawn only when rows are rebound.
 */
package app.picker.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.imageloader.glide.ImageLoader;
import com.bx.calmelor.trace.core.AppMethodBeat;
import com.velvatra.android.luxalbum.model.AlbumItem;

import resources.ResourceIds;

import tracker.AutoTrackerHelper;

import java.util.ArrayList;

public class ImageGridAdapter extends RecyclerView.Adapter
{

    public ImageGridAdapter()
    {
        AppMethodBeat.i(23590);
        items = new ArrayList<AlbumItem>();
        AppMethodBeat.o(23590);
    }

    public ImageGridViewHolder createHolder(ViewGroup viewgroup, int i)
    {
        AppMethodBeat.i(23591);
        ImageGridViewHolder holder = new ImageGridViewHolder(LayoutInflater.from(viewgroup.getContext()).inflate(ResourceIds.LayoutRes.item_image_thumb, viewgroup, false));
        AppMethodBeat.o(23591);
        return holder;
    }

    public void bindItem(ImageGridViewHolder imagegridviewholder, int i)
    {
        AppMethodBeat.i(23592);
        imagegridviewholder.bind(items.get(i));
        AppMethodBeat.o(23592);
    }

    public int getItemCount()
    {
        AppMethodBeat.i(23593);
        int i = items.size();
        AppMethodBeat.o(23593);
        return i;
    }

    public void setItems(ArrayList<AlbumItem> arraylist)
    {
        AppMethodBeat.i(23594);
        // A null or empty list is ignored, leaving the current thumbnails in place. Otherwise the
        // contents are copied, so later changes to the caller's list do not reach the grid.
        if(arraylist == null || arraylist.size() == 0)
        {
            AppMethodBeat.o(23594);
            return;
        } else
        {
            items.clear();
            items.addAll(arraylist);
            notifyDataSetChanged();
            AppMethodBeat.o(23594);
            return;
        }
    }

    public void addItem(AlbumItem imageitem)
    {
        AppMethodBeat.i(23595);
        // Null items are ignored.
        if(imageitem == null)
        {
            AppMethodBeat.o(23595);
            return;
        } else
        {
            items.add(imageitem);
            notifyItemInserted(items.size());
            AppMethodBeat.o(23595);
            return;
        }
    }

    public void removeItem(AlbumItem imageitem)
    {
        AppMethodBeat.i(23596);
        // Both membership and the index rely on equals; an item not in the list changes nothing.
        if(!items.contains(imageitem))
        {
            AppMethodBeat.o(23596);
            return;
        } else
        {
            // The index is read before removal, because removing shifts later items down by one.
            int i = items.indexOf(imageitem);
            items.remove(imageitem);
            notifyItemRemoved(i);
            notifyItemRangeChanged(i - 1, getItemCount());
            AppMethodBeat.o(23596);
            return;
        }
    }

    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewgroup, int i)
    {
        AppMethodBeat.i(23598);
        ImageGridViewHolder holder = createHolder(viewgroup, i);
        AppMethodBeat.o(23598);
        return holder;
    }

    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i)
    {
        AppMethodBeat.i(23597);
        bindItem((ImageGridViewHolder)viewHolder, i);
        AppMethodBeat.o(23597);
    }

    /**
     * Only stores the item and requests no refresh, so the mark moves when rows are next bound.
     */
    public void setSelectedItem(AlbumItem imageitem)
    {
        selectedItem = imageitem;
    }

    public void setOnImageClickListener(OnImageClickListener onimageclicklistener)
    {
        clickListener = onimageclicklistener;
    }

    private ArrayList<AlbumItem> items;
    private AlbumItem selectedItem;
    private OnImageClickListener clickListener;


    /**
     * The class is inner, not static, so it reads the adapter's current selectedItem and
     * clickListener.
     */
    class ImageGridViewHolder extends RecyclerView.ViewHolder {

        void bind(AlbumItem imageitem)
        {
            AppMethodBeat.i(23589);
            if(imageitem == null)
            {
                AppMethodBeat.o(23589);
                return;
            } else
            {
                // The placeholder shows while loading, and centerCrop fills the thumbnail view,
                // trimming any overflow.
                ImageLoader.with(image.getContext()).asBitmap().load(imageitem.path).centerCrop().placeholder(ResourceIds.DrawableRes.ic_image_default).into(image);
                byte visibility;
                // 0 is View.VISIBLE and 8 is View.GONE. Only the very same object as selectedItem
                // shows the mark.
                if(imageitem == selectedItem)
                    visibility = 0;
                else
                    visibility = 8;
                selectedMark.setVisibility(visibility);
                // Each bind creates a new click listener that captures the item just bound, so a
                // recycled row reports its current item.
                image.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view)
                    {
                        AppMethodBeat.i(23587);
                        // The listener is read at click time, so one set after binding still
                        // applies. Tracking runs whether or not a listener is set.
                        if(clickListener != null)
                            clickListener.onImageClick(view, imageitem);
                        AutoTrackerHelper.trackViewOnClick(view);
                        AppMethodBeat.o(23587);
                    }
                });
                AppMethodBeat.o(23589);
                return;
            }
        }

        ImageView image;
        View selectedMark;

        ImageGridViewHolder(View view)
        {
            super(view);
            AppMethodBeat.i(23588);
            image = (ImageView)view.findViewById(ResourceIds.IdRes.iv_thumb);
            selectedMark = view.findViewById(ResourceIds.IdRes.v_selected_mark);
            AppMethodBeat.o(23588);
        }
    }


    public static interface OnImageClickListener
    {

        public abstract void onImageClick(View view, AlbumItem imageitem);
    }


}
