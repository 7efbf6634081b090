/*
 * Holds a page of recent contacts with an end flag, a set of group types and an anchor string.
 */
package com.velvatra.imservice.model;

import com.bx.calmelor.trace.core.AppMethodBeat;
import com.velvatra.imservice.sdk.RecentContact;

import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

public class ContactResult {
    public boolean end;
    public List<RecentContact> list;
    public Set<Integer> groupTypes;
    public String anchor;

    /**
     * Every field starts non-null, with an empty list, an empty set and an empty anchor, so
     * callers can add items without null checks.
     */
    public ContactResult() {
        AppMethodBeat.i(19620);
        this.end = false;
        this.list = new LinkedList();
        this.groupTypes = new HashSet();
        this.anchor = "";
        AppMethodBeat.o(19620);
    }
}
