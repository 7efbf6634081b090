/*
 * Copies a local image file into a folder on external storage named after the application name
 * string. The copy gets a timestamp name with the chosen suffix, the media scanner is asked to
 * index it, and a user-facing message is returned. saveAsJpg and saveAsPng only choose the suffix.
 * The bytes are copied unchanged, so the suffix does not re-encode the image. saveImage turns
 * exceptions into message strings instead of throwing them, and copyFile does the byte copy.
 */
package com.tg.imagepicker.preview;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import com.bx.calmelor.trace.core.AppMethodBeat;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import app.toast.ToastUtils;
import app.util4.ResUtils;
import res.R;

public class ImageSaver {

    public static String saveAsJpg(Context context, File file) {
        AppMethodBeat.i(26688);
        String s = saveImage(context, file, ".jpg");
        AppMethodBeat.o(26688);
        return s;
    }

    public static String saveAsPng(Context context, File file) {
        AppMethodBeat.i(26689);
        String s = saveImage(context, file, ".png");
        AppMethodBeat.o(26689);
        return s;
    }

    public static String saveImage(Context context, File file, String suffix) {
        AppMethodBeat.i(26690);
        String result;
        try {
            // When storage is not mounted, a toast is shown but the save is still attempted.
            if (!StorageUtils.isExternalStorageMounted()) {
                ToastUtils.showShortToast(ResUtils.getString2(R.string.storage_unavailable));
            }
            File extDir = new File(Environment.getExternalStorageDirectory(), ResUtils.getString2(R.string.applica_name));
            if (!extDir.exists()) {
                // mkdir creates only this last directory, not any missing parents.
                extDir.mkdir();
            }

            // The name is the current time in milliseconds plus the suffix, for example
            // <dir>/<millis>.png; two saves in the same millisecond produce the same path.
            String saveFileName = extDir.getAbsolutePath() + File.separator + System.currentTimeMillis() + suffix;
            copyFile(file.getAbsolutePath(), saveFileName);
            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + saveFileName)));
            // On success, the message is the save_image string followed by the full saved path.
            result = ResUtils.getString2(R.string.save_image) + saveFileName;
        } catch (FileNotFoundException e) {
            // A FileNotFoundException is reported with the save_image_oom string; any other
            // Exception gets save_image_err.
            result = ResUtils.getString2(R.string.save_image_oom);
            AppMethodBeat.o(26690);
            return result;
        } catch (Exception e2) {
            result = ResUtils.getString2(R.string.save_image_err);
            AppMethodBeat.o(26690);
            return result;
        }
        AppMethodBeat.o(26690);
        return result;
    }

    /**
     * Streams srcPath into dstPath in 4096-byte chunks, replacing any existing destination file.
     * If the source does not exist, nothing is written and the method returns normally. Exceptions
     * during the copy are printed and not rethrown, and both streams are closed in finally, each
     * in its own try.
     */
    public static void copyFile(String srcPath, String dstPath) throws Exception {
        AppMethodBeat.i(26691);
        File src = new File(srcPath);
        if (!src.exists()) {
            AppMethodBeat.o(26691);
            return;
        }
        InputStream in = null;
        FileOutputStream out = null;
        try {
            in = new FileInputStream(srcPath);
            out = new FileOutputStream(dstPath);
            byte[] buf = new byte[4096];
            int len;
            while ((len = in.read(buf)) != -1) {
                out.write(buf, 0, len);
            }
            out.flush();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
        AppMethodBeat.o(26691);
    }

}
