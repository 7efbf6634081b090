// Stand-in for the GeTui push SDK (not served): a push task and its chain of actions.
package com.igexin.push.extension.mod;

import java.util.List;

public class PushTaskBean {
    private String taskId;
    private String messageId;
    private List<BaseActionBean> actionChains;

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public void setActionChains(List<BaseActionBean> actionChains) {
        this.actionChains = actionChains;
    }

    public BaseActionBean getBaseAction(String actionId) {
        if (actionChains != null) {
            for (BaseActionBean action : actionChains) {
                if (actionId.equals(action.actionId)) {
                    return action;
                }
            }
        }
        return null;
    }
}
