/*
 * Contract for builders that accept query parameters, either as a whole map or one pair at a time.
 */
package app.http.builder;

import java.util.Map;

public interface ParamsBuilder {

    BaseBuilder setParams(Map<String, String> params);

    BaseBuilder addParam(String key, String val);

}
