/*
 * Copies text to and reads text from the system clipboard obtained from the given Context,
 * catching every exception so callers never see a failure.
 */
package app.util4;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import com.bx.calmelor.trace.core.AppMethodBeat;

public class ClipboardUtils {

    public static void copyToClipboard(Context context, CharSequence text) {
        AppMethodBeat.i(17819);
        try {
            ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            if (cm != null) {
                // A null label is passed, so only the text itself goes onto the clipboard as plain
                // text.
                cm.setPrimaryClip(ClipData.newPlainText(null, text));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        AppMethodBeat.o(17819);
    }

    public static CharSequence getClipboardText(Context context) {
        AppMethodBeat.i(17820);
        CharSequence cs = null;
        try {
            ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            if (cm != null) {
                cs = cm.getText();
            }
        } catch (Exception e) {
            e.printStackTrace();
            AppMethodBeat.o(17820);
            // An exception yields "" while a missing manager or an empty clipboard leaves cs null,
            // so callers must handle both results.
            return "";
        }
        AppMethodBeat.o(17820);
        return cs;
    }
}
