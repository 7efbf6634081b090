/*
 * Supplies ViewPager pages that preview AlbumItems full screen. Each page is inflated when
 * requested, loads its bitmap into a zoomable photo view while a spinner shows, and forwards taps
 * to an optional listener. getItemPosition reports every page as gone, so each
 * notifyDataSetChanged, as in setItems, makes the pager rebuild all pages.
 */
package app.picker.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.viewpager.widget.PagerAdapter;

import com.app.imageloader.glide.ImageLoader;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bx.calmelor.trace.core.AppMethodBeat;
import com.velvatra.android.luxalbum.model.AlbumItem;
import com.velvatra.lux.widget.photoview.LuxPhotoView;

import com.bumptech.glide.request.target.Target;

import resources.ResourceIds;

import image.ImageLoadListener;

import java.util.ArrayList;

public class PhotoPagerAdapter extends PagerAdapter {
  private ArrayList<AlbumItem> items = new ArrayList<>();
  public PhotoPagerAdapter.OnPhotoTapListener photoTapListener;

  /**
   * The list is kept by reference, not copied.
   */
  public PhotoPagerAdapter(ArrayList<AlbumItem> list) {
      AppMethodBeat.i(23579);
    items = list;
    notifyDataSetChanged();
      AppMethodBeat.o(23579);
  }

  public void setOnPhotoTapListener(PhotoPagerAdapter.OnPhotoTapListener onPhotoTapListener) {
    photoTapListener = onPhotoTapListener;
  }

  public void setItems(ArrayList<AlbumItem> list) {
      AppMethodBeat.i(23580);
    items = list;
    notifyDataSetChanged();
      AppMethodBeat.o(23580);
  }

  public Object instantiateItem(ViewGroup viewGroup, int i) {
      AppMethodBeat.i(23581);
    Context context = viewGroup.getContext();
    View itemView = LayoutInflater.from(context).inflate(ResourceIds.LayoutRes.item_photo_preview, viewGroup, false);
    final LuxPhotoView photoView = (LuxPhotoView) itemView.findViewById(ResourceIds.IdRes.photo_view);
    final ProgressBar progressBar = (ProgressBar) itemView.findViewById(ResourceIds.IdRes.progress_bar);
    AlbumItem item = items.get(i);
    // A cropped version, when cropUri is set, takes precedence over the original path.
    String path = item.cropUri == null ? item.path : item.cropUri.getPath();
    progressBar.setVisibility(View.VISIBLE);
    // submit(2048, 2048) requests the load with no view target, so the listener itself puts the
    // bitmap in place and hides the spinner.
    ImageLoader.with(context).asBitmap().load(path).listener(new ImageLoadListener() {
      public boolean onResourceReady(Bitmap bitmap, Object obj, Target<Bitmap> target, DataSource dataSource, boolean flag) {
          AppMethodBeat.i(23575);
        progressBar.setVisibility(View.GONE);
        photoView.setImageBitmap(bitmap);
          AppMethodBeat.o(23575);
        return true;
      }

      public boolean onLoadFailed(GlideException glideexception, Object obj, Target target, boolean flag) {
          AppMethodBeat.i(23576);
        progressBar.setVisibility(View.GONE);
        // On failure the default drawable is shown, and the return value comes from
        // ImageLoadListener.
        photoView.setImageResource(ResourceIds.DrawableRes.ic_image_default);
        boolean flag1 = super.onLoadFailed(glideexception, obj, target, flag);
          AppMethodBeat.o(23576);
        return flag1;
      }
    }).submit(2048, 2048);
    photoView.setOnPhotoTapListener(new LuxPhotoView.OnPhotoTapListener() {
      public void onPhotoTap(ImageView imageView, float v, float v1) {
          AppMethodBeat.i(23578);
        // The listener field is read at tap time, so one set after the page was built still
        // receives taps.
        if (photoTapListener != null) {
          photoTapListener.onPhotoTap2(imageView, v, v1);
        }
          AppMethodBeat.o(23578);
      }
    });
    // PagerAdapter requires the page to be added to the container here. The returned view is the
    // key that isViewFromObject matches and destroyItem removes.
    viewGroup.addView(itemView);
      AppMethodBeat.o(23581);
    return itemView;
  }

  public int getCount() {
      AppMethodBeat.i(23583);
      int size = items.size();
      AppMethodBeat.o(23583);
    return size;
  }

  public boolean isViewFromObject(View view, Object obj) {
    return view == obj;
  }

  public void destroyItem(ViewGroup viewGroup, int i, Object obj) {
      AppMethodBeat.i(23586);
    viewGroup.removeView((View) obj);
      AppMethodBeat.o(23586);
  }

  public int getItemPosition(Object obj) {
    // -2 is PagerAdapter.POSITION_NONE.
    return -2;
  }

    public interface OnPhotoTapListener {
        void onPhotoTap2(View view, float v, float v1);
    }
}
