/*
 * Subclass singleton that reuses the parent's topSessionIds but fills them from the
 * fetchNoDisturbList request instead of the session config load. Its instance is separate from
 * SessionConfigLogic.getInstance(), so the two sets are not shared. start() replaces the set's
 * contents with the returned ids. On error it retries after one second through the inherited
 * handler while the inherited retry count allows.
 */
package app.session;

import com.elralix.net.lift.NetSubscriber;

import app.util.CollectionUtil;
import im.api.ImApi;

import java.util.List;

public class TopSessionLogic extends SessionConfigLogic {

    private static TopSessionLogic instance;

    private TopSessionLogic() {
    }

    public static TopSessionLogic getTopInstance() {
        if (instance == null) {
            instance = new TopSessionLogic();
        }
        return instance;
    }

    @Override
    public void start() {
        compositeDisposable.add(ImApi.fetchNoDisturbList().subscribeWith(new NetSubscriber<List<String>>() {
            @Override
            protected void onSuccess(List<String> sessionIds) {
                handleTopSessionIds(sessionIds);
            }

            protected void handleTopSessionIds(List<String> sessionIds) {
                // Each success clears the set first, so ids from earlier runs or from setTop are
                // dropped. A null or empty list leaves the set empty.
                super.onSuccess(sessionIds);
                topSessionIds.clear();
                if (!CollectionUtil.isEmpty(sessionIds)) {
                    topSessionIds.addAll(sessionIds);
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // This start() never resets retryCount, so every retry draws on whatever count is
                // left.
                if (retryCount.getAndDecrement() > 0) {
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            TopSessionLogic.this.start();
                        }
                    }, 1000);
                }
            }
        }));
    }

    public boolean containsTopSession(String sessionId) {
        return topSessionIds.contains(sessionId);
    }
}
