/*
 * Writes a Bitmap to a file path as PNG. It returns false instead of throwing when the path is
 * empty, the file cannot be created or writing fails. Each save first calls ensureFile so that the
 * target file exists, then compresses the bitmap through a buffered stream.
 */
package app.capture;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;

import com.bx.calmelor.trace.core.AppMethodBeat;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class BitmapUtil {

    public static final String TAG = "BitmapUtil";

    /**
     * Passes quality 100, so the result is exactly what the three-argument form returns.
     */
    public static boolean saveBitmap(Bitmap bmp, String path) {
        AppMethodBeat.i(15801);
        boolean b = saveBitmap(bmp, path, 100);
        AppMethodBeat.o(15801);
        return b;
    }

    public static boolean saveBitmap(Bitmap bmp, String path, int quality) {
        AppMethodBeat.i(15802);
        if (!ensureFile(path)) {
            Log.w(TAG, "create file failed.");
            AppMethodBeat.o(15802);
            return false;
        }
        try {
            File imageFile = new File(path);
            FileOutputStream fos = new FileOutputStream(imageFile);
            BufferedOutputStream bufferedOutputStream = new BufferedOutputStream(fos);
            // compress writes the encoded image into the buffer, and flush and close push the
            // remaining bytes to the file before true is returned.
            bmp.compress(Bitmap.CompressFormat.PNG, quality, bufferedOutputStream);
            bufferedOutputStream.flush();
            bufferedOutputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
            Log.e(TAG, "failed to write image content");
            AppMethodBeat.o(15802);
            return false;
        }
        AppMethodBeat.o(15802);
        return true;
    }

    /**
     * An existing path returns true without being touched, and null or empty text returns false.
     * Otherwise the result is what createNewFile returns, and it is false when creation fails or
     * an IOException is caught.
     */
    private static boolean ensureFile(String path) {
        AppMethodBeat.i(15803);
        if (TextUtils.isEmpty(path)) {
            AppMethodBeat.o(15803);
            return false;
        }
        File file = new File(path);
        if (file.exists()) {
            AppMethodBeat.o(15803);
            return true;
        }
        boolean created = false;
        try {
            created = file.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        AppMethodBeat.o(15803);
        return created;
    }
}
