/*
 * Stand-in for the account portal and the app host the app talks to over HTTPS:
 *  - https://www.iot-portal.example:6001/api/user/registration/model  (RegistrationActivity): stores a
 *    new user from the JSON model {email, username, password, confirmPassword, phone} and answers
 *    {"Errors":[..], "Message":"..", "Success":bool};
 *  - https://www.iot-portal.example/api/Emailapi/SendEmailConfirmation?Email=  (RegistrationActivity):
 *    sends (records) the confirmation mail for a registered e-mail;
 *  - https://www.app-host.example/api/UserApi/ForgetPassword?Email=  (ForgetPassActivity): sends
 *    (records) a reset mail for a registered e-mail, 404 for an unknown one.
 * The users it stores are the ones AuthServer checks. Listens on loopback only (stubs/hosts).
 */
package stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class PortalServer {

    public static final String PORTAL_HOST = "www.iot-portal.example";
    public static final String APP_HOST = "www.app-host.example";

    /** One registered account. */
    public static class User {
        public final String email;
        public final String userName;
        public final String password;
        public final String phone;
        /** The user's privilege bits, which the auth server answers as UserType (0: a plain user). */
        public final int type;

        User(String email, String userName, String password, String phone, int type) {
            this.email = email;
            this.userName = userName;
            this.password = password;
            this.phone = phone;
            this.type = type;
        }
    }

    private final Map<String, User> users = new ConcurrentHashMap<>();
    private final List<String> mails = new CopyOnWriteArrayList<>();
    private final List<HttpServer> servers = new ArrayList<>();

    public PortalServer start() throws IOException {
        servers.add(StubHttp.https(PORTAL_HOST, 6001, this::registration));
        servers.add(StubHttp.https(PORTAL_HOST, 443, this::portal));
        servers.add(StubHttp.https(APP_HOST, 443, this::appHost));
        return this;
    }

    public void stop() {
        for (HttpServer server : servers) server.stop(0);
        servers.clear();
    }

    /** The user registered under this e-mail or user name, or null. */
    public User findUser(String emailOrName) {
        if (emailOrName == null) return null;
        User user = users.get(emailOrName.toLowerCase(Locale.ROOT));
        if (user != null) return user;
        for (User u : users.values()) {
            if (u.userName != null && u.userName.equalsIgnoreCase(emailOrName)) return u;
        }
        return null;
    }

    /**
     * Registers a user as the registration endpoint does (also used to seed a test's accounts).
     * Returns null when stored, else the error the portal answers.
     */
    public String register(String email, String userName, String password, String confirm, String phone) {
        return register(email, userName, password, confirm, phone, 0);
    }

    /** Registers a user with these privilege bits (a test's or the start command's admin). */
    public String register(String email, String userName, String password, String confirm, String phone, int type) {
        synchronized (users) {
            if (email == null || !email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
                return "The Email field is not a valid e-mail address.";
            } else if (userName == null || userName.trim().isEmpty()) {
                return "The UserName field is required.";
            } else if (phone == null || !phone.matches("\\+?[0-9]{7,15}")) {
                return "The Phone field is not a valid phone number.";
            } else if (password == null || !password.matches("(?=.*[A-Z])(?=.*[^A-Za-z0-9])(?=.*[0-9]).{8,10}")) {
                return "Password has to be 8-10 characters with a capital letter, a special character and a number.";
            } else if (!password.equals(confirm)) {
                return "The password and confirmation password do not match.";
            } else if (findUser(email) != null || findUser(userName) != null) {
                return "User " + email + " is already registered.";
            }
            users.put(email.toLowerCase(Locale.ROOT), new User(email, userName, password, phone, type));
            return null;
        }
    }

    /** The mails sent so far, each as "<kind> <e-mail>" (kind: confirm, reset). */
    public List<String> sentMails() {
        return new ArrayList<>(mails);
    }

    private void registration(HttpExchange ex) throws IOException {
        if (!ex.getRequestURI().getPath().equalsIgnoreCase("/api/user/registration/model")
                || !"POST".equals(ex.getRequestMethod())) {
            StubHttp.text(ex, 404, "Not found");
            return;
        }
        String error = null;
        JsonObject model = null;
        try {
            model = JsonParser.parseString(StubHttp.body(ex)).getAsJsonObject();
        } catch (RuntimeException e) {
            error = "The request is invalid.";
        }
        String email = model == null ? null : string(model, "email");
        if (error == null) {
            error = register(email, string(model, "username"), string(model, "password"),
                    string(model, "confirmPassword"), string(model, "phone"));
        }
        JsonObject answer = new JsonObject();
        JsonArray errors = new JsonArray();
        if (error == null) {
            answer.addProperty("Message", "Registration successful. Please confirm your e-mail " + email + ".");
            answer.addProperty("Success", true);
        } else {
            errors.add(error);
            answer.addProperty("Message", "Registration failed.");
            answer.addProperty("Success", false);
        }
        answer.add("Errors", errors);
        StubHttp.json(ex, 200, answer.toString());
    }

    private void portal(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        if (!path.equalsIgnoreCase("/api/EmailApi/SendEmailConfirmation") || !"POST".equals(ex.getRequestMethod())) {
            StubHttp.text(ex, 404, "Not found");
            return;
        }
        User user = findUser(StubHttp.query(ex).get("Email"));
        if (user == null) {
            StubHttp.text(ex, 404, "No user with this e-mail");
            return;
        }
        mails.add("confirm " + user.email);
        StubHttp.json(ex, 200, "\"Confirmation mail sent to " + user.email + "\"");
    }

    private void appHost(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        if (!path.equalsIgnoreCase("/api/UserApi/ForgetPassword") || !"POST".equals(ex.getRequestMethod())) {
            StubHttp.text(ex, 404, "Not found");
            return;
        }
        User user = findUser(StubHttp.query(ex).get("Email"));
        if (user == null || !user.email.equalsIgnoreCase(StubHttp.query(ex).get("Email"))) {
            StubHttp.text(ex, 404, "No user with this e-mail");
            return;
        }
        mails.add("reset " + user.email);
        StubHttp.json(ex, 200, "\"Password reset mail sent to " + user.email + "\"");
    }

    private static String string(JsonObject o, String name) {
        return o.has(name) && !o.get(name).isJsonNull() ? o.get(name).getAsString() : null;
    }
}
