package com.elralix.net.interceptor;

/**
 * An interceptor the host app hands to ApiServiceManager.setInterceptors; the list is kept in
 * YppRetrofitInterceptorsStaticHolder. No member of it is called by the app.
 */
public interface Interceptor {
}
