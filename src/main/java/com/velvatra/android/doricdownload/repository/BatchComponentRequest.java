package com.velvatra.android.doricdownload.repository;

import java.io.Serializable;
import java.util.List;

/**
 * Request body for looking up several components at once.
 */
public class BatchComponentRequest implements Serializable {
    public List<ComponentRequest> componentRequests;
}
