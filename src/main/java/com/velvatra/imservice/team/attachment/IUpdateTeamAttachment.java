/*
 * Describes a team-update notification both as a single field and value pair and as a map of every
 * changed field keyed by TeamFieldEnum.
 */
package com.velvatra.imservice.team.attachment;

import com.velvatra.imservice.attchment.INotificationAttachment;
import com.velvatra.imservice.team.constant.TeamFieldEnum;
import java.util.Map;

/** A team's fields were updated. */
public interface IUpdateTeamAttachment extends INotificationAttachment {
    /**
     * Returns Object, so callers must cast the value to the type that getField() implies.
     */
    Object getValue();

    TeamFieldEnum getField();

    Map<TeamFieldEnum, Object> getUpdatedFields();
}
