package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Collections;
import java.util.Locale;

/**
 * The shop's catalogue (part of the server stand-in): banners, categories and products from the
 * data file, with each product's options, option groups, offer and the asking user's cart status.
 */
class Catalogue {
    private final ShopServer server;

    Catalogue(ShopServer server) {
        this.server = server;
        server.on("Product/category", this::categories);
        server.on("Product/category_product", this::products);
        server.on("product/detail", this::detail);
    }

    /** Home's banners and categories. */
    private JsonObject categories(ShopServer.Request request) {
        JsonObject result = new JsonObject();
        result.add("slider", server.data.get("sliders").deepCopy());
        result.add("category", server.data.get("categories").deepCopy());
        JsonObject answer = ShopServer.success("Categories");
        answer.add("result", result);
        return answer;
    }

    /** The product with this id from the data file, or null. */
    JsonObject product(String id) {
        for (JsonElement product : server.data.getAsJsonArray("products")) {
            if (product.getAsJsonObject().get("id").getAsString().equals(id)) {
                return product.getAsJsonObject();
            }
        }
        return null;
    }

    /** The distinct option groups of a product, in the order its options name them. */
    static JsonArray groups(JsonObject product) {
        JsonArray groups = new JsonArray();
        for (JsonElement option : product.getAsJsonArray("product_option")) {
            JsonObject group = new JsonObject();
            group.add("option_group_id", option.getAsJsonObject().get("option_group_id"));
            group.add("option_group_name", option.getAsJsonObject().get("option_group_name"));
            if (!groups.contains(group)) {
                groups.add(group);
            }
        }
        return groups;
    }

    /**
     * The unit price before any offer: the base price plus or minus (by its prefix) the price of
     * the option chosen in each group. chosen is a JSON object of group name to option name, or
     * anything else for no options.
     */
    static float unitPrice(JsonObject product, JsonElement chosen) {
        float price = product.get("price").getAsFloat();
        if (!chosen.isJsonObject()) {
            return price;
        }
        for (JsonElement element : product.getAsJsonArray("product_option")) {
            JsonObject option = element.getAsJsonObject();
            JsonElement pick = chosen.getAsJsonObject().get(option.get("option_group_name").getAsString());
            if (pick != null && pick.getAsString().equals(option.get("option_name").getAsString())) {
                float optionPrice = option.get("price").getAsFloat();
                price += "-".equals(option.get("price_prefix").getAsString()) ? -optionPrice : optionPrice;
            }
        }
        return price;
    }

    static String amount(float value) {
        return String.format(Locale.US, "%.2f", value);
    }

    /** The first option of each group: what the detail screen starts with. */
    static JsonObject defaultOptions(JsonObject product) {
        JsonObject chosen = new JsonObject();
        for (JsonElement option : product.getAsJsonArray("product_option")) {
            String group = option.getAsJsonObject().get("option_group_name").getAsString();
            if (!chosen.has(group)) {
                chosen.add(group, option.getAsJsonObject().get("option_name"));
            }
        }
        return chosen;
    }

    /** A category's products whose title holds search_value, with the user's cart lines for each. */
    private JsonObject products(ShopServer.Request request) {
        Accounts.Account user = server.accounts.byToken(request);
        String search = request.param("search_value").toLowerCase(Locale.ROOT);
        JsonArray list = new JsonArray();
        for (JsonElement element : server.data.getAsJsonArray("products")) {
            JsonObject product = element.getAsJsonObject();
            if (!product.get("category_id").getAsString().equals(request.param("category_id"))
                    || !product.get("title").getAsString().toLowerCase(Locale.ROOT).contains(search)) {
                continue;
            }
            JsonObject item = new JsonObject();
            for (String key : new String[]{"id", "title", "type_id", "price", "product_option"}) {
                item.add(key, product.get(key).deepCopy());
            }
            item.add("filename", product.get("image"));
            item.add("product_option_group", groups(product));
            JsonArray cartStatus = new JsonArray();
            for (JsonObject line : user == null ? Collections.<JsonObject>emptyList() : user.cart) {
                if (line.get("product_id").getAsString().equals(product.get("id").getAsString())) {
                    JsonObject status = new JsonObject();
                    status.addProperty("option", line.get("option").toString());
                    status.addProperty("cart_status", "1");
                    status.add("cart_quantity", line.get("quantity"));
                    cartStatus.add(status);
                }
            }
            item.add("cart_status", cartStatus);
            list.add(item);
        }
        if (list.size() == 0) {
            return ShopServer.failure("No products found.");
        }
        JsonObject result = new JsonObject();
        result.add("category_product_list", list);
        JsonObject answer = ShopServer.success("Products");
        answer.add("result", result);
        return answer;
    }

    /** One product with its options, groups, attributes, category and the user's cart status. */
    private JsonObject detail(ShopServer.Request request) {
        JsonObject product = product(request.param("product_id"));
        if (product == null) {
            return ShopServer.failure("This product is no longer available.");
        }
        JsonObject result = product.deepCopy();
        result.remove("category_id");
        result.add("product_option_group", groups(product));
        for (JsonElement category : server.data.getAsJsonArray("categories")) {
            if (category.getAsJsonObject().get("category_id").equals(product.get("category_id"))) {
                result.add("category_name", category.getAsJsonObject().get("name"));
            }
        }
        Accounts.Account user = server.accounts.byToken(request);
        JsonObject line = user == null ? null : Carts.line(user, product.get("id").getAsString(), defaultOptions(product));
        result.addProperty("cart_status", line == null ? "0" : "1");
        result.addProperty("cart_quantity", line == null ? "0" : line.get("quantity").getAsString());
        JsonObject answer = ShopServer.success("Product");
        answer.add("result", result);
        return answer;
    }
}
