// Stand-in for the dealer's REST server: an in-memory HTTP server on 127.0.0.1 that answers the app's apis/
// interfaces from what was stored and from the dealer's catalogue (catalogue.json); SMS codes, mails and
// exception reports go to its console.
package dealerserver;

import com.google.gson.*;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.*;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.*;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Function;
import java.util.stream.Collectors;
import java.util.stream.Stream;

public class DealerServer {
    public static final int DEFAULT_PORT = 8765;
    static final String DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ssZ";
    static final Gson GSON = new Gson();
    static final Set<String> PUBLIC = new HashSet<>(Arrays.asList("POST /customer/exists", "POST /customer/requestauthcode",
            "POST /customer/token", "POST /customer/createfrommobile", "POST /exception/log"));
    static final String[] VEHICLE_LISTS = {"Odometer", "Refuelling", "RoutineLog"};

    static HttpServer server;
    static ExecutorService executor;
    static JsonObject cat;
    static final Map<String, Map<String, JsonObject>> db = new HashMap<>();
    static final Map<String, String> tokens = new HashMap<>(), codes = new HashMap<>(), lastCodes = new HashMap<>();
    static final Map<String, Integer> points = new HashMap<>();
    static final List<JsonObject> mails = new ArrayList<>(), exceptions = new ArrayList<>();
    static final Random random = new Random();
    static final Staff STAFF = new Staff();
    static String dealerManufacturer = "Manufacturer";
    static volatile boolean refusing;

    static class Refused extends RuntimeException {
        final int status;
        Refused(int status, String message) { super(message); this.status = status; }
    }

    /** Args: [port] [ford]; or -Ddealerserver.port=8765 -Ddealerserver.manufacturer=ford. */
    public static void main(String[] args) throws IOException {
        int port = Integer.getInteger("dealerserver.port", DEFAULT_PORT);
        for (String a : args)
            if (a.matches("\\d+")) port = Integer.parseInt(a);
            else if (a.equalsIgnoreCase("ford")) System.setProperty("dealerserver.manufacturer", "ford");
        port = start(port);
        System.out.println("Dealer server stand-in listening on http://127.0.0.1:" + port + "/");
    }

    /** Starts afresh (empty stores, catalogue reloaded) and answers the port it listens on. */
    public static synchronized int start(int port) throws IOException {
        stop();
        dealerManufacturer = "Manufacturer";
        db.clear(); tokens.clear(); codes.clear(); lastCodes.clear(); points.clear(); mails.clear(); exceptions.clear();
        cat = loadCatalogue();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", DealerServer::handle);
        executor = Executors.newCachedThreadPool(r -> { Thread t = new Thread(r, "dealerserver"); t.setDaemon(true); return t; });
        server.setExecutor(executor);
        server.start();
        return server.getAddress().getPort();
    }

    public static synchronized void stop() {
        if (server != null) { server.stop(0); executor.shutdownNow(); server = null; }
    }

    public static Staff staff() { return STAFF; }

    /** While true, every call is answered 503, as a server that is down. */
    public static void refuseCalls(boolean refuse) { refusing = refuse; }

    /** The last SMS code printed for this phone (digits compared), or null. */
    public static synchronized String lastSmsCode(String phone) { return lastCodes.get(digits(phone)); }

    public static synchronized List<JsonObject> mails() { return new ArrayList<>(mails); }

    public static synchronized List<JsonObject> exceptions() { return new ArrayList<>(exceptions); }

    static JsonObject loadCatalogue() throws IOException {
        InputStream in = DealerServer.class.getResourceAsStream("/dealerserver/catalogue.json");
        if (in == null) {
            File f = new File("stubs/dealerserver/catalogue.json");
            in = new FileInputStream(f.exists() ? f : new File("dealerserver/catalogue.json"));
        }
        JsonObject c;
        try (InputStreamReader r = new InputStreamReader(in, StandardCharsets.UTF_8)) { c = JsonParser.parseReader(r).getAsJsonObject(); }
        if ("ford".equalsIgnoreCase(System.getProperty("dealerserver.manufacturer"))) {
            String old = s(c.getAsJsonObject("Manufacturer"), "Id");
            c.add("Manufacturer", c.get("FordManufacturer"));
            replaceManufacturer(c, old, s(c.getAsJsonObject("Manufacturer"), "Id"));
        }
        return c;
    }

    static void replaceManufacturer(JsonElement e, String from, String to) {
        if (e.isJsonArray()) for (JsonElement x : e.getAsJsonArray()) replaceManufacturer(x, from, to);
        if (!e.isJsonObject()) return;
        for (Map.Entry<String, JsonElement> m : e.getAsJsonObject().entrySet())
            if (m.getKey().equals("ManufacturerId") && from.equalsIgnoreCase(m.getValue().getAsString())) m.setValue(new JsonPrimitive(to));
            else replaceManufacturer(m.getValue(), from, to);
    }

    static void handle(HttpExchange ex) throws IOException {
        int status = 200;
        Object out;
        String token = ex.getRequestHeaders().getFirst("token");
        try {
            if (refusing) throw new Refused(503, "Service unavailable.");
            List<String> seg = new ArrayList<>();
            StringBuilder key = new StringBuilder(ex.getRequestMethod().toUpperCase(Locale.ROOT) + " ");
            for (String p : ex.getRequestURI().getPath().toLowerCase(Locale.ROOT).split("/"))
                if (!p.isEmpty()) { seg.add(p); key.append('/').append(p.matches("[0-9a-f-]{36}|-?\\d+") ? "*" : p); }
            Map<String, String> q = new HashMap<>();
            String raw = ex.getRequestURI().getRawQuery();
            if (raw != null)
                for (String kv : raw.split("&")) {
                    int i = kv.indexOf('=');
                    if (i > 0) q.put(kv.substring(0, i).toLowerCase(Locale.ROOT), URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
                }
            Scanner in = new Scanner(ex.getRequestBody(), "UTF-8").useDelimiter("\\A");
            String text = in.hasNext() ? in.next().trim() : "";
            JsonElement body = text.isEmpty() ? null : JsonParser.parseString(text);
            synchronized (DealerServer.class) {
                String cid = token == null ? null : tokens.get(token);
                if (cid != null && get("Customer", cid) == null) cid = null;
                if (cid == null && !PUBLIC.contains(key.toString())) throw new Refused(401, "Invalid or missing token.");
                out = route(key.toString(), seg, q, body, cid);
            }
            if (key.toString().equals("POST /customer")) ex.getResponseHeaders().set("token", token);
        } catch (Refused r) {
            status = r.status;
            out = error(r.getMessage());
        } catch (RuntimeException e) {
            status = e instanceof IllegalArgumentException || e instanceof IllegalStateException || e instanceof JsonParseException ? 400 : 500;
            out = error(e.toString());
            e.printStackTrace();
        }
        byte[] bytes = GSON.toJson(out).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        // No keep-alive: a client must never reuse a connection that this server has since dropped.
        ex.getResponseHeaders().set("Connection", "close");
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream os = ex.getResponseBody()) { os.write(bytes); }
    }

    static JsonObject error(String message) {
        JsonObject o = new JsonObject();
        o.addProperty("Message", message);
        return o;
    }

    static Object route(String key, List<String> seg, Map<String, String> q, JsonElement body, String cid) {
        JsonObject b = body != null && body.isJsonObject() ? body.getAsJsonObject() : new JsonObject();
        switch (key) {
            case "POST /customer/exists": return findCustomer(q.get("login")) != null;
            case "POST /customer/requestauthcode": return requestAuthCode(q.get("login"), q.get("phone"));
            case "POST /customer/token": return newToken(q.get("login"), q.get("phone"), q.get("code"));
            case "POST /customer": return customer(cid);
            case "POST /customer/updategcmid":
                get("Customer", cid).addProperty("GCMId", q.get("gcmid"));
                get("Customer", cid).addProperty("DateModified", now());
                return true;
            case "POST /customer/createfrommobile": return createCustomer(b);
            case "POST /customer/points": return points.getOrDefault(cid, 0);

            case "POST /customer/vehicles": return arr(where("Driver", "CustomerId", cid).stream().map(d -> get("Vehicle", s(d, "VehicleId"))), DealerServer::vehicle);
            case "POST /vehicle/createorupdate": saveVehicle(b, cid); return true;
            case "POST /vehicle/*/delete": return deleteVehicle(seg.get(1), cid);

            case "POST /drivingpermission/*/delete": return kind("DrivingPermission").remove(seg.get(1)) != null;
            case "POST /driver/delete":
                return kind("Driver").values().removeIf(d -> eq(s(d, "CustomerId"), q.get("customerid")) && eq(s(d, "VehicleId"), q.get("vehicleid")));
            case "POST /driver/authorize": return authorize(b, cid);

            case "POST /odometer/createorupdate": save("Odometer", b, cid); return true;
            case "POST /customer/odometer": return arr(mine("Odometer", cid), null);
            case "GET /customer/refuellings": return arr(mine("Refuelling", cid), null);
            case "POST /refuelling/createorupdate": save("Refuelling", b, cid); return true;
            case "POST /refuelling/*/delete": return kind("Refuelling").remove(seg.get(1)) != null;
            case "GET /customer/latestroutinelogs": return arr(latestRoutines(mine("RoutineLog", cid)), null);
            case "POST /routinelog/createorupdate": save("RoutineLog", b, cid); return true;

            case "GET /customer/occurrences":
                boolean withMessages = Boolean.parseBoolean(q.get("includemessages"));
                return arr(mine("Occurrence", cid), o -> occurrence(o, withMessages));
            case "POST /occurrence/createorupdate": saveOccurrence(b, cid); return true;
            case "GET /customer/messages": return messagesSince(cid, time(q.get("since")));
            case "POST /message/*/logread": return logRead(seg.get(1), q.get("dateread"));
            case "POST /chat/appendmessage": saveMessage(b, cid); return true;

            case "GET /customer/confirmedschedules":
                long since = time(q.get("since"));
                return arr(mine("Schedule", cid).stream().filter(x -> time(s(x, "DateModified")) >= since), DealerServer::schedule);
            case "POST /schedulerequest/create": saveScheduleRequest(b, cid); return true;
            case "GET /vehicle/*/pendingschedulerequests": return arr(pending(seg.get(1)), DealerServer::request);

            case "GET /model/*/*/inspections": return inspections(seg.get(1), Integer.parseInt(seg.get(2)));
            case "GET /dealer/*/models":
                dealerOf(seg.get(1));
                int fromYear = q.containsKey("fromyear") ? Integer.parseInt(q.get("fromyear")) : 0;
                return arr(catalogue("Model").stream().filter(m -> !m.has("ToYear") || m.get("ToYear").getAsInt() >= fromYear), m -> model(s(m, "Id")));
            case "GET /dealer/*/branches": dealerOf(seg.get(1)); return cat.get("Branch");
            case "GET /dealer/*/periodicmaintenances": dealerOf(seg.get(1)); return cat.get("PeriodicMaintenance");

            case "POST /mail/send":
                b.addProperty("CustomerId", cid);
                b.addProperty("DateCreated", now());
                mails.add(b);
                System.out.println("Mail to " + s(b, "To") + " from " + s(b, "From") + " (reply to " + s(b, "ReplyTo") + "): "
                        + s(b, "Subject") + "\n" + s(b, "Body"));
                return true;
            case "POST /exception/log":
                b.addProperty("DateCreated", now());
                exceptions.add(b);
                System.out.println("Exception log: " + s(b, "Subject") + "\n" + s(b, "Body"));
                return true;
        }
        throw new Refused(404, "No such resource.");
    }

    static JsonObject findCustomer(String login) {
        String d = digits(login);
        if (d.isEmpty()) return null;
        for (JsonObject c : kind("Customer").values())
            if (d.equals(digits(s(obj(c, "Individual"), "CPF"))) || d.equals(digits(s(obj(c, "Account"), "Login")))) return c;
        return null;
    }

    static boolean requestAuthCode(String login, String phone) {
        if (findCustomer(login) == null || digits(phone).isEmpty()) {
            System.out.println("SMS code not sent: no customer for login " + login);
            return false;
        }
        String code = String.valueOf(1000 + random.nextInt(9000));
        codes.put(digits(login) + "|" + digits(phone), code);
        lastCodes.put(digits(phone), code);
        System.out.println("SMS code for " + phone + ": " + code);
        return true;
    }

    static String newToken(String login, String phone, String code) {
        String key = digits(login) + "|" + digits(phone);
        if (code == null || !code.trim().equals(codes.get(key))) throw new Refused(401, "Invalid code.");
        codes.remove(key);
        String token = UUID.randomUUID().toString();
        tokens.put(token, s(findCustomer(login), "Id"));
        return token;
    }

    static boolean createCustomer(JsonObject b) {
        JsonObject c = obj(b, "Customer");
        if (c == null) throw new Refused(400, "Customer is required.");
        String cpf = s(obj(c, "Individual"), "CPF");
        if (cpf == null) cpf = s(obj(c, "Account"), "Login");
        if (digits(cpf).isEmpty()) throw new Refused(400, "CPF is required.");
        if (findCustomer(cpf) != null) return false;
        JsonObject rec = flat(c, "Individual", "Account", "Address");
        String id = UUID.randomUUID().toString();
        rec.addProperty("Id", id);
        JsonObject individual = obj(rec, "Individual") != null ? obj(rec, "Individual") : new JsonObject();
        individual.addProperty("CPF", cpf);
        rec.add("Individual", individual);
        JsonObject account = obj(rec, "Account") != null ? obj(rec, "Account") : new JsonObject();
        account.addProperty("Id", id); // the app sends its messages with AccountId = the customer's Id
        if (s(account, "Login") == null) account.addProperty("Login", cpf);
        account.addProperty("IsActive", true);
        rec.add("Account", account);
        rec.addProperty("IsActive", true);
        put("Customer", rec);
        if (b.get("Phones") != null && b.get("Phones").isJsonArray())
            for (JsonElement p : b.getAsJsonArray("Phones"))
                if (p.isJsonObject()) { JsonObject ph = flat(p.getAsJsonObject()); ph.remove("Id"); ph.addProperty("CustomerId", id); put("CustomerPhone", ph); }
        for (JsonObject p : new ArrayList<>(kind("DrivingPermission").values()))
            if (digits(cpf).equals(digits(s(p, "AuthorizedLogin")))) {
                addDriver(id, s(p, "VehicleId"));
                kind("DrivingPermission").remove(s(p, "Id"));
            }
        System.out.println("Customer created: " + s(account, "Name") + " (CPF " + cpf + ")");
        return true;
    }

    static JsonObject customer(String cid) {
        JsonObject c = get("Customer", cid).deepCopy();
        c.add("Driver", arr(where("Driver", "CustomerId", cid).stream(), d -> driver(d, true)));
        c.add("DrivingPermission", arr(where("DrivingPermission", "CustomerId", cid), null));
        JsonObject dealer = cat.getAsJsonObject("Dealer").deepCopy();
        dealer.addProperty("ManufacturerId", s(cat.getAsJsonObject(dealerManufacturer), "Id"));
        dealer.add("Manufacturer", cat.get(dealerManufacturer).deepCopy());
        dealer.add("Branch", cat.get("Branch").deepCopy());
        c.add("Dealer", dealer);
        return c;
    }

    static JsonObject account(String accountId) {
        JsonObject c = get("Customer", accountId), a = agent(accountId, "AccountId");
        return obj(c != null ? c : a, "Account");
    }

    static JsonObject agent(String id, String field) {
        for (JsonObject a : catalogue("Agent")) if (eq(s(a, field), id)) return a.deepCopy();
        return null;
    }

    static Set<String> vehicleIds(String cid) {
        return where("Driver", "CustomerId", cid).stream().map(d -> lower(s(d, "VehicleId"))).collect(Collectors.toSet());
    }

    static JsonObject addDriver(String cid, String vid) {
        for (JsonObject d : where("Driver", "CustomerId", cid)) if (eq(s(d, "VehicleId"), vid)) return d;
        JsonObject d = new JsonObject();
        d.addProperty("CustomerId", cid);
        d.addProperty("VehicleId", vid);
        return put("Driver", d);
    }

    static JsonObject saveVehicle(JsonObject b, String cid) {
        JsonObject v = flat(b), old = get("Vehicle", s(v, "Id"));
        if (old != null && !vehicleIds(cid).contains(s(old, "Id"))) throw new Refused(403, "Not a driver of this vehicle.");
        if (old == null) {
            if (s(v, "CustomerId") == null) v.addProperty("CustomerId", cid);
            if (s(v, "DealerId") == null) v.add("DealerId", cat.getAsJsonObject("Dealer").get("Id"));
        }
        v = put("Vehicle", merge(old, v));
        addDriver(cid, s(v, "Id"));
        return v;
    }

    static boolean deleteVehicle(String vid, String cid) {
        JsonObject v = get("Vehicle", vid);
        if (v == null) return false;
        if (eq(s(v, "CustomerId"), cid)) {
            kind("Vehicle").remove(vid);
            kind("Driver").values().removeIf(d -> eq(s(d, "VehicleId"), vid));
            kind("DrivingPermission").values().removeIf(d -> eq(s(d, "VehicleId"), vid));
        } else kind("Driver").values().removeIf(d -> eq(s(d, "VehicleId"), vid) && eq(s(d, "CustomerId"), cid));
        return true;
    }

    static JsonObject authorize(JsonObject b, String cid) {
        JsonObject p = flat(b), answer = new JsonObject();
        if (get("Vehicle", s(p, "VehicleId")) == null) throw new Refused(404, "Vehicle not found.");
        JsonObject who = findCustomer(s(p, "AuthorizedLogin"));
        if (who != null) answer.add("Driver", driver(addDriver(s(who, "Id"), s(p, "VehicleId")), false));
        else {
            if (s(p, "CustomerId") == null) p.addProperty("CustomerId", cid);
            p.addProperty("IsActive", true);
            answer.add("DrivingPermission", put("DrivingPermission", p).deepCopy());
        }
        return answer;
    }

    static JsonObject driver(JsonObject d, boolean withVehicle) {
        JsonObject o = d.deepCopy(), c = get("Customer", s(d, "CustomerId"));
        o.addProperty("Login", s(obj(c, "Individual"), "CPF"));
        o.addProperty("Name", s(obj(c, "Account"), "Name"));
        if (withVehicle) o.add("Vehicle", vehicle(get("Vehicle", s(d, "VehicleId"))));
        return o;
    }

    static JsonObject vehicle(JsonObject v) {
        JsonObject o = v.deepCopy();
        String id = s(v, "Id");
        addIf(o, "Model", model(s(v, "ModelId")));
        where("Odometer", "VehicleId", id).stream().filter(x -> x.has("Km")).max(Comparator.comparingInt(x -> x.get("Km").getAsInt()))
                .ifPresent(x -> { o.add("CurrentOdometer", x.deepCopy()); o.add("OdometerId", x.get("Id")); });
        o.add("Driver", arr(where("Driver", "VehicleId", id).stream(), d -> driver(d, false)));
        o.add("DrivingPermission", arr(where("DrivingPermission", "VehicleId", id), null));
        for (String k : VEHICLE_LISTS) o.add(k, arr(byDate(where(k, "VehicleId", id), -1), null));
        o.add("Occurrence", arr(byDate(where("Occurrence", "VehicleId", id), -1), x -> occurrence(x, true)));
        o.add("Schedule", arr(where("Schedule", "VehicleId", id), DealerServer::schedule));
        o.add("ScheduleRequest", arr(pending(id), DealerServer::request));
        return o;
    }

    static JsonObject model(String id) {
        JsonObject m = find(catalogue("Model"), id);
        if (m != null) m.add("Manufacturer", cat.get("Manufacturer").deepCopy());
        return m;
    }

    /** What the customer keeps: records of the vehicles they drive, or made by them. */
    static List<JsonObject> mine(String kind, String cid) {
        Set<String> vehicles = vehicleIds(cid);
        return byDate(kind(kind).values().stream().filter(x -> vehicles.contains(lower(s(x, "VehicleId"))) || eq(s(x, "CustomerId"), cid))
                .collect(Collectors.toList()), -1);
    }

    static JsonObject save(String kind, JsonObject b, String cid) {
        JsonObject o = flat(b);
        if (s(o, "CustomerId") == null) o.addProperty("CustomerId", cid);
        return put(kind, merge(get(kind, s(o, "Id")), o));
    }

    static List<JsonObject> latestRoutines(List<JsonObject> newestFirst) {
        Map<String, JsonObject> latest = new LinkedHashMap<>();
        for (JsonObject r : newestFirst) latest.putIfAbsent(s(r, "VehicleId") + "|" + s(r, "RoutineTypeId"), r);
        return new ArrayList<>(latest.values());
    }

    static void saveOccurrence(JsonObject b, String cid) {
        JsonObject o = flat(b), old = get("Occurrence", s(o, "Id")), chat = obj(b, "Chat");
        if (old == null) {
            if (!o.has("OccurrenceStatusId")) o.addProperty("OccurrenceStatusId", 1);
            o.addProperty("IsActive", true);
            o.addProperty("WaitingResponse", true);
        } else for (String k : new String[]{"OccurrenceStatusId", "AgentId", "WaitingResponse"}) o.remove(k); // the dealer's side
        if (chat != null) {
            JsonObject c = flat(chat);
            if (s(c, "DealerId") == null) c.add("DealerId", cat.getAsJsonObject("Dealer").get("Id"));
            c = put("Chat", merge(get("Chat", s(c, "Id")), c));
            o.add("ChatId", c.get("Id"));
            if (s(o, "CustomerId") == null) o.addProperty("CustomerId", cid);
            put("Occurrence", merge(old, o));
            if (chat.get("Message") != null && chat.get("Message").isJsonArray())
                for (JsonElement m : chat.getAsJsonArray("Message"))
                    if (m.isJsonObject()) { if (!m.getAsJsonObject().has("ChatId")) m.getAsJsonObject().add("ChatId", c.get("Id")); saveMessage(m.getAsJsonObject(), cid); }
        } else save("Occurrence", o, cid);
    }

    static JsonObject saveMessage(JsonObject b, String cid) {
        JsonObject m = flat(b), chat = get("Chat", s(m, "ChatId"));
        if (chat == null) throw new Refused(404, "Chat not found.");
        if (s(m, "AccountId") == null) m.addProperty("AccountId", cid);
        m = put("Message", merge(get("Message", s(m, "Id")), m));
        chat.add("LastMessage", m.get("DateCreated"));
        chat.addProperty("DateModified", now());
        for (JsonObject o : where("Occurrence", "ChatId", s(chat, "Id")))
            if (eq(s(m, "AccountId"), cid)) { o.addProperty("WaitingResponse", true); o.addProperty("DateModified", now()); }
        return m;
    }

    static JsonObject occurrence(JsonObject o, boolean withMessages) {
        JsonObject x = o.deepCopy(), chat = get("Chat", s(o, "ChatId"));
        addIf(x, "Agent", agent(s(o, "AgentId"), "Id"));
        if (chat != null) {
            chat = chat.deepCopy();
            if (withMessages) chat.add("Message", arr(byDate(where("Message", "ChatId", s(chat, "Id")), 1), DealerServer::message));
            x.add("Chat", chat);
        }
        return x;
    }

    static JsonObject message(JsonObject m) {
        JsonObject x = m.deepCopy();
        addIf(x, "Account", account(s(m, "AccountId")));
        return x;
    }

    static JsonArray messagesSince(String cid, long since) {
        Set<String> chats = mine("Occurrence", cid).stream().map(o -> lower(s(o, "ChatId"))).collect(Collectors.toSet());
        return arr(byDate(kind("Message").values().stream().filter(m -> chats.contains(lower(s(m, "ChatId")))
                && Math.max(time(s(m, "DateCreated")), time(s(m, "DateModified"))) >= since).collect(Collectors.toList()), 1), DealerServer::message);
    }

    static boolean logRead(String id, String dateRead) {
        JsonObject m = get("Message", id);
        if (m == null) return false;
        Date read;
        try { read = new SimpleDateFormat("EEE MMM dd HH:mm:ss zzz yyyy", Locale.US).parse(dateRead); } catch (Exception e) { read = new Date(); }
        m.addProperty("ReadByCustomer", format(read));
        m.addProperty("DateModified", now());
        return true;
    }

    static void saveScheduleRequest(JsonObject b, String cid) {
        JsonObject r = flat(b);
        r.remove("ScheduleId");
        if (s(r, "CustomerId") == null) r.addProperty("CustomerId", cid);
        if (s(r, "Subject") == null) {
            JsonObject x = request(r), i = obj(x, "Inspection"), pm = obj(x, "PeriodicMaintenance"), o = obj(x, "Occurrence");
            r.addProperty("Subject", i != null ? "Revisão de " + s(i, "Km") + " km" : pm != null ? s(pm, "Name") : o != null ? s(o, "Subject") : "Agendamento");
        }
        put("ScheduleRequest", merge(get("ScheduleRequest", s(r, "Id")), r));
    }

    static List<JsonObject> pending(String vid) {
        return byDate(where("ScheduleRequest", "VehicleId", vid).stream().filter(r -> s(r, "ScheduleId") == null).collect(Collectors.toList()), -1);
    }

    static JsonObject request(JsonObject r) {
        JsonObject x = r.deepCopy(), o = get("Occurrence", s(r, "OccurrenceId"));
        addIf(x, "Inspection", find(catalogue("Inspection"), s(r, "InspectionId")));
        addIf(x, "PeriodicMaintenance", find(catalogue("PeriodicMaintenance"), s(r, "PeriodicMaintenanceId")));
        if (o != null) x.add("Occurrence", occurrence(o, false));
        return x;
    }

    static JsonObject schedule(JsonObject sc) {
        JsonObject x = sc.deepCopy();
        x.add("ScheduleRequest", arr(where("ScheduleRequest", "ScheduleId", s(sc, "Id")), DealerServer::request));
        addIf(x, "Branch", find(catalogue("Branch"), s(sc, "BranchId")));
        addIf(x, "Agent", agent(s(sc, "AgentId"), "Id"));
        return x;
    }

    static void dealerOf(String id) {
        if (!eq(s(cat.getAsJsonObject("Dealer"), "Id"), id)) throw new Refused(404, "Dealer not found.");
    }

    static JsonArray inspections(String modelId, int year) {
        JsonObject m = find(catalogue("Model"), modelId);
        if (m == null) throw new Refused(404, "Model not found.");
        List<JsonObject> fit = catalogue("Inspection").stream().filter(i -> eq(s(i, "ManufacturerId"), s(m, "ManufacturerId"))
                && eq(s(i, "ModelName"), s(m, "ShortName")) && (!i.has("FromYear") || i.get("FromYear").getAsInt() <= year)).collect(Collectors.toList());
        int newest = fit.stream().mapToInt(i -> i.has("FromYear") ? i.get("FromYear").getAsInt() : 0).max().orElse(0);
        fit.removeIf(i -> (i.has("FromYear") ? i.get("FromYear").getAsInt() : 0) != newest);
        if (fit.isEmpty()) fit = catalogue("Inspection").stream().filter(i -> s(i, "ManufacturerId") == null).collect(Collectors.toList());
        fit.sort(Comparator.comparingInt(i -> i.get("Km").getAsInt()));
        return arr(fit, null);
    }

    static List<JsonObject> catalogue(String kind) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonElement e : cat.getAsJsonArray(kind)) l.add(e.getAsJsonObject());
        return l;
    }

    static Map<String, JsonObject> kind(String kind) { return db.computeIfAbsent(kind, k -> new LinkedHashMap<>()); }

    static JsonObject get(String kind, String id) { return id == null ? null : kind(kind).get(id.toLowerCase(Locale.ROOT)); }

    static List<JsonObject> where(String kind, String field, String value) {
        return kind(kind).values().stream().filter(x -> eq(s(x, field), value)).collect(Collectors.toList());
    }

    /** Stores under its Id (made when missing), stamping DateCreated when missing and DateModified. */
    static JsonObject put(String kind, JsonObject o) {
        String id = s(o, "Id") == null ? UUID.randomUUID().toString() : s(o, "Id").toLowerCase(Locale.ROOT);
        o.addProperty("Id", id);
        if (s(o, "DateCreated") == null) o.addProperty("DateCreated", now());
        o.addProperty("DateModified", now());
        o.remove("LocalOnly");
        kind(kind).put(id, o);
        return o;
    }

    /** The plain fields of o (nested objects and lists dropped, except those named). */
    static JsonObject flat(JsonObject o, String... keep) {
        JsonObject x = new JsonObject();
        for (Map.Entry<String, JsonElement> e : o.entrySet())
            if (e.getValue().isJsonPrimitive() || Arrays.asList(keep).contains(e.getKey()) && e.getValue().isJsonObject())
                x.add(e.getKey(), e.getValue().deepCopy());
        return x;
    }

    static JsonObject merge(JsonObject old, JsonObject changes) {
        if (old == null) return changes;
        JsonObject x = old.deepCopy();
        for (Map.Entry<String, JsonElement> e : changes.entrySet()) x.add(e.getKey(), e.getValue());
        return x;
    }

    static JsonObject find(Collection<JsonObject> list, String id) {
        for (JsonObject o : list) if (eq(s(o, "Id"), id)) return o.deepCopy();
        return null;
    }

    static JsonArray arr(Collection<JsonObject> list, Function<JsonObject, JsonObject> f) { return arr(list.stream(), f); }

    static JsonArray arr(Stream<JsonObject> items, Function<JsonObject, JsonObject> f) {
        JsonArray a = new JsonArray();
        items.filter(x -> x != null).forEach(x -> a.add(f == null ? x.deepCopy() : f.apply(x)));
        return a;
    }

    static void addIf(JsonObject o, String key, JsonObject value) { if (value != null) o.add(key, value); }

    static JsonObject obj(JsonObject o, String key) {
        return o != null && o.get(key) != null && o.get(key).isJsonObject() ? o.getAsJsonObject(key) : null;
    }

    static String s(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || !e.isJsonPrimitive() ? null : e.getAsString();
    }

    static boolean eq(String a, String b) { return a != null && a.equalsIgnoreCase(b); }

    static String lower(String s) { return s == null ? null : s.toLowerCase(Locale.ROOT); }

    static String digits(String s) { return s == null ? "" : s.replaceAll("\\D", ""); }

    /** Sorted by DateCreated: sign 1 oldest first, -1 newest first. */
    static List<JsonObject> byDate(List<JsonObject> l, int sign) {
        l.sort(Comparator.comparingLong(x -> sign * time(s(x, "DateCreated"))));
        return l;
    }

    static String format(Date d) {
        SimpleDateFormat f = new SimpleDateFormat(DATE_FORMAT, Locale.US);
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        return f.format(d);
    }

    static String now() { return format(new Date()); }

    /** Millis of a date in the app's format (a '+' read as a space is put back); 0 when absent or unreadable. */
    static long time(String s) {
        try { return new SimpleDateFormat(DATE_FORMAT, Locale.US).parse(s.trim().replace(' ', '+')).getTime(); } catch (Exception e) { return 0; }
    }

    /** What the dealer's staff do on their side, one call each. */
    public static class Staff {
        /** Books the request for that date at the vehicle's branch; answers the new schedule's Id. */
        public String confirmScheduleRequest(String requestId, Date date) {
            synchronized (DealerServer.class) {
                JsonObject r = get("ScheduleRequest", requestId);
                if (r == null) throw new IllegalArgumentException("No schedule request " + requestId);
                JsonObject v = get("Vehicle", s(r, "VehicleId")), sc = new JsonObject();
                sc.add("VehicleId", r.get("VehicleId"));
                sc.add("CustomerId", r.get("CustomerId"));
                sc.addProperty("BranchId", s(v, "BranchId") != null ? s(v, "BranchId") : s(catalogue("Branch").get(0), "Id"));
                sc.addProperty("DateScheduled", format(date));
                sc.add("Description", r.get("Subject"));
                sc.addProperty("CheckedIn", false);
                sc.addProperty("IsActive", true);
                put("Schedule", sc);
                r.add("ScheduleId", sc.get("Id"));
                r.addProperty("DateModified", now());
                JsonObject o = get("Occurrence", s(r, "OccurrenceId"));
                if (o != null) { o.addProperty("OccurrenceStatusId", 4); o.addProperty("Scheduled", 1); o.addProperty("DateModified", now()); }
                return s(sc, "Id");
            }
        }

        /** A message from the dealer's consultant (the catalogue's first agent) in the occurrence's chat; answers its Id. */
        public String answerOccurrence(String occurrenceId, String text) {
            synchronized (DealerServer.class) {
                JsonObject o = occurrenceOf(occurrenceId), agent = catalogue("Agent").get(0), m = new JsonObject();
                m.add("ChatId", o.get("ChatId"));
                m.add("AccountId", agent.get("AccountId"));
                m.addProperty("Content", text);
                m.addProperty("HasAttachment", false);
                m.addProperty("Internal", false);
                m.addProperty("Quotation", false);
                m = saveMessage(m, null);
                o.add("AgentId", agent.get("Id"));
                o.addProperty("WaitingResponse", false);
                if (o.get("OccurrenceStatusId").getAsInt() == 1) o.addProperty("OccurrenceStatusId", 2);
                o.addProperty("DateModified", now());
                return s(m, "Id");
            }
        }

        /** Status ids as the app's OccurrenceStatus: 1 sent, 2 processing, 3 schedule required, 4 scheduled, 5 solved, 6 complete, 99 cancelled. */
        public void setOccurrenceStatus(String occurrenceId, int statusId) {
            synchronized (DealerServer.class) {
                JsonObject o = occurrenceOf(occurrenceId);
                o.addProperty("OccurrenceStatusId", statusId);
                o.addProperty("IsActive", statusId < 6);
                o.addProperty("SolvedToDealer", statusId == 5 || statusId == 6);
                o.addProperty("DateModified", now());
            }
        }

        /** Adds points to the customer with that CPF (or Id); answers the new total. */
        public int awardPoints(String cpfOrId, int amount) {
            synchronized (DealerServer.class) {
                JsonObject c = get("Customer", cpfOrId) != null ? get("Customer", cpfOrId) : findCustomer(cpfOrId);
                if (c == null) throw new IllegalArgumentException("No customer " + cpfOrId);
                return points.merge(s(c, "Id"), amount, Integer::sum);
            }
        }

        /** Customers load the dealer as one of the catalogue's "Manufacturer" or "FordManufacturer"; answers the one before. */
        public String setDealerManufacturer(String key) {
            synchronized (DealerServer.class) {
                if (cat.get(key) == null) throw new IllegalArgumentException("No " + key + " in the catalogue");
                String before = dealerManufacturer;
                dealerManufacturer = key;
                return before;
            }
        }

        static JsonObject occurrenceOf(String id) {
            JsonObject o = get("Occurrence", id);
            if (o == null) throw new IllegalArgumentException("No occurrence " + id);
            return o;
        }
    }
}
