package com.g.bratanix.util;

import android.os.Environment;

import com.bx.calmelor.trace.core.AppMethodBeat;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Properties;

public class BuildProp {

    private final Properties props;

    private BuildProp() throws IOException {
        AppMethodBeat.i(5828);
        props = new Properties();
        props.load(new FileInputStream(new File(Environment.getRootDirectory(), "build.prop")));
        AppMethodBeat.o(5828);
    }

    public static BuildProp getInstance() throws IOException {
        AppMethodBeat.i(5830);
        BuildProp prop = new BuildProp();
        AppMethodBeat.o(5830);
        return prop;
    }

    public String getProperty(String key, String defaultValue) {
        AppMethodBeat.i(5829);
        String result = props.getProperty(key, defaultValue);
        AppMethodBeat.o(5829);
        return result;
    }
}
