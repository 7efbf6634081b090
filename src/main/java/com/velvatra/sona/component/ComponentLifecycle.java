/*
 * Declares three component callbacks: assembling, message dispatch with a payload, and
 * unassembling.
 */
package com.velvatra.sona.component;

public interface ComponentLifecycle {

    void assembling();

    void dispatchMessage(ComponentMessage command, Object data);

    void unAssembling();
}
