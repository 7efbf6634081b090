/*
 * Keeps cache entries as one file per key inside a version folder that the constructor picks once
 * from a location code, a name and a version. Writes lock the exact key string through KeyLocker,
 * stream to that key's file and delete the file if writing throws; reads take no lock. The typed
 * readers add a prefix to the key: "se_" for serialized objects and lists, "jo_" for JSON objects
 * and "ja_" for JSON arrays. They deserialize the bytes through SerializationUtils and return null
 * when the file is missing, unreadable or of another type. Every exit path calls AppMethodBeat.o
 * with the same number its AppMethodBeat.i used.
 */
package com.velvatra.android.amumu.cache2;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.bx.calmelor.trace.core.AppMethodBeat;
import com.velvatra.environment.EnvironmentService;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectOutputStream;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import app.util2.SerializationUtils;
import app.util2.StorageUtils;
import app.log.Logger;

/**
 * 文件缓存
 */
public class FileCache {
    /**
     * Shared by writeBytes and writeList, which lock on the exact key string of the file they
     * write; in writeList that is the "se_"-prefixed key.
     */
    private KeyLocker keyLocker;
    /**
     * Set once by resolveDir in the constructor; fileFor, getPath and clear all work against it.
     */
    private File cacheDir;

    public FileCache(int storageDir, String storageName, String version,boolean isVersionEnable) {
        AppMethodBeat.i(24147);
        keyLocker = new KeyLocker();
        // A null or empty storageName falls back to "amumu", so subDir becomes "amumu/amumu";
        // storageName "feed" gives "amumu/feed".
        String normalizedName = TextUtils.isEmpty(storageName) ? "amumu" : storageName;
        String subDir = "amumu" + File.separator + normalizedName;
        cacheDir = resolveDir(storageDir, subDir, version, isVersionEnable);
        AppMethodBeat.o(24147);
    }

    /**
     * The key is used verbatim as the file name, so callers must add any "se_", "jo_" or "ja_"
     * prefix themselves.
     */
    public File fileFor(String key) {
        AppMethodBeat.i(24148);
        File file = new File(cacheDir, key);
        AppMethodBeat.o(24148);
        return file;
    }

    public String getPath() {
        AppMethodBeat.i(24149);
        String path = cacheDir.getPath();
        AppMethodBeat.o(24149);
        return path;
    }

    private File resolveDir(int targetDir, String subDir, String version, boolean isVersionEnable) {
        AppMethodBeat.i(24151);
        Context context = EnvironmentService.getInstance().getContext();
        String versionDir;
        // Version "3" under "amumu/feed" gives "amumu/feed/version3" with the flag set and
        // "amumu/feed/3" without it; the old-version cleanup below only runs when versionDir
        // contains "/version".
        if (isVersionEnable) {
            versionDir = subDir + File.separator + "version" + version;
        } else {
            versionDir = subDir + File.separator + version;
        }
        File file;
        File parentFile;
        // Codes 0 to 4 select internal files, internal cache, external files, external cache and
        // public external storage, and any other code uses the internal cache. Codes 2 and 3 fall
        // back to the internal files and cache folders when no external folder exists, and code 4
        // falls back to the internal cache. parentFile is the same base joined with subDir only,
        // the folder that holds the version folders.
        switch (targetDir) {
            // 应用内部文件目录
            case 0:
                file = new File(context.getFilesDir(), versionDir);
                parentFile = new File(context.getFilesDir(), subDir);
                break;
            // 应用内部缓存目录
            case 1:
                file = new File(context.getCacheDir(), versionDir);
                parentFile = new File(context.getCacheDir(), subDir);
                break;
            // 应用外部文件目录
            case 2:
                if (context.getExternalFilesDir("") != null) {
                    file = new File(context.getExternalFilesDir(""), versionDir);
                    parentFile = new File(context.getExternalFilesDir(""), subDir);
                    break;
                }
                file = new File(context.getFilesDir(), versionDir);
                parentFile = new File(context.getFilesDir(), subDir);
                break;
            // 应用外部缓存目录
            case 3:
                if (context.getExternalCacheDir() != null) {
                    file = new File(context.getExternalCacheDir(), versionDir);
                    parentFile = new File(context.getExternalCacheDir(), subDir);
                    break;
                }
                file = new File(context.getCacheDir(), versionDir);
                parentFile = new File(context.getCacheDir(), subDir);
                break;
            // 公共外部存储目录
            case 4:
                // Only writability is checked here; when it fails, an error is logged and the
                // internal cache is used instead.
                if (StorageUtils.isExternalStorageWritable()) {
                    file = new File(Environment.getExternalStorageDirectory(), versionDir);
                    parentFile = new File(Environment.getExternalStorageDirectory(), subDir);
                    break;
                }
                Logger.e(CacheConstants.BASE_CACHE_NAME, "请授予读写存储权限");
                file = new File(context.getCacheDir(), versionDir);
                parentFile = new File(context.getCacheDir(), subDir);
                break;
            default:
                file = new File(context.getCacheDir(), versionDir);
                parentFile = new File(context.getCacheDir(), subDir);
                break;
        }
        // Cleanup happens only when the target folder is missing, which is the first time a given
        // version is opened, so reopening an existing version keeps its siblings.
        if (!file.exists()) {
            // 新版本目录不存在时，删除旧版本目录
            if (versionDir != null && versionDir.contains("/version")) {
                File[] paths = parentFile.listFiles();
                if (paths != null) {
                    for (File path : paths) {
                        // Because the new folder does not exist yet, it cannot be among these
                        // children. Moving from "version2" to "version3" deletes
                        // amumu/feed/version2 before version3 is created.
                        if (path.getAbsolutePath().contains("/version")) {
                            deleteRecursive(path);
                        }
                    }
                }
            }
            // mkdirs also creates parentFile and the amumu folder if they are absent.
            file.mkdirs();
        }
        AppMethodBeat.o(24151);
        return file;
    }

    public boolean writeBytes(String key, byte[] bytes) {
        AppMethodBeat.i(24152);
        // The lock covers open, write and close, and the unlock in finally releases it even when
        // the write throws.
        keyLocker.lock(key);
        File f = fileFor(key);
        BufferedOutputStream outputStream = null;
        try {
            outputStream = new BufferedOutputStream(new FileOutputStream(f));
            outputStream.write(bytes);
            outputStream.flush();
            // The result is settled before close runs; if close throws, the trace is printed and
            // true is still returned.
            return true;
        } catch (Exception e) {
            // A failed write removes the file so that a truncated one is not left behind.
            deleteRecursive(f);
            return false;
        } finally {
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            keyLocker.unlock(key);
            AppMethodBeat.o(24152);
        }
    }

    public byte[] readBytes(String key) {
        AppMethodBeat.i(24153);
        File f = fileFor(key);
        FileInputStream inputStream = null;
        ByteArrayOutputStream outputStream;
        // A missing file or a read error gives null. The file is copied in 4096-byte chunks into
        // memory, so it must fit in one byte array.
        if (f.exists()) {
            try {
                inputStream = new FileInputStream(f);
                outputStream = new ByteArrayOutputStream();
                byte[] data = new byte[4096];
                int count;
                while ((count = inputStream.read(data)) != -1) {
                    outputStream.write(data, 0, count);
                }
                return outputStream.toByteArray();
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            } finally {
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                AppMethodBeat.o(24153);
            }
        }
        AppMethodBeat.o(24153);
        return null;
    }

    public <T> T readObject(String key, Class<T> cls) {
        AppMethodBeat.i(24155);
        // A missing file or failed read yields null bytes, which are passed straight to
        // deserialize.
        Object value = SerializationUtils.deserialize(readBytes("se_" + key));
        if (value == null) {
            AppMethodBeat.o(24155);
            return null;
        }
        // This is an exact class match, not instanceof: a stored ArrayList requested with
        // List.class returns null.
        if (!value.getClass().equals(cls)) {
            AppMethodBeat.o(24155);
            return null;
        }
        T result = (T) value;
        AppMethodBeat.o(24155);
        return result;
    }

    public <T> boolean writeList(String name, List<T> value) {
        AppMethodBeat.i(24156);
        String key = "se_" + name;
        keyLocker.lock(key);
        File f = fileFor(key);
        ObjectOutputStream outputStream = null;
        try {
            // A null list throws NullPointerException here. Writing a non-Serializable element
            // makes writeObject throw. Both are caught, the file is deleted and false is returned.
            Object[] serObjects = value.toArray();
            outputStream = new ObjectOutputStream(new FileOutputStream(f));
            outputStream.writeObject(serObjects);
            outputStream.flush();
            return true;
        } catch (Exception e) {
            deleteRecursive(f);
            return false;
        } finally {
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            keyLocker.unlock(key);
            AppMethodBeat.o(24156);
        }
    }

    public <T> List<T> readList(String key) {
        AppMethodBeat.i(24157);
        byte[] bytes = readBytes("se_" + key);
        Object[] serObjects;
        try {
            serObjects = (Object[]) SerializationUtils.deserialize(bytes);
            // Arrays.asList returns a fixed-size view, so set works but add and remove throw. If
            // the bytes are missing or not an Object[], an exception is caught and null is
            // returned.
            List<T> list = Arrays.asList((T[]) serObjects);
            AppMethodBeat.o(24157);
            return list;
        } catch (Exception e) {
            e.printStackTrace();
            AppMethodBeat.o(24157);
            return null;
        }
    }

    public JSONObject readJsonObject(String key) {
        AppMethodBeat.i(24158);
        Object obj = SerializationUtils.deserialize(readBytes("jo_" + key));
        if (obj == null) {
            AppMethodBeat.o(24158);
            return null;
        }
        // Unlike readObject, instanceof here also accepts subclasses of JSONObject.
        if (!(obj instanceof JSONObject)) {
            AppMethodBeat.o(24158);
            return null;
        }
        JSONObject jsonObject = (JSONObject) obj;
        AppMethodBeat.o(24158);
        return jsonObject;
    }

    public JSONArray readJsonArray(String key) {
        AppMethodBeat.i(24159);
        Object obj = SerializationUtils.deserialize(readBytes("ja_" + key));
        if (obj == null) {
            AppMethodBeat.o(24159);
            return null;
        }
        if (!(obj instanceof JSONArray)) {
            AppMethodBeat.o(24159);
            return null;
        }
        JSONArray jsonArray = (JSONArray) obj;
        AppMethodBeat.o(24159);
        return jsonArray;
    }

    public void clear() {
        AppMethodBeat.i(24160);
        // The version folder itself is deleted, not just its contents, and nothing recreates it.
        // Writes after clear fail and return false until a new FileCache runs resolveDir.
        deleteRecursive(cacheDir);
        AppMethodBeat.o(24160);
    }

    public void remove(String key) {
        AppMethodBeat.i(24161);
        // The key is taken verbatim, so removing an object, list or JSON entry needs its prefix,
        // for example "se_" + name.
        deleteRecursive(fileFor(key));
        AppMethodBeat.o(24161);
    }

    /**
     * Synchronized on this instance, so the recursive calls re-enter the same monitor. A null or
     * already absent file counts as success.
     */
    public synchronized boolean deleteRecursive(File file) {
        boolean result = true;
        AppMethodBeat.i(24162);
        if (file == null || !file.exists()) {
            AppMethodBeat.o(24162);
            return true;
        }
        if (file.isFile()) {
            boolean deleteSuccess = file.delete();
            AppMethodBeat.o(24162);
            return deleteSuccess;
        }
        if (file.isDirectory()) {
            File[] childFiles = file.listFiles();
            if ((childFiles == null || childFiles.length == 0) && !file.delete()) {
                result = false;
            }
            if (childFiles != null) {
                // Children are deleted depth-first before the folder, because File.delete only
                // removes empty directories. A failed child marks the result false, but deletion
                // of the others continues.
                for (int i = 0; i < childFiles.length; i++) {
                    if (!deleteRecursive(childFiles[i])) {
                        result = false;
                    }
                }
            }
            if (!file.delete()) {
                result = false;
            }
        }
        AppMethodBeat.o(24162);
        return result;
    }
}
