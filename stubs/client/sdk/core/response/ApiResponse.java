// Stand-in for the MCP wallet SDK's core module (client.sdk.core, not served by any registry):
// the answer of a started SDK task.
package client.sdk.core.response;

public class ApiResponse extends BaseResponse {
}
