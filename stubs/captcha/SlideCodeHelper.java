// Stand-in for the slide captcha service (a sign-in service that can't be had here).
package captcha;

import android.app.Activity;
import android.app.AlertDialog;
import android.widget.SeekBar;

import com.tg.login.network.model.SlideCode;

import java.util.UUID;

/**
 * The slide check that the send-code answer 41208 asks for: a dialog with a slider; dragging it to
 * the end passes the check, and the pass goes to the callback as a SlideCode with a new request id
 * (the rid the next send-code request carries). Closing the dialog otherwise passes nothing.
 */
public final class SlideCodeHelper {

    public interface Callback {
        void onSlideCode(SlideCode slideCode);
    }

    private SlideCodeHelper() {
    }

    /** certType: the kind of check the server asked for; this stand-in has only the slider. */
    public static void show(Activity activity, String certType, Callback callback) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        SeekBar slider = new SeekBar(activity);
        slider.setMax(100);
        AlertDialog dialog = new AlertDialog.Builder(activity).setTitle("请向右滑动完成验证").setView(slider).create();
        slider.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (progress == seekBar.getMax() && dialog.isShowing()) {
                    dialog.dismiss();
                    callback.onSlideCode(new SlideCode("1", UUID.randomUUID().toString()));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (seekBar.getProgress() < seekBar.getMax()) {
                    seekBar.setProgress(0);
                }
            }
        });
        dialog.show();
    }
}
