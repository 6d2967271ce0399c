/*
 * Keeps each account's orders, reward-point log and notifications in that account's lists, newest
 * first, and registers one handler per route with the server when constructed. Order ids count up
 * from 1001 and notification ids from 1, both shared across all accounts. An order is built from
 * the order_json form field, but only if the points used fit both the balance and
 * MAX_REWARD_POINT. Placing it clears the cart, logs the points used and the points earned
 * (sub_total divided by REWARD_EARN_RUPEES, truncated), and then adds a notification. The order
 * list is paged 12 at a time, filtered by the status title. Cancelling is allowed only from
 * Pending or Inprocess, and it reverses every reward-log entry for that order, iterating over a
 * copy because reward adds to the log.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Date;
import java.util.Locale;

/**
 * Each customer's orders, reward points and notifications (part of the server stand-in). An order
 * is made from what the app sends at checkout; it empties the cart, takes the points used, adds
 * the points earned (one per REWARD_EARN_RUPEES of the subtotal) and tells the customer.
 */
class Orders {
    private static final int PAGE_SIZE = 12;
    private final ShopServer server;
    private int nextOrderId = 1001;
    private int nextLogId = 1;

    Orders(ShopServer server) {
        this.server = server;
        server.on("order/create", this::create);
        server.on("customer/rewards_history", this::rewards);
        server.on("order/order_status", this::statuses);
        server.on("order/list", this::list);
        server.on("order/detail", this::detail);
        server.on("order/order_cancel", this::cancel);
        server.on("customer/notification", this::notifications);
        server.on("customer/delete_notification", this::deleteNotifications);
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
    }

    /** Records a notification for the customer. */
    void notify(Accounts.Account user, String title, String message) {
        JsonObject notification = new JsonObject();
        notification.addProperty("notification_id", String.valueOf(nextLogId++));
        notification.addProperty("title", title);
        notification.addProperty("message", message);
        notification.addProperty("filename", "");
        notification.addProperty("seen", "NO");
        notification.addProperty("delete_status", "0");
        notification.addProperty("created_at", now());
        user.notifications.add(0, notification);
    }

    /** Moves the customer's reward balance by change (points given, or taken when negative) and logs why. */
    private void reward(Accounts.Account user, String orderId, int change, String type, String remark) {
        user.rewardPoints += change;
        JsonObject log = new JsonObject();
        log.addProperty("order_id", orderId);
        log.addProperty("points", String.valueOf(Math.abs(change)));
        log.addProperty("reward_logs_type", type);
        log.addProperty("remark", remark);
        log.addProperty("created_at", now());
        user.rewardLog.add(0, log);
    }

    private static String text(JsonObject object, String key) {
        JsonElement value = object.get(key);
        return value == null || value.isJsonNull() ? "" : value.getAsString().trim();
    }

    private JsonObject create(ShopServer.Request request) {
        Accounts.Account user = server.accounts.byToken(request);
        if (user == null) {
            return ShopServer.failure("Please log in to place an order.");
        }
        JsonObject sent = new JsonParser().parse(request.param("order_json")).getAsJsonObject();
        JsonArray items = sent.has("item_details") ? sent.getAsJsonArray("item_details") : new JsonArray();
        if (items.size() == 0 || user.cart.isEmpty()) {
            return ShopServer.failure("Your cart is empty.");
        }
        String used = text(sent, "used_reward_points");
        int points = used.matches("[0-9]+") ? Integer.parseInt(used) : 0;
        if (points > user.rewardPoints || points > Integer.parseInt(server.setting("MAX_REWARD_POINT"))) {
            return ShopServer.failure("You can use at most " + Math.min(user.rewardPoints,
                    Integer.parseInt(server.setting("MAX_REWARD_POINT"))) + " reward points on this order.");
        }
        String orderId = String.valueOf(nextOrderId++);
        JsonObject order = new JsonObject();
        order.addProperty("order_id", orderId);
        order.addProperty("parent_order_id", "0");
        order.addProperty("order_status", "Pending");
        order.addProperty("created_at", now());
        order.addProperty("payment_email", user.email);
        for (String key : new String[]{"sub_total", "shipping", "total", "used_reward_points", "shipping_method", "comment"}) {
            order.addProperty(key, text(sent, key));
        }
        order.addProperty("gst", text(sent, "GST_PERCENTAGE"));
        JsonArray orderItems = new JsonArray();
        for (JsonElement element : items) {
            JsonObject item = element.getAsJsonObject().deepCopy();
            JsonObject product = server.catalogue.product(text(item, "product_id"));
            item.add("image", product == null ? null : product.get("image"));
            item.add("hindi_name", product == null ? null : product.get("hindi_name"));
            item.addProperty("offer_status", text(item, "offer").isEmpty() ? "0" : "1");
            item.addProperty("option", item.get("option").isJsonObject() ? item.get("option").toString() : "");
            orderItems.add(item);
        }
        order.add("order_item", orderItems);
        order.add("order_address", sent.getAsJsonObject("shipping_details"));
        order.addProperty("no_of_product", String.valueOf(orderItems.size()));
        user.orders.add(0, order);
        user.cart.clear();
        if (points > 0) {
            reward(user, orderId, -points, "Used", "Used on order #" + orderId);
        }
        int earned = (int) (Float.parseFloat(text(sent, "sub_total")) / Float.parseFloat(server.setting("REWARD_EARN_RUPEES")));
        if (earned > 0) {
            reward(user, orderId, earned, "Earned", "Earned on order #" + orderId);
        }
        notify(user, "Order placed", "Your order #" + orderId + " of Rs " + text(sent, "total") + " is placed.");
        return ShopServer.success("Your order #" + orderId + " is placed. Thank you!");
    }

    /** The order statuses (id and title); id 0, "All", lists orders of every status. */
    private JsonObject statuses(ShopServer.Request request) {
        JsonObject answer = ShopServer.success("Order statuses");
        answer.add("result", server.data.get("order_statuses").deepCopy());
        return answer;
    }

    private String statusTitle(String id) {
        for (JsonElement status : server.data.getAsJsonArray("order_statuses")) {
            if (status.getAsJsonObject().get("order_status_id").getAsString().equals(id)) {
                return status.getAsJsonObject().get("order_title").getAsString();
            }
        }
        return null;
    }

    /** A page of 12 of the user's orders, newest first, of the chosen status (any for 0 or none). */
    private JsonObject list(ShopServer.Request request) {
        Accounts.Account user = server.accounts.byToken(request);
        if (user == null) {
            return ShopServer.failure("Please log in to see your orders.");
        }
        String status = request.param("order_status_id");
        String title = status.isEmpty() || status.equals("0") ? null : statusTitle(status);
        int page = request.param("page").matches("[1-9][0-9]*") ? Integer.parseInt(request.param("page")) : 1;
        JsonArray orders = new JsonArray();
        int skip = (page - 1) * PAGE_SIZE;
        for (JsonObject order : user.orders) {
            if ((title == null || title.equals(order.get("order_status").getAsString())) && skip-- <= 0 && orders.size() < PAGE_SIZE) {
                JsonObject row = new JsonObject();
                for (String key : new String[]{"order_id", "parent_order_id", "total", "order_status", "no_of_product", "shipping_method"}) {
                    row.add(key, order.get(key));
                }
                orders.add(row);
            }
        }
        if (orders.size() == 0) {
            return ShopServer.failure(page == 1 ? "No order found." : "No more orders.");
        }
        JsonObject result = new JsonObject();
        result.add("order_list", orders);
        JsonObject answer = ShopServer.success("Your orders");
        answer.add("result", result);
        return answer;
    }

    private static JsonObject find(Accounts.Account user, String orderId) {
        for (JsonObject order : user == null ? Collections.<JsonObject>emptyList() : user.orders) {
            if (order.get("order_id").getAsString().equals(orderId)) {
                return order;
            }
        }
        return null;
    }

    /** One order as it was placed: its charges, address and items. */
    private JsonObject detail(ShopServer.Request request) {
        JsonObject order = find(server.accounts.byToken(request), request.param("order_id"));
        if (order == null) {
            return ShopServer.failure("This order was not found.");
        }
        JsonObject result = new JsonObject();
        JsonObject summary = order.deepCopy();
        result.add("order_address", summary.remove("order_address"));
        result.add("order_item", summary.remove("order_item"));
        result.add("order", summary);
        JsonObject answer = ShopServer.success("Order detail");
        answer.add("result", result);
        return answer;
    }

    /** Cancels a Pending or Inprocess order with its reason; the points move back. */
    private JsonObject cancel(ShopServer.Request request) {
        Accounts.Account user = server.accounts.byToken(request);
        JsonObject order = find(user, request.param("order_id"));
        if (order == null) {
            return ShopServer.failure("This order was not found.");
        }
        String status = order.get("order_status").getAsString();
        if (!status.equals("Pending") && !status.equals("Inprocess")) {
            return ShopServer.failure("A " + status + " order can no longer be cancelled.");
        }
        if (request.param("order_cancel_reason").isEmpty()) {
            return ShopServer.failure("Please enter a reason.");
        }
        String orderId = order.get("order_id").getAsString();
        order.addProperty("order_status", "Canceled");
        order.addProperty("order_cancel_reason", request.param("order_cancel_reason"));
        for (JsonObject log : new ArrayList<>(user.rewardLog)) {
            if (log.get("order_id").getAsString().equals(orderId)) {
                boolean used = log.get("reward_logs_type").getAsString().equals("Used");
                int points = log.get("points").getAsInt();
                reward(user, orderId, used ? points : -points, used ? "Refunded" : "Withdrawn",
                        (used ? "Given back for cancelled order #" : "Taken back for cancelled order #") + orderId);
            }
        }
        notify(user, "Order cancelled", "Your order #" + orderId + " is cancelled.");
        return ShopServer.success("Your order #" + orderId + " is cancelled.");
    }

    /** The user's notifications, newest first. */
    private JsonObject notifications(ShopServer.Request request) {
        Accounts.Account user = server.accounts.byToken(request);
        if (user == null) {
            return ShopServer.failure("Please log in to see your notifications.");
        }
        JsonObject answer = ShopServer.success(user.notifications.isEmpty() ? "You have no notifications." : "Your notifications");
        JsonArray result = new JsonArray();
        user.notifications.forEach(result::add);
        answer.add("result", result);
        return answer;
    }

    /** Deletes the notifications whose ids the app sends as a list's text, e.g. "[12, 15]". */
    private JsonObject deleteNotifications(ShopServer.Request request) {
        Accounts.Account user = server.accounts.byToken(request);
        List<String> ids = Arrays.asList(request.param("notification_id").replaceAll("[\\[\\]\\s]", "").split(","));
        int before = user == null ? 0 : user.notifications.size();
        if (user != null) {
            user.notifications.removeIf(notification -> ids.contains(notification.get("notification_id").getAsString()));
        }
        int deleted = before - (user == null ? 0 : user.notifications.size());
        return deleted == 0 ? ShopServer.failure("Please select notifications to delete.")
                : ShopServer.success(deleted + (deleted == 1 ? " notification is" : " notifications are") + " deleted.");
    }

    /** The reward balance and its history, newest first. */
    private JsonObject rewards(ShopServer.Request request) {
        Accounts.Account user = server.accounts.byToken(request);
        if (user == null) {
            return ShopServer.failure("Please log in to see your reward points.");
        }
        JsonObject answer = user.rewardLog.isEmpty() ? ShopServer.failure("You have no reward points yet.") : ShopServer.success("Your reward points");
        answer.addProperty("user_reward_points", String.valueOf(user.rewardPoints));
        JsonArray result = new JsonArray();
        user.rewardLog.forEach(result::add);
        answer.add("result", result);
        return answer;
    }
}
