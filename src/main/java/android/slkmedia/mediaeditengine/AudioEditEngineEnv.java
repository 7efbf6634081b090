/*
 * Switches the system AudioManager to normal mode, but only when the RECORD_AUDIO permission is
 * granted. It keeps the prior mode in static state so unsetupAudioManager can put it back. A
 * static success flag makes repeated setup calls return at once and makes teardown do nothing
 * unless setup succeeded.
 */
package android.slkmedia.mediaeditengine;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.os.Process;
import android.util.Log;

public class AudioEditEngineEnv {

  private static final String TAG = "AudioEditEngineEnv";
  /**
   * Mode read just before the first successful setup; it stays -1 until then and is what
   * unsetupAudioManager restores.
   */
  private static int oldAudioMode = -1;
  private static boolean isSetupSuccess = false;

  public static boolean setupAudioManager(Context context) {
    boolean audio_permission = true;
    // Returning early keeps oldAudioMode from the first switch; reading getMode again here would
    // capture MODE_NORMAL and lose the original.
    if (isSetupSuccess) {
      return isSetupSuccess;
    }
    if (!hasPermission(context, Manifest.permission.RECORD_AUDIO)) {
      audio_permission = false;
    }
    if (audio_permission) {
      AudioManager mAudioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
      oldAudioMode = mAudioManager.getMode();
      mAudioManager.setMode(AudioManager.MODE_NORMAL);
      isSetupSuccess = true;
    } else {
      Log.e(TAG, "RECORD_AUDIO permission is missing");
      isSetupSuccess = false;
    }
    return isSetupSuccess;
  }

  public static void unsetupAudioManager(Context context) {
    if (!isSetupSuccess) {
      return;
    }
    AudioManager mAudioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    mAudioManager.setMode(oldAudioMode);
    isSetupSuccess = false;
  }

  private static boolean hasPermission(Context context, String permission) {
    return context.checkPermission(permission, Process.myPid(), Process.myUid()) ==
            PackageManager.PERMISSION_GRANTED;
  }
}
