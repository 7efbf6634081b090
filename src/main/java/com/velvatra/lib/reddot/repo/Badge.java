/*
 * Serializable badge record with public fields for tag id, dependencies, a version string and
 * display settings; badges are ordered by their version read as a long number.
 */
package com.velvatra.lib.reddot.repo;

import java.io.Serializable;
import java.util.List;

public class Badge implements Serializable, Comparable {
    public String tagId;

    public List<String> depends;

    public String version;

    public String showText;

    public int showCount;

    public int countMax;

    public String countSuf;

    public String icon;

    public String iconSize;

    public int type;

    public String sideText;

    @Override
    public int compareTo(Object o) {
        return compareTo((Badge) o);
    }

    /**
     * A null argument ranks below this badge. Versions compare as numbers, so "10" sorts after
     * "9".
     */
    public int compareTo(Badge badge) {
        if (badge == null) {
            return 1;
        }
        return Long.compare(getVersionLong(version), getVersionLong(badge.version));
    }

    /**
     * Any version that Long.parseLong rejects, including null or non-numeric text, counts as 0, so
     * such badges tie with each other and with "0".
     */
    private long getVersionLong(String version) {
        try {
            return Long.parseLong(version);
        } catch (Exception e) {
            return 0;
        }
    }

    @Override
    public String toString() {
        return "Badge{" +
                "tagId='" + tagId + '\'' +
                ", depends=" + depends +
                ", version='" + version + '\'' +
                ", showText='" + showText + '\'' +
                ", showCount=" + showCount +
                ", countMax=" + countMax +
                ", countSuf='" + countSuf + '\'' +
                ", icon='" + icon + '\'' +
                ", type=" + type + '\'' +
                ", sideText=" + sideText +
                '}';
    }
}
