package server;

import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * The shop's customer accounts (part of the server stand-in): registration, login, mobile
 * verification with a 6-digit code "sent by SMS" (printed to the server's log), and password reset.
 */
class Accounts {
    private final ShopServer server;
    private final List<Account> accounts = new ArrayList<>();
    private final SecureRandom random = new SecureRandom();

    Accounts(ShopServer server) {
        this.server = server;
        server.on("auth/registration", this::register);
        server.on("auth/Login", this::login);
        server.on("auth/check_code", this::checkCode);
        server.on("auth/resend_code", this::resendCode);
        server.on("auth/forgot_password", this::forgotPassword);
        server.on("auth/reset_password", this::resetPassword);
        server.on("customer/edit_profile", this::editProfile);
        server.on("customer/settings", this::settings);
    }

    /** The account with this mobile number or e-mail (any case), or null. */
    Account find(String mobileOrEmail) {
        for (Account account : accounts) {
            if (account.contactNumber.equals(mobileOrEmail) || account.email.equalsIgnoreCase(mobileOrEmail)) {
                return account;
            }
        }
        return null;
    }

    /** The account whose auth token the request carries, or null. */
    Account byToken(ShopServer.Request request) {
        for (Account account : accounts) {
            if (account.authToken.equals(request.token)) {
                return account;
            }
        }
        return null;
    }

    /** The account named by the request's contact_number, or else its email field. */
    private Account named(ShopServer.Request request) {
        String mobile = request.param("contact_number");
        String email = request.param("email");
        Account account = mobile.isEmpty() ? null : find(mobile);
        return account != null || email.isEmpty() ? account : find(email);
    }

    private void sendCode(Account account) {
        account.code = String.format("%06d", random.nextInt(1_000_000));
        System.out.println("[shop-server] SMS to " + account.contactNumber + ": your verification code is " + account.code);
    }

    private JsonObject register(ShopServer.Request request) {
        String mobile = request.param("contact_number");
        String email = request.param("email");
        if (mobile.isEmpty() || email.isEmpty() || request.param("password").isEmpty()) {
            return ShopServer.failure("Mobile number, e-mail and password are required.");
        }
        if (find(mobile) != null) {
            return ShopServer.failure("This mobile number is already registered.");
        }
        if (find(email) != null) {
            return ShopServer.failure("This e-mail is already registered.");
        }
        Account account = new Account();
        account.id = String.valueOf(accounts.size() + 1);
        account.contactNumber = mobile;
        account.email = email;
        account.password = request.param("password");
        account.notificationId = request.param("notification_id");
        account.deviceId = request.param("device_id");
        accounts.add(account);
        sendCode(account);
        return withUser(ShopServer.success("You are registered. A verification code has been sent to " + mobile + "."), account);
    }

    private JsonObject login(ShopServer.Request request) {
        Account account = named(request);
        if (account == null) {
            return ShopServer.failure("No account has this mobile number or e-mail.");
        }
        if (!account.password.equals(request.params.get("password"))) {
            JsonObject answer = ShopServer.failure("The password is wrong.");
            answer.addProperty("admin_number", server.setting("CONTACT_NUMBER"));
            return answer;
        }
        account.notificationId = request.param("notification_id");
        account.deviceId = request.param("device_id");
        return withUser(ShopServer.success("Welcome back."), account);
    }

    private JsonObject checkCode(ShopServer.Request request) {
        Account account = byToken(request);
        if (account == null) {
            return ShopServer.failure("Please log in again.");
        }
        if (account.code == null || !account.code.equals(request.param("verification_code"))) {
            return ShopServer.failure("The verification code is wrong.");
        }
        account.code = null;
        account.verificationStatus = "Verified";
        return withUser(ShopServer.success("Your mobile number is verified."), account);
    }

    private JsonObject resendCode(ShopServer.Request request) {
        Account account = byToken(request);
        if (account == null) {
            return ShopServer.failure("Please log in again.");
        }
        sendCode(account);
        return ShopServer.success("A new verification code has been sent to " + account.contactNumber + ".");
    }

    private JsonObject forgotPassword(ShopServer.Request request) {
        Account account = named(request);
        if (account == null) {
            return ShopServer.failure("No account has this mobile number or e-mail.");
        }
        sendCode(account);
        return ShopServer.success("A verification code has been sent to " + account.contactNumber + ".");
    }

    private JsonObject resetPassword(ShopServer.Request request) {
        Account account = named(request);
        if (account == null) {
            return ShopServer.failure("No account has this mobile number or e-mail.");
        }
        if (account.code == null || !account.code.equals(request.param("verify_code"))) {
            return ShopServer.failure("The verification code is wrong.");
        }
        if (request.param("new_password").isEmpty()) {
            return ShopServer.failure("Please enter a new password.");
        }
        account.code = null;
        account.password = request.params.get("new_password");
        return ShopServer.success("Your password has been changed. Please log in with the new password.");
    }

    /** Changes the names, date of birth, e-mail and mobile number (each kept unique) and the picture. */
    private JsonObject editProfile(ShopServer.Request request) {
        Account account = byToken(request);
        if (account == null) {
            return ShopServer.failure("Please log in again.");
        }
        String email = request.param("email");
        String mobile = request.param("contact_number");
        Account owner = find(email);
        if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+") || owner != null && owner != account) {
            return ShopServer.failure(owner == null ? "Please enter a valid e-mail." : "This e-mail is already registered.");
        }
        owner = find(mobile);
        if (!mobile.matches("[0-9]{10}") || owner != null && owner != account) {
            return ShopServer.failure(owner == null ? "Please enter a 10-digit mobile number." : "This mobile number is already registered.");
        }
        account.firstName = request.param("first_name");
        account.lastName = request.param("last_name");
        account.dob = request.param("dob");
        account.email = email;
        account.contactNumber = mobile;
        if (request.files.containsKey("profile_picture")) {
            account.profilePicture = server.upload("profile", request.files.get("profile_picture"));
        }
        return withUser(ShopServer.success("Your profile is updated."), account);
    }

    /** Stores the notification, sound and vibration switches ("on" or "off"). */
    private JsonObject settings(ShopServer.Request request) {
        Account account = byToken(request);
        if (account == null) {
            return ShopServer.failure("Please log in again.");
        }
        for (String name : new String[]{"notification_status", "sound_status", "vibration_status"}) {
            if (!request.param(name).matches("on|off")) {
                return ShopServer.failure("Please choose on or off.");
            }
            account.settings.addProperty(name, request.param(name));
        }
        return ShopServer.success("Your settings are saved.");
    }

    private static JsonObject withUser(JsonObject answer, Account account) {
        answer.add("result", account.toJson());
        return answer;
    }

    /** One customer. */
    static class Account {
        String id;
        String contactNumber;
        String email;
        String password;
        String deviceId;
        String notificationId;
        String code;
        String verificationStatus = "Pending";
        String authToken = UUID.randomUUID().toString();
        String firstName = "";
        String lastName = "";
        String dob = "";
        String profilePicture = "";
        int rewardPoints;
        final List<JsonObject> cart = new ArrayList<>();
        final List<JsonObject> shoppingLists = new ArrayList<>();
        final List<JsonObject> addresses = new ArrayList<>();
        final List<JsonObject> orders = new ArrayList<>();
        final List<JsonObject> rewardLog = new ArrayList<>();
        final List<JsonObject> notifications = new ArrayList<>();
        final JsonObject settings = new JsonObject();

        JsonObject toJson() {
            JsonObject user = new JsonObject();
            user.addProperty("id", id);
            user.addProperty("first_name", firstName);
            user.addProperty("last_name", lastName);
            user.addProperty("email", email);
            user.addProperty("contact_number", contactNumber);
            user.addProperty("dob", dob);
            user.addProperty("profile_picture", profilePicture);
            user.addProperty("auth_token", authToken);
            user.addProperty("reward_points", String.valueOf(rewardPoints));
            user.addProperty("verification_status", verificationStatus);
            user.addProperty("total_cart_item", String.valueOf(cart.size()));
            return user;
        }
    }
}
