// Stand-in for the GeTui push SDK (not served): the feedback the SDK reports to the push server. The
// stand-in talks to no push server and keeps no feedback, so there is nothing to clear.
package com.igexin.sdk.main;

public class FeedbackImpl {
    private static final FeedbackImpl INSTANCE = new FeedbackImpl();

    public static FeedbackImpl getInstance() {
        return INSTANCE;
    }

    public void clearFeedbackMessage() {
    }
}
