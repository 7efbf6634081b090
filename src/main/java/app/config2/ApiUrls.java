/*
 * Holds base API address constants for production, UAT and test environments.
 */
package app.config2;

public interface ApiUrls {
    String API_URL = "https://api.chatapp.example";
    String UAT_API_URL = "https://uat-api.chatapp.example";
    String TEST_API_URL = "https://test-api.chatapp.example";
}
