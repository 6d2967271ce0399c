package server;

import com.google.gson.JsonObject;

/**
 * The shop's catalogue (part of the server stand-in): banners and categories from the data file.
 */
class Catalogue {
    private final ShopServer server;

    Catalogue(ShopServer server) {
        this.server = server;
        server.on("Product/category", this::categories);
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
}
