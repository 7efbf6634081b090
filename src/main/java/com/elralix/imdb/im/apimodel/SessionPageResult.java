/*
 * One page of sessions with an anchor string and an end flag.
 */
package com.elralix.imdb.im.apimodel;

import java.util.List;

public class SessionPageResult {
    public List<SessionModel> list;
    public String anchor;
    public boolean end;
}
