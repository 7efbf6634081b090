/*
 * Loads the key-value pairs of /system/build.prop into a Properties object when constructed, and
 * offers a lookup, an emptiness check and a count over that object. Construction throws
 * IOException if the file cannot be opened or read, so callers must handle that failure.
 */
package com.igexin.push.db;

import com.bx.calmelor.trace.core.AppMethodBeat;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Properties;

public final class BuildProp {
    final Properties properties;

    BuildProp() throws IOException {
        AppMethodBeat.i(27028);
        this.properties = new Properties();
        this.properties.load(new FileInputStream(new File("/system/build.prop")));
        AppMethodBeat.o(27028);
    }

    private String getProperty(String name) {
        AppMethodBeat.i(27029);
        // Passing null as the default makes a missing key return null, not an empty string.
        String property = this.properties.getProperty(name, null);
        AppMethodBeat.o(27029);
        return property;
    }

    private boolean isPropertiesEmpty() {
        AppMethodBeat.i(27030);
        boolean empty = this.properties.isEmpty();
        AppMethodBeat.o(27030);
        return empty;
    }

    private int getPropertyCount() {
        AppMethodBeat.i(27032);
        int size = this.properties.size();
        AppMethodBeat.o(27032);
        return size;
    }

    private static BuildProp create() throws IOException {
        AppMethodBeat.i(27033);
        BuildProp buildProp = new BuildProp();
        AppMethodBeat.o(27033);
        return buildProp;
    }
}
