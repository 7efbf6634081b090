/*
 * Declares a two-call contract for starting and stopping a component.
 */
package app.session;

public interface Lifecycle2 {

    /**
     * 启动
     */
    void start();

    /**
     * 停止
     */
    void stop();

}
