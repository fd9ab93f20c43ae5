/*
 * Stand-in for the app's API server and popular-offers server, for tests and local runs: a small
 * JDK HTTP server on 127.0.0.1 that answers the paths the app calls from the data in
 * apiserver/data.json and keeps users, favourites, languages, uses and reservations in memory.
 * Not the real server.
 */
package apiserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.zip.DeflaterOutputStream;

/**
 * Answers the app's HTTP calls on a loopback port picked by the system. handle() sends image files
 * and the popular-offers list as they are, and passes every other path to answer() under the
 * server's lock; answer() reads the fixed JSON data and reads or changes the in-memory users and
 * counters. Gson turns each answer into JSON, and a Failure sets a status other than 200. Callers
 * use start(), then getUrl() for the base address, the getters to check what the app did, touch()
 * to move the timestamps, and stop() at the end.
 */
public class ApiServer implements HttpHandler {

    /**
     * disableHtmlEscaping keeps characters such as < and = literal in JSON strings; serializeNulls
     * keeps null fields, so a user without a last name still gets "userLastName":null instead of
     * losing the key.
     */
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().serializeNulls().create();
    /**
     * Pattern of the "updated" value in data.json and of the lastUpdateTimestamp answer; parsing
     * and formatting both use the JVM's default time zone, so the round trip keeps the wall-clock
     * text.
     */
    private static final String DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";
    private static final String OK = "OK";

    private final HttpServer server;
    /**
     * Parsed data.json; answers read from it but nothing writes to it after construction.
     */
    private final JsonObject data;
    /** Users by userUniqueKey. */
    private final Map<String, User> users = new LinkedHashMap<>();
    /**
     * Counts accepted /requestreserveoffer calls; nothing else about a reservation is kept.
     */
    private int reservationCount;
    private int openAppCount;
    /**
     * Minutes added to the "updated" time in lastUpdate(); raised only by touch().
     */
    private int dataStamp;
    /**
     * Starts from data.json's categoryStamp and is raised by touch().
     */
    private int categoryStamp;

    /**
     * One account. Its key and token come from its place in insertion order; password is null for
     * Facebook accounts and uid is null for e-mail ones.
     */
    private static class User {
        String key, email, password, uid, firstName, lastName, token, language;
        boolean emailConfirmed;
        final Set<String> favourites = new LinkedHashSet<>();
        int usedOffers;
        BigDecimal economy = BigDecimal.ZERO;
    }

    /** An answer with a status other than 200; its body is {"error": message}. */
    private static class Failure {
        /**
         * transient keeps the status out of the JSON body, so Gson writes only {"error": ...}.
         */
        final transient int status;
        final String error;

        Failure(int status, String error) {
            this.status = status;
            this.error = error;
        }
    }

    private ApiServer() throws IOException {
        try (InputStream in = ApiServer.class.getResourceAsStream("data.json")) {
            data = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        }
        // Users in data.json are added in file order, so the first becomes U0001; they get no uid
        // and so cannot sign in by Facebook.
        categoryStamp = data.get("categoryStamp").getAsInt();
        for (JsonElement element : data.getAsJsonArray("users")) {
            JsonObject u = element.getAsJsonObject();
            addUser(u.get("email").getAsString(), u.get("password").getAsString(), null,
                    u.get("firstName").getAsString(), u.get("lastName").getAsString(), u.get("emailConfirmed").getAsBoolean());
        }
        // Port 0 lets the system choose a free port, and a backlog of 0 uses the system default;
        // the single context on "/" sends every path to handle().
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this);
    }

    /**
     * An IOException during set-up becomes an unchecked exception, so callers need no throws
     * clause.
     */
    public static ApiServer start() {
        try {
            ApiServer apiServer = new ApiServer();
            apiServer.server.start();
            return apiServer;
        } catch (IOException e) {
            throw new IllegalStateException("API server stand-in did not start", e);
        }
    }

    public String getUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public String getPopularOffersUrl() {
        return getUrl() + "/requestpopularoffers";
    }

    /**
     * A delay of 0 does not wait for exchanges still in progress.
     */
    public void stop() {
        server.stop(0);
    }

    /** Marks the offers, places and categories as changed, so both timestamps move on. */
    public synchronized void touch() {
        dataStamp++;
        categoryStamp++;
    }

    /**
     * Returns a copy, so the caller cannot change the user's set; an unknown key gives an empty
     * list.
     */
    public synchronized List<String> getFavourites(String userUniqueKey) {
        User user = users.get(userUniqueKey);
        return user == null ? Collections.<String>emptyList() : new ArrayList<>(user.favourites);
    }

    public synchronized int getUsedOfferCount(String userUniqueKey) {
        User user = users.get(userUniqueKey);
        return user == null ? 0 : user.usedOffers;
    }

    /**
     * Null both for an unknown user and for one who never set a language.
     */
    public synchronized String getLanguage(String userUniqueKey) {
        User user = users.get(userUniqueKey);
        return user == null ? null : user.language;
    }

    public synchronized int getReservationCount() {
        return reservationCount;
    }

    public synchronized int getOpenAppCount() {
        return openAppCount;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            // Files and the popular-offers list go out uncompressed; every answer from answer() is
            // deflated.
            if (path.startsWith("/svg/") || path.startsWith("/images/")) {
                sendFile(exchange, path.substring(1));
            } else if (path.equals("/requestpopularoffers")) {
                send(exchange, 200, "application/json; charset=utf-8", toJson(data.get("popularOffers")), false);
            } else {
                Map<String, String> params = params(exchange.getRequestURI().getRawQuery());
                // The body is read before the lock is taken, so the lock is not held during
                // network reads; answer() then runs under the same monitor as the getters and
                // touch().
                byte[] body = exchange.getRequestBody().readAllBytes();
                Object answer;
                synchronized (this) {
                    answer = answer(path, params, new String(body, StandardCharsets.UTF_8));
                }
                // Only a Failure changes the status; any other answer, including the string
                // "ERROR", goes out with 200.
                int status = answer instanceof Failure ? ((Failure) answer).status : 200;
                send(exchange, status, "application/json", toJson(answer), true);
            }
        } catch (Exception e) {
            // Any exception, such as a NumberFormatException from a bad quantity, becomes a 500
            // with the exception text as a plain body; finally closes the exchange in every case.
            e.printStackTrace();
            send(exchange, 500, "text/plain", e.toString(), false);
        } finally {
            exchange.close();
        }
    }

    /**
     * q holds the decoded query and body the raw request body; the result is a JsonElement,
     * String, Map, List or Failure, all turned into JSON by toJson.
     */
    private Object answer(String path, Map<String, String> q, String body) {
        switch (path) {
            case "/requestlastdatatimestampearn":
                JsonObject timestamp = new JsonObject();
                timestamp.addProperty("lastUpdateTimestamp", lastUpdate());
                timestamp.addProperty("lastUpdateCategoryTimestamp", categoryStamp);
                return list(timestamp);
            case "/requestoffers":
                return data.get("offers");
            case "/requestplaces":
                return data.get("places");
            case "/requestcategories":
                return data.get("categories");
            // No country parameter is read, so every country gets the same five entries.
            case "/requestoffersandplacesforcountry":
                JsonObject response = new JsonObject();
                for (String name : new String[]{"places", "offers", "version", "featuredString", "featuredOfferKeyList"}) {
                    response.add(name, data.get(name));
                }
                return list(response);
            case "/getusersignupdata":
                return signUp(params(body), false);
            case "/getuserfacebooksignupdata":
                return signUp(params(body), true);
            case "/requestloginuser":
                // By Facebook in the query; by e-mail in the form body, so no password is in the address.
                return login(q.containsKey("facebookID") ? q : params(body));
            case "/requestrestorepassword":
                // Only answers; nothing is sent or changed.
                return userByEmail(q.get("email")) != null ? OK : new Failure(404, "unknown e-mail");
            case "/requestprofileopenappearn":
                openAppCount++;
                return OK;
            case "/requestfavourite": {
                // A missing or unknown key gives an empty array, not an error.
                User user = users.get(q.get("useruniquekey"));
                return user == null ? new ArrayList<String>() : new ArrayList<>(user.favourites);
            }
            case "/requestsavefavourite":
            case "/requestdeletefavourite": {
                // The offer must exist in offers or popularOffers; saving twice keeps one copy
                // because favourites is a set, and deleting an absent key still answers OK.
                User user = users.get(q.get("useruniquekey"));
                String offerKey = q.get("offerkey");
                if (user == null) return new Failure(404, "unknown user");
                if (offer(offerKey) == null) return new Failure(404, "unknown offer");
                if (path.equals("/requestsavefavourite")) user.favourites.add(offerKey);
                else user.favourites.remove(offerKey);
                return OK;
            }
            case "/requestuserlanguage": {
                User user = users.get(q.get("useruniquekey"));
                if (user == null) return new Failure(404, "unknown user");
                // A missing language parameter stores null and so clears the setting.
                user.language = q.get("language");
                return OK;
            }
            case "/requestdemoofferuse": {
                // This path uses the names userUniqueKey and offerID; an unknown user or offer
                // answers the string "ERROR" with status 200.
                User user = users.get(q.get("userUniqueKey"));
                JsonObject offer = offer(q.get("offerID"));
                if (user == null || offer == null) return "ERROR";
                use(user, offer, 1);
                return OK;
            }
            case "/requestofferuseearn":
                // An empty body makes Gson return null, which useOffers treats as no user.
                return useOffers(GSON.fromJson(body, JsonObject.class));
            case "/requestreserveoffer": {
                JsonObject offer = offer(q.get("offerkey"));
                // Quantity defaults to 1; with limitQuantity 3, quantities 1 to 3 are accepted
                // while 0 or 4 give "ERROR". userkey only has to be present, not a known user.
                int quantity = q.get("quantity") == null ? 1 : Integer.parseInt(q.get("quantity"));
                JsonElement limit = offer == null ? null : offer.get("limitQuantity");
                if (offer == null || q.get("userkey") == null || quantity < 1 || (limit != null && quantity > limit.getAsInt())) {
                    return "ERROR";
                }
                reservationCount++;
                return OK;
            }
            case "/requestprofiledataearn": {
                User user = users.get(q.get("userUniqueKey"));
                // An unknown user gets an empty array.
                if (user == null) return new ArrayList<>();
                JsonObject profile = new JsonObject();
                profile.addProperty("usedOffers", user.usedOffers);
                profile.addProperty("economy", user.economy);
                profile.addProperty("isEmailConfirmed", user.emailConfirmed);
                profile.addProperty("qferMoney", BigDecimal.ZERO);
                return list(profile);
            }
            default:
                // E.g. "/x" answers 404 with {"error":"unknown path /x"}.
                return new Failure(404, "unknown path " + path);
        }
    }

    /** Answers a RegUserResponse: error 0 on success, 1 when the e-mail or uid is taken, 2 when a field is missing. */
    private Map<String, Integer> signUp(Map<String, String> form, boolean facebook) {
        String email = form.get("email");
        String secret = form.get(facebook ? "uid" : "password");
        int error;
        if (isEmpty(secret) || (!facebook && (isEmpty(email) || !email.contains("@")))) {
            error = 2;
        } else if ((!isEmpty(email) && userByEmail(email) != null) || (facebook && userByUid(secret) != null)) {
            error = 1;
        } else {
            // Facebook accounts are stored with emailConfirmed true and no password, so they can
            // log in only through facebookID.
            addUser(email, facebook ? null : secret, facebook ? secret : null, form.get("firstName"), form.get("lastName"), facebook);
            error = 0;
        }
        return Collections.singletonMap("error", error);
    }

    /** Answers an array with one LoginUserResponse; its userUniqueKey is "false" when rejected. */
    private List<Map<String, Object>> login(Map<String, String> q) {
        // Facebook login needs a non-blank accessToken whose value is not compared; e-mail login
        // needs the exact stored password, so an account with a null password never passes.
        User user;
        if (q.containsKey("facebookID")) {
            user = isEmpty(q.get("accessToken")) ? null : userByUid(q.get("facebookID"));
        } else {
            user = userByEmail(q.get("email"));
            if (user != null && (user.password == null || !user.password.equals(q.get("password")))) user = null;
        }
        Map<String, Object> response = new LinkedHashMap<>();
        if (user == null) {
            response.put("userUniqueKey", "false");
        } else {
            response.put("userEmail", user.email);
            response.put("userUniqueKey", user.key);
            response.put("userFirstName", user.firstName);
            response.put("userLastName", user.lastName);
            response.put("userAccessToken", user.token);
            response.put("emailConfirmed", user.emailConfirmed);
            // Key "U0003" gives "user0003"; substring(1) drops the leading U.
            response.put("userUniqueName", "user" + user.key.substring(1));
        }
        return list(response);
    }

    /** Answers an array with one UseOfferResponse after recording every listed offer as used. */
    private List<Map<String, Boolean>> useOffers(JsonObject request) {
        // A null request, a missing userUniqueKey or an unknown user gives loginState false and
        // error true, and nothing is recorded.
        User user = request == null || !request.has("userUniqueKey") ? null : users.get(request.get("userUniqueKey").getAsString());
        boolean error = user == null;
        if (user != null && request.has("offersUsed")) {
            for (JsonElement element : request.getAsJsonArray("offersUsed")) {
                JsonObject used = element.getAsJsonObject();
                // Entries are handled one by one: a missing or unknown offerID sets error, but the
                // other entries are still recorded.
                JsonObject offer = used.has("offerID") ? offer(used.get("offerID").getAsString()) : null;
                if (offer == null) {
                    error = true;
                } else {
                    use(user, offer, used.has("quantity") ? used.get("quantity").getAsInt() : 1);
                }
            }
        }
        Map<String, Boolean> response = new LinkedHashMap<>();
        response.put("loginState", user != null);
        response.put("offerPayWithQferMoneyStatus", false);
        response.put("error", error);
        return list(response);
    }

    /**
     * With fullPrice 10.50, price 7.00 and quantity 2, usedOffers rises by 2 and economy by 7.00;
     * BigDecimal keeps the sum exact. An offer lacking either price only adds to the count.
     */
    private void use(User user, JsonObject offer, int quantity) {
        user.usedOffers += quantity;
        if (offer.has("fullPrice") && offer.has("price")) {
            BigDecimal saved = offer.get("fullPrice").getAsBigDecimal().subtract(offer.get("price").getAsBigDecimal());
            user.economy = user.economy.add(saved.multiply(BigDecimal.valueOf(quantity)));
        }
    }

    private void addUser(String email, String password, String uid, String firstName, String lastName, boolean emailConfirmed) {
        User user = new User();
        // Numbering comes from the current size and users are never removed, so keys run U0001,
        // U0002 and so on without repeats.
        int number = users.size() + 1;
        user.key = String.format("U%04d", number);
        user.token = String.format("T%04d", number);
        user.email = email;
        user.password = password;
        user.uid = uid;
        user.firstName = firstName;
        user.lastName = lastName;
        user.emailConfirmed = emailConfirmed;
        users.put(user.key, user);
    }

    /**
     * Case-insensitive; the asked e-mail is trimmed but stored ones are not, and a null e-mail
     * matches nobody.
     */
    private User userByEmail(String email) {
        for (User user : users.values()) {
            if (user.email != null && email != null && user.email.equalsIgnoreCase(email.trim())) return user;
        }
        return null;
    }

    private User userByUid(String uid) {
        for (User user : users.values()) {
            if (user.uid != null && user.uid.equals(uid)) return user;
        }
        return null;
    }

    /** An offer of this app or of the popular-offers list, by offerKey. */
    private JsonObject offer(String offerKey) {
        // Searches offers before popularOffers and returns the first exact offerKey match; a null
        // key matches nothing.
        for (String list : new String[]{"offers", "popularOffers"}) {
            for (JsonElement element : data.getAsJsonArray(list)) {
                JsonObject offer = element.getAsJsonObject();
                if (offer.get("offerKey").getAsString().equals(offerKey)) return offer;
            }
        }
        return null;
    }

    private String lastUpdate() {
        try {
            SimpleDateFormat format = new SimpleDateFormat(DATE_FORMAT);
            // With dataStamp 2, an "updated" time of 12:00:00 comes out as 12:02:00 on the same
            // day.
            long updated = format.parse(data.get("updated").getAsString()).getTime();
            return format.format(updated + dataStamp * 60000L);
        } catch (ParseException e) {
            throw new IllegalStateException(e);
        }
    }

    private void sendFile(HttpExchange exchange, String name) throws IOException {
        // Only svg/ or images/ followed by one name of letters, digits, _ or - and an .svg or .png
        // ending is looked up, relative to this class's package; any other name gets 404.
        InputStream in = name.matches("(svg|images)/[A-Za-z0-9_-]+\\.(svg|png)") ? ApiServer.class.getResourceAsStream(name) : null;
        if (in == null) {
            send(exchange, 404, "text/plain", "not found", false);
            return;
        }
        try (InputStream file = in) {
            sendBytes(exchange, 200, name.endsWith(".svg") ? "image/svg+xml" : "image/png", file.readAllBytes(), false);
        }
    }

    private void send(HttpExchange exchange, int status, String type, String text, boolean compress) throws IOException {
        sendBytes(exchange, status, type, text.replace("{base}", getUrl()).getBytes(StandardCharsets.UTF_8), compress);
    }

    private static void sendBytes(HttpExchange exchange, int status, String type, byte[] bytes, boolean compress) throws IOException {
        if (compress) {
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            // Closing the deflater in the try writes its last block, so the buffer holds the whole
            // zlib stream before its length is used.
            try (DeflaterOutputStream deflater = new DeflaterOutputStream(buffer)) {
                deflater.write(bytes);
            }
            bytes = buffer.toByteArray();
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        // The exact length is known, so the answer goes out with a fixed Content-Length.
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static String toJson(Object value) {
        // A plain String such as OK goes through the second branch and comes out as the quoted
        // JSON string "OK".
        return value instanceof JsonElement ? GSON.toJson((JsonElement) value) : GSON.toJson(value);
    }

    /**
     * E.g. "a=1&b&a=2" gives {a=2, b=""}: a pair without = gets an empty value, a later duplicate
     * replaces an earlier one, and "+" decodes to a space.
     */
    private static Map<String, String> params(String raw) {
        Map<String, String> params = new HashMap<>();
        if (raw == null || raw.isEmpty()) return params;
        try {
            for (String pair : raw.split("&")) {
                int equals = pair.indexOf('=');
                String name = URLDecoder.decode(equals < 0 ? pair : pair.substring(0, equals), "UTF-8");
                params.put(name, equals < 0 ? "" : URLDecoder.decode(pair.substring(equals + 1), "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        return params;
    }

    /**
     * Answers wrapped this way go out as one-element JSON arrays such as [{...}].
     */
    private static <T> List<T> list(T item) {
        List<T> list = new ArrayList<>();
        list.add(item);
        return list;
    }

    private static boolean isEmpty(String value) {
        // A value of only whitespace counts as empty.
        return value == null || value.trim().isEmpty();
    }
}
