/*
 * Request carrying a single name/value pair and a map of string parameters on top of the
 * RequestBase fields. The map is kept by reference, not copied.
 */
package app.request;

import java.util.Map;

public class MapRequest extends RequestBase {
    private String name;
    private String value;
    private Map<String, String> params;

    public void setParams(Map<String, String> params) {
        this.params = params;
    }

    public Map<String, String> getParams() {
        return params;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
