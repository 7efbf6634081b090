/*
 * Copies an image to a timestamped name in the external storage root and asks the media scanner to
 * index the copy. It then broadcasts a scan intent for the same file and returns a display message
 * for the outcome. saveAsJpg and saveAsPng only choose the extension. copyFile streams bytes in
 * 4096-byte chunks, and deleteFile removes a single file or a whole directory tree.
 */
package com.velvatra.android.h5container.util;

import android.content.Context;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;

import com.bx.calmelor.trace.core.AppMethodBeat;
import com.velvatra.android.h5container.widget.ToastHelper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class FileUtil {
    /**
     * 保存图片为jpg
     */
    public static String saveAsJpg(Context context, File sourceFile) {
        AppMethodBeat.i(5306);
        String result = saveImage(context, sourceFile, ".jpg");
        AppMethodBeat.o(5306);
        return result;
    }

    /**
     * 保存图片为png
     */
    public static String saveAsPng(Context context, File sourceFile) {
        AppMethodBeat.i(5307);
        String result = saveImage(context, sourceFile, ".png");
        AppMethodBeat.o(5307);
        return result;
    }

    /**
     * 检查sd卡是否存在
     */
    public static boolean isExternalStorageMounted() {
        AppMethodBeat.i(5308);
        boolean result = Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED);
        AppMethodBeat.o(5308);
        return result;
    }

    /**
     * Returns a user-facing message rather than a path: on success "图片保存在" followed by the
     * destination path, otherwise one of two fixed failure strings. The toast for unmounted
     * storage does not stop the save attempt; ext must include the leading dot.
     */
    public static String saveImage(final Context ctx, File sourceFile, String ext) {
        AppMethodBeat.i(5309);
        String notice;
        try {
            // 如果sdcard不存在
            if (!isExternalStorageMounted()) {
                ToastHelper.showToast("sdcard卡不存在");
            }

            // 创建文件
            File destFile = new File(Environment.getExternalStorageDirectory(),
                    "H5APP_PIC_" + System.currentTimeMillis() + ext);

            // The destination is H5APP_PIC_ plus the current epoch milliseconds plus ext, placed
            // directly in the external storage root.
            copyFile(sourceFile.getAbsolutePath(), destFile.getAbsolutePath());

            // MediaScannerConnection scans asynchronously; its callback forwards the scanned path
            // and content URI to scanMediaFile, possibly after this method has returned.
            String destFilePath = destFile.getAbsolutePath();

            // 相册更新
            MediaScannerConnection.scanFile(ctx, new String[]{destFilePath},
                    null, (path, uri) -> scanMediaFile(ctx, path, uri));

            notice = "图片保存在" + destFilePath;
        } catch (FileNotFoundException e1) {
            AppMethodBeat.o(5309);
            return "未找到该文件";
        } catch (Exception e2) {
            AppMethodBeat.o(5309);
            return "保存失败";
        }
        AppMethodBeat.o(5309);
        return notice;

    }

    /**
     * 媒体扫描
     *
     * @param path 路径
     * @param uri  扫描得到的uri
     */
    private static void scanMediaFile(Context context, String path, Uri uri) {
        AppMethodBeat.i(5313);
        // Sends ACTION_MEDIA_SCANNER_SCAN_FILE carrying the URI the scanner produced, a second
        // notice for the same file.
        Intent mediaScanIntent = new Intent(
                Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        mediaScanIntent.setData(uri);
        context.sendBroadcast(mediaScanIntent);
        AppMethodBeat.o(5313);
    }

    /**
     * Does nothing when the source does not exist. Exceptions raised while opening, reading or
     * writing are printed and not rethrown, even though the signature declares throws Exception.
     */
    public static void copyFile(String fileFrom, String fileTo) throws Exception {
        AppMethodBeat.i(5310);
        File file = new File(fileFrom);
        if (file.exists()) {
            InputStream inputStream = null;
            FileOutputStream outputStream = null;
            try {

                // 读入原文件
                inputStream = new FileInputStream(fileFrom);
                outputStream = new FileOutputStream(fileTo);
                byte[] buffer = new byte[4096];
                int hasRead;
                // read returns -1 at end of stream; only hasRead bytes of each buffer are written,
                // so a short final chunk is copied exactly.
                while ((hasRead = inputStream.read(buffer)) != -1) {
                    outputStream.write(buffer, 0, hasRead);
                }
                outputStream.flush();

            } catch (Exception e1) {
                e1.printStackTrace();
            } finally {
                // Both streams are closed whether or not the copy succeeded; the null checks cover
                // an open that failed before assignment.
                try {
                    if (inputStream != null) {
                        inputStream.close();
                    }
                    if (outputStream != null) {
                        outputStream.close();
                    }
                } catch (IOException e2) {
                    e2.printStackTrace();
                }
            }
        }
        AppMethodBeat.o(5310);
    }

    /**
     * A null or empty path counts as already deleted and returns true.
     */
    public static boolean deleteFile(String path) {
        AppMethodBeat.i(5311);
        if (TextUtils.isEmpty(path)) {
            AppMethodBeat.o(5311);
            return true;
        }

        boolean flag = deleteFile(new File(path));
        AppMethodBeat.o(5311);
        return flag;
    }

    /**
     * Returns true for null or a missing path, the delete result for a plain file, and false for
     * anything that is neither a file nor a directory. Directories are emptied first, because
     * File.delete removes only empty directories. Per-child results are ignored, so a leftover
     * child shows up only as false from the final delete.
     */
    public static boolean deleteFile(File path) {
        AppMethodBeat.i(5312);
        if (path == null) {
            AppMethodBeat.o(5312);
            return true;
        }
        if (!path.exists()) {
            AppMethodBeat.o(5312);
            return true;
        }
        if (path.isFile()) {
            boolean flag = path.delete();
            AppMethodBeat.o(5312);
            return flag;
        }
        if (!path.isDirectory()) {
            AppMethodBeat.o(5312);
            return false;
        }
        File[] files = path.listFiles();
        if (files != null) {
            for (File f : files) {
                if (f.isFile()) {
                    f.delete();
                } else if (f.isDirectory()) {
                    // Subdirectories are handled by recursion, depth first.
                    deleteFile(f);
                }
            }
        }
        boolean flag = path.delete();
        AppMethodBeat.o(5312);
        return flag;
    }
}
