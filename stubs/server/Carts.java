package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.Collections;

/**
 * Each customer's cart and shopping lists (part of the server stand-in). A cart line is one
 * product with one choice of options and a quantity; prices are worked out from the catalogue.
 */
class Carts {
    private final ShopServer server;
    private int nextId = 1;

    Carts(ShopServer server) {
        this.server = server;
        server.on("product/add_to_cart", this::addToCart);
        server.on("product/check_cart_option", this::checkOption);
        server.on("product/cart", this::cart);
        server.on("product/edit_cart_item", this::editCartItem);
        server.on("product/dalete_cart_item", this::deleteCartItem);
        server.on("customer/shopping_list", this::shoppingLists);
        server.on("customer/add_shopping_list", this::addShoppingList);
        server.on("customer/add_shopping_list_item", this::addShoppingListItem);
    }

    /** The options as sent (a JSON object, its text, or "" for none) as a JSON object. */
    static JsonObject options(JsonElement sent) {
        if (sent != null && sent.isJsonPrimitive() && sent.getAsString().trim().startsWith("{")) {
            sent = new JsonParser().parse(sent.getAsString());
        }
        return sent != null && sent.isJsonObject() ? sent.getAsJsonObject() : new JsonObject();
    }

    /** The user's cart line for this product and choice of options, or null. */
    static JsonObject line(Accounts.Account user, String productId, JsonObject options) {
        for (JsonObject line : user.cart) {
            if (line.get("product_id").getAsString().equals(productId) && line.get("option").equals(options)) {
                return line;
            }
        }
        return null;
    }

    private static JsonObject withCount(JsonObject answer, Accounts.Account user) {
        answer.addProperty("total_cart_item", String.valueOf(user == null ? 0 : user.cart.size()));
        return answer;
    }

    /** Sets each sent line's quantity: adds the line, changes it, or removes it at 0 or less. */
    private JsonObject addToCart(ShopServer.Request request) {
        Accounts.Account user = server.accounts.byToken(request);
        if (user == null) {
            return withCount(ShopServer.failure("Please log in to add items to your cart."), null);
        }
        String message = "Your cart is updated.";
        for (JsonElement element : new JsonParser().parse(request.param("cart_json")).getAsJsonArray()) {
            JsonObject item = element.getAsJsonObject();
            String productId = item.get("product_id").getAsString();
            JsonObject product = server.catalogue.product(productId);
            if (product == null) {
                return withCount(ShopServer.failure("This product is no longer available."), user);
            }
            JsonObject options = options(item.get("option"));
            float price = Catalogue.unitPrice(product, options);
            if (item.has("price") && Math.abs(item.get("price").getAsFloat() - price) > 0.005f) {
                return withCount(ShopServer.failure("The price of " + product.get("title").getAsString() + " with these options is "
                        + Catalogue.amount(price) + ". Please check it and try again."), user);
            }
            int quantity = item.get("quantity").getAsInt();
            JsonObject line = line(user, productId, options);
            if (quantity <= 0) {
                user.cart.remove(line);
                message = product.get("title").getAsString() + " is removed from your cart.";
            } else if (line == null) {
                line = new JsonObject();
                line.addProperty("cart_id", String.valueOf(nextId++));
                line.addProperty("product_id", productId);
                line.add("option", options);
                line.addProperty("quantity", String.valueOf(quantity));
                user.cart.add(line);
                message = product.get("title").getAsString() + " is added to your cart.";
            } else {
                line.addProperty("quantity", String.valueOf(quantity));
            }
        }
        return withCount(ShopServer.success(message), user);
    }

    /** The user's cart line with this cart_id, or null. */
    private static JsonObject line(Accounts.Account user, String cartId) {
        for (JsonObject line : user == null ? Collections.<JsonObject>emptyList() : user.cart) {
            if (line.get("cart_id").getAsString().equals(cartId)) {
                return line;
            }
        }
        return null;
    }

    /** The cart's lines with each product's title, image, offer and unit price for its options. */
    private JsonObject cart(ShopServer.Request request) {
        Accounts.Account user = server.accounts.byToken(request);
        if (user == null || user.cart.isEmpty()) {
            return withCount(ShopServer.failure(user == null ? "Please log in to see your cart." : "Your cart is empty."), user);
        }
        JsonArray items = new JsonArray();
        for (JsonObject line : user.cart) {
            JsonObject product = server.catalogue.product(line.get("product_id").getAsString());
            JsonObject item = new JsonObject();
            item.add("cart_id", line.get("cart_id"));
            item.add("product_id", line.get("product_id"));
            item.add("title", product.get("title"));
            item.add("image", product.get("image"));
            item.addProperty("price", Catalogue.amount(Catalogue.unitPrice(product, line.getAsJsonObject("option"))));
            item.add("quantity", line.get("quantity"));
            item.addProperty("option", line.getAsJsonObject("option").size() == 0 ? "" : line.get("option").toString());
            item.add("offer_status", product.get("offer_status"));
            item.add("offer_type", product.get("offer_type"));
            item.add("offer", product.get("offer"));
            item.addProperty("offer_id", "1".equals(product.get("offer_status").getAsString()) ? product.get("id").getAsString() : "");
            items.add(item);
        }
        JsonObject answer = withCount(ShopServer.success("Your cart"), user);
        answer.add("cart_item", items);
        return answer;
    }

    private JsonObject editCartItem(ShopServer.Request request) {
        JsonObject line = line(server.accounts.byToken(request), request.param("cart_id"));
        if (line == null || !request.param("quantity").matches("[1-9][0-9]*")) {
            return ShopServer.failure(line == null ? "This item is no longer in your cart." : "Please choose a quantity of 1 or more.");
        }
        line.addProperty("quantity", request.param("quantity"));
        return ShopServer.success("The quantity is now " + request.param("quantity") + ".");
    }

    private JsonObject deleteCartItem(ShopServer.Request request) {
        Accounts.Account user = server.accounts.byToken(request);
        JsonObject line = line(user, request.param("cart_id"));
        if (line == null) {
            return withCount(ShopServer.failure("This item is no longer in your cart."), user);
        }
        user.cart.remove(line);
        return withCount(ShopServer.success("The item is removed from your cart."), user);
    }

    /** The price of the chosen options and the quantity of them already in the user's cart. */
    private JsonObject checkOption(ShopServer.Request request) {
        Accounts.Account user = server.accounts.byToken(request);
        JsonObject product = server.catalogue.product(request.param("product_id"));
        if (user == null || product == null) {
            return ShopServer.failure(user == null ? "Please log in to see your cart." : "This product is no longer available.");
        }
        JsonObject options = options(new JsonParser().parse(request.param("option")));
        JsonObject line = line(user, product.get("id").getAsString(), options);
        JsonObject result = new JsonObject();
        result.addProperty("quantity", line == null ? "0" : line.get("quantity").getAsString());
        result.addProperty("price", Catalogue.amount(Catalogue.unitPrice(product, options)));
        JsonObject answer = ShopServer.success("Option price");
        answer.add("result", result);
        return answer;
    }

    private JsonObject shoppingLists(ShopServer.Request request) {
        Accounts.Account user = server.accounts.byToken(request);
        if (user == null) {
            return ShopServer.failure("Please log in to see your shopping lists.");
        }
        JsonArray result = new JsonArray();
        for (JsonObject list : user.shoppingLists) {
            JsonObject row = list.deepCopy();
            row.addProperty("no_of_product", String.valueOf(row.remove("items").getAsJsonArray().size()));
            result.add(row);
        }
        JsonObject answer = ShopServer.success("Shopping lists");
        answer.add("result", result);
        return answer;
    }

    private JsonObject addShoppingList(ShopServer.Request request) {
        Accounts.Account user = server.accounts.byToken(request);
        String name = request.param("name");
        if (user == null || name.isEmpty()) {
            return ShopServer.failure(user == null ? "Please log in to make a shopping list." : "Please enter a name for the list.");
        }
        for (JsonObject list : user.shoppingLists) {
            if (list.get("name").getAsString().equalsIgnoreCase(name)) {
                return ShopServer.failure("You already have a list named " + name + ".");
            }
        }
        JsonObject list = new JsonObject();
        list.addProperty("wishlist_category_id", String.valueOf(nextId++));
        list.addProperty("name", name);
        list.add("items", new JsonArray());
        user.shoppingLists.add(list);
        return ShopServer.success("Shopping list " + name + " is made.");
    }

    /** Puts the sent product and options in the chosen list (once). */
    private JsonObject addShoppingListItem(ShopServer.Request request) {
        Accounts.Account user = server.accounts.byToken(request);
        JsonObject list = null;
        for (JsonObject candidate : user == null ? Collections.<JsonObject>emptyList() : user.shoppingLists) {
            if (candidate.get("wishlist_category_id").getAsString().equals(request.param("wishlist_category_id"))) {
                list = candidate;
            }
        }
        if (list == null) {
            return ShopServer.failure("This shopping list does not exist.");
        }
        JsonArray items = list.getAsJsonArray("items");
        for (JsonElement element : new JsonParser().parse(request.param("cart_json")).getAsJsonArray()) {
            JsonObject item = new JsonObject();
            item.add("product_id", element.getAsJsonObject().get("product_id"));
            item.add("option", options(element.getAsJsonObject().get("option")));
            if (items.contains(item)) {
                return ShopServer.failure("This item is already in " + list.get("name").getAsString() + ".");
            }
            items.add(item);
        }
        return ShopServer.success("added to " + list.get("name").getAsString() + ".");
    }
}
