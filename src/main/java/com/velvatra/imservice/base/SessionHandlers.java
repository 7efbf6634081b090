/*
 * Declares one entry point that installs a set of session collaborators together, plus the two
 * nested contracts it takes: a store for the list of session configs and a per-message accept
 * filter.
 */
package com.velvatra.imservice.base;

import app.config3.AppConfig;
import app.config3.MessageInterceptor;
import app.config3.MessageSummaryProvider;
import app.config3.MessageTextResolver;
import app.config3.MessageTypeLabeler;
import com.velvatra.imservice.IMessage;
import com.velvatra.imservice.model.SessionConfigInfo;

import java.util.List;

public interface SessionHandlers {
    interface SessionConfigStore {
        List<SessionConfigInfo> getSessionConfigs();

        void setSessionConfigs(List<SessionConfigInfo> sessionConfigs);
    }

    interface MessageFilter {

      boolean accept(IMessage imMessage);
    }

    /**
     * All seven handlers are passed in one call, so no method here sets one of them alone.
     */
    void registerHandlers(
            MessageSummaryProvider messageSummaryProvider,
            MessageInterceptor messageInterceptor,
            SessionConfigStore sessionConfigStore,
            MessageFilter filter,
            MessageTextResolver messageTextResolver,
            MessageTypeLabeler messageTypeLabeler, AppConfig appConfig);
}
