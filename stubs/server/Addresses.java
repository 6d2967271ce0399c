package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * Countries, states and cities from the data file, and each customer's address book (part of the
 * server stand-in).
 */
class Addresses {
    private final ShopServer server;
    private int nextId = 1;

    Addresses(ShopServer server) {
        this.server = server;
        server.on("content/country", request -> places("countries", null, null));
        server.on("content/state", request -> places("states", "country_id", request.param("id")));
        server.on("content/city", request -> places("cities", "state_id", request.param("id")));
        server.on("customer/address_list", this::list);
        server.on("customer/add_address", request -> save(request, null));
        server.on("customer/edit_address", request -> save(request, request.param("address_id")));
        server.on("customer/delete_address", this::delete);
    }

    /** The places of one kind (countries, states or cities), those under parent when it is given. */
    private JsonObject places(String kind, String parentKey, String parent) {
        JsonArray result = new JsonArray();
        for (JsonElement place : server.data.getAsJsonArray(kind)) {
            if (parentKey == null || place.getAsJsonObject().get(parentKey).getAsString().equals(parent)) {
                result.add(place);
            }
        }
        if (result.size() == 0) {
            return ShopServer.failure("We do not deliver there yet.");
        }
        JsonObject answer = ShopServer.success("Places");
        answer.add("result", result);
        return answer;
    }

    /** The place of this kind with this id, when it lies under parent (any parent when null). */
    private JsonObject place(String kind, String idKey, String id, String parentKey, String parent) {
        for (JsonElement place : server.data.getAsJsonArray(kind)) {
            JsonObject found = place.getAsJsonObject();
            if (found.get(idKey).getAsString().equals(id) && (parentKey == null || found.get(parentKey).getAsString().equals(parent))) {
                return found;
            }
        }
        return null;
    }

    private JsonObject list(ShopServer.Request request) {
        Accounts.Account user = server.accounts.byToken(request);
        if (user == null || user.addresses.isEmpty()) {
            return ShopServer.failure(user == null ? "Please log in to see your addresses." : "You have no saved address yet.");
        }
        JsonArray result = new JsonArray();
        user.addresses.forEach(result::add);
        JsonObject answer = ShopServer.success("Your addresses");
        answer.add("result", result);
        return answer;
    }

    /** Adds an address, or changes the one with this id, after checking each field. */
    private JsonObject save(ShopServer.Request request, String id) {
        Accounts.Account user = server.accounts.byToken(request);
        if (user == null) {
            return ShopServer.failure("Please log in to save an address.");
        }
        JsonObject address = id == null ? new JsonObject() : find(user, id);
        if (address == null) {
            return ShopServer.failure("This address no longer exists.");
        }
        JsonObject country = place("countries", "country_id", request.param("country"), null, null);
        JsonObject state = place("states", "state_id", request.param("state"), "country_id", request.param("country"));
        JsonObject city = place("cities", "city_id", request.param("city"), "state_id", request.param("state"));
        if (request.param("name").isEmpty() || request.param("address").isEmpty()) {
            return ShopServer.failure("Please enter the name and the address.");
        }
        if (!request.param("mobile_number").matches("[0-9]{10}") || !request.param("pincode").matches("[0-9]{6}")) {
            return ShopServer.failure("Please enter a 10-digit mobile number and a 6-digit pincode.");
        }
        if (country == null || state == null || city == null) {
            return ShopServer.failure("Please choose the country, state and city.");
        }
        for (String field : new String[]{"name", "mobile_number", "address", "pincode", "country", "state", "city", "latitude", "longitude"}) {
            address.addProperty(field, request.param(field));
        }
        address.add("country_name", country.get("name"));
        address.add("state_name", state.get("name"));
        address.add("city_name", city.get("name"));
        if (id == null) {
            address.addProperty("address_id", String.valueOf(nextId++));
            user.addresses.add(address);
            return ShopServer.success("The address is saved.");
        }
        return ShopServer.success("The address is updated.");
    }

    private static JsonObject find(Accounts.Account user, String id) {
        for (JsonObject address : user.addresses) {
            if (address.get("address_id").getAsString().equals(id)) {
                return address;
            }
        }
        return null;
    }

    private JsonObject delete(ShopServer.Request request) {
        Accounts.Account user = server.accounts.byToken(request);
        JsonObject address = user == null ? null : find(user, request.param("address_id"));
        if (address == null) {
            return ShopServer.failure("This address no longer exists.");
        }
        user.addresses.remove(address);
        return ShopServer.success("The address is deleted.");
    }
}
