/*
 * Handles each request in the same order: it reads the body and resolves the caller from the
 * session cookie, serves file downloads before any other check, then refuses wiped devices (403
 * with remote-wipe), expired sessions (401), abandoned sessions other than on the clear-flag route
 * (403 with ClearCache), and replies sent with a method other than PUT (405). Multipart uploads
 * are stored directly, and any other body is parsed as JSON and passed to route under the instance
 * lock. In route the first matching path suffix wins, and its result is sent as 404 when null, as
 * 400 when it is a Refusal, and otherwise as 200 JSON; any exception is answered with 500. Every
 * change to a meeting goes through touch with the strictly rising clock, so the change feed can
 * compare it with an earlier ReceiveDate. Editing, cancelling or replying to one date of a series
 * stores a separate Type 2 record for that date and adds the date to the series' ExDates.
 */
package host;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;

/**
 * Stand-in for the organisation's server (the host's part): a small HTTP server on 127.0.0.1 that
 * keeps users, calendars, meetings (members, agendas, outputs, recurrence rules, categories,
 * attachments), locations, meeting types, holidays, files, configuration data and releases in
 * memory and answers the app's routes from what it stores. It starts empty, or with the data file
 * given at start; tests fill it through {@link #load(JsonNode)} or the app's own routes. The
 * caller is the user named by the session cookie ("session=&lt;person guid&gt;"), else the first user.
 * Its date-times carry no zone and are its local time, Asia/Tehran ({@link #ZONE}).
 * Trial and subscription requests are always refused.
 */
public class ServerStandIn {
    public final ObjectMapper json = new ObjectMapper();
    public final Map<String, ObjectNode> users = new LinkedHashMap<>();
    public final Map<String, ObjectNode> meetings = new LinkedHashMap<>();
    public final Map<String, Long> deleted = new LinkedHashMap<>();
    public final ArrayNode categories = json.createArrayNode();
    public final ArrayNode locations = json.createArrayNode();
    public final ArrayNode meetingTypes = json.createArrayNode();
    public final ArrayNode occasions = json.createArrayNode();
    public final ArrayNode releases = json.createArrayNode();
    /** Person guids whose device the administrator ordered wiped: their requests are refused with the remote-wipe header. */
    public final java.util.Set<String> wiped = new java.util.HashSet<>();
    /** Person guids whose session the server abandoned (their configuration changed): refused with the ClearCache header until the app clears the flag. */
    public final java.util.Set<String> abandoned = new java.util.HashSet<>();
    /** Session ids the server issued at sign-in (a person guid is also taken as its own session), and those it no longer accepts (answered 401). */
    public final Map<String, String> sessions = new HashMap<>();
    public final java.util.Set<String> expired = new java.util.HashSet<>();
    public final Map<String, byte[]> files = new HashMap<>();
    public final Map<String, String> fileNames = new HashMap<>();
    public final Map<String, String> smartHtml = new HashMap<>();
    public final Map<String, ObjectNode> configuration = new HashMap<>();
    private final Map<String, Long> modified = new HashMap<>();
    private HttpServer server;
    private long clock;

    public static void main(String[] args) throws Exception {
        ServerStandIn stand = new ServerStandIn();
        if (args.length > 1) stand.load(stand.json.readTree(new File(args[1])));
        stand.start(args.length > 0 ? Integer.parseInt(args[0]) : 8090);
        System.out.println("[ServerStandIn] listening on 127.0.0.1:" + stand.port());
    }

    public void start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /**
     * Adds users, meetings and lookup data: {users, meetings, categories, locations, meetingTypes,
     * occasions, releases, files, configuration}. A date written "today+N HH:mm" is N days from today
     * at that hour of the host's clock, kept as the server's time (a recurrence rule without a
     * StartTime takes its meeting's).
     */
    public synchronized void load(JsonNode data) {
        data = relativeDates(data.deepCopy());
        for (JsonNode u : data.path("users")) users.put(u.path("EncOwnerGuid").asText(), (ObjectNode) u);
        // files first: a meeting's attachments take their names from them
        for (JsonNode f : data.path("files")) {
            files.put(f.path("EncID").asText(), java.util.Base64.getDecoder().decode(f.path("Base64").asText()));
            fileNames.put(f.path("EncID").asText(), f.path("FileName").asText());
        }
        for (JsonNode m : data.path("meetings")) store((ObjectNode) m.deepCopy(), firstUser());
        addAll(categories, data.path("categories"));
        addAll(locations, data.path("locations"));
        addAll(meetingTypes, data.path("meetingTypes"));
        addAll(occasions, data.path("occasions"));
        addAll(releases, data.path("releases"));
        for (Iterator<Map.Entry<String, JsonNode>> it = data.path("configuration").fields(); it.hasNext(); ) {
            Map.Entry<String, JsonNode> e = it.next();
            configuration.put(e.getKey().toLowerCase(Locale.ROOT), (ObjectNode) e.getValue());
        }
    }

    private static JsonNode relativeDates(JsonNode n) {
        for (Iterator<Map.Entry<String, JsonNode>> it = n.fields(); it.hasNext(); ) {
            Map.Entry<String, JsonNode> e = it.next();
            java.util.regex.Matcher m = java.util.regex.Pattern.compile("today([+-]\\d+)? (\\d\\d):(\\d\\d)").matcher(e.getValue().asText());
            if (e.getValue().isTextual() && m.matches()) {
                Calendar c = Calendar.getInstance();
                c.add(Calendar.DATE, m.group(1) == null ? 0 : Integer.parseInt(m.group(1)));
                c.set(Calendar.HOUR_OF_DAY, Integer.parseInt(m.group(2)));
                c.set(Calendar.MINUTE, Integer.parseInt(m.group(3)));
                c.set(Calendar.SECOND, 0);
                e.setValue(new com.fasterxml.jackson.databind.node.TextNode(format(c.getTimeInMillis())));
            } else {
                relativeDates(e.getValue());
            }
        }
        if (n.isArray()) for (JsonNode c : n) relativeDates(c);
        return n;
    }

    private static void addAll(ArrayNode to, JsonNode from) {
        for (JsonNode n : from) to.add(n);
    }

    // ---- HTTP ----

    private void handle(HttpExchange ex) throws IOException {
        try {
            byte[] body = ex.getRequestBody().readAllBytes();
            String path = ex.getRequestURI().getPath().toLowerCase(Locale.ROOT);
            System.out.println("[ServerStandIn] " + ex.getRequestMethod() + " " + ex.getRequestURI());
            Map<String, String> query = query(ex.getRequestURI().getRawQuery());
            ObjectNode user = caller(ex);
            if (path.contains("/file/download")) {
                download(ex, query.get("encfileid"));
                return;
            }
            if (user != null && wiped.contains(user.path("EncOwnerGuid").asText())) {
                ex.getResponseHeaders().set("remote-wipe", "true");
                send(ex, 403, json.writeValueAsBytes(error("Device wiped")));
                return;
            }
            if (expired.contains(session(ex))) {
                send(ex, 401, json.writeValueAsBytes(error("Session expired")));
                return;
            }
            if (user != null && abandoned.contains(user.path("EncOwnerGuid").asText()) && !path.endsWith("/clearsessionabandonflag")) {
                ex.getResponseHeaders().set("ClearCache", "true");
                send(ex, 403, json.writeValueAsBytes(error("Session abandoned")));
                return;
            }
            if (path.matches(".*/(accept|decline|tentative)") && !ex.getRequestMethod().equals("PUT")) {
                send(ex, 405, json.writeValueAsBytes(error("Replies are PUT")));
                return;
            }
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if (path.endsWith("/file/file/upload") && type != null && type.startsWith("multipart/form-data")) {
                synchronized (this) {
                    send(ex, 200, json.writeValueAsBytes(uploadParts(body, type.substring(type.indexOf("boundary=") + 9))));
                }
                return;
            }
            JsonNode in = body.length == 0 ? json.nullNode() : json.readTree(body);
            Object reply;
            synchronized (this) {
                reply = route(path, query, in, user);
            }
            if (reply == null) {
                send(ex, 404, json.writeValueAsBytes(error("Not found: " + path)));
            } else if (reply instanceof Refusal) {
                send(ex, 400, json.writeValueAsBytes(error(((Refusal) reply).message)));
            } else {
                send(ex, 200, json.writeValueAsBytes(reply));
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, json.writeValueAsBytes(error(String.valueOf(e))));
        }
    }

    private static final class Refusal {
        final String message;
        Refusal(String message) { this.message = message; }
    }

    private ObjectNode error(String message) {
        ObjectNode e = json.createObjectNode();
        e.put("returnValue", message);
        e.put("type", 1);
        e.put("referenceCode", 0);
        e.putNull("referenceSoftwareGuid");
        return e;
    }

    private static void send(HttpExchange ex, int status, byte[] data) throws IOException {
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, data.length == 0 ? -1 : data.length);
        try (OutputStream out = ex.getResponseBody()) { out.write(data); }
    }

    private void download(HttpExchange ex, String id) throws IOException {
        byte[] data = id == null ? null : files.get(id);
        if (data == null) {
            send(ex, 404, json.writeValueAsBytes(error("No file " + id)));
            return;
        }
        String name = fileNames.getOrDefault(id, id);
        ex.getResponseHeaders().set("Content-Type", name.endsWith(".pdf") ? "application/pdf" : name.endsWith(".png") ? "image/png" : "application/octet-stream");
        ex.getResponseHeaders().set("Content-Disposition", "attachment; filename*=UTF-8''" + name);
        ex.sendResponseHeaders(200, data.length);
        try (OutputStream out = ex.getResponseBody()) { out.write(data); }
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> q = new HashMap<>();
        if (raw == null) return q;
        for (String p : raw.split("&")) {
            String[] kv = p.split("=", 2);
            String v = kv.length > 1 ? URLDecoder.decode(kv[1].replace("+", "%2B"), StandardCharsets.UTF_8) : "";
            q.put(kv[0].toLowerCase(Locale.ROOT), "null".equals(v) ? null : v);
        }
        return q;
    }

    private ObjectNode caller(HttpExchange ex) {
        String session = session(ex);
        String person = session == null ? null : sessions.getOrDefault(session, session);
        if (person != null && users.containsKey(person)) return users.get(person);
        return firstUser();
    }

    private static String session(HttpExchange ex) {
        String cookie = ex.getRequestHeaders().getFirst("Cookie");
        if (cookie != null)
            for (String part : cookie.split(";")) {
                String[] kv = part.trim().split("=", 2);
                if (kv.length == 2 && "session".equals(kv[0])) return kv[1];
            }
        return null;
    }

    /** Signs the user with this user name (or person guid) in, as the sign-in app does: a new session id. */
    public synchronized String signIn(String userName) {
        for (ObjectNode u : users.values())
            if (userName.equals(u.path("UserName").asText(null)) || userName.equals(u.path("EncOwnerGuid").asText())) {
                String id = "S-" + UUID.randomUUID().toString().substring(0, 8);
                sessions.put(id, u.path("EncOwnerGuid").asText());
                return id;
            }
        return null;
    }

    private ObjectNode firstUser() {
        return users.isEmpty() ? null : users.values().iterator().next();
    }

    private Object route(String path, Map<String, String> q, JsonNode in, ObjectNode user) {
        String me = user == null ? "" : user.path("EncOwnerGuid").asText();
        if (path.endsWith("/jalreto/jalreto/save")) return view(store((ObjectNode) in.deepCopy(), user), me);
        if (path.endsWith("/jalreto/jalreto/update")) return update(in, me);
        if (path.endsWith("/jalreto/cancel")) return setStatus(text(in, "EncJalretoGuid"), text(in, "InstanceDate"), 3);
        if (path.endsWith("/jalreto/cutruleenddate")) return cutRule(text(in, "EncJalretoGuid"));
        if (path.endsWith("/jalreto/getinitialdata")) return initialData();
        if (path.endsWith("/jalreto/openalert")) return viewOf(text(in, "AlertId"), me);
        if (path.endsWith("/jalreto/getjalretocompleteinfo")) return viewOf(q.get("encjalretoguid"), me);
        if (path.endsWith("/getrecurrencejalretocompleteinfo")) return viewOf(q.get("encrecurrencejalretoguid"), me);
        if (path.endsWith("/instancejalreto/getordefaultjalretocompleteinfo")) return occurrence(in, me, false);
        if (path.endsWith("/instancejalreto/getorinitjalretocompleteinfo")) return occurrence(in, me, true);
        if (path.endsWith("/accept")) return reply(in, me, 1);
        if (path.endsWith("/decline")) return reply(in, me, 5);
        if (path.endsWith("/tentative")) return reply(in, me, 9);
        if (path.endsWith("/absence")) return absence(in);
        if (path.endsWith("/recurrence/recurrence/getrule")) return rule((ObjectNode) in.deepCopy());
        if (path.endsWith("/category/category/getcategories")) return visibleCategories(me);
        if (path.endsWith("/category/category/updatecategory")) return updateCategories(in, me);
        if (path.endsWith("/location/location/getlocations")) return locations;
        if (path.endsWith("/timeinterferencecheckerforlocation")) return interference(in);
        if (path.endsWith("/jalretotype/jalretotype/getjalretotypes")) return meetingTypes;
        if (path.endsWith("/member/member/getpersonandrelatedpeople")) return people(text(in, "Keyword"));
        if (path.endsWith("/calendar/calendar/getcalendarinfo")) return calendarInfo(user);
        if (path.endsWith("/calendar/calendar/geteventsbyrange")) return eventsByRange(q.get("fromdate"), q.get("todate"), me);
        if (path.endsWith("/calendar/calendar/getalleventsbymodificationdate")) return changes(q.get("modificationdate"), me);
        if (path.endsWith("/calendaroccasion/getholidayoccasions")) return occasions;
        if (path.endsWith("/calendaroccasion/getoccasionsbyrange")) return occasionsFrom(q.get("from"));
        if (path.endsWith("/jalreto/updateorinitoutput")) return outputs(in);
        if (path.endsWith("/smartfile/getsmarthtmlcontent")) return smartHtml.getOrDefault(q.get("encfileid"), "");
        if (path.endsWith("/smartfile/setsmarthtmlcontent")) { smartHtml.put(q.get("encfileid"), in.asText()); return true; }
        if (path.endsWith("/file/file/upload")) return upload(in);
        if (path.endsWith("/configuration/configuration/signature")) return configuration("signature");
        if (path.endsWith("/configuration/configuration/staffgroups")) return configuration("staffgroups");
        if (path.endsWith("/configuration/configuration/commands")) return configuration("commands");
        if (path.endsWith("/mobile/validator/validatecacheddata")) return stale(in);
        if (path.endsWith("/mobile/authentication/clearsessionabandonflag")) return abandoned.remove(me) || true;
        if (path.endsWith("/versions")) return releasesAfter(q.get("currentversionnumber"));
        if (path.contains("trial") || path.contains("subscription") || path.contains("standardversion"))
            return new Refusal("No subscription or trial can be granted");
        return null;
    }

    private static String text(JsonNode n, String key) {
        for (Iterator<Map.Entry<String, JsonNode>> it = n.fields(); it.hasNext(); ) {
            Map.Entry<String, JsonNode> e = it.next();
            if (e.getKey().equalsIgnoreCase(key)) return e.getValue().isNull() ? null : e.getValue().asText();
        }
        return null;
    }

    private static JsonNode field(JsonNode n, String key) {
        for (Iterator<Map.Entry<String, JsonNode>> it = n.fields(); it.hasNext(); ) {
            Map.Entry<String, JsonNode> e = it.next();
            if (e.getKey().equalsIgnoreCase(key)) return e.getValue();
        }
        return n.path(key);
    }

    // ---- dates ----

    static final String FORMAT = "yyyy-MM-dd'T'HH:mm:ss";

    /** The server's zone: its date-times carry none and are its local time, as the app reads them. */
    public static final TimeZone ZONE = TimeZone.getTimeZone("Asia/Tehran");

    static SimpleDateFormat inZone(String pattern) {
        SimpleDateFormat f = new SimpleDateFormat(pattern, Locale.US);
        f.setTimeZone(ZONE);
        return f;
    }

    /** The server's text of an instant, as it stores and sends its date-times. */
    public static String format(long millis) {
        return inZone(FORMAT).format(new Date(millis));
    }

    /** The instant of a server date-time (or date), which is its local time. */
    public static long parse(String text) {
        if (text == null || text.isEmpty()) return 0;
        String t = text.trim().replace(' ', 'T');
        if (t.length() == 10) t += "T00:00:00";
        try {
            return inZone(FORMAT).parse(t.substring(0, 19)).getTime();
        } catch (ParseException | IndexOutOfBoundsException e) {
            throw new IllegalArgumentException("Bad date " + text, e);
        }
    }

    private synchronized long now() {
        // a strictly rising clock, so that every change is later than the last ReceiveDate
        clock = Math.max(clock + 1000, System.currentTimeMillis() / 1000 * 1000);
        return clock;
    }

    // ---- meetings ----

    private ObjectNode store(ObjectNode m, ObjectNode organizer) {
        String guid = m.path("EncGuid").asText("");
        if (guid.isEmpty()) guid = "J-" + UUID.randomUUID().toString().substring(0, 8);
        m.put("EncGuid", guid);
        if (!m.hasNonNull("Number")) m.put("Number", String.valueOf(meetings.size() + 1));
        if (!m.hasNonNull("JalretoStatus")) m.put("JalretoStatus", 1);
        if (!m.hasNonNull("AllDayEvent")) m.put("AllDayEvent", false);
        if (organizer != null && !m.hasNonNull("EncOrganizerGuid")) {
            m.put("EncOrganizerGuid", organizer.path("EncOwnerGuid").asText());
            m.put("OrganizerTitle", organizer.path("OwnerTitle").asText());
            m.put("EncOrganizerCalendarGuid", organizer.path("EncGuid").asText());
        }
        boolean series = m.path("Recurrence").path("Rule").isObject() && m.path("Recurrence").path("InstanceDate").isNull()
                || m.path("Recurrence").path("Rule").isObject() && !m.path("Recurrence").has("InstanceDate");
        m.put("Type", m.hasNonNull("Type") ? m.path("Type").asInt() : series ? 1 : 0);
        if (series) ((ObjectNode) m.path("Recurrence")).put("EncJalretoRecurrenceGuid", guid);
        // a rule that names no start takes its meeting's day and times
        if (m.path("Recurrence").path("Rule").isObject() && !m.path("Recurrence").path("Rule").has("StartTime"))
            ((ObjectNode) m.path("Recurrence").path("Rule")).put("StartDate", m.path("StartDateTime").asText().substring(0, 10) + "T00:00:00")
                    .put("StartTime", m.path("StartDateTime").asText().substring(11, 19)).put("EndTime", m.path("EndDateTime").asText().substring(11, 19));
        // the server keeps a series' rule with its RRULE string and text, as its rule route computes them
        if (series && !m.path("Recurrence").path("Rule").hasNonNull("String")) rule((ObjectNode) m.path("Recurrence").path("Rule"));
        ArrayNode members = json.createArrayNode();
        ObjectNode owner = members.addObject();
        owner.put("EncGuid", guid + "-M0");
        owner.put("EncOwnerGuid", m.path("EncOrganizerGuid").asText());
        owner.put("OwnerTitle", m.path("OrganizerTitle").asText());
        owner.put("Type", 2);
        owner.put("OwnerType", 2);
        owner.put("JalretoRole", 4);
        owner.put("PresenceType", 2);
        owner.put("LastState", 1);
        reconcileInvitees(m, members);
        m.set("JalretoMembers", members);
        if (!m.has("Agendas")) m.set("Agendas", json.createArrayNode());
        int i = 0;
        for (JsonNode a : m.path("Agendas"))
            if (!a.hasNonNull("EncGuid")) ((ObjectNode) a).put("EncGuid", guid + "-A" + i++);
        attach(m);
        long t = now();
        m.put("RegisterDateTime", format(t));
        touch(m, t);
        meetings.put(guid, m);
        return m;
    }

    private void reconcileInvitees(ObjectNode m, ArrayNode members) {
        Map<String, JsonNode> old = new HashMap<>();
        for (JsonNode o : m.path("JalretoMembers")) old.put(o.path("EncOwnerGuid").asText(), o);
        int i = members.size();
        for (JsonNode inv : m.path("JalretoInvitees")) {
            String person = inv.path("EncOwnerGuid").asText();
            if (person.equals(m.path("EncOrganizerGuid").asText())) continue;
            ObjectNode row = old.containsKey(person) ? (ObjectNode) old.get(person).deepCopy() : ((ObjectNode) inv).deepCopy();
            if (!row.hasNonNull("EncGuid")) row.put("EncGuid", m.path("EncGuid").asText() + "-M" + i);
            row.put("Type", 3);
            if (!row.hasNonNull("OwnerType")) row.put("OwnerType", 2);
            if (!row.hasNonNull("LastState")) row.put("LastState", 0);
            if (!row.hasNonNull("JalretoRole")) row.put("JalretoRole", 1);
            // a member's presence is mandatory unless the meeting says otherwise (the app's default)
            if (!row.hasNonNull("PresenceType")) row.put("PresenceType", 2);
            if (!row.hasNonNull("OwnerTitle") && users.containsKey(person)) row.put("OwnerTitle", users.get(person).path("OwnerTitle").asText());
            members.add(row);
            i++;
        }
        String location = m.path("LocationViewModel").path("Guid").asText(m.path("EncLocationGuid").asText(""));
        if (!location.isEmpty()) {
            ObjectNode row = members.addObject();
            row.put("EncGuid", m.path("EncGuid").asText() + "-L");
            row.put("EncOwnerGuid", location);
            row.put("OwnerTitle", m.path("LocationViewModel").path("Title").asText(m.path("LocationTitle").asText("")));
            row.put("Type", 1);
            row.put("OwnerType", 3);
            row.put("LastState", 0);
            m.put("EncLocationGuid", location);
            m.put("LocationTitle", row.path("OwnerTitle").asText());
        }
        m.remove("JalretoInvitees");
    }

    /** Turns uploaded file infos into attachments. */
    private void attach(ObjectNode m) {
        ArrayNode attachments = m.path("Attachments").isArray() ? (ArrayNode) m.path("Attachments") : m.putArray("Attachments");
        for (JsonNode id : m.path("UploadedFilesInfo")) attachments.add(attachment(id.asText()));
        m.remove("UploadedFilesInfo");
        m.put("HasAttachment", attachments.size() > 0);
        for (JsonNode a : m.path("Agendas")) {
            ObjectNode agenda = (ObjectNode) a;
            ArrayNode list = agenda.path("Attachments").isArray() ? (ArrayNode) agenda.path("Attachments") : agenda.putArray("Attachments");
            for (JsonNode id : agenda.path("UploadedFilesInfo")) list.add(attachment(id.asText()));
            agenda.remove("UploadedFilesInfo");
            agenda.put("HasAttachment", list.size() > 0);
        }
    }

    private ObjectNode attachment(String id) {
        ObjectNode a = json.createObjectNode();
        a.put("EncID", id);
        a.put("FileName", fileNames.getOrDefault(id, id));
        a.put("FileSize", files.containsKey(id) ? files.get(id).length : 0);
        a.put("ModificationDate", format(now()));
        a.put("Age", 0);
        return a;
    }

    private void touch(ObjectNode m, long t) {
        m.put("ModificationDateTime", format(t));
        modified.put(m.path("EncGuid").asText(), t);
    }

    private Object update(JsonNode in, String me) {
        String guid = text(in, "EncGuid");
        ObjectNode m = meetings.get(guid);
        if (m == null) return new Refusal("No meeting " + guid);
        String instance = in.path("Recurrence").path("InstanceDate").asText(null);
        if (instance != null && m.path("Type").asInt() == 1) {
            // one occurrence of a series: an exception record, and the date leaves the series
            ObjectNode occurrence = occurrenceRecord(m, instance, true);
            merge(occurrence, in);
            occurrence.put("EncGuid", occurrence.path("EncGuid").asText());
            touch(occurrence, now());
            touch(m, now());
            return view(occurrence, me);
        }
        merge(m, in);
        touch(m, now());
        return view(m, me);
    }

    private void merge(ObjectNode m, JsonNode in) {
        String guid = m.path("EncGuid").asText();
        for (Iterator<Map.Entry<String, JsonNode>> it = in.fields(); it.hasNext(); ) {
            Map.Entry<String, JsonNode> e = it.next();
            if (!e.getKey().equals("EncGuid") && !e.getKey().equals("Recurrence")) m.set(e.getKey(), e.getValue().deepCopy());
        }
        if (in.path("Recurrence").path("Rule").isObject() && m.path("Type").asInt() != 2)
            ((ObjectNode) m.with("Recurrence")).set("Rule", in.path("Recurrence").path("Rule").deepCopy());
        m.put("EncGuid", guid);
        if (in.has("JalretoInvitees")) {
            ArrayNode members = json.createArrayNode();
            for (JsonNode row : m.path("JalretoMembers")) if (row.path("Type").asInt() == 2) members.add(row);
            reconcileInvitees(m, members);
            m.set("JalretoMembers", members);
        }
        attach(m);
    }

    /** The series' occurrence on the date (its instance date, or its start once moved); made, and stored when create is set, if none. */
    private ObjectNode occurrenceRecord(ObjectNode series, String date, boolean create) {
        long start = parse(date);
        for (ObjectNode m : meetings.values())
            if (m.path("Type").asInt() == 2 && series.path("EncGuid").asText().equals(m.path("Recurrence").path("EncJalretoRecurrenceGuid").asText())
                    && (parse(m.path("Recurrence").path("InstanceDate").asText()) == start || parse(m.path("StartDateTime").asText()) == start))
                return m;
        ObjectNode o = series.deepCopy();
        long length = parse(series.path("EndDateTime").asText()) - parse(series.path("StartDateTime").asText());
        o.put("Type", 2);
        o.put("StartDateTime", format(start));
        o.put("EndDateTime", format(start + length));
        ObjectNode rec = o.with("Recurrence");
        rec.put("EncJalretoRecurrenceGuid", series.path("EncGuid").asText());
        // the occurrence keeps its series' rule beside InstanceDate, as the app reads an occurrence
        rec.put("InstanceDate", format(start));
        if (!create) return o;
        String guid = series.path("EncGuid").asText() + "-" + start / 1000;
        o.put("EncGuid", guid);
        ArrayNode members = (ArrayNode) o.path("JalretoMembers");
        for (JsonNode row : members) ((ObjectNode) row).put("EncGuid", row.path("EncGuid").asText() + "-" + start / 1000);
        meetings.put(guid, o);
        ArrayNode ex = series.with("Recurrence").withArray("ExDates");
        ex.add(inZone("yyyyMMdd'T'HHmmss").format(new Date(start)));
        touch(series, now());
        touch(o, now());
        return o;
    }

    private Object occurrence(JsonNode in, String me, boolean create) {
        ObjectNode series = meetings.get(text(in, "EncRecurreneJalretoGuid"));
        if (series == null) return new Refusal("No series");
        return view(occurrenceRecord(series, text(in, "OccurenceDate"), create), me);
    }

    private Object viewOf(String guid, String me) {
        ObjectNode m = guid == null ? null : meetings.get(guid);
        return m == null ? new Refusal("No meeting " + guid) : view(m, me);
    }

    /** The stored meeting as the caller sees it: permissions and the caller's categories. */
    private ObjectNode view(ObjectNode m, String me) {
        ObjectNode v = m.deepCopy();
        boolean organizer = me.equals(m.path("EncOrganizerGuid").asText());
        boolean secretary = false;
        for (JsonNode row : m.path("JalretoMembers"))
            if (me.equals(row.path("EncOwnerGuid").asText()) && row.path("JalretoRole").asInt() == 2) secretary = true;
        v.put("IsEditable", organizer || secretary);
        v.put("HasAccessToCancel", organizer || secretary);
        v.put("HasAccessToCutRuleModel", (organizer || secretary) && m.path("Type").asInt() == 1);
        ArrayNode mine = json.createArrayNode();
        for (JsonNode c : m.path("CategoriesByUser").path(me)) mine.add(c);
        v.set("Categories", mine);
        v.set("DefaultCategory", mine.size() > 0 ? mine.get(0) : null);
        v.remove("CategoriesByUser");
        // the meeting's place as the location store holds it
        for (JsonNode l : locations)
            if (l.path("Guid").asText().equals(m.path("EncLocationGuid").asText())) {
                v.set("LocationViewModel", l.deepCopy());
                for (String k : new String[]{"LocationType", "Latitude", "Longitude"}) if (l.has(k)) v.set(k, l.get(k));
            }
        return v;
    }

    private Object setStatus(String guid, String instanceDate, int status) {
        ObjectNode m = meetings.get(guid);
        if (m == null) return false;
        if (instanceDate != null && m.path("Type").asInt() == 1) m = occurrenceRecord(m, instanceDate, true);
        m.put("JalretoStatus", status);
        touch(m, now());
        return true;
    }

    private Object cutRule(String guid) {
        ObjectNode m = meetings.get(guid);
        if (m == null || !m.path("Recurrence").path("Rule").isObject()) return false;
        Calendar yesterday = Calendar.getInstance(ZONE);
        yesterday.add(Calendar.DATE, -1);
        ObjectNode rule = (ObjectNode) m.path("Recurrence").path("Rule");
        rule.put("EndDate", format(yesterday.getTimeInMillis()).substring(0, 10) + "T00:00:00");
        // the end date now bounds the series: its RRULE and text are computed again
        rule.remove("OccurrencesCount");
        rule(rule);
        touch(m, now());
        return true;
    }

    private Object initialData() {
        ObjectNode token = json.createObjectNode();
        ObjectNode file = token.putObject("FileToken");
        file.put("TokenType", 2);
        file.put("ConfigurationToken", "upload-" + UUID.randomUUID());
        file.put("MaxSizeKb", 10240);
        return token;
    }

    private Object reply(JsonNode in, String me, int state) {
        String guid = text(in, "EncJalretoGuid");
        if (guid == null) guid = text(in, "EncRecurrenceJalretoGuid");
        ObjectNode m = meetings.get(guid);
        if (m == null) return new Refusal("No meeting " + guid);
        if (text(in, "OccurrenceDate") != null) m = occurrenceRecord(m, text(in, "OccurrenceDate"), true);
        for (JsonNode row : m.path("JalretoMembers"))
            if (me.equals(row.path("EncOwnerGuid").asText())) {
                ((ObjectNode) row).put("LastState", state);
                ((ObjectNode) row).put("LastStatusRegisterDateTime", format(now()));
                ((ObjectNode) row).put("StatusDescription", text(in, "Description"));
            }
        touch(m, now());
        return true;
    }

    private Object absence(JsonNode in) {
        String guid = text(in, "encJalretoGuid");
        ObjectNode m = guid != null ? meetings.get(guid) : null;
        if (m == null && text(in, "EncRecuurenceJalretoGuid") != null) {
            ObjectNode series = meetings.get(text(in, "EncRecuurenceJalretoGuid"));
            if (series != null) m = occurrenceRecord(series, text(in, "OccurenceDate"), true);
        }
        if (m == null) return new Refusal("No meeting");
        for (JsonNode inv : field(in, "invitees"))
            for (JsonNode row : m.path("JalretoMembers"))
                if (row.path("EncGuid").asText().equals(inv.path("EncGuid").asText()) && row.path("Type").asInt() != 1)
                    for (String k : new String[]{"EnterDateTime", "ExitDateTime", "PresenceStatus"})
                        if (inv.has(k)) ((ObjectNode) row).set(k, inv.get(k));
        touch(m, now());
        return "true";
    }

    private Object outputs(JsonNode in) {
        String guid = text(in, "EncJalretoGuid");
        ObjectNode m = guid != null ? meetings.get(guid) : null;
        if (m == null && text(in, "EncRecurrenceJalretoGuid") != null) {
            ObjectNode series = meetings.get(text(in, "EncRecurrenceJalretoGuid"));
            if (series != null) m = occurrenceRecord(series, text(in, "OccurrenceDate"), true);
        }
        if (m == null) return new Refusal("No meeting");
        ArrayNode stored = m.withArray("Outputs");
        ObjectNode ids = json.createObjectNode();
        for (JsonNode o : field(in, "Outputs")) {
            ObjectNode out = (ObjectNode) o.deepCopy();
            String client = out.path("Guid").asText();
            String server = client.length() == 32 ? "O-" + UUID.randomUUID().toString().substring(0, 8) : client;
            out.put("Guid", server);
            for (int i = stored.size() - 1; i >= 0; i--)
                if (stored.get(i).path("Guid").asText().equals(server)) stored.remove(i);
            stored.add(out);
            ids.put(client, server);
        }
        touch(m, now());
        return ids.toString();
    }

    /** A multipart body (the app's upload): each part's file is stored; replies with their ids. */
    private ArrayNode uploadParts(byte[] body, String boundary) {
        String text = new String(body, java.nio.charset.StandardCharsets.ISO_8859_1);
        ArrayNode reply = json.createArrayNode();
        for (String part : text.split("--" + java.util.regex.Pattern.quote(boundary))) {
            int head = part.indexOf("\r\n\r\n");
            java.util.regex.Matcher name = java.util.regex.Pattern.compile("filename=\"([^\"]*)\"").matcher(part);
            if (head < 0 || !name.find()) continue;
            String id = "F-" + UUID.randomUUID().toString().substring(0, 8);
            files.put(id, part.substring(head + 4, part.length() - 2).getBytes(java.nio.charset.StandardCharsets.ISO_8859_1));
            fileNames.put(id, new String(name.group(1).getBytes(java.nio.charset.StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            reply.add(id);
        }
        return reply;
    }

    private Object upload(JsonNode in) {
        // a JSON body {FileName, Base64}; replies with the stored file's id
        String id = "F-" + UUID.randomUUID().toString().substring(0, 8);
        files.put(id, java.util.Base64.getDecoder().decode(text(in, "Base64")));
        fileNames.put(id, text(in, "FileName"));
        ArrayNode reply = json.createArrayNode();
        reply.add(id);
        return reply;
    }

    // ---- recurrence ----

    private Object rule(ObjectNode r) {
        int freq = r.path("Frequence").asInt(1);
        int interval = Math.max(1, r.path("Interval").asInt(1));
        StringBuilder s = new StringBuilder(freq == 2 ? "FREQ=WEEKLY" : "FREQ=DAILY");
        StringBuilder t = new StringBuilder(freq == 2 ? "Every " + interval + " week(s)" : "Every " + interval + " day(s)");
        if (interval > 1) s.append(";INTERVAL=").append(interval);
        if (freq == 2 && r.path("WeekDays").size() > 0) {
            List<String> days = new ArrayList<>();
            String[] names = {"SU", "MO", "TU", "WE", "TH", "FR", "SA"};
            for (JsonNode d : r.path("WeekDays")) days.add(names[d.asInt() - 1]);
            s.append(";BYDAY=").append(String.join(",", days));
            t.append(" on ").append(String.join(",", days));
        }
        if (r.hasNonNull("OccurrencesCount")) {
            s.append(";COUNT=").append(r.path("OccurrencesCount").asInt());
            t.append(", ").append(r.path("OccurrencesCount").asInt()).append(" times");
        } else if (r.hasNonNull("EndDate")) {
            // the end of the end day in the server's zone, written in UTC as the device reads an UNTIL
            SimpleDateFormat utc = new SimpleDateFormat("yyyyMMdd'T'HHmmss'Z'", Locale.US);
            utc.setTimeZone(TimeZone.getTimeZone("UTC"));
            s.append(";UNTIL=").append(utc.format(new Date(parse(r.path("EndDate").asText().substring(0, 10) + "T23:59:59"))));
            t.append(", until ").append(r.path("EndDate").asText().substring(0, 10));
        }
        r.put("String", s.toString());
        r.put("Text", t.toString());
        return r;
    }

    /** Occurrence starts of a meeting within [from, to): its own start, or its series' expanded. */
    private List<Long> starts(ObjectNode m, long from, long to) {
        long start = parse(m.path("StartDateTime").asText());
        JsonNode rule = m.path("Recurrence").path("Rule");
        List<Long> out = new ArrayList<>();
        if (m.path("Type").asInt() != 1 || !rule.isObject()) {
            long end = parse(m.path("EndDateTime").asText());
            if (end > from && start < to) out.add(start);
            return out;
        }
        String rrule = rule.hasNonNull("String") ? rule.path("String").asText()
                : ((ObjectNode) rule((ObjectNode) rule.deepCopy())).path("String").asText();
        List<String> exdates = new ArrayList<>();
        for (JsonNode e : m.path("Recurrence").path("ExDates")) exdates.add(e.asText());
        long length = parse(m.path("EndDateTime").asText()) - start;
        for (long s : DeviceCalendarProvider.occurrences(start, rrule, to, ZONE)) {
            String stamp = inZone("yyyyMMdd'T'HHmmss").format(new Date(s));
            if (s + length > from && !exdates.contains(stamp)) out.add(s);
        }
        return out;
    }

    private Object interference(JsonNode in) {
        String location = text(in, "LocationGuid");
        long start = parse(text(in, "StartTime")), end = parse(text(in, "EndTime"));
        List<long[]> asked = new ArrayList<>();
        JsonNode rule = field(in, "RuleViewModel");
        if (rule.isObject()) {
            ObjectNode probe = json.createObjectNode();
            probe.put("StartDateTime", format(start));
            probe.put("EndDateTime", format(end));
            probe.put("Type", 1);
            probe.putObject("Recurrence").set("Rule", rule.deepCopy());
            for (long s : starts(probe, start, start + 366L * 86400000L)) asked.add(new long[]{s, s + end - start});
        } else {
            asked.add(new long[]{start, end});
        }
        for (ObjectNode m : meetings.values()) {
            if (m.path("JalretoStatus").asInt() == 3 || !location.equals(m.path("EncLocationGuid").asText())) continue;
            if (m.path("EncGuid").asText().equals(text(in, "JalretoGuid"))) continue;
            long length = parse(m.path("EndDateTime").asText()) - parse(m.path("StartDateTime").asText());
            for (long[] a : asked)
                for (long s : starts(m, a[0], a[1]))
                    if (s < a[1] && s + length > a[0]) return 1;
        }
        return 0;
    }

    // ---- sync ----

    private boolean concerns(ObjectNode m, String me) {
        for (JsonNode row : m.path("JalretoMembers"))
            if (me.equals(row.path("EncOwnerGuid").asText()) && !row.path("Deleted").asBoolean(false)) return true;
        return false;
    }

    private ObjectNode partial(ObjectNode m, String me) {
        ObjectNode v = view(m, me);
        ObjectNode p = json.createObjectNode();
        p.put("Title", m.path("Title").asText());
        p.put("Location", m.path("LocationTitle").asText(null));
        p.put("AllDayEvent", m.path("AllDayEvent").asBoolean());
        p.put("Description", m.path("Description").asText(null));
        p.set("DefaultCategory", v.get("DefaultCategory"));
        p.put("HasAttachment", m.path("HasAttachment").asBoolean());
        p.put("OrganizerTitle", m.path("OrganizerTitle").asText(null));
        p.set("Recurrence", m.get("Recurrence"));
        p.put("IsOrganizer", me.equals(m.path("EncOrganizerGuid").asText()));
        int state = 0;
        for (JsonNode row : m.path("JalretoMembers")) if (me.equals(row.path("EncOwnerGuid").asText())) state = row.path("LastState").asInt();
        p.put("LastStatus", state);
        p.put("StartDate", m.path("StartDateTime").asText());
        p.put("EndDate", m.path("EndDateTime").asText());
        p.put("EncPriorityId", m.path("EncPriorityId").asText(null));
        p.put("EncSecurityId", m.path("EncSecurityId").asText(null));
        p.put("EncOrganizerCalendarId", m.path("EncOrganizerCalendarGuid").asText(null));
        p.put("Status", m.path("JalretoStatus").asInt(1));
        p.put("EncGuid", m.path("EncGuid").asText());
        p.put("Type", m.path("Type").asInt());
        p.set("ShowAs", m.get("ShowAs"));
        p.put("AlertTime", m.path("AlertTime").asInt());
        p.put("Color", m.path("Color").asInt());
        return p;
    }

    private Object eventsByRange(String fromDate, String toDate, String me) {
        long from = fromDate == null ? Long.MIN_VALUE : parse(fromDate);
        long to = toDate == null ? Long.MAX_VALUE : parse(toDate);
        ObjectNode reply = json.createObjectNode();
        ArrayNode list = reply.putArray("ListOfCalendar");
        for (ObjectNode m : meetings.values()) {
            if (!concerns(m, me)) continue;
            boolean inRange = m.path("Type").asInt() == 1
                    ? !starts(m, from, to == Long.MAX_VALUE ? parse(m.path("StartDateTime").asText()) + 3660L * 86400000L : to).isEmpty()
                    : parse(m.path("EndDateTime").asText()) > from && parse(m.path("StartDateTime").asText()) < to;
            if (inRange) list.add(partial(m, me));
        }
        reply.put("ReceiveDate", format(now()));
        return reply;
    }

    private Object changes(String since, String me) {
        long t = parse(since);
        ObjectNode reply = json.createObjectNode();
        ArrayNode added = reply.putArray("NewCalendars"), updated = reply.putArray("UpdatedCalendars");
        ArrayNode gone = reply.putArray("DeletedGuids");
        for (ObjectNode m : meetings.values()) {
            long changed = modified.getOrDefault(m.path("EncGuid").asText(), 0L);
            if (changed <= t) continue;
            if (!concerns(m, me)) gone.add(m.path("EncGuid").asText());
            else if (parse(m.path("RegisterDateTime").asText()) > t) added.add(partial(m, me));
            else updated.add(partial(m, me));
        }
        for (Map.Entry<String, Long> d : deleted.entrySet()) if (d.getValue() > t) gone.add(d.getKey());
        reply.put("ReceiveDate", format(now()));
        return reply;
    }

    /** Deletes a meeting, leaving a tombstone for the change feed. */
    public synchronized void delete(String guid) {
        meetings.remove(guid);
        deleted.put(guid, now());
    }

    /** Changes a stored meeting as the server's web client would (title, times ...). */
    public synchronized void edit(String guid, JsonNode fields) {
        ObjectNode m = meetings.get(guid);
        merge(m, fields);
        touch(m, now());
    }

    private Object occasionsFrom(String from) {
        long t = from == null ? Long.MIN_VALUE : parse(from);
        ArrayNode out = json.createArrayNode();
        for (JsonNode o : occasions) if (parse(o.path("Datetime").asText()) >= t) out.add(o);
        return out;
    }

    // ---- lookups ----

    private Object calendarInfo(ObjectNode user) {
        if (user == null) return new Refusal("No user");
        ObjectNode c = json.createObjectNode();
        c.put("EncGuid", user.path("EncGuid").asText());
        c.put("EncOwnerGuid", user.path("EncOwnerGuid").asText());
        c.put("OwnerTitle", user.path("OwnerTitle").asText());
        c.put("Description", user.path("Description").asText(null));
        c.put("Active", 1);
        c.put("OwnerType", 2);
        return c;
    }

    private Object visibleCategories(String me) {
        ArrayNode out = json.createArrayNode();
        for (JsonNode c : categories)
            if (c.path("CategoryType").asInt() == 2 || me.equals(c.path("Owner").asText(me))) {
                ObjectNode v = ((ObjectNode) c).deepCopy();
                v.remove("Owner");
                out.add(v);
            }
        return out;
    }

    private Object updateCategories(JsonNode in, String me) {
        ObjectNode m = meetings.get(text(in, "EncJalretoGuid"));
        if (m == null) return new Refusal("No meeting");
        if (text(in, "InstanceDate") != null && m.path("Type").asInt() == 1) m = occurrenceRecord(m, text(in, "InstanceDate"), true);
        m.with("CategoriesByUser").set(me, field(in, "Categories").deepCopy());
        touch(m, now());
        return view(m, me);
    }

    private Object people(String keyword) {
        int limit = 20;
        ObjectNode reply = json.createObjectNode();
        ArrayNode found = reply.putArray("PersonViewModels");
        int matches = 0;
        for (ObjectNode u : users.values()) {
            String title = u.path("OwnerTitle").asText();
            if (keyword != null && !title.toLowerCase(Locale.ROOT).contains(keyword.toLowerCase(Locale.ROOT))) continue;
            if (++matches > limit) continue;
            ObjectNode p = found.addObject();
            p.put("Guid", u.path("EncOwnerGuid").asText());
            p.put("OwnerType", 2);
            p.put("Title", title);
        }
        reply.put("IsExceed", matches > limit);
        reply.put("Limitation", limit);
        return reply;
    }

    private Object configuration(String name) {
        ObjectNode set = configuration.get(name);
        if (set == null) {
            set = json.createObjectNode();
            set.put("Header", "1");
            set.put("FrequentlyCheck", false);
            set.putArray("Data");
        }
        return set;
    }

    private Object stale(JsonNode in) {
        ArrayNode out = json.createArrayNode();
        for (JsonNode h : in) {
            String header = h.isTextual() ? h.asText() : text(h, "Header");
            boolean current = false;
            for (ObjectNode set : configuration.values()) if (set.path("Header").asText().equals(header)) current = true;
            if (!current) out.add(header);
        }
        return out;
    }

    private Object releasesAfter(String current) {
        int version = current == null ? 0 : Integer.parseInt(current);
        ObjectNode reply = json.createObjectNode();
        ArrayNode items = reply.putArray("Releases");
        reply.putArray("Downloads");
        boolean forced = false;
        for (JsonNode r : releases)
            if (r.path("VersionNumber").asInt() > version) {
                items.add(r);
                forced |= r.path("IsForced").asBoolean(false);
            }
        reply.put("IsForced", forced);
        return reply;
    }
}
