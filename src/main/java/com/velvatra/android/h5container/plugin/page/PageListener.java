/*
 * Declares an empty interface with no methods, so implementing it requires nothing.
 */
package com.velvatra.android.h5container.plugin.page;

public interface PageListener {
}
