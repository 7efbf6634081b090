package com.netease.nimlib.sdk.msg.attachment;

/* Stand-in for the NetEase NIM IM SDK (com.netease.nimlib), which is not served: members the app calls, backed by the in-memory NimCloud. */
public class FileAttachment implements MsgAttachment {
    protected String path, md5, url, displayName, extension;
    protected long size;
    protected boolean forceUpload;

    public String getPath() { return path; }
    public void setPath(String path) { this.path = path; }
    public long getSize() { return size; }
    public void setSize(long size) { this.size = size; }
    public String getMd5() { return md5; }
    public void setMd5(String md5) { this.md5 = md5; }
    public String getUrl() { return url; }
    public void setUrl(String url) { this.url = url; }
    public String getDisplayName() { return displayName; }
    public void setDisplayName(String name) { this.displayName = name; }
    public String getExtension() { return extension; }
    public void setExtension(String extension) { this.extension = extension; }
    public boolean isForceUpload() { return forceUpload; }
    public void setForceUpload(boolean force) { this.forceUpload = force; }
    public String getThumbPath() { return path; }
    public String getFileName() { return path == null ? null : new java.io.File(path).getName(); }
    public String getThumbUrl() { return url; }

    @Override
    public String toJson(boolean send) {
        java.util.Map<String, Object> m = new java.util.HashMap<>();
        m.put("path", send ? null : path);
        m.put("md5", md5);
        m.put("url", url);
        m.put("name", displayName);
        m.put("ext", extension);
        m.put("size", size);
        return new org.json.JSONObject(m).toString();
    }
}
