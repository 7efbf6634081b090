/*
 * Routes EventEnvelope objects to Subscription handlers in memory. register asks a ButtonLabels
 * subscriber for its subscriptions and files each one either in a per-subscriber set for unkeyed
 * events or under its key. post looks up the matching sets and passes each subscription to
 * dispatch. dispatch uses the thread mode to choose between calling onEvent inline and handing the
 * pair to a poster: MainPoster drains a queue on the main Looper, BackgroundPoster drains one
 * queue from a single executor task, and AsyncPoster runs each event as its own executor task.
 * Queued deliveries go through PendingPost, which catches errors and reports them via
 * Subscription.logError.
 */
package eventbus;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;

import com.g.bratanix.util.Logger;

import java.util.Map;
import java.util.Queue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.ConcurrentSkipListSet;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * 轻量级的内存事件总线实现。
 * 实现场景单一，主要职责：
 * 1. 订阅者注册
 * 2. 消息类型广播（按key)
 * 3. 粘性消息的订阅
 * 4. 消息优先级
 *
 * Features:
 *         1. Support subscribe event by key.
 *         2. Support sticky event.
 *         3. Subscriber implements {@link ButtonLabels} to declare {@link Subscription}s.
 *
 */
public class EventBus {
    //静态成员变量
    private static volatile EventBus instance;
    private static final Config defaultConfig; //静态
    private static final Object lock = new Object(); //静态

    //成员变量
    /**订阅者集合**/
    private final Map<Object, ConcurrentSkipListSet<Subscription>> subscriptionsByType;
    /**按key的订阅者集合**/
    private final Map<Object, Map<Object, ConcurrentSkipListSet<Subscription>>> typedSubscriptionsByKey;
    /**粘性消息集合**/
    private final Map<EventEnvelope, Object> stickyEvents;
    /**
     * Each poster keeps its own queue; mainPoster delivers on the main Looper, the other two on
     * the config executor.
     */
    private final Poster mainPoster;
    private final Poster backgroundPoster;
    private final Poster asyncPoster;

    //静态初始化块
    static {
        defaultConfig = new Config();
    }

    //构造器
    public EventBus() {
        this(defaultConfig);
    }
    public EventBus(Config config) {
        // Unless executor is reassigned, every Config uses Config's one static cached pool, so
        // background and async work of buses built this way shares threads.
        ExecutorService executorService = config.executor;
        subscriptionsByType = new ConcurrentHashMap<Object, ConcurrentSkipListSet<Subscription>>();
        typedSubscriptionsByKey = new ConcurrentHashMap<Object, Map<Object, ConcurrentSkipListSet<Subscription>>>();
        stickyEvents = new ConcurrentHashMap<EventEnvelope, Object>();
        mainPoster = new MainPoster(Looper.getMainLooper());
        backgroundPoster = new BackgroundPoster(executorService);
        asyncPoster = new AsyncPoster(executorService);
    }

    public static EventBus getDefault() {
        // Double-checked locking: the volatile field makes the fully constructed bus visible to
        // threads that skip the synchronized block.
        if (instance == null) {
            synchronized (EventBus.class) {
                if (instance == null) {
                    instance = new EventBus();
                }
            }
        }
        return instance;
    }

    //成员方法 订阅
    private <E extends ButtonLabels> void subscribe(E s, Subscription subscription) {
        // Sets are keyed by the subscriber object itself, so registering one subscriber twice
        // reuses its set; the get-then-put steps are only consistent because register calls this
        // under its lock.
        ConcurrentSkipListSet<Subscription> set = subscriptionsByType.get(s);
        if (set == null) {
            // Ordered ascending by priority; because the comparator returns 0 for equal
            // priorities, add ignores a second subscription whose priority equals one already in
            // the set, e.g. two with priority 0 keep only the first.
            set = new ConcurrentSkipListSet<Subscription>(Subscription.priorityComparator);
            subscriptionsByType.put(s, set);
        }
        // Unkeyed subscriptions receive only unkeyed posts; keyed ones go under
        // typedSubscriptionsByKey[key][subscriber] and receive only posts with an equal key.
        if (subscription.key == null) {
            set.add(subscription);
        } else {
            Map<Object, ConcurrentSkipListSet<Subscription>> typedSubscriptions = typedSubscriptionsByKey.get(subscription.key);
            if (typedSubscriptions == null) {
                typedSubscriptions = new ConcurrentHashMap<Object, ConcurrentSkipListSet<Subscription>>();
                typedSubscriptionsByKey.put(subscription.key, typedSubscriptions);
            }
            ConcurrentSkipListSet<Subscription> typedSet = typedSubscriptions.get(s);
            if (typedSet == null) {
                typedSet = new ConcurrentSkipListSet<Subscription>(Subscription.priorityComparator);
                typedSubscriptions.put(s, typedSet);
            }
            typedSet.add(subscription);
        }
        // Sticky subscriptions are immediately given each stored sticky event whose key matches:
        // an equal key for a keyed subscription, a null key for an unkeyed one.
        if (subscription.sticky) {
            for (EventEnvelope event : stickyEvents.keySet()) {
                if (subscription.key != null) {
                    if (subscription.key.equals(event.key)) {
                        // The thread test uses the registering thread, which decides between
                        // inline and queued delivery for these replays.
                        dispatch(subscription, event, Looper.getMainLooper() == Looper.myLooper());
                    }
                } else if (event.key == null) {
                    dispatch(subscription, event, Looper.getMainLooper() == Looper.myLooper());
                }
            }
        }
    }
    //成员方法  派发消息
    private void dispatch(Subscription subscription, EventEnvelope event, boolean isMainThread) {
        // CURRENT is always inline, MAIN inline only on the main thread, BACKGROUND inline only
        // off it, ASYNC always queued, and any other mode drops the event; inline calls bypass
        // PendingPost, so an exception from onEvent reaches the caller of post or register.
        switch (subscription.threadMode) {
            case Subscription.MODE_CURRENT:
                subscription.onEvent(event);
                break;
            case Subscription.MODE_MAIN:
                if (isMainThread) {
                    subscription.onEvent(event);
                } else {
                    mainPoster.enqueue(subscription, event);
                }
                break;
            case Subscription.MODE_BACKGROUND:
                if (isMainThread) {
                    backgroundPoster.enqueue(subscription, event);
                } else {
                    subscription.onEvent(event);
                }
                break;
            case Subscription.MODE_ASYNC:
                asyncPoster.enqueue(subscription, event);
                break;
            default:
                break;
        }
    }

    /**
     * Registers given subscriber to receive {@link Subscription}s.
     */
    public <E extends  ButtonLabels> void register(E s) {
        Subscription[] subscriptions = s.getSubscriberMethods();
        // A subscriber returning null registers nothing.
        if (subscriptions == null) {
            return;
        }
        // Serialises registrations so subscribe cannot create two sets for the same subscriber or
        // key; post takes no lock and relies on the concurrent collections.
        synchronized (this) {
            for (Subscription subscriberMethod : subscriptions) {
                subscribe(s, subscriberMethod);
            }
        }
    }

    /**
     * Posts the given event to the event bus.
     * post消息 (不支持延迟消息)
     */
    public void post(EventEnvelope event) {
        // Computed once so every dispatch for this post makes the same inline-or-queue choice.
        boolean isMainThread = Looper.myLooper() == Looper.getMainLooper();
        if (event.key != null) {
            Map<Object, ConcurrentSkipListSet<Subscription>> typedSubscriptions = typedSubscriptionsByKey.get(event.key);
            // No subscription has been filed under this key, so the event is dropped.
            if (typedSubscriptions == null) {
                return;
            }
            // A keyed event reaches each subscriber that registered this key, walking each
            // subscriber's set in ascending priority; order between subscribers follows the map's
            // iteration order.
            for (ConcurrentSkipListSet<Subscription> subscriptions : typedSubscriptions.values()) {
                for (Subscription subscription : subscriptions) {
                    dispatch(subscription, event, isMainThread);
                }
            }
        } else {
            //如果订阅有key，不派发非key消息
            for (ConcurrentSkipListSet<Subscription> subscriptions : subscriptionsByType.values()) {
                for (Subscription subscription : subscriptions) {
                    dispatch(subscription, event, isMainThread);
                }
            }
        }
    }

    //内部类 Config
    public static class Config {
        /**
         * Created when Config is first loaded; a cached pool reuses idle threads and creates new
         * ones on demand.
         */
        private static final ExecutorService DEFAULT_EXECUTOR = Executors.newCachedThreadPool();

        ExecutorService executor = DEFAULT_EXECUTOR;

        public Config() {
            //默认构造什么都不用干
        }
    }

    private interface Poster
    {
        void enqueue(Subscription subscription, EventEnvelope event);
    }

    private static class MainPoster extends Handler implements Poster {
        private final Queue<PendingPost> queue;
        /**
         * True while a handler message is pending or running, so enqueue sends at most one wake-up
         * message.
         */
        private boolean active;

        MainPoster(Looper looper) {
            super(looper);
            this.queue = new ConcurrentLinkedQueue<PendingPost>();
        }
        @Override
        public void enqueue(Subscription subscription, EventEnvelope event) {
            queue.offer(new PendingPost(subscription, event));
            // The item is queued before the flag is checked, so either the running handler polls
            // it or this call posts a new message.
            synchronized (this) {
                if (!active) {
                    active = true;
                    sendMessage(obtainMessage());
                }
            }
        }
        @Override
        public void handleMessage(Message msg) {
            boolean rescheduled = false;
            try {
                final long startTime = SystemClock.uptimeMillis();
                while (true) {
                    PendingPost pendingPost = queue.poll();
                    if (pendingPost == null) {
                        // The second poll under the lock catches an item offered after the first
                        // poll but before active is cleared, which enqueue would otherwise leave
                        // undelivered.
                        synchronized (this) {
                            pendingPost = queue.poll();
                            if (pendingPost == null) {
                                active = false;
                                return;
                            }
                        }
                    }
                    pendingPost.deliver();
                    final long timeInMethod = SystemClock.uptimeMillis() - startTime;
                    // After 10 ms of deliveries the handler yields: it posts a fresh message and
                    // returns so other main-thread messages can run, leaving active true so
                    // enqueue posts no duplicate.
                    if (timeInMethod >= 10) {
                        // reschedule to run on mainloop
                        sendMessage(obtainMessage());
                        rescheduled = true;
                        return;
                    }
                }
            } finally {
                // Runs on every exit: false once the queue was drained, true when a follow-up
                // message is pending.
                active = rescheduled;
            }
        }
    }

    private static class BackgroundPoster implements Poster, Runnable {
        private final BlockingQueue<PendingPost> queue;
        private ExecutorService executor;
        /**
         * Guarded like MainPoster.active, so at most one task drains the queue and background
         * events are delivered one at a time in enqueue order.
         */
        private volatile boolean running;

        BackgroundPoster(ExecutorService executor) {
            queue = new LinkedBlockingQueue<PendingPost>();
            this.executor = executor;
        }
        @Override
        public void enqueue(Subscription subscription, EventEnvelope event) {
            queue.offer(new PendingPost(subscription, event));
            synchronized (this) {
                if (!running) {
                    running = true;
                    executor.execute(this);
                }
            }
        }
        @Override
        public void run() {
            try {
                try {
                    while (true) {
                        // Waits up to one second for more work before stopping, so a burst of
                        // events reuses one task.
                        PendingPost pendingPost = queue.poll(1000, TimeUnit.MILLISECONDS);
                        if (pendingPost == null) {
                            synchronized (this) {
                                pendingPost = queue.poll();
                                if (pendingPost == null) {
                                    running = false;
                                    return;
                                }
                            }
                        }
                        pendingPost.deliver();
                    }
                } catch (InterruptedException e) {
                    // An interrupt ends this runner; the finally clears running so the next
                    // enqueue submits a new task.
                    Logger.logError((Object) e);
                }
            } finally {
                running = false;
            }
        }
    }

    private static class AsyncPoster implements Poster, Runnable {
        private final Queue<PendingPost> queue;
        private ExecutorService executor;

        AsyncPoster(ExecutorService executor) {
            queue = new ConcurrentLinkedQueue<PendingPost>();
            this.executor = executor;
        }
        @Override
        public void enqueue(Subscription subscription, EventEnvelope event) {
            queue.offer(new PendingPost(subscription, event));
            // One task per event, each taking one queued item, so events may run concurrently and
            // not necessarily in enqueue order.
            executor.execute(this);
        }

        @Override
        public void run() {
            final PendingPost pendingPost = queue.poll();
            if(pendingPost == null) {
                return;
            }
            pendingPost.deliver();
        }
    }

    /**
     * Implemented by subscribers; register calls it once and files each returned Subscription
     * under the implementing object.
     */
    public interface ButtonLabels {
        Subscription[] getSubscriberMethods();
    }

    private static class PendingPost {
        Subscription subscription;
        EventEnvelope event;

        PendingPost(Subscription subscription, EventEnvelope event) {
            this.subscription = subscription;
            this.event = event;
        }

        /**
         * Nulls are skipped, and any Throwable from onEvent goes to the subscription's logError so
         * one failing handler does not end a poster's drain loop.
         */
        void deliver() {
            try {
                if (subscription == null || event == null) {
                    return;
                }
                subscription.onEvent(event);
            } catch (Throwable e) {
                subscription.logError(e);
            }
        }
    }
}
