/*
 * Single callback through which CustomNotificationManager hands each non-null received custom
 * notification to a listener.
 */
package com.velvatra.tg.message.notification;

import com.velvatra.imservice.model.CustomNotification;

public interface CustomNotificationListener {
    void onNotification(CustomNotification customNotification);
}
