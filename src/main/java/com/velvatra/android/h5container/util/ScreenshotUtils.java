/*
 * Captures a WebView's rendered content into a bitmap and stores it as an image in a fixed folder
 * on external storage. captureWebView uses capturePicture below API 21, and otherwise draws the
 * view into a bitmap as tall as the scaled content. Both paths return null instead of throwing
 * when memory runs out. saveBitmap writes that bitmap as a full-quality JPEG and recycles it. It
 * then recompresses the file through ImageCompressorBuilder and broadcasts the compressed file to
 * the media scanner, with md5Hex turning the current time in milliseconds into the file name.
 */
package com.velvatra.android.h5container.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Picture;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.webkit.WebView;

import com.bx.calmelor.trace.core.AppMethodBeat;

import mc.compressor.ImageCompressorBuilder;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Locale;

/**
 * 长截屏实现方案
 */
public class ScreenshotUtils {
    /**
     * Folder created directly under the external storage root; both the first JPEG and the
     * compressed copy go here.
     */
    private static final String DIR_NAME = "LongScreenShot";

    /**
     * Returns null when the pre-21 picture has no area, or when allocating or drawing the bitmap
     * throws OutOfMemoryError.
     */
    public static Bitmap captureWebView(WebView iWebView) {
        AppMethodBeat.i(5314);
        Bitmap bitmap = null;
        try {
            if (Build.VERSION.SDK_INT < 21) {
                Picture snapShot = iWebView.capturePicture();
                int width = snapShot.getWidth();
                int height = snapShot.getHeight();
                if (width <= 0 || height <= 0) {
                    AppMethodBeat.o(5314);
                    return null;
                }
                Bitmap bmp = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                Canvas cav = new Canvas(bmp);
                snapShot.draw(cav);
                AppMethodBeat.o(5314);
                return bmp;
            } else {
                float scale = iWebView.getScale();
                // Width is the view's own width, and height is content height times zoom, rounded
                // to the nearest pixel: content height 1333 at scale 1.5 gives 1999.5 + 0.5,
                // truncated to 2000.
                bitmap = Bitmap.createBitmap(iWebView.getWidth(), (int) (iWebView.getContentHeight() * scale + 0.5), Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(bitmap);
                iWebView.draw(canvas);
            }

        } catch (OutOfMemoryError e) {
            bitmap = null;
        }
        AppMethodBeat.o(5314);
        return bitmap;
    }
    /**
     * 保存bitmap图片到本地
     */
    public static File saveBitmap(Context context, Bitmap bitmap) {
        AppMethodBeat.i(5315);
        if (bitmap == null) {
            AppMethodBeat.o(5315);
            return null;
        }

        String dirPath = Environment.getExternalStorageDirectory() + File.separator + DIR_NAME;
        File appDir = new File(dirPath);
        if (!appDir.exists()) {
            appDir.mkdirs();
        }
        //MD5格式的文件名
        String md5FileName = md5Hex("" + System.currentTimeMillis());
        // The digest is hex, so only the letters a to f change case here, giving a 32-character
        // name with no extension.
        md5FileName = md5FileName.toUpperCase(Locale.getDefault());
        File file = new File(appDir, md5FileName);
        FileOutputStream fos = null;
        try {
            // Write failures are only printed; the method still goes on to compress the file it
            // expected to write.
            fos = new FileOutputStream(file.getAbsolutePath());
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (fos != null) fos.close();
                if (!bitmap.isRecycled()) bitmap.recycle();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        File compressedImageFile = null;
        Uri uriPath = null;
        //压缩图片
        compressedImageFile = new ImageCompressorBuilder(context.getApplicationContext())
            .setMaxWidth(10 * 1000f)
            .setMaxHeight(50 * 1000f)
            .setQuality(80)
            .setFileName(md5FileName)
            .setCompressFormat(Bitmap.CompressFormat.JPEG)
            .setDestinationDirectoryPath(appDir.getAbsolutePath())
            .build().compressToFile(file);
        //通知媒体库扫描新文件
        uriPath = Uri.fromFile(compressedImageFile);
        // Tells the media scanner about the compressed file so galleries can list it.
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uriPath));
        AppMethodBeat.o(5315);
        return compressedImageFile;
    }

    /**
     * md5格式文件名处理
     */
    private static String md5Hex(String str) {
        AppMethodBeat.i(5316);
        MessageDigest md5 = null;
        try {
            md5 = MessageDigest.getInstance("MD5");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                md5.update(str.getBytes(StandardCharsets.UTF_8));
            } else {
                md5.update(str.getBytes("UTF-8"));
            }
            byte[] byteDigest = md5.digest();
            StringBuilder builder = new StringBuilder();
            for (int i = 0; i < byteDigest.length; i++) {
                // Masking with 0xFF turns the signed byte into 0..255, and single-digit values get
                // a leading zero: byte 0x0A gives "a" and is written "0a", so each byte takes two
                // characters.
                if (Integer.toHexString(0xFF & byteDigest[i]).length() == 1) {
                    builder.append("0").append(Integer.toHexString(0xFF & byteDigest[i]));
                } else {
                    builder.append(Integer.toHexString(0xFF & byteDigest[i]));
                }
            }
            AppMethodBeat.o(5316);
            return builder.toString();
        } catch (Exception e) {
        }
        AppMethodBeat.o(5316);
        return "";
    }

}
