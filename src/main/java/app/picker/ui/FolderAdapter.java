/*
 * Feeds a folder list whose rows show a cover, a name with an item count, and a check mark on the
 * selected row. The count and cover follow the picker's global media mode, which is read each time
 * a row is bound. Selection is a plain position starting at 0, and changing it redraws every row.
 */
package app.picker.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bx.calmelor.trace.core.AppMethodBeat;
import com.tg.imagepicker.main.ImagePicker;
import com.tg.imagepicker.main.data.model.MediaFolder;

import res.ResourceIds;

import java.util.ArrayList;
import java.util.List;

public class FolderAdapter extends BaseAdapter {
  private List<MediaFolder> folders;
  private int selectedIndex;

  public Object getItem(int position) {
      AppMethodBeat.i(23574);
      MediaFolder folder = getFolder(position);
      AppMethodBeat.o(23574);
    return folder;
  }

  /**
   * The id is just the position, so ids change when folders move.
   */
  public long getItemId(int position) {
    return position;
  }

  public FolderAdapter() {
      AppMethodBeat.i(23568);
    folders = new ArrayList();
    selectedIndex = 0;
      AppMethodBeat.o(23568);
  }

  public void setFolders(List<MediaFolder> list) {
      AppMethodBeat.i(23569);
    // A non-empty list is kept by reference, not copied. A null or empty list clears the list
    // currently held, which after an earlier call is the caller's own list.
    if (list != null && list.size() > 0) {
      folders = list;
    } else {
      folders.clear();
    }
    notifyDataSetChanged();
      AppMethodBeat.o(23569);
  }

  public int getCount() {
      AppMethodBeat.i(23570);
      int size = folders.size();
      AppMethodBeat.o(23570);
    return size;
  }

  public MediaFolder getFolder(int position) {
      AppMethodBeat.i(23571);
      MediaFolder folder = folders.get(position);
      AppMethodBeat.o(23571);
    return folder;
  }

  public View getView(int i, View convertView, ViewGroup parent) {
      AppMethodBeat.i(23572);
      FolderViewHolder folderVH;
    // Recycled rows carry their holder in the view tag, set in the holder's constructor, so id
    // lookups run once per row view.
    if (convertView == null) {
      convertView = LayoutInflater.from(parent.getContext()).inflate(ResourceIds.LayoutRes.item_media_folder, parent, false);
      folderVH = new FolderViewHolder(convertView);
    } else {
      folderVH = (FolderViewHolder) convertView.getTag();
    }
    MediaFolder folderItem = getFolder(i);
    int size = 0;
    String cover = null;
    switch (ImagePicker.getInstance().getModeMediaType()) {
      case MEDIA_TYPE_IMAGE:
        size = folderItem.imageItems.size();
        cover = folderItem.imageCover.path;
        break;

      case MEDIA_TYPE_VIDEO:
        size = folderItem.videoItems.size();
        cover = folderItem.videoCover.path;
        break;

      // Any other mode counts images and videos together, so 3 plus 2 shows 5, and it leaves the
      // cover path null.
      default:
        size = folderItem.imageItems.size() + folderItem.videoItems.size();
        break;
    }
    folderVH.nameView.setText(parent.getContext().getString(ResourceIds.StringIds.folder_name_count, folderItem.name, size));
    ImagePicker.getInstance().getImageLoader().displayImage(convertView.getContext(), cover, folderVH.coverView);
    if (selectedIndex == i) {
      folderVH.checkView.setVisibility(View.VISIBLE);
    } else {
      // INVISIBLE rather than GONE keeps the space the mark takes.
      folderVH.checkView.setVisibility(View.INVISIBLE);
    }
    AppMethodBeat.o(23572);
    return convertView;
  }

  public void setSelectedIndex(int i) {
      AppMethodBeat.i(23573);
    // Selecting the current index again returns without a redraw.
    if (selectedIndex == i) {
      AppMethodBeat.o(23573);
    }
    else {
      selectedIndex = i;
      notifyDataSetChanged();
      AppMethodBeat.o(23573);
    }
  }

  public int getSelectedIndex() {
    return selectedIndex;
  }

  private static class FolderViewHolder {
    ImageView checkView;
    ImageView coverView;
    TextView nameView;

    FolderViewHolder(View view) {
        AppMethodBeat.i(23566);
      coverView = (ImageView) view.findViewById(ResourceIds.IdRes.iv_folder_cover);
      nameView = (TextView) view.findViewById(ResourceIds.IdRes.tv_folder_name);
      checkView = (ImageView) view.findViewById(ResourceIds.IdRes.iv_folder_check);
      view.setTag(this);
        AppMethodBeat.o(23566);
    }
  }
}
