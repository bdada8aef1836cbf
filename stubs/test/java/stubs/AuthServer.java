/*
 * Stand-in for the auth server login_screen asks (https://auth-server.example:6002):
 * GET /MySqlAuth.svc/IsUserAuthenticated/{user}/{password}/{syncId} checks the user (e-mail or user
 * name) and password against the users PortalServer's registration stored, and answers
 * {"IsUserAuthenticatedResult":{"IsAuthenticated":bool,"UserAuthInfo":..,"UserName":..,"UserType":int}}
 * (UserAuthInfo, UserName and the user's own UserType only when they match). Listens on loopback only.
 */
package stubs;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;

public class AuthServer {

    public static final String HOST = "auth-server.example";
    private static final String PATH = "/MySqlAuth.svc/IsUserAuthenticated/";

    private final PortalServer portal;
    private HttpServer server;

    public AuthServer(PortalServer portal) {
        this.portal = portal;
    }

    public AuthServer start() throws IOException {
        server = StubHttp.https(HOST, 6002, this::handle);
        return this;
    }

    public void stop() {
        if (server != null) server.stop(0);
        server = null;
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getRawPath();
        String[] parts = path.startsWith(PATH) ? path.substring(PATH.length()).split("/", -1) : new String[0];
        if (parts.length != 3) {
            StubHttp.text(ex, 404, "Not found");
            return;
        }
        String userName = StubHttp.decode(parts[0]);
        String password = StubHttp.decode(parts[1]);
        PortalServer.User user = portal.findUser(userName);
        boolean ok = user != null && user.password.equals(password);

        JsonObject result = new JsonObject();
        result.addProperty("IsAuthenticated", ok);
        result.addProperty("UserAuthInfo", ok ? user.password : "");
        result.addProperty("UserName", ok ? userName : "");
        result.addProperty("UserType", ok ? user.type : 0);
        JsonObject answer = new JsonObject();
        answer.add("IsUserAuthenticatedResult", result);
        StubHttp.json(ex, 200, answer.toString());
    }
}
