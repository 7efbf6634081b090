package app.init;

import android.app.Application;

/**
 * Contract for one startup step: prepare runs serially on the calling thread, execute later on a
 * background thread.
 */
public interface AppInitTask {

    /**
     * 该函数提供init task的名字
     * @return init task的名字
     */
    String getName();

    /**
     * 该函数区分是在哪个进程期间做初始化
     * @param primary 当前的进程名
     * @return 是否启动
     */
    boolean isEnabledFor(Application application,String primary);

    /**
     *
     * 该函数用来预加载资源(串行)
     */
    void prepare(Application application);


    /**
     *
     * 该函数用来真正的去初始化task
     *
     */
    void execute(Application application);

}
