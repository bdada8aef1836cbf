/*
 * Stand-in for the IoT API (https://www.iot-server.example:6001/, the base URL of RetrofitClient),
 * every endpoint of abulCode/network/ApiService (all POST, parameters in the query):
 *  - /api/user/Send2FACode?PhoneNumber=&Email=  issues a random 4-digit code for that phone and
 *    e-mail, which goes out only by "SMS" (kept in codeSentTo), and answers {"summary":token}
 *    (ReportTemplate under RetrofitClient's LOWER_CASE_WITH_UNDERSCORES Gson), never the code;
 *  - /api/user/ConfirmPhone?PhoneNumber=&Email=&TokenCode=  checks TokenCode, the code the user
 *    entered, against the code sent for that phone and e-mail: "Success" (200), else 400;
 *  - /api/Device/InsertDeviceMap?Email=  stores the device map (JSON DeviceDetail) under the e-mail;
 *  - /api/user/UserDeviceDelete?DeviceMacAddress=&Email=  removes a device it holds for that e-mail
 *    and answers "Success", else answers "No record" (no "Success" in it);
 *  - /api/Report/DeviceReport?dtFrom=&dtTo=&DeviceMacId=&Email=  the readings recorded for that MAC
 *    (recordReading) whose DeviceOnOffDateTime lies in [dtFrom, dtTo], as a JSON array of objects
 *    keyed by Report's @SerializedName names.
 * Listens on loopback only (stubs/hosts).
 */
package stubs;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.security.SecureRandom;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class IotApiServer {

    public static final String HOST = "www.iot-server.example";

    private static final String READING_TIME = "DeviceOnOffDateTime";

    private final SecureRandom random = new SecureRandom();
    private final Gson gson = new Gson();
    /** key phone|email -> the code sent */
    private final Map<String, String> twoFactor = new ConcurrentHashMap<>();
    /** phone -> last code sent to it */
    private final Map<String, String> sms = new ConcurrentHashMap<>();
    private final Set<String> confirmedPhones = ConcurrentHashMap.newKeySet();
    /** e-mail (lower case) -> MAC (upper case) -> DeviceDetail JSON */
    private final Map<String, Map<String, JsonObject>> deviceMaps = new ConcurrentHashMap<>();
    /** MAC (upper case) -> readings */
    private final Map<String, List<JsonObject>> readings = new ConcurrentHashMap<>();
    private HttpServer server;

    public IotApiServer start() throws IOException {
        server = StubHttp.https(HOST, 6001, this::handle);
        return this;
    }

    public void stop() {
        if (server != null) server.stop(0);
        server = null;
    }

    /** The last 2FA code sent to this phone, or null. */
    public String codeSentTo(String phone) {
        return sms.get(phone);
    }

    /** Whether ConfirmPhone succeeded for this phone. */
    public boolean isPhoneConfirmed(String phone) {
        return confirmedPhones.contains(phone);
    }

    /** The MACs of the devices stored for this e-mail. */
    public Set<String> deviceMacs(String email) {
        Map<String, JsonObject> devices = deviceMaps.get(key(email));
        return devices == null ? new TreeSet<>() : new TreeSet<>(devices.keySet());
    }

    /**
     * Records one reading of a device, keyed by Report's @SerializedName names (DeviceState,
     * DeviceKwh, ...). DeviceOnOffDateTime ("yyyy-MM-dd'T'HH:mm:ss", local time) is set to now
     * when the reading has none.
     */
    public void recordReading(String mac, Map<String, ?> reading) {
        JsonObject row = gson.toJsonTree(new LinkedHashMap<>(reading)).getAsJsonObject();
        if (!row.has(READING_TIME)) {
            row.addProperty(READING_TIME, new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US).format(new Date()));
        }
        readings.computeIfAbsent(mac.toUpperCase(Locale.ROOT), m -> new CopyOnWriteArrayList<>()).add(row);
    }

    private void handle(HttpExchange ex) throws IOException {
        if (!"POST".equals(ex.getRequestMethod())) {
            StubHttp.text(ex, 405, "Method not allowed");
            return;
        }
        Map<String, String> q = StubHttp.query(ex);
        switch (ex.getRequestURI().getPath()) {
            case "/api/user/Send2FACode":
                sendTwoFactorCode(ex, q.get("PhoneNumber"), q.get("Email"));
                break;
            case "/api/user/ConfirmPhone":
                confirmPhone(ex, q.get("PhoneNumber"), q.get("Email"), q.get("TokenCode"));
                break;
            case "/api/Device/InsertDeviceMap":
                insertDeviceMap(ex, q.get("Email"), StubHttp.body(ex));
                break;
            case "/api/user/UserDeviceDelete":
                deleteUserDevice(ex, q.get("DeviceMacAddress"), q.get("Email"));
                break;
            case "/api/Report/DeviceReport":
                deviceReport(ex, q.get("dtFrom"), q.get("dtTo"), q.get("DeviceMacId"));
                break;
            default:
                StubHttp.text(ex, 404, "Not found");
        }
    }

    private void sendTwoFactorCode(HttpExchange ex, String phone, String email) throws IOException {
        if (empty(phone) || empty(email)) {
            StubHttp.text(ex, 400, "PhoneNumber and Email are required");
            return;
        }
        String code = String.format(Locale.US, "%04d", random.nextInt(10000));
        String token = UUID.randomUUID().toString();
        twoFactor.put(phone + "|" + key(email), code);
        sms.put(phone, code);
        JsonObject answer = new JsonObject();
        answer.addProperty("summary", token);
        StubHttp.json(ex, 200, answer.toString());
    }

    private void confirmPhone(HttpExchange ex, String phone, String email, String code) throws IOException {
        String issued = empty(phone) || empty(email) ? null : twoFactor.get(phone + "|" + key(email));
        if (issued == null || !issued.equals(code)) {
            StubHttp.text(ex, 400, "Invalid code");
            return;
        }
        twoFactor.remove(phone + "|" + key(email));
        confirmedPhones.add(phone);
        StubHttp.json(ex, 200, "\"Success\"");
    }

    private void insertDeviceMap(HttpExchange ex, String email, String body) throws IOException {
        JsonObject detail;
        try {
            detail = JsonParser.parseString(body).getAsJsonObject();
        } catch (RuntimeException e) {
            detail = null;
        }
        JsonElement mac = detail == null ? null : detail.get("MACAddress");
        if (empty(email) || mac == null || mac.isJsonNull() || empty(mac.getAsString())) {
            StubHttp.text(ex, 400, "Email and MACAddress are required");
            return;
        }
        deviceMaps.computeIfAbsent(key(email), e -> new ConcurrentHashMap<>())
                .put(mac.getAsString().toUpperCase(Locale.ROOT), detail);
        StubHttp.json(ex, 200, "\"Success\"");
    }

    private void deleteUserDevice(HttpExchange ex, String mac, String email) throws IOException {
        Map<String, JsonObject> devices = empty(email) ? null : deviceMaps.get(key(email));
        if (devices == null || empty(mac) || devices.remove(mac.toUpperCase(Locale.ROOT)) == null) {
            StubHttp.json(ex, 200, "\"No record for " + mac + "\"");
            return;
        }
        StubHttp.json(ex, 200, "\"Success\"");
    }

    private void deviceReport(HttpExchange ex, String from, String to, String mac) throws IOException {
        Date fromDate, toDate;
        try {
            SimpleDateFormat query = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
            fromDate = query.parse(from);
            toDate = query.parse(to);
        } catch (ParseException | NullPointerException e) {
            StubHttp.text(ex, 400, "dtFrom and dtTo must be yyyy-MM-dd HH:mm:ss");
            return;
        }
        JsonArray rows = new JsonArray();
        List<JsonObject> held = empty(mac) ? null : readings.get(mac.toUpperCase(Locale.ROOT));
        SimpleDateFormat stamp = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US);
        for (JsonObject row : held == null ? new ArrayList<JsonObject>() : held) {
            try {
                Date at = stamp.parse(row.get(READING_TIME).getAsString());
                if (!at.before(fromDate) && !at.after(toDate)) rows.add(row);
            } catch (ParseException e) {
                // a reading without a readable time is in no window
            }
        }
        StubHttp.json(ex, 200, rows.toString());
    }

    private static boolean empty(String s) {
        return s == null || s.isEmpty();
    }

    private static String key(String email) {
        return email == null ? "" : email.toLowerCase(Locale.ROOT);
    }
}
