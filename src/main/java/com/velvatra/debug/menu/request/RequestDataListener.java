/*
 * The callback that RequestRecorder calls with its current list after each add or clear.
 */
package com.velvatra.debug.menu.request;

import java.util.List;

public interface RequestDataListener {
    void notifyDataChange(List<RequestItem> items);
}
