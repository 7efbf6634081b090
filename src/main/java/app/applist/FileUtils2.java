/*
 * Reads and writes simple key=value text files and creates a target file's parent directory before
 * writing. The two-argument writeProperties overwrites by passing append as false. The
 * three-argument form calls createParentDir, which relies on getParentPath to find the directory.
 */
package app.applist;

import android.text.TextUtils;

import com.bx.calmelor.trace.core.AppMethodBeat;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;

public class FileUtils2 {

    /**
     * Cuts at the last separator: "/a/b/c.txt" gives "/a/b", "c.txt" gives "", and null or ""
     * comes back unchanged.
     */
    public static String getParentPath(String path) {
        AppMethodBeat.i(3125);
        if (TextUtils.isEmpty(path)) {
            AppMethodBeat.o(3125);
            return path;
        }
        int index = path.lastIndexOf(File.separator);
        String parent = index == -1 ? "" : path.substring(0, index);
        AppMethodBeat.o(3125);
        return parent;
    }

    /**
     * A missing path or a directory gives an empty map, never null.
     */
    public static HashMap<String, String> readProperties(String filePath, String charsetName) {
        AppMethodBeat.i(3124);
        File file = new File(filePath);
        HashMap<String, String> properties = new HashMap<>();
        if (!file.isFile()) {
            AppMethodBeat.o(3124);
            return properties;
        }
        BufferedReader reader = null;
        try {
            InputStreamReader is = new InputStreamReader(new FileInputStream(file), charsetName);
            reader = new BufferedReader(is);
            String line;
            while ((line = reader.readLine()) != null) {
                // Only the first two pieces count: "k=v=w" stores k to v, while "k=" and lines
                // with no "=" are skipped. A later duplicate key overwrites an earlier one.
                String[] tmp = line.split("=");
                if (tmp.length > 1) {
                    properties.put(tmp[0], tmp[1]);
                }
            }
        } catch (IOException e) {
            // keep the entries read before the failure
        } finally {
            IoUtils.closeQuietly(reader);
            AppMethodBeat.o(3124);
        }
        return properties;
    }

    public static boolean writeProperties(String filePath, HashMap<String, String> properties) {
        AppMethodBeat.i(3121);
        boolean result = writeProperties(filePath,properties,false);
        AppMethodBeat.o(3121);
        return result;
    }

    public static boolean writeProperties(String filePath, HashMap<String, String> properties, boolean append) {
        AppMethodBeat.i(3122);
        // A null or empty map returns false without creating or touching the file.
        if (properties == null || properties.size() < 1) {
            AppMethodBeat.o(3122);
            return false;
        }
        FileWriter writer = null;
        try {
            createParentDir(filePath);
            writer = new FileWriter(filePath, append);
            int index = 0;
            for (Map.Entry<String, String> entry : properties.entrySet()) {
                // Entries are joined by CRLF with none after the last, in HashMap iteration order.
                if(index++ > 0 ){
                    writer.write("\r\n");
                }
                writer.write(entry.getKey() + "=" + entry.getValue());
            }
            return true;
        } catch (IOException e) {
            // Write failures surface as an unchecked exception, not as a false return.
            throw new RuntimeException("IOException occurred. ", e);
        } finally {
            IoUtils.closeQuietly(writer);
            AppMethodBeat.o(3122);
        }
    }

    public static boolean createParentDir(String filePath) {

        AppMethodBeat.i(3127);
        String parent = getParentPath(filePath);
        if (TextUtils.isEmpty(parent)) {
            AppMethodBeat.o(3127);
            return false;
        }
        File file = new File(parent);
        // Returns false when the parent is "", as for "/c.txt" or a bare file name.
        // writeProperties ignores this result and still opens the writer.
        boolean result = (file.exists() && file.isDirectory()) || file.mkdirs();
        AppMethodBeat.o(3127);
        return result;
    }


}
