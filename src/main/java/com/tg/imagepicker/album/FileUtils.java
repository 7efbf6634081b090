/*
 * Builds cache directory paths on external or internal storage and creates them on demand,
 * measures and formats file and folder sizes, deletes files and folder trees, copies streams, and
 * builds the size caption for a set of selected media items. Paths come from the context held by
 * EnvironmentService, so that service must be set up before any path method runs. The
 * getXxxCachePath helpers all go through getCachePath or getInternalCachePath, which join a root
 * with a relative folder and make sure the folder exists. Every method brackets its work with
 * AppMethodBeat.i and AppMethodBeat.o using one shared number, repeated before each return.
 */
package com.tg.imagepicker.album;

import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;

import com.bx.calmelor.trace.core.AppMethodBeat;
import com.velvatra.environment.EnvironmentService;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.DecimalFormat;
import java.util.ArrayList;

import hx.R;

/**
 * Helpers for cache directories, file sizes and file deletion.
 */
public class FileUtils {

    public static final String APP_DIR_NAME = "exampleapp";
    public static final String CACHE_DIR_NAME = "cache";
    public static final String VIDEO_DIR_NAME = "video";
    public static final String AUDIO_DIR_NAME = "audio";
    public static final String VIDEO_IMAGE_CACHE_DIR_NAME = "videoimagecache";
    public static final String PATH_SEPARATOR = "/";
    public static final String UPDATE_DIR_NAME = "update";
    /**
     * Unit codes read by formatSize; any value other than UNIT_BYTE, UNIT_KB or UNIT_GB, UNIT_MB
     * included, is formatted in megabytes.
     */
    public static final int UNIT_BYTE = 1;
    public static final int UNIT_KB = 2;
    public static final int UNIT_MB = 3;
    public static final int UNIT_GB = 4;

    /**
     * Size of the read buffer in copyStream; reads may return fewer bytes than this.
     */
    public static final int BUFFER_SIZE = 4096;


    /**
     * 判断外置存储是否存在
     */
    public static boolean isExternalStorageMounted() {
        // Any new return path must call AppMethodBeat.o with the same number passed to
        // AppMethodBeat.i here.
        AppMethodBeat.i(22447);
        // Only the fully mounted state counts, so storage mounted read-only is treated as absent.
        boolean ret = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
        AppMethodBeat.o(22447);
        return ret;
    }

    public static String getCacheRootDir() {
        AppMethodBeat.i(22448);
        String cacheRootDir;
        // The external result has no trailing separator, while the internal one ends with one;
        // getCachePath appends relativePath directly to either form.
        if (isExternalStorageMounted()) {
            cacheRootDir = Environment.getExternalStorageDirectory().getAbsolutePath() + PATH_SEPARATOR
                    + EnvironmentService.getInstance().getContext().getPackageName() + File.separator + "image-cache";
        } else {
            cacheRootDir = Environment.getDataDirectory().getAbsolutePath() + PATH_SEPARATOR + "data" + PATH_SEPARATOR
                    + EnvironmentService.getInstance().getContext().getPackageName() + File.separator;
        }
        AppMethodBeat.o(22448);
        return cacheRootDir;
    }

    /**
     * Returns true whenever the path exists, even when it is a plain file; otherwise returns
     * whether mkdirs managed to create it and its parents.
     */
    public static boolean ensureDirectory(String directory) {
        AppMethodBeat.i(22449);
        File dir = new File(directory);
        if (dir.exists()) {
            AppMethodBeat.o(22449);
            return true;
        }

        boolean ret = dir.mkdirs();
        AppMethodBeat.o(22449);
        return ret;
    }

    /**
     * Creates each missing path and ignores mkdirs failures; a path that already exists, even as a
     * plain file, is left untouched.
     */
    public static void ensureDirectories(String... directories) {
        AppMethodBeat.i(22450);
        for (String directory : directories) {
            File dir = new File(directory);
            if (!dir.exists() && !dir.isDirectory()) {
                dir.mkdirs();
            }
        }
        AppMethodBeat.o(22450);
    }

    public static String getExternalImageCacheDir() {
        AppMethodBeat.i(22451);
        // Uses the app's external cache folder, not the storage-root path from getCacheRootDir, so
        // the two image-cache locations differ.
        String cacheDir = EnvironmentService.getInstance().getContext().getExternalCacheDir() + (File.separator + "image-cache");
        AppMethodBeat.o(22451);
        return cacheDir;
    }

    public static String getExternalVideoCacheDir() {
        AppMethodBeat.i(22452);
        // Stays empty when external storage is not mounted, so callers must check for an empty
        // string; otherwise the path ends with a separator.
        String cacheDir = "";
        if (isExternalStorageMounted()) {
            cacheDir = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "Android/data" + File.separator + EnvironmentService.getInstance().getContext().getPackageName() + File.separator + "cache/video-cache" + File.separator;
        }
        AppMethodBeat.o(22452);
        return cacheDir;
    }

    /**
     * The folder is created before the joined path is returned, so the result can be used for
     * writing at once if creation succeeded.
     */
    public static String getCachePath(String relativePath) {
        AppMethodBeat.i(22453);
        String cacheRootDir = getCacheRootDir();
        ensureDirectories(new String[]{cacheRootDir + relativePath});
        String cacheDir = cacheRootDir + relativePath;
        AppMethodBeat.o(22453);
        return cacheDir;
    }

    public static String getInternalCachePath(String relativePath) {
        AppMethodBeat.i(22454);
        // The internal cache path always ends with a separator, so "audio/" gives
        // "<cacheDir>/audio/".
        String cacheDir = EnvironmentService.getInstance().getContext().getCacheDir().getPath() + File.separator;
        ensureDirectories(new String[]{cacheDir + relativePath});
        String cacheDir2 = cacheDir + relativePath;
        AppMethodBeat.o(22454);
        return cacheDir2;
    }


    public static String getAudioCachePath() {
        AppMethodBeat.i(22456);
        // The trailing separator lets callers append a file name directly.
        String audioCachePath = getCachePath(AUDIO_DIR_NAME + PATH_SEPARATOR);
        AppMethodBeat.o(22456);
        return audioCachePath;
    }

    /**
     * Obtains the internal cache audio file path.
     *
     * @return The absolute path of the internal cache audio file.
     */
    public static String getInternalAudioCachePath() {
        AppMethodBeat.i(22458);
        String internalAudioCachePath = getInternalCachePath(AUDIO_DIR_NAME + PATH_SEPARATOR);
        AppMethodBeat.o(22458);
        return internalAudioCachePath;
    }

    public static String getUpdateCachePath() {
        AppMethodBeat.i(22460);
        String updateCachePath = getCachePath(UPDATE_DIR_NAME + PATH_SEPARATOR);
        AppMethodBeat.o(22460);
        return updateCachePath;
    }

    public static String getVideoCachePath() {
        AppMethodBeat.i(22462);
        String videoCachePath = getCachePath(VIDEO_DIR_NAME + PATH_SEPARATOR);
        AppMethodBeat.o(22462);
        return videoCachePath;
    }

    /**
     * fileName must contain a parent folder, because getParentFile() is dereferenced; an existing
     * file is returned as is, not truncated.
     */
    public static File createFile(String fileName) throws IOException {
        AppMethodBeat.i(22463);
        File file = new File(fileName);
        if (!file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }
        if (!file.exists()) file.createNewFile();
        AppMethodBeat.o(22463);
        return file;
    }


    /**
     * Contents are cleared first because File.delete only removes an empty directory; the result
     * of the final delete is not reported.
     */
    public static void deleteDirectory(String filePath) {
        AppMethodBeat.i(22465);
        clearDirectory(filePath);
        File folder = new File(filePath);
        folder.delete();
        AppMethodBeat.o(22465);
    }


    /**
     * 清空指定目录下所有文件及其下级目录,保留当前目录
     *
     * @param filePath 文件目录
     */
    public static void clearDirectory(String filePath) {
        AppMethodBeat.i(22467);
        File file = new File(filePath);
        if (!file.exists()) {
            AppMethodBeat.o(22467);
            return;
        }
        if (!file.isDirectory()) {
            AppMethodBeat.o(22467);
            return;
        }
        // list() returns null when the folder cannot be read, and the method then stops without
        // deleting anything.
        String[] tempList = file.list();
        if (tempList == null) {
            AppMethodBeat.o(22467);
            return;
        }
        File temp;
        for (String aTempList : tempList) {
            // Adds a separator only when filePath lacks one, so "a/" and "a" both yield "a/x".
            if (filePath.endsWith(File.separator)) {
                temp = new File(filePath + aTempList);
            } else {
                temp = new File(filePath + File.separator + aTempList);
            }
            if (temp.isFile()) {
                temp.delete();
            }
            if (temp.isDirectory()) {
                // Empties the subfolder before removing it, since a non-empty directory cannot be
                // deleted.
                clearDirectory(filePath + "/" + aTempList);//先删除文件夹里面的文件
                deleteDirectory(filePath + "/" + aTempList);//再删除空文件夹
            }
        }
        AppMethodBeat.o(22467);
    }

    /**
     * 删除某个路径下的文件
     *
     * @param filePath         需要删除的文件路径
     * @param isDeleteDirFiles 是否同时删除该路径的目录
     */
    public static void deletePath(String filePath, boolean isDeleteDirFiles) {
        AppMethodBeat.i(22470);
        if (TextUtils.isEmpty(filePath)) {
            AppMethodBeat.o(22470);
            return;
        }

        try {
            File toBeDeleted = new File(filePath);
            // Children are always deleted with true, so the whole tree below filePath is removed
            // whatever isDeleteDirFiles says; the flag only decides whether filePath itself goes.
            if (toBeDeleted.isDirectory()) {
                File[] childFiles = toBeDeleted.listFiles();
                if (childFiles != null) {
                    for (File childFile : childFiles) {
                        deletePath(childFile.getAbsolutePath(), true);
                    }
                }
            }
            if (isDeleteDirFiles) {
                if (!toBeDeleted.isDirectory()) {
                    toBeDeleted.delete();
                } else {
                    // The directory is deleted only if every child was actually removed and it is
                    // now empty.
                    File[] childFiles = toBeDeleted.listFiles();
                    if (childFiles != null && childFiles.length == 0) {
                        toBeDeleted.delete();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        AppMethodBeat.o(22470);
    }


    /**
     * get uri from file path
     */
    public static Uri getFileUri(String path) {
        // Produces a file-scheme Uri from the path without checking that the file exists.
        AppMethodBeat.i(22472);
        File file = new File(path);
        Uri uri = Uri.fromFile(file);
        AppMethodBeat.o(22472);
        return uri;
    }

    public static String formatFileSize(String path, int unit) {
        AppMethodBeat.i(22473);
        File file = new File(path);
        // getDirectorySize lists children, so a path naming a plain file measures as 0 and formats
        // as "0.00" plus the unit.
        double dirSize = getDirectorySize(file);
        String result = formatSize(dirSize, unit);
        AppMethodBeat.o(22473);
        return result;
    }


    public static String formatLongSize(long size, int unit) {
        AppMethodBeat.i(22475);
        String result = formatSize((double) size, unit);
        AppMethodBeat.o(22475);
        return result;
    }


    public static long getFileSize(String path) {
        AppMethodBeat.i(22476);
        File file = new File(path);
        // Returns 0 for a plain file, since only directory contents are summed.
        long size = getDirectorySize(file);
        AppMethodBeat.o(22476);
        return size;
    }


    /**
     * Sums file lengths through all subfolders; on an exception the stack trace is printed and the
     * partial sum so far is returned.
     */
    public static long getDirectorySize(File file) {
        AppMethodBeat.i(22477);
        long size = 0;
        try {
            File[] files = file.listFiles();
            if (files != null) {
                for (File value : files) {
                    if (value.isDirectory()) {
                        size = size + getDirectorySize(value);
                    } else {
                        size = size + value.length();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        AppMethodBeat.o(22477);
        return size;
    }


    /**
     * Recursively sums sizes through getFileAvailableBytes, so any missing entries get created
     * along the way.
     */
    private static double sumFileSizes(File file) throws Exception {
        AppMethodBeat.i(22479);
        File[] fileArr = file.listFiles();
        double sumFileLength = 0;
        if (fileArr != null) {
            for (File aFileArr : fileArr) {
                if (aFileArr.isDirectory()) {
                    sumFileLength += sumFileSizes(aFileArr);
                } else {
                    sumFileLength += getFileAvailableBytes(aFileArr);
                }
            }
        }
        AppMethodBeat.o(22479);
        return sumFileLength;
    }



    /*
    * calculate file size
    * @param filePath
    */
    private static double getFileAvailableBytes(File filePath) throws Exception {
        // Creates an empty file when none exists and reports 0 for it; for an existing file, the
        // available() count of a freshly opened stream is used as its size.
        AppMethodBeat.i(22480);
        FileInputStream fileInput = null;
        long size = 0;
        try {
            if (!filePath.exists()) {
                filePath.createNewFile();
            } else {
                fileInput = new FileInputStream(filePath);
                size = fileInput.available();
                fileInput.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (fileInput != null) {
                fileInput.close();
            }
        }
        double length = size;
        AppMethodBeat.o(22480);
        return length;
    }


    /**
     * format size
     */
    public static String formatSize(double fileSize, int unit) {
        AppMethodBeat.i(22482);
        // The pattern always prints two decimals and at least one integer digit, using the default
        // locale's decimal separator.
        DecimalFormat dFormat = new DecimalFormat("#0.00");
        if (unit == UNIT_BYTE) {
            String fileSizeStr = dFormat.format(fileSize);
            String result = fileSizeStr + "B";
            AppMethodBeat.o(22482);
            return result;
        } else if (unit == UNIT_KB) {
            // Example: 1536 bytes with UNIT_KB gives 1536 / 1024 = 1.5, printed as "1.50K".
            String fileSizeStr = dFormat.format(fileSize / 1024);
            String result = fileSizeStr + "K";
            AppMethodBeat.o(22482);
            return result;
        } else if (unit == UNIT_GB) {
            // The divisor is 1024 cubed, so 1610612736 bytes gives "1.50G".
            String fileSizeStr = dFormat.format(fileSize / 1073741824);
            String result = fileSizeStr + "G";
            AppMethodBeat.o(22482);
            return result;
        }
        // Reached for UNIT_MB and any unknown unit; 1048576 bytes gives "1.00M".
        String fileSizeStr = dFormat.format(fileSize / 1048576);
        String result = fileSizeStr + "M";
        AppMethodBeat.o(22482);
        return result;
    }

    /**
     * Copies until end of stream, writing only the bytes read each time; neither stream is flushed
     * or closed here.
     */
    public static void copyStream(InputStream inputStream, OutputStream outStream) throws IOException {
        AppMethodBeat.i(22485);
        byte[] data = new byte[BUFFER_SIZE];
        int count;
        while ((count = inputStream.read(data)) != -1) {
            outStream.write(data, 0, count);
        }
        AppMethodBeat.o(22485);
    }

    public static String getTotalSizeText(Context context, ArrayList<MediaItem> selectedPhotos, boolean sizeShow) {
        AppMethodBeat.i(22487);
        // With sizeShow on and at least one item, the caption shows the total size; otherwise the
        // plain preview text is returned.
        if (sizeShow && selectedPhotos != null && selectedPhotos.size() > 0) {
            long totalSize = 0;
            for (MediaItem item : selectedPhotos) {
                String filePath = item.filePath;
                File file = new File(filePath);
                // File.length() is 0 for a missing file, so such items add nothing to the total.
                totalSize += file.length();
            }
            // Example: files of 1048576 and 524288 bytes total 1572864, formatted as "1.50M" and
            // inserted into the caption string.
            String sizeStr = formatSize(totalSize, UNIT_MB);

            String tmpText = String.format(context.getString(R.string.gpp_recommend_select_preview_total_size_txt), sizeStr);

            AppMethodBeat.o(22487);

            return tmpText;
        }
        String text = context.getResources().getString(R.string.gpp_recommend_select_preview_txt);
        AppMethodBeat.o(22487);

        return text;
    }

    public static boolean deleteRecursively(String rootPath) {
        AppMethodBeat.i(22488);
        // A null or empty path counts as nothing to delete and reports success.
        if (TextUtils.isEmpty(rootPath)) {
            AppMethodBeat.o(22488);
            return true;
        }

        boolean ret = deleteFileTree(new File(rootPath));
        AppMethodBeat.o(22488);
        return ret;
    }

    public static boolean deleteFileTree(File root) {
        AppMethodBeat.i(22489);
        if (root == null) {
            AppMethodBeat.o(22489);
            return true;
        }

        // An already missing root counts as deleted, so repeated calls keep returning true.
        if (!root.exists()) {
            AppMethodBeat.o(22489);
            return true;
        }

        if (root.isFile()) {
            boolean ret = root.delete();
            AppMethodBeat.o(22489);
            return ret;
        }

        // Reached for an entry that exists but is neither a file nor a directory, which is
        // reported as failure.
        if (!root.isDirectory()) {
            AppMethodBeat.o(22489);
            return false;
        }

        File[] files = root.listFiles();
        if (files != null) {
            // Results of child deletions are ignored; any child that stays behind makes the final
            // root.delete() fail, and that result is the only one returned.
            for (File file : files) {
                if (file.isFile()) {
                    file.delete();
                } else if (file.isDirectory()) {
                    deleteFileTree(file);
                }
            }
        }

        boolean ret = root.delete();
        AppMethodBeat.o(22489);
        return ret;
    }

    public static String getFileExtension(File file) {
        AppMethodBeat.i(22490);
        if (file == null) {
            AppMethodBeat.o(22490);
            return "";
        }

        String name = file.getName();
        if (TextUtils.isEmpty(name)) {
            AppMethodBeat.o(22490);
            return "";
        }

        // Takes the text from the last dot, dot included: "a.tar.gz" gives ".gz", ".hidden" gives
        // ".hidden", and "file." gives ".".
        int pos = name.lastIndexOf(".");
        // lastIndexOf returns -1 when the name has no dot, which yields an empty string.
        if (pos <= -1) {
            AppMethodBeat.o(22490);
            return "";
        }

        String result = name.substring(pos);
        AppMethodBeat.o(22490);
        return result;
    }
}
