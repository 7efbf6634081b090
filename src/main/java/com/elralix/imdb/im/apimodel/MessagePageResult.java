/*
 * One page of messages with an anchor string, count and end flag.
 */
package com.elralix.imdb.im.apimodel;

import java.util.List;

public class MessagePageResult {
    public List<MessageModel> list;
    public String anchor;
    public int count;
    public ImUserModel anotherUser;
    public boolean end;
}
