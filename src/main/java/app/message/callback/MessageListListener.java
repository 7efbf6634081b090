/*
 * Callback contract for click and long-click events on a message-list entity, each given the
 * current Context.
 */
package app.message.callback;

import android.content.Context;

import com.velvatra.tg.message.business.messagelist.entity.PlaceholderEntity;

public interface MessageListListener {
    void onMessageLongClick(Context context, PlaceholderEntity entity);

    void onMessageClick(Context context, PlaceholderEntity entity);
}
