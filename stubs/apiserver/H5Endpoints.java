package apiserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Endpoints of the H5 container part: the domain list that decides what a page may do
 * (UrlScopeChecker). The server's list is kept in the store, one entry "h5:domain:" + host whose
 * value is the scope ("all", "normal" or "disabled"); an unlisted domain counts as normal.
 */
final class H5Endpoints {
    static final String DOMAIN_KEY = "h5:domain:";

    private H5Endpoints() {
    }

    static void register() {
        ApiServer.route("POST", "/config/whitelist", call -> {
            List<Map<String, Object>> domains = new ArrayList<>();
            for (Map.Entry<String, Object> entry : call.server.store.entrySet()) {
                if (entry.getKey().startsWith(DOMAIN_KEY)) {
                    Map<String, Object> domain = new LinkedHashMap<>();
                    domain.put("host", entry.getKey().substring(DOMAIN_KEY.length()));
                    domain.put("scope", entry.getValue());
                    domains.add(domain);
                }
            }
            return domains;
        });
    }
}
