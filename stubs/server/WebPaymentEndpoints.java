// Stand-in for the web-payment SDK's server (com.bramevel.mcpsdk posts to it at the SDK's base URL,
// see StandInServer): startTask.action starts a task of the store's "webPayment" section for the
// registered application and answers the page that the SDK's web view posts the task's parameters
// to, with the redirects that end it. The page (sdkTaskPage.action) carries the task out with the
// host's parameters: a payment of a valid amount, kept under "payments"; it then
// sends the web view on to the success redirect with the transaction, or to the failure redirect
// with the reason.
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

import server.StandInServer.Reply;

final class WebPaymentEndpoints {

    private WebPaymentEndpoints() {
    }

    static void registerAll() {
        // mobileApplicationId, taskId and the host's parameters (amount): a session of the task
        StandInServer.register("startTask.action", (request, store) -> {
            JsonObject section = store.section("webPayment").getAsJsonObject();
            JsonObject task = section.getAsJsonObject("tasks").getAsJsonObject(String.valueOf(request.field("taskId")));
            if (!section.get("applicationId").getAsString().equals(request.field("mobileApplicationId"))) {
                return Reply.error("IAP", "The application is not registered.");
            }
            if (task == null) {
                return Reply.error("ITK", "The task is not available.");
            }
            String session = UUID.randomUUID().toString().replace("-", "");
            JsonObject started = new JsonObject();
            started.addProperty("taskId", request.field("taskId"));
            started.addProperty("amount", request.field("amount"));
            section.getAsJsonObject("sessions").add(session, started);
            store.putSection("webPayment", section);
            Reply reply = Reply.ok((JsonElement) null);
            JsonObject answer = reply.json.getAsJsonObject("responseObject");
            answer.addProperty("pageTitle", task.get("pageTitle").getAsString());
            answer.addProperty("url", request.url.replace("startTask.action", "sdkTaskPage.action"));
            JsonObject parameters = new JsonObject();
            parameters.addProperty("sessionId", session);
            answer.add("requestParameters", parameters);
            answer.addProperty("successRedirect", "mcpsdk://success");
            answer.addProperty("failureRedirect", "mcpsdk://failure");
            answer.addProperty("cancelRedirect", "mcpsdk://cancel");
            return reply;
        });

        // sessionId (the started task's parameter): the task is carried out once
        StandInServer.register("sdkTaskPage.action", (request, store) -> {
            JsonObject section = store.section("webPayment").getAsJsonObject();
            JsonElement session = section.getAsJsonObject("sessions").remove(String.valueOf(request.field("sessionId")));
            String target;
            if (session == null) {
                target = failure("ISE", "The session has expired.");
            } else {
                JsonObject started = session.getAsJsonObject();
                JsonElement amount = started.get("amount");
                if (amount.isJsonNull() || !amount.getAsString().matches("\\d+(\\.\\d{1,2})?") || new BigDecimal(amount.getAsString()).signum() <= 0) {
                    target = failure("IAM", "Enter a valid amount.");
                } else {
                    JsonObject payment = new JsonObject();
                    payment.addProperty("transactionId", "WP" + (1001 + section.getAsJsonArray("payments").size()));
                    payment.add("taskId", started.get("taskId"));
                    payment.add("amount", amount);
                    section.getAsJsonArray("payments").add(payment);
                    target = "mcpsdk://success?responseCode=00&transactionId=" + payment.get("transactionId").getAsString();
                }
            }
            store.putSection("webPayment", section);
            String page = "<html><head><meta http-equiv=\"refresh\" content=\"0;url=" + target + "\"></head><body></body></html>";
            return Reply.file("page.html", page.getBytes(StandardCharsets.UTF_8))
                    .header("Content-Type", "text/html;charset=UTF-8").header("Content-Disposition", "inline");
        });
    }

    private static String failure(String code, String description) throws Exception {
        return "mcpsdk://failure?responseCode=" + code + "&responseDescription=" + URLEncoder.encode(description, "UTF-8");
    }
}
