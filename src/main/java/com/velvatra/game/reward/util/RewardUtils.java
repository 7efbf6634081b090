package com.velvatra.game.reward.util;

import android.text.TextUtils;

/** Text checks of the reward panels: ids, group names and balances the game sends as text. */
public final class RewardUtils {
    private RewardUtils() {
    }

    public static boolean isEmpty(String s) {
        return TextUtils.isEmpty(s);
    }

    public static boolean isNotEmpty(String s) {
        return !TextUtils.isEmpty(s);
    }

    /** Null, empty or only white space. */
    public static boolean isBlank(String s) {
        return s == null || s.trim().isEmpty();
    }

    /** Two nulls are equal. */
    public static boolean isEqual(String a, String b) {
        return TextUtils.equals(a, b);
    }

    /** The same known user: an empty uid is nobody, so it matches no one. */
    public static boolean isSameUser(String uid, String other) {
        return !TextUtils.isEmpty(uid) && uid.equals(other);
    }

    /** A value worth showing: not blank and not the text "null" that a missing number prints as. */
    public static boolean isValid(String s) {
        return !isBlank(s) && !"null".equals(s.trim());
    }
}
