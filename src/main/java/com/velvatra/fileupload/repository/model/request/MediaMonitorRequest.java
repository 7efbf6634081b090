package com.velvatra.fileupload.repository.model.request;

import com.velvatra.fileupload.repository.model.MediaUploadMonitor;

import java.util.List;

/** Body of the upload monitor report: one entry per uploaded file. */
public class MediaMonitorRequest {
    public List<MediaUploadMonitor> monitorList;

    public MediaMonitorRequest(List<MediaUploadMonitor> monitorList) {
        this.monitorList = monitorList;
    }
}
