/*
 * Builds and keeps a name-to-entry map of downloaded and bundled script components. loadAllCaches
 * scans the component root directory on disk and then the bundled "doric/" assets, letting disk
 * entries win, and writes the whole map into the "Doric" cache under CACHE_FILE_KEY. saveCache and
 * getCache read that stored map back, so lookups see nothing until one of the two has written it.
 * The find methods skip the map and resolve a version path straight from the file system and
 * assets on each call.
 */
package com.velvatra.android.doricdownload.utils;

import android.text.TextUtils;

import com.bx.calmelor.trace.core.AppMethodBeat;
import com.velvatra.android.amumu.cache2.CacheManager;
import com.velvatra.android.doricdownload.repository.VersionPath;
import com.velvatra.environment.EnvironmentService;

import java.io.File;
import java.util.HashMap;
import java.util.List;

import app.util4.LogUtils;

public class ComponentCacheManager {
    /**
     * The whole map is stored under this one key, and loadAllCaches, saveCache and getCache must
     * all use it.
     */
    public static final String CACHE_FILE_KEY = "doricCompementCacheFileKey";

    /**
     * Each subdirectory name of the root becomes a jsName, and the first entry its listing returns
     * becomes the version. For example, root/home/1.2.0 gives jsName home, version 1.2.0 and
     * cachePath root/home/1.2.0. A name whose directory is empty is left out.
     */
    public static HashMap<String, ComponentCacheData> loadAllCaches() {
        AppMethodBeat.i(2097);
        HashMap<String, ComponentCacheData> caches = new HashMap<>();
        String root = CacheFileUtils.getComponentRootDir(EnvironmentService.getInstance().getContext());
        List<File> jsNamesFiles = CacheFileUtils.listFiles(root);
        for (int i = 0; i < jsNamesFiles.size(); i++) {
            ComponentCacheData componentData = new ComponentCacheData();
            String dir = jsNamesFiles.get(i).getName();
            componentData.jsName = dir;
            // root and dir are joined with no separator added, so this relies on the root string
            // already ending in one.
            List<File> versions = CacheFileUtils.listFiles(root + dir);
            if (versions.size() > 0) {
                componentData.version = versions.get(0).getName();
                componentData.cachePath = versions.get(0).getPath();
                caches.put(componentData.jsName, componentData);
                LogUtils.verbose("doric_cache", componentData.toString());
            }

        }


        List<String> jsNames = CacheFileUtils.listEntries(EnvironmentService.getInstance().getContext(), "doric/");
        // A null asset listing skips the built-in pass entirely.
        if (jsNames != null) {
            for (int i = 0; i < jsNames.size(); i++) {
                ComponentCacheData componentData = new ComponentCacheData();
                componentData.jsName = jsNames.get(i);
                componentData.isInternal = true;
                List<String> versions = CacheFileUtils.listEntries( EnvironmentService.getInstance().getContext(), "doric/" + jsNames.get(i));
                if (versions != null && versions.size() > 0) {
                    // Assets only fill names missing from disk, so a downloaded copy hides the
                    // built-in one. For example, assets doric/home/1.0.0 add cachePath
                    // "doric/home/1.0.0" only when no home directory was found.
                    if (caches.get(componentData.jsName) == null) {
                        componentData.version = versions.get(0);
                        componentData.cachePath = "doric/" + jsNames.get(i) + File.separator + componentData.version;
                        caches.put(componentData.jsName, componentData);
                        LogUtils.verbose("doric_cache", componentData.toString());

                    }
                }

            }

        }

        // The stored map is replaced as a whole, so entries saved earlier for names now absent
        // from disk and assets are dropped.
        CacheManager.getInstance().getCache(0, "Doric", EnvironmentService.getInstance().getCacheScope(), true).putObject(CACHE_FILE_KEY, caches);

        AppMethodBeat.o(2097);
        return caches;
    }

    public static void saveCache(String jsName, ComponentCacheData cacheData) {
        AppMethodBeat.i(2098);
        try {
            // Read-modify-write of the stored map: a missing map starts a new one holding only
            // this entry. Any exception is printed and swallowed, so callers get no signal of
            // failure.
            HashMap<String, ComponentCacheData> caches = CacheManager.getInstance().getCache(0, "Doric",  EnvironmentService.getInstance().getCacheScope(), true).getObject(CACHE_FILE_KEY, HashMap.class);
            if (caches == null) {
                caches = new HashMap<>();
            }
            caches.put(jsName, cacheData);
            caches.put(jsName, cacheData);
            CacheManager.getInstance().getCache( 0, "Doric", EnvironmentService.getInstance().getCacheScope()).putObject(CACHE_FILE_KEY, caches);
        } catch (Exception e) {
            e.printStackTrace();
        }
        AppMethodBeat.o(2098);
    }

    /**
     * Returns the entry for jsName from the map written by loadAllCaches or saveCache. The result
     * is null when no map is stored, when the name is absent, or when reading throws.
     */
    public static ComponentCacheData getCache(String jsName) {
        AppMethodBeat.i(2099);
        try {
            HashMap<String, ComponentCacheData> caches = CacheManager.getInstance().getCache(0, "Doric",  EnvironmentService.getInstance().getCacheScope(), true).getObject(CACHE_FILE_KEY, HashMap.class);
            if (caches != null) {
                ComponentCacheData data = caches.get(jsName);
                if (data != null&&!data.isInternal) {
                    if (CacheFileUtils.pathExists(data.cachePath)) {
                        AppMethodBeat.o(2099);
                        return data;
                    } else {
                        AppMethodBeat.o(2099);
                        return data;
                    }
                }
                AppMethodBeat.o(2099);
                return data;
            }


        } catch (Exception e) {
            e.printStackTrace();
        }

        AppMethodBeat.o(2099);
        return null;
    }
    /**
     * The version comes from the first entry listed under the Doric cache directory for name, with
     * the first bundled asset entry under doric/name as the fallback.
     */
    public static VersionPath findDoricVersionPath(String name) {
        AppMethodBeat.i(2100);
        String path = CacheManager.getInstance().getCache(0, "Doric",  EnvironmentService.getInstance().getCacheScope(), true).getPath() + File.separator + name;
        List<File> files = CacheFileUtils.listFiles(new File(path));
        String version = "";
        if (files != null && files.size() > 0) {
            version = files.get(0).getName();
        }
        String buildIn = "";
        List<String> fileName = CacheFileUtils.listEntries( EnvironmentService.getInstance().getContext(), "doric/" + name);
        if (fileName != null && fileName.size() > 0) {
            buildIn = fileName.get(0);
        }
        VersionPath versionPath = new VersionPath();
        versionPath.jsName = name;
        // A disk version wins: cacheDir/home/2.0 gives path cacheDir/home/2.0 with isCacheData
        // true. Otherwise an asset doric/home/1.0 gives path doric/home/1.0 with isCacheData
        // false. With neither, only jsName is filled in.
        if (!TextUtils.isEmpty(version)) {
            versionPath.version = version;
            versionPath.path = path + File.separator + version;
            versionPath.isCacheData = true;
        } else if (!TextUtils.isEmpty(buildIn)) {
            versionPath.version = buildIn;
            versionPath.path = "doric/" + name + File.separator + buildIn;
            versionPath.isCacheData = false;

        }
        AppMethodBeat.o(2100);
        return versionPath;

    }
    /**
     * Same disk lookup as findDoricVersionPath but in the Games cache, with no asset fallback.
     * When nothing is found, the returned object has version, path and jsName all left unset.
     */
    public static VersionPath findGamesVersionPath(String name) {
        AppMethodBeat.i(2101);
        String path = CacheManager.getInstance().getCache(0, "Games").getPath() + File.separator + name;
        List<File> files = CacheFileUtils.listFiles(new File(path));
        String version = "";
        if (files != null && files.size() > 0) {
            version = files.get(0).getName();
        }


        VersionPath versionPath = new VersionPath();

        if (!TextUtils.isEmpty(version)) {
            versionPath.version = version;
            versionPath.path = path + File.separator + version;
            versionPath.jsName = name;
        }

        AppMethodBeat.o(2101);
        return versionPath;

    }
}
