/*
 * Base activity that opens the album picker for images, with a camera entry, a 4-column grid and
 * cropping, and hands the chosen paths to onImagesPicked.
 */
package com.velvatra.android.luxalbum.ui;

import android.content.Intent;

import com.elralix.ui.base.BaseAppCompatActivity;
import com.velvatra.android.luxalbum.helper.AlbumPicker;
import com.velvatra.android.luxalbum.helper.MimeType;

import java.util.ArrayList;

public abstract class BaseImagePickerAppCompatActivity extends BaseAppCompatActivity {


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Only result code 121 with a non-null intent is handled. The list is null if the extra is
        // absent.
        if(resultCode == 121 && intent != null){
            ArrayList<String> sLocalMedia = intent.getStringArrayListExtra("extra_result_bundle");
            onImagesPicked(sLocalMedia);
        }
    }
    protected void pickImages(int maxSelectImage) {
        // An aspect ratio of 0 is passed to the picker.
        pickImages(maxSelectImage, 0);
    }

    protected void pickImages(int maxSelectImage, float aspectImg) {
        AlbumPicker.from(this)
                .mimeTypes(MimeType.ofImage(), false)
                .showCamera(true)
                .spanCount(4)
                .maxSelectable(maxSelectImage)
                .aspectRatio(aspectImg)
                .cropEnabled(true)
                .forResult();
    }

    /**
     * Hook for subclasses; it does nothing by default.
     */
    protected void onImagesPicked(ArrayList<String> imgList) {
    }


}
