/* Stand-in for the Tencent COS SDK (not served here): uploads to the local object store stand-in. */
package com.tencent.cos.xml;

public class CosXmlServiceConfig {
    /** Where objects go in place of the COS servers: the system property cos.endpoint (the local stand-in's base URL). */
    public static String endpoint() {
        return System.getProperty("cos.endpoint", "http://localhost:8080");
    }

    public final String region;

    CosXmlServiceConfig(String region) {
        this.region = region;
    }

    public static class Builder {
        private String region;

        public Builder setRegion(String region) {
            this.region = region;
            return this;
        }

        public Builder setDebuggable(boolean debuggable) {
            return this;
        }

        public Builder isHttps(boolean https) {
            return this;
        }

        public CosXmlServiceConfig builder() {
            return new CosXmlServiceConfig(region);
        }
    }
}
