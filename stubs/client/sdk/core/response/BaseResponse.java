// Stand-in for the MCP wallet SDK's core module (client.sdk.core, not served by any registry):
// the base of its server answers, a response code, its description and the payload.
package client.sdk.core.response;

public class BaseResponse {
    private String code;
    private String description;
    private Object data;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }
}
