/*
 * Runs registered init tasks in two phases. For each task enabled in the current process, prepare
 * runs on the calling thread in the order the tasks were added. Then one background thread runs
 * execute for those same tasks, in the same order. The process name is resolved once per initAll
 * and passed to every isEnabledFor call. The four empty hook methods can be overridden to observe
 * the start and end of each phase.
 */
package app.init;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.Executors;

import app.log.Logger;

public class AppInitManager {
    private List<AppInitTask> tasks;
    public AppInitManager() {
        //用于存放初始化的类
        tasks = new LinkedList<AppInitTask>();
    }

    /**
     * 功能描述                           ：增加一个初始化任务
     *
     * @param task 子类暴露出来的init类
     */
    public void addTask(AppInitTask task){
        tasks.add(task);
    }

    /**
     * 功能描述                           ：同步初始化和异步的初始化
     * @param application 初始化的类
     */
    public void initAll(final Application application){

         //获取对应的进程名
        String primary = currentProcessName((Context) application);
        // Holds only tasks whose prepare has returned. If a prepare throws, the exception leaves
        // initAll before the background phase is submitted, so no execute runs at all.
        final List<AppInitTask> started = new LinkedList<AppInitTask>();
        for(AppInitTask task : tasks){

            //1、判断当前进程下需不需要初始化该task
            if(!task.isEnabledFor(application, primary)){
                continue;
            }

            // The start and end hooks bracket prepare only; the async hooks bracket execute on the
            // background thread.
            onTaskStart(task.getName());

            //2、采用预先加载
            task.prepare(application);

            onTaskEnd(task.getName());


            //3、将待处理的task加入started中
            started.add(task);
        }

        //4、将初始化的子类task分发下去
        Executors.newSingleThreadExecutor().execute(new Runnable(){

            @Override
            public void run() {
                // Runs on the executor thread, so execute must not need the main thread. An
                // exception from one task ends the loop and skips the tasks after it.
                for (AppInitTask task : started) {
                    onAsyncTaskStart(task.getName());
                    task.execute(application);
                    onAsyncTaskEnd(task.getName());
                }
            }

        });

        Logger.d("\"userName : sampleuser  userEmail: sampleuser@mail.example\"");
    }

    public void onTaskStart(String name){

    }
    public void onTaskEnd(String name){

    }

    public void onAsyncTaskStart(String name){

    }
    public void onAsyncTaskEnd(String name){

    }

    /**
     * 功能描述                           ：该方法根据名字来query拿到对应实现了AppInitTask的类
     * @param name  task名字
     * @return 名字对应的初始化任务
     */
    public AppInitTask findTask(String name){

        // A null or empty name returns null without scanning. Otherwise the first added task with
        // an equal name wins, so a later task with a duplicate name is never found.
        if(TextUtils.isEmpty(name)){
            return null;
        }

        for(AppInitTask task : tasks){
            if(name.equals(task.getName())){
                return task;
            }
        }

        return null;
    }


    /**
     * 功能描述                           ：拿到当前活动进程的名字
     * @param context  当前的上下文
     * @return String  当前运行进程的名字
     */
    private static String currentProcessName(Context context) {
        String currentProcName = null;
        try {
            //API 28及以上，使用该方法拿到进程名
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                // A null or empty result, or any Throwable from this call, falls through to the
                // ActivityManager lookup below.
                currentProcName = Application.getProcessName();
                if (!TextUtils.isEmpty(currentProcName)) {
                    return currentProcName;
                }
            }
        } catch (Throwable e) {
            //ignore
        }
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Retries every 100 ms until an entry's pid matches this process, so the method never
        // returns null but can block the caller for as long as no match appears. An interrupt is
        // only printed, and the loop keeps going.
        while (true) {
            //2.拿到当前进程下运行的所有进程，并根据当前进程的id与运行的进程的id进行匹配，
            List<ActivityManager.RunningAppProcessInfo> infos = activityManager.getRunningAppProcesses();
            if (infos != null) {
                for (ActivityManager.RunningAppProcessInfo app : infos) {
                    if (app.pid == android.os.Process.myPid()) {
                        currentProcName = app.processName;
                        // This break leaves only the inner loop; the emptiness check below decides
                        // whether to stop retrying.
                        break;
                    }
                }
            }
            if (!TextUtils.isEmpty(currentProcName)) {
                break;
            }
            try {
                Thread.sleep(100L);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        return currentProcName;
    }
}
