/*
 * Exposes the affected account list and an extension map for a team member-change notification.
 */
package com.velvatra.imservice.team.attachment;

import com.velvatra.imservice.attchment.INotificationAttachment;
import java.util.ArrayList;
import java.util.Map;

/** Team members were added or removed. */
public interface IMemberChangeAttachment extends INotificationAttachment {
    /**
     * Declared as ArrayList rather than List, so implementations must return that concrete class.
     */
    ArrayList<String> getTargets();

    Map<String, Object> getExtension();
}
