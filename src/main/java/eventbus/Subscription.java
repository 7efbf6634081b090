/*
 * Base for one handler registered on EventBus: subclasses implement onEvent, and the
 * package-private fields set the routing key, the delivery mode dispatch uses, whether stored
 * sticky events are replayed on registration, and the sort priority. priorityComparator orders
 * ascending by priority and returns 0 on equal priorities, so a ConcurrentSkipListSet built with
 * it keeps one subscription per priority value.
 */
package eventbus;

import com.g.bratanix.util.Logger;

import java.util.Comparator;

/**
 * 订阅的概念
 * 对应register方法
 * 对应onEvent方法
 */
public abstract class Subscription {
    final static int MODE_CURRENT = 1;
    final static int MODE_MAIN = 2;
    final static int MODE_BACKGROUND = 3;
    final static int MODE_ASYNC = 4;

    Object key;
    int threadMode = MODE_CURRENT;
    boolean sticky = false;
    int priority = 0;

    abstract public void onEvent(EventEnvelope event);

    /**
     * Called when event delivery raises an exception. Override this for custom exception handling.
     *
     * @param e The exception.
     */
    public void logError(Throwable e) {
        Logger.log((Object) e);
    }

    /**
     * 按优先级规则排序
     */
    public static final Comparator<Subscription> priorityComparator = new Comparator<Subscription>(){
        public int comparePriority(Subscription consumer1, Subscription consumer2) {
            int p1 = consumer1.priority;
            int p2 = consumer2.priority;
            if (p1 > p2) return 1;
            if (p1 < p2) return -1;
            return 0;
        }

        @Override
        public int compare(Subscription lhs, Subscription rhs) {
            return comparePriority(lhs, rhs);
        }
    };
}
