package app.util4;

import com.velvatra.environment.EnvironmentService;

import java.io.File;

public class AppPathUtils {
    /** The app's external files folder of that type (e.g. Downloads), or its internal files folder without external storage. */
    public static String getExternalFilePath(String type) {
        File dir = EnvironmentService.getInstance().getContext().getExternalFilesDir(type);
        if (dir == null) dir = new File(EnvironmentService.getInstance().getContext().getFilesDir(), type);
        return dir.getAbsolutePath();
    }
}
