/*
 * Pulls the current process's part out of an ANR trace file, finds a recently changed trace file
 * in a directory, and formats a throwable with its causes. Both readers scan lines until a "cmd
 * line: " line names processName and then collect until a line starting "----" that contains
 * "end". Either returns "" as soon as it meets a cmd line for a different process. They delete the
 * file only when the process was matched. readAnrTrace keeps only thread blocks that mention main
 * or a lock wait, while readAnrTraceFallback keeps the whole block. Read errors are printed, and
 * whatever was gathered is returned.
 */
package app.trace;

import android.util.Log;

import com.bx.calmelor.trace.core.AppMethodBeat;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.PrintWriter;
import java.io.StringWriter;

public class TraceFileUtils {
    /**
     * Set once in the static block to the simple class name, "TraceFileUtils", and used as the log
     * tag.
     */
    public static final String TAG;

    static {
        AppMethodBeat.i(7077);
        TAG = TraceFileUtils.class.getSimpleName();
        AppMethodBeat.o(7077);
    }

    public static String readAnrTrace(String traceFilePath, String processName) {
        AppMethodBeat.i(7069);
        StringBuilder sbLog = new StringBuilder("");
        StringBuilder sbTrace = new StringBuilder("");
        File file = new File(traceFilePath);
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader(file));
            String s = null;
            String pid = "";
            String cmdLine = "";

            boolean pidFounded = false;
            boolean blockEnded = false;
            boolean mainStackFound = false;
            boolean isAnrTrace = false;
            do {
                s = reader.readLine();
                if (s == null) {
                    break;
                }

                // The latest "----" line with "pid" is kept, so the header before the matched cmd
                // line is the one appended at the end.
                if (s.startsWith("----") && s.contains("pid")) {
                    pid = s;
                }

                // 有cmdLine但不是当前进程的，直接返回空
                if (s.toLowerCase().contains("cmd line: ")) {
                    // The line is lowercased but processName is not, so processName matches only
                    // when written in lower case.
                    if (!s.toLowerCase().contains("cmd line: " + processName)) {
                        AppMethodBeat.o(7069);
                        return "";
                    }
                }

                // 找到当前进程的cmdLine
                if (s.toLowerCase().contains("cmd line: " + processName)) {
                    pidFounded = true;
                    cmdLine = s;
                    isAnrTrace = true;
                }

                // 找到了当前进程的cmdLine才收集anr信息
                if (isAnrTrace) {
                    // Lines are collected per thread block; a block reaches sbLog only if it
                    // contains a main thread header or a lock wait when a blank line ends it.
                    sbTrace.append(s + "\n");

                    // 线程头，main线程需要收集
                    if (s.contains("prio=") && s.contains("")) {
                        blockEnded = false;
                        if (s.contains("main")) {
                            mainStackFound = true;
                        }
                    }

                    // waiting lock
                    if (s.contains("waiting to lock")) {
                        mainStackFound = true;
                    }

                    // 空行表示一个线程堆栈结束
                    if (s.trim().equals("")) {
                        blockEnded = true;
                    }

                    if (blockEnded) {
                        if (mainStackFound) {
                            sbLog.append(sbTrace + "\n");
                        }
                        sbTrace.delete(0, sbTrace.length() - 1);
                        blockEnded = false;
                        mainStackFound = false;
                    }

                    if (s.startsWith("----") && s.contains("end")) {
                        break;
                    }
                }
            } while (true);

            // The pid header and cmd line are appended after the selected stacks, with no newline
            // between them.
            if (pidFounded) {
                sbLog.append(pid);
                sbLog.append(cmdLine);
            }

            // 删掉已读取的当前进程trace文件
            if (isAnrTrace && file.exists()) {
                if (file.delete()) {
                    Log.i(TAG, "" + file.getName());
                } else {
                    Log.i(TAG, "" + file.getName());
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (Exception e) {
                    //
                }
            }
        }

        String result = sbLog.toString();
        AppMethodBeat.o(7069);
        return result;
    }

    public static String readAnrTraceFallback(String traceFilePath, String processName) {
        AppMethodBeat.i(7070);
        StringBuilder sbLog = new StringBuilder("");
        StringBuilder sbTrace = new StringBuilder("");
        File file = new File(traceFilePath);
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader(file));

            String s;
            String pid = "";

            boolean pidFounded = false;
            boolean isAnrTrace = false;
            // Same process matching as readAnrTrace, but every line of the matched block is kept
            // unfiltered.
            while ((s = reader.readLine()) != null) {
                if (s.startsWith("----") && s.contains("pid")) {
                    pid = s;
                }
                // 有cmdLine但不是当前进程的，直接返回空
                if (s.toLowerCase().contains("cmd line: ")) {
                    if (!s.toLowerCase().contains("cmd line: " + processName)) {
                        AppMethodBeat.o(7070);
                        return "";
                    }
                }
                // 找到当前进程的cmdLine
                if (s.toLowerCase().contains("cmd line: " + processName)) {
                    pidFounded = true;
                    isAnrTrace = true;
                }
                // 找到了当前进程的cmdLine才收集anr信息
                if (isAnrTrace) {
                    sbTrace.append(s).append("\n");
                    if (s.startsWith("----") && s.contains("end")) {
                        break;
                    }
                }
            }

            if (pidFounded) {
                // Here the pid header comes first, on its own line, followed by the whole
                // collected block.
                sbLog.append(pid).append("\n").append(sbTrace);
            }

            // 删掉已读取的当前进程trace文件
            if (isAnrTrace && file.exists()) {
                if (file.delete()) {
                    Log.i(TAG, "" + file.getName());
                } else {
                    Log.i(TAG, "" + file.getName());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (Exception e) {
                    //
                }
            }
        }

        String result = sbLog.toString();
        AppMethodBeat.o(7070);
        return result;
    }

    public static String findLatestTraceFile(String path) {
        AppMethodBeat.i(7072);
        File directory = new File(path);
        long latestModifyTime = 0;
        File latestTraceFile = null;

        // list() returns null when the path is not a readable directory, and the default name
        // "traces.txt" is then returned.
        String[] list = directory.list();
        if (list == null) {
            String string = "traces.txt";
            AppMethodBeat.o(7072);
            return string;
        }
        for (int index = 0; index < list.length; ++index) {
            String string = list[index];

            // Only regular files whose names contain "trace" are candidates; on equal times the
            // one listed first wins, since the check is strictly greater.
            if (string.contains("trace")) {
                File file = new File(path + "/" + list[index]);
                if (file.isFile()) {
                    if (file.lastModified() > latestModifyTime) {
                        latestModifyTime = file.lastModified();

                        latestTraceFile = file;

                    }
                }
            }
        }

        // 只认5分钟内修改过的trace文件
        if (latestTraceFile != null
                && (System.currentTimeMillis() - latestTraceFile.lastModified()) / 60000 < 5 * 1) {
            String name = latestTraceFile.getName();
            AppMethodBeat.o(7072);
            return name;
        }


        AppMethodBeat.o(7072);
        return null;
    }

    public static String getStackTraceString(Throwable tr) {
        AppMethodBeat.i(7074);
        StringWriter sw = new StringWriter();
        printStackTrace(tr, new PrintWriter(sw));
        String stackTraceInfo = sw.toString();
        AppMethodBeat.o(7074);
        return stackTraceInfo;
    }

    public static void printStackTrace(Throwable tr, PrintWriter pw) {
        AppMethodBeat.i(7075);
        // Print cause recursively.
        if (tr.getCause() != null
                && tr.getCause() != tr) {
            printStackTrace(tr.getCause(), pw);
        }
        tr.printStackTrace(pw);
        AppMethodBeat.o(7075);
    }

}
