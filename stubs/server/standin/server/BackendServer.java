// Stand-in for the app's backend server: answers every endpoint of service/ServiceAPI.java from data.json and from what clients post, all kept in memory per instance.
package standin.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.function.ToDoubleFunction;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import javax.imageio.ImageIO;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

/**
 * The backend the app talks to, started in-process by tests ({@code start(0)}) or from the command line.
 * Base URL: {@code http://localhost:<port>/}. Signed-in requests carry {@code Authorization: Bearer <token>}.
 */
public class BackendServer {

    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final String VIEW = "android.intent.action.VIEW";
    private static final String NEED_LOGIN = "برای این کار ابتدا وارد حساب کاربری شوید";
    private static final String NOT_FOUND = "موردی یافت نشد";
    private static final String[] MONTHS = {"فروردین", "اردیبهشت", "خرداد", "تیر", "مرداد", "شهریور", "مهر", "آبان", "آذر", "دی", "بهمن", "اسفند"};
    private static final Pattern EMAIL = Pattern.compile("[^@\\s]+@[^@\\s]+\\.[a-zA-Z]{2,}");
    /** Comment and like types as the app sends them, mapped to the collection they act on. */
    private static final Map<String, String> COMMENT_PATHS = Map.of("tour", "tours", "post", "news", "travelogue", "travelogues", "video", "videos");
    private static final Map<String, String> LIKE_KINDS = Map.of("tour", "tours", "post", "news", "travelogue", "travelogues", "video", "videos",
            "comment", "comments", "review", "reviews", "hotel", "hotels");
    private static final Map<String, String> DETAILS = Map.of("tours", "tourdetails", "hotels", "hoteldetails", "news", "newsdetails", "travelogues", "traveloguedetails");
    private static final Map<String, String> SERVICES = Map.of("B.B", "صبحانه", "H.B", "صبحانه و شام", "F.B", "سه وعده غذایی", "ALL", "همه وعده ها و نوشیدنی");
    private static final String[][] SEGMENTS = {{"بزرگسال", "100"}, {"کودک با تخت", "75"}, {"کودک بدون تخت", "50"}};

    private final HttpServer server;
    private final ExecutorService pool = Executors.newCachedThreadPool();
    private final String base;
    private final JsonObject db;
    /**
     * Sign-in tokens live only in this map, so they disappear when the instance stops and none of
     * them expires. A Bearer token that is not found here leaves Req.user null, and routes then
     * treat the request as a guest's.
     */
    private final Map<String, Integer> tokens = new HashMap<>();
    private final Map<String, Set<String>> likers = new HashMap<>();
    private final List<JsonObject> gcm = new ArrayList<>();
    private final Set<Integer> delivered = new LinkedHashSet<>();
    private final Set<Integer> opened = new LinkedHashSet<>();
    private final Map<Integer, byte[]> media = new HashMap<>();
    private final Random random = new Random();

    private BackendServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(port), 0);
        server.setExecutor(pool);
        server.createContext("/", this::handle);
        base = "http://localhost:" + getPort() + "/";
        // The seed data is read once per instance, and every "@/" in it becomes this server's base
        // URL. Image and media links therefore point at the port actually bound, even when port 0
        // was asked for. All later writes change only this in-memory tree.
        try (InputStream in = BackendServer.class.getResourceAsStream("/standin/server/data.json")) {
            db = JsonParser.parseString(new String(in.readAllBytes(), UTF_8).replace("@/", base)).getAsJsonObject();
        }
        server.start();
    }

    /** Starts a server on the port (0 = any free port). */
    public static BackendServer start(int port) {
        try {
            return new BackendServer(port);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
        pool.shutdownNow();
    }

    /** Gcm_User bodies posted to gcm, one per device/registration id. */
    public synchronized List<JsonObject> gcmRegistrations() {
        return gcm.stream().map(JsonObject::deepCopy).collect(Collectors.toList());
    }

    /** Message ids posted to notifications/{id}/delivered. */
    public synchronized Set<Integer> delivered() {
        return new LinkedHashSet<>(delivered);
    }

    /** Message ids posted to notifications/{id}/opened. */
    public synchronized Set<Integer> opened() {
        return new LinkedHashSet<>(opened);
    }

    public static void main(String[] args) {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : Integer.getInteger("lastsecond.server.port", 8080);
        BackendServer server = start(port);
        System.out.println("LastSecond stand-in server: http://localhost:" + server.getPort() + "/");
    }

    // ---------------------------------------------------------------- HTTP

    private record Answer(int code, String type, byte[] body) {
        Answer(int code, JsonElement json) {
            this(code, "application/json; charset=utf-8", GSON.toJson(json).getBytes(UTF_8));
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        Object out;
        try {
            // Requests are handled one at a time under the instance lock, the same lock the
            // accessor methods above synchronize on. Any RuntimeException becomes a 500 whose msg
            // is the exception's text.
            synchronized (this) {
                out = route(new Req(ex));
            }
        } catch (RuntimeException e) {
            out = new Answer(500, fail(String.valueOf(e)));
        }
        Answer a = out instanceof Answer ? (Answer) out : new Answer(200, (JsonElement) out);
        ex.getResponseHeaders().set("Content-Type", a.type());
        ex.sendResponseHeaders(a.code(), a.body().length == 0 ? -1 : a.body().length);
        if (a.body().length > 0)
            ex.getResponseBody().write(a.body());
        ex.close();
    }

    /** One request: path segments, query and form/multipart fields in q, JSON body, uploaded files and the token's user. */
    private final class Req {
        final String method, remote;
        final String[] seg;
        final Map<String, String> q = new HashMap<>();
        final Map<String, byte[]> files = new HashMap<>();
        JsonObject json;
        Integer user;

        Req(HttpExchange ex) throws IOException {
            method = ex.getRequestMethod();
            remote = ex.getRemoteAddress().getAddress().getHostAddress();
            seg = Arrays.stream(ex.getRequestURI().getRawPath().replaceAll("^/+|/+$", "").split("/"))
                    .map(BackendServer::decode).toArray(String[]::new);
            form(ex.getRequestURI().getRawQuery());
            byte[] body = ex.getRequestBody().readAllBytes();
            String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
            if (type.startsWith("multipart/"))
                multipart(body, type);
            else if (type.contains("json") && body.length > 0) {
                JsonElement e = JsonParser.parseString(new String(body, UTF_8));
                json = e.isJsonObject() ? e.getAsJsonObject() : null;
            } else if (type.contains("urlencoded"))
                form(new String(body, UTF_8));
            String auth = ex.getRequestHeaders().getFirst("Authorization");
            if (auth != null && auth.startsWith("Bearer "))
                user = tokens.get(auth.substring(7).trim());
        }

        private void form(String s) {
            if (s == null || s.isEmpty())
                return;
            for (String kv : s.split("&")) {
                int i = kv.indexOf('=');
                q.put(decode(i < 0 ? kv : kv.substring(0, i)), i < 0 ? "" : decode(kv.substring(i + 1)));
            }
        }

        /** Parts with a filename go to files; other parts to q, JSON-decoded when sent as JSON (Retrofit's Gson converter quotes strings). */
        private void multipart(byte[] body, String type) {
            // The boundary is cut out of the Content-Type value with its quotes removed, then
            // prefixed with "--" as it appears in the body.
            byte[] sep = ("--" + type.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1")).getBytes(ISO_8859_1);
            int pos = indexOf(body, sep, 0);
            while (pos >= 0) {
                // Two bytes are skipped for the CRLF that follows each boundary line.
                int start = pos + sep.length + 2;
                int next = indexOf(body, sep, start);
                int head = indexOf(body, "\r\n\r\n".getBytes(ISO_8859_1), start);
                if (next < 0 || head < 0 || head > next)
                    break;
                String headers = new String(body, start, head - start, UTF_8);
                // Content stops two bytes before the next boundary to leave out the CRLF in front
                // of it. Math.max keeps the range from going negative for an empty part.
                byte[] content = Arrays.copyOfRange(body, head + 4, Math.max(head + 4, next - 2));
                Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(headers);
                if (name.find()) {
                    if (headers.contains("filename="))
                        files.put(name.group(1), content);
                    else {
                        String value = new String(content, UTF_8);
                        if (headers.toLowerCase(Locale.US).contains("json")) {
                            JsonElement e = JsonParser.parseString(value);
                            value = e.isJsonPrimitive() ? e.getAsString() : e.toString();
                        }
                        q.put(name.group(1), value);
                    }
                }
                pos = next;
            }
        }

        boolean is(String m, String pattern) {
            String[] p = pattern.split("/");
            if (!m.equals(method) || p.length != seg.length)
                return false;
            for (int i = 0; i < p.length; i++)
                if (!p[i].equals("*") && !p[i].equals(seg[i]))
                    return false;
            return true;
        }

        String get(String k) {
            return q.getOrDefault(k, "").trim();
        }

        int num(String k, int def) {
            return parse(get(k), def);
        }

        int id(int i) {
            return parse(seg[i], -1);
        }

        /** Who a like belongs to: the signed-in user, or the guest's address. */
        String actor() {
            return user != null ? "u:" + user : "g:" + remote;
        }
    }

    // ---------------------------------------------------------------- routes

    private Object route(Req r) {
        if (r.is("GET", "img/*")) return png(r.seg[1]);
        // Only bytes uploaded to this instance are served. The id is the leading digits of the
        // name ("12.mp4" gives 12), and an unknown id answers 200 with an empty body.
        if (r.is("GET", "media/*")) return new Answer(200, "video/mp4", media.getOrDefault(parse(r.seg[1].replaceAll("\\D.*", ""), 0), new byte[0]));
        if (r.is("GET", "page/*") && db.getAsJsonObject("pages").has(r.seg[1]))
            return new Answer(200, "text/html; charset=utf-8", s(db.getAsJsonObject("pages"), r.seg[1]).getBytes(UTF_8));
        if (r.is("GET", "homepage")) return sections("1");
        if (r.is("GET", "sections/*")) return sections(r.seg[1]);
        if (r.is("GET", "menus/*/*")) return menus();

        if (r.is("POST", "login")) return login(r);
        if (r.is("POST", "register")) return register(r);
        if (r.is("POST", "forgot")) return forgot(r);
        if (r.is("POST", "get_user_details")) return r.user == null ? fail(NEED_LOGIN) : item(user(r.user));
        if (r.is("POST", "profile")) return profile(r);
        if (r.is("POST", "password")) return password(r);
        if (r.is("POST", "dashboard")) return dashboard(r);
        if (r.is("GET", "notifications")) return notifications(r);
        if (r.is("POST", "notifications/*/delivered")) return mark(delivered, r.id(1));
        if (r.is("POST", "notifications/*/opened")) return mark(opened, r.id(1));
        if (r.is("POST", "gcm")) return gcm(r);

        if (r.is("GET", "tours")) return listing("tours", r, this::tour);
        if (r.is("GET", "tours/get_menus")) return list(categories("tour_categories", false));
        if (r.is("GET", "tours/sublocations")) return list(sublocations("tours", r));
        if (r.is("GET", "tours/show/*")) return details("tours", r.id(2), this::tourDetails);
        if (r.is("GET", "hotels")) return listing("hotels", r, this::hotel);
        if (r.is("GET", "hotels/sublocations")) return sublocations("hotels", r);
        if (r.is("GET", "hotels/get_reviews/*")) return hotelReviews(r, r.id(2));
        if (r.is("GET", "hotels/*")) return details("hotels", r.id(1), this::hotel);
        if (r.is("GET", "news")) return listing("news", r, a -> article("news", a));
        if (r.is("GET", "news/get_menus")) return list(categories("news_categories", true));
        if (r.is("GET", "news/*")) return details("news", r.id(1), a -> article("news", a));
        if (r.is("GET", "travelogues")) return listing("travelogues", r, a -> article("travelogues", a));
        if (r.is("GET", "travelogues/sublocations")) return list(sublocations("travelogues", r));
        if (r.is("GET", "travelogues/*")) return details("travelogues", r.id(1), a -> article("travelogues", a));
        if (r.is("GET", "agencies")) return listing("agencies", r, this::agency);
        if (r.is("GET", "videos")) return listing("videos", r, this::video);
        if (r.is("POST", "videos")) return upload(r);
        if (r.is("GET", "videos/*")) return details("videos", r.id(1), this::video);

        if (r.is("GET", "*/get_comments/*")) return comments(r, r.seg[0], r.id(2));
        if (r.is("POST", "comments/create_comment/*/*")) return postComment(r, r.seg[2], r.id(3));
        if (r.is("POST", "like/*/*")) return like(r, r.seg[1], r.id(2));
        if (r.is("GET", "reviews/*/hit")) return hit(r.id(1));
        if (r.is("GET", "reviews/*/*")) return reviewParams(r.seg[1], r.id(2));
        if (r.is("POST", "reviews/*/*")) return postReview(r, r.seg[1], r.id(2));

        if (r.is("GET", "search/suggest-location")) return suggestLocation(r);
        if (r.is("GET", "search/suggest")) return suggest(r);
        if (r.is("GET", "search/results")) return searchResults(r);
        return new Answer(404, fail(NOT_FOUND));
    }

    // ---------------------------------------------------------------- accounts

    private Object login(Req r) {
        String name = r.get("username");
        JsonObject u = first("users", x -> s(x, "email").equalsIgnoreCase(name));
        if (u == null || !s(u, "password").equals(r.q.getOrDefault("password", "")))
            return fail("نام کاربری یا رمز عبور اشتباه است");
        // The password is compared as stored plain text and is not trimmed, while the username is
        // trimmed and matched case-insensitively against email. Each login adds a new token
        // without dropping older ones.
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, id(u));
        if (!r.get("regid").isEmpty())
            u.addProperty("regid", r.get("regid"));
        return with(ok("خوش آمدید " + s(u, "first_name")), "item", obj("token", token, "user", user(id(u))));
    }

    private Object register(Req r) {
        String first = r.get("first_name"), last = r.get("last_name"), email = r.get("email");
        if (first.isEmpty() || last.isEmpty())
            return fail("نام و نام خانوادگی را وارد کنید");
        if (!EMAIL.matcher(email).matches())
            return fail("ایمیل وارد شده معتبر نیست");
        if (first("users", x -> s(x, "email").equalsIgnoreCase(email)) != null)
            return fail("این ایمیل قبلا ثبت شده است");
        // The new password is six random digits, zero-padded (4217 becomes "004217"), and it is
        // handed back inside the success message; nothing else delivers it.
        String password = String.format(Locale.US, "%06d", random.nextInt(1_000_000));
        int id = nextId("users");
        add("users", obj("id", id, "email", email, "password", password, "first_name", first, "last_name", last, "mobile", "", "joined", jdate(LocalDate.now())));
        add("notifications", obj("id", nextId("notifications"), "u", id, "text", "به لست سکند خوش آمدید", "link", "lastsecond://home", "read", false));
        return ok("ثبت نام با موفقیت انجام شد. رمز عبور شما: " + password);
    }

    private Object forgot(Req r) {
        String email = r.get("email");
        if (!EMAIL.matcher(email).matches())
            return fail("ایمیل وارد شده معتبر نیست");
        if (first("users", x -> s(x, "email").equalsIgnoreCase(email)) == null)
            return fail("کاربری با این ایمیل یافت نشد");
        // Only the address is checked here; no recovery mail or link is produced.
        return ok("لینک بازیابی رمز عبور به ایمیل شما ارسال شد");
    }

    /** Answers with the user as item on failure too: the app shows msg only when item is present. */
    private Object profile(Req r) {
        if (r.user == null)
            return fail(NEED_LOGIN);
        JsonObject b = r.json == null ? new JsonObject() : r.json, u = find("users", r.user);
        String first = s(b, "first_name").trim(), last = s(b, "last_name").trim(), email = s(b, "email").trim();
        String error = first.isEmpty() || last.isEmpty() ? "نام و نام خانوادگی را وارد کنید"
                : !EMAIL.matcher(email).matches() ? "ایمیل وارد شده معتبر نیست"
                : first("users", x -> id(x) != r.user && s(x, "email").equalsIgnoreCase(email)) != null ? "این ایمیل قبلا ثبت شده است" : null;
        if (error != null)
            return with(fail(error), "item", user(r.user));
        u.addProperty("first_name", first);
        u.addProperty("last_name", last);
        u.addProperty("email", email);
        u.addProperty("mobile", s(b, "mobile").trim());
        return with(ok("اطلاعات کاربری ذخیره شد"), "item", user(r.user));
    }

    private Object password(Req r) {
        if (r.user == null)
            return fail(NEED_LOGIN);
        JsonObject u = find("users", r.user);
        String password = r.q.getOrDefault("password", "");
        if (!s(u, "password").equals(r.q.getOrDefault("old_password", "")))
            return fail("رمز عبور فعلی اشتباه است");
        if (password.length() < 6)
            return fail("رمز عبور جدید باید حداقل ۶ کاراکتر باشد");
        if (!password.equals(r.q.getOrDefault("password_confirmation", "")))
            return fail("رمز عبور جدید با تکرار آن یکسان نیست");
        u.addProperty("password", password);
        return with(ok("رمز عبور با موفقیت تغییر کرد"), "item", user(r.user));
    }

    private Object dashboard(Req r) {
        if (r.user == null)
            return new Answer(401, fail(NEED_LOGIN));
        int uid = r.user;
        JsonArray hotels = new JsonArray(), agencies = new JsonArray();
        for (JsonObject x : where("reviews", x -> i(x, "u") == uid)) {
            boolean hotel = type(x).equals("hotel");
            JsonObject target = find(hotel ? "hotels" : "agencies", i(x, "on"));
            (hotel ? hotels : agencies).add(obj("id", id(x), "type", type(x), "title", s(target, hotel ? "title_fa" : "fa"),
                    "subtitle", s(x, "title"), "average_score", round1(avg(x)), "date", dateInfo(day(-i(x, "days"))),
                    "link", hotel ? link("hoteldetails", i(x, "on")) : "lastsecond://agencieslist"));
        }
        return obj("videos", view(where("videos", x -> i(x, "u") == uid), this::video),
                "travelogues", view(where("travelogues", x -> i(x, "u") == uid), a -> article("travelogues", a)),
                "reviews", obj("hotel", hotels, "agency", agencies));
    }

    /** The user's notifications, newest first; the ones answered are marked read afterwards. */
    private Object notifications(Req r) {
        if (r.user == null)
            return fail(NEED_LOGIN);
        List<JsonObject> l = where("notifications", x -> i(x, "u") == r.user);
        l.sort(Comparator.comparingInt(BackendServer::id).reversed());
        JsonObject answer = items(l, r, x -> obj("id", String.valueOf(id(x)), "text", s(x, "text"), "link", s(x, "link"), "is_read", x.get("read").getAsBoolean()));
        for (JsonElement e : answer.getAsJsonObject("items").getAsJsonArray("data"))
            find("notifications", parse(s(e.getAsJsonObject(), "id"), 0)).addProperty("read", true);
        return answer;
    }

    private Object mark(Set<Integer> marks, int id) {
        // The id is recorded whether or not a notification with that id exists. Repeats are kept
        // once, in order of first arrival.
        marks.add(id);
        return ok("");
    }

    private Object gcm(Req r) {
        String regid = r.json == null ? "" : s(r.json, "gcm_regid"), device = r.json == null ? "" : s(r.json, "device_id");
        if (regid.isEmpty())
            return with(fail("شناسه دستگاه ارسال نشده است"), "items", arr(obj("field", "gcm_regid", "errors", arr("شناسه دستگاه الزامی است"))));
        // An earlier registration is replaced when it has the same gcm_regid, or the same
        // device_id when one is sent, so each device keeps one entry.
        gcm.removeIf(g -> s(g, "gcm_regid").equals(regid) || (!device.isEmpty() && s(g, "device_id").equals(device)));
        gcm.add(r.json.deepCopy());
        return with(ok("دستگاه ثبت شد"), "items", new JsonArray());
    }

    // ---------------------------------------------------------------- lists and details

    private JsonObject listing(String kind, Req r, Function<JsonObject, JsonObject> view) {
        List<JsonObject> l = all(kind);
        int location = r.num("location_id", 0), category = r.num("categoryId", 0);
        // Location ids 0 and 1 leave the list unfiltered; any higher id keeps only items in that
        // location or below it.
        if (location > 1)
            l.removeIf(x -> !within(x, List.of(location)));
        if (category > 0)
            l.removeIf(x -> i(x, "cat") != category);
        String sort = r.get("sort");
        sort(kind, l, sort.isEmpty() && !kind.equals("tours") && !kind.equals("hotels") ? "latest" : sort);
        return items(l, r, view);
    }

    /** Sort keys the app offers: latest, views, likesCount, commentsCount; for hotels latest_reviews, reviews, score, recommended, grade, name. */
    private void sort(String kind, List<JsonObject> l, String key) {
        Comparator<JsonObject> c = switch (key) {
            case "latest" -> kind.equals("tours") ? desc(x -> id(x)) : asc(x -> i(x, "days")).thenComparing(desc(x -> id(x)));
            case "views" -> desc(x -> i(x, "views"));
            case "likesCount" -> desc(x -> likes(kind, x));
            case "commentsCount" -> desc(x -> commentCount(kind, id(x)));
            case "latest_reviews" -> asc(x -> reviewsOf("hotel", id(x)).stream().mapToInt(v -> i(v, "days")).min().orElse(Integer.MAX_VALUE));
            case "reviews" -> desc(x -> reviewsOf("hotel", id(x)).size());
            case "score" -> desc(this::score);
            case "recommended" -> desc(x -> reviewsOf("hotel", id(x)).stream().filter(v -> i(v, "rec") == 1).count());
            case "grade" -> desc(x -> i(x, "stars"));
            case "name" -> Comparator.comparing(x -> s(x, "title_fa"));
            default -> null;
        };
        if (c != null)
            l.sort(c);
    }

    private Object details(String kind, int id, Function<JsonObject, JsonObject> view) {
        JsonObject x = find(kind, id);
        if (x == null)
            return new Answer(404, fail(NOT_FOUND));
        // Every details request adds one view, so repeated opens raise viewCount.
        x.addProperty("views", i(x, "views") + 1);
        return item(view.apply(x));
    }

    private JsonArray sublocations(String kind, Req r) {
        int parent = Math.max(1, r.num("location_id", 1));
        JsonArray out = new JsonArray();
        for (JsonObject l : where("locations", x -> i(x, "parent") == parent))
            out.add(obj("id", id(l), "Key", s(l, "slug"), "title", s(l, "name"), "count", where(kind, x -> within(x, List.of(id(l)))).size()));
        return out;
    }

    private JsonArray categories(String kind, boolean withAll) {
        JsonArray out = new JsonArray();
        if (withAll)
            out.add(obj("id", 0, "parent", 0, "title", "همه", "isParentInfo", false, "hasChild", false));
        for (JsonObject c : all(kind))
            out.add(obj("id", id(c), "parent", 0, "title", s(c, "title"), "isParentInfo", false, "hasChild", false));
        return out;
    }

    // ---------------------------------------------------------------- comments, likes, reviews

    private Object comments(Req r, String path, int id) {
        if (!COMMENT_PATHS.containsValue(path) || find(path, id) == null)
            return new Answer(404, fail(NOT_FOUND));
        JsonArray tree = commentTree(path, id, 0);
        // Comment pages hold a fixed 10 top-level comments, with their replies nested inside;
        // per_page is not read. Page 2 gives entries 10 to 19.
        int per = 10, from = (Math.max(1, r.num("page", 1)) - 1) * per;
        JsonArray page = new JsonArray();
        for (int k = from; k < Math.min(tree.size(), from + per); k++)
            page.add(tree.get(k));
        return list(page);
    }

    /** Top-level comments newest first, replies (children) oldest first. */
    private JsonArray commentTree(String path, int on, int parent) {
        List<JsonObject> l = where("comments", c -> s(c, "p").equals(path) && i(c, "on") == on && i(c, "parent") == parent);
        l.sort(parent == 0 ? desc(BackendServer::id) : asc(BackendServer::id));
        return view(l, this::comment);
    }

    private JsonObject comment(JsonObject c) {
        JsonObject u = find("users", i(c, "u"));
        String created = jdate(day(-i(c, "days")));
        return obj("id", id(c), "commentable_id", i(c, "on"), "commentable_type", s(c, "p"), "status", 1, "content", s(c, "content"),
                "user_name", u != null ? fullName(u) : s(c, "name"), "user_email", u != null ? s(u, "email") : s(c, "email"),
                "read_by", 0, "state", 1, "children", commentTree(s(c, "p"), i(c, "on"), id(c)), "likes_count", likes("comments", c),
                "dislikes_count", 0, "created_at", created, "updated_at", created);
    }

    private Object postComment(Req r, String type, int id) {
        String path = COMMENT_PATHS.getOrDefault(type, type);
        if (!COMMENT_PATHS.containsValue(path) || find(path, id) == null)
            return new Answer(404, fail(NOT_FOUND));
        String content = r.get("content"), name = r.get("user_name"), email = r.get("user_email");
        int parent = r.num("parent_id", 0);
        if (content.isEmpty())
            return fail("متن نظر را وارد کنید");
        if (r.user == null && (name.isEmpty() || !EMAIL.matcher(email).matches()))
            return fail("نام و ایمیل معتبر خود را وارد کنید");
        if (parent > 0 && first("comments", c -> id(c) == parent && s(c, "p").equals(path) && i(c, "on") == id) == null)
            return fail("نظری که به آن پاسخ می دهید یافت نشد");
        JsonObject c = obj("id", nextId("comments"), "p", path, "on", id, "parent", Math.max(0, parent), "content", content, "days", 0);
        if (r.user != null)
            c.addProperty("u", r.user);
        else {
            c.addProperty("name", name);
            c.addProperty("email", email);
        }
        add("comments", c);
        return with(ok("نظر شما ثبت شد"), "item", comment(c));
    }

    /** Toggles the like of the signed-in user (or guest) and answers a LikeResult. */
    private Object like(Req r, String type, int id) {
        String kind = LIKE_KINDS.get(type);
        JsonObject x = kind == null ? null : find(kind, id);
        if (x == null)
            return new Answer(404, fail(NOT_FOUND));
        Set<String> set = likers.computeIfAbsent(kind + ":" + id, k -> new HashSet<>());
        // A like is keyed by its actor, so a guest counts once per remote address, and all guests
        // from one host share that slot. A second call from the same actor removes the like.
        // Counts add these in-memory likes to the seeded "likes" value.
        boolean increase = set.add(r.actor());
        if (!increase)
            set.remove(r.actor());
        return with(ok(increase ? "لایک شد" : "لایک برداشته شد"), "item",
                obj("type", type, "id", String.valueOf(id), "new_likes_count", likes(kind, x), "increase", increase));
    }

    private Object hit(int id) {
        JsonObject x = find("reviews", id);
        if (x == null)
            return new Answer(404, fail(NOT_FOUND));
        x.addProperty("hits", i(x, "hits") + 1);
        return ok("");
    }

    private Object hotelReviews(Req r, int id) {
        if (find("hotels", id) == null)
            return new Answer(404, fail(NOT_FOUND));
        List<JsonObject> l = reviewsOf("hotel", id);
        int months = r.num("review_period", 0), category = r.num("review_category", 0);
        // A period counts each month as 30 days, so review_period 3 keeps reviews at most 90 days
        // old. Category counts are taken before the category filter, so they cover every category.
        if (months > 0)
            l.removeIf(x -> i(x, "days") > months * 30);
        JsonArray counts = new JsonArray();
        JsonArray names = db.getAsJsonArray("review_categories");
        for (int k = 1; k <= names.size(); k++) {
            int c = k;
            counts.add(obj("travel_category", k, "travel_category_name", names.get(k - 1).getAsString(), "reviews_count", l.stream().filter(x -> i(x, "cat") == c).count()));
        }
        if (category > 0)
            l.removeIf(x -> i(x, "cat") != category);
        l.sort(asc(x -> i(x, "days")));
        JsonArray scores = new JsonArray(), params = db.getAsJsonArray("review_parameters");
        for (int k = 0; k < params.size(); k++) {
            int p = k;
            scores.add(obj("id", k + 1, "title", params.get(k).getAsString(),
                    "score", round1(l.stream().map(x -> x.getAsJsonArray("s").get(p)).filter(e -> !e.isJsonNull()).mapToDouble(JsonElement::getAsDouble).average().orElse(0))));
        }
        return item(obj("averageReviewScore", round1(l.stream().mapToDouble(BackendServer::avg).average().orElse(0)),
                "reviewScores", scores, "categoryCounts", counts, "reviews", page(l, r, this::review)));
    }

    private Object reviewParams(String type, int id) {
        if (target(type, id) == null)
            return new Answer(404, fail(NOT_FOUND));
        return item(obj("parameters", named("review_parameters", "title", true), "categories", named("review_categories", "name", false),
                "periods", named("review_periods", "name", false)));
    }

    private Object postReview(Req r, String type, int id) {
        if (r.user == null)
            return with(fail(NEED_LOGIN), "items", new JsonArray());
        if (target(type, id) == null)
            return new Answer(404, fail(NOT_FOUND));
        JsonObject b = r.json == null ? new JsonObject() : r.json;
        JsonArray errors = new JsonArray();
        if (s(b, "title").isBlank())
            errors.add(obj("field", "title", "errors", arr("عنوان نقد و بررسی الزامی است")));
        if (s(b, "content").isBlank())
            errors.add(obj("field", "content", "errors", arr("متن نقد و بررسی الزامی است")));
        if (errors.size() > 0)
            return with(fail("اطلاعات ارسالی کامل نیست"), "items", errors);
        JsonArray scores = new JsonArray();
        for (JsonElement ignored : db.getAsJsonArray("review_parameters"))
            scores.add(JsonNull.INSTANCE);
        if (b.has("scores") && b.get("scores").isJsonArray())
            for (JsonElement e : b.getAsJsonArray("scores")) {
                int p = i(e.getAsJsonObject(), "id");
                // Scores whose id falls outside the parameter list are dropped. The rest are
                // clamped to 0..5, so 7.5 is stored as 5 and -1 as 0.
                if (p >= 1 && p <= scores.size())
                    scores.set(p - 1, new JsonPrimitive(Math.max(0, Math.min(5, e.getAsJsonObject().get("score").getAsFloat()))));
            }
        add("reviews", obj("id", nextId("reviews"), "type", type, "on", id, "u", r.user, "title", s(b, "title").trim(), "content", s(b, "content").trim(),
                "cat", i(b, "travel_category"), "per", i(b, "travel_period"), "y", i(b, "travel_year"), "rec", i(b, "is_recommended"),
                "days", 0, "s", scores, "cert", !s(b, "certification_file").isEmpty()));
        return with(ok("نقد و بررسی شما ثبت شد"), "items", new JsonArray());
    }

    private Object upload(Req r) {
        if (r.user == null)
            return with(fail(NEED_LOGIN), "items", new JsonArray());
        JsonArray errors = new JsonArray();
        byte[] file = r.files.get("file");
        if (r.get("title").isEmpty())
            errors.add(obj("field", "title", "errors", arr("عنوان ویدیو الزامی است")));
        if (r.get("content").isEmpty())
            errors.add(obj("field", "content", "errors", arr("توضیحات ویدیو الزامی است")));
        if (file == null || file.length == 0)
            errors.add(obj("field", "file", "errors", arr("فایل ویدیو انتخاب نشده است")));
        if (!r.get("agree").equals("1"))
            errors.add(obj("field", "agree", "errors", arr("پذیرش قوانین الزامی است")));
        if (errors.size() > 0)
            return with(fail("اطلاعات ارسالی معتبر نیست"), "items", errors);
        JsonArray locations = new JsonArray();
        for (String l : r.get("locations[]").replaceAll("[\\[\\]\\s]", "").split(","))
            if (parse(l, 0) > 0)
                locations.add(parse(l, 0));
        int id = nextId("videos");
        media.put(id, file);
        // Duration is always "00:00" and views start absent; the uploaded bytes are stored without
        // being inspected.
        add("videos", obj("id", id, "title", r.get("title"), "body", r.get("content"), "u", r.user, "loc", locations, "dur", "00:00", "days", 0));
        return with(ok("ویدیو با موفقیت ارسال شد"), "items", new JsonArray());
    }

    // ---------------------------------------------------------------- search

    private Object suggestLocation(Req r) {
        String text = r.get("location");
        return list(view(where("locations", l -> id(l) > 1 && s(l, "name").contains(text)), l -> obj("value", s(l, "name"))));
    }

    private Object suggest(Req r) {
        Collection<Integer> places = places(r.get("location"));
        String phrase = r.get("phrase").toLowerCase(Locale.US);
        JsonArray out = new JsonArray();
        for (String kind : List.of("tours", "hotels", "news", "travelogues"))
            for (JsonObject x : search(kind, places, phrase))
                if (out.size() < 10)
                    out.add(obj("value", title(x), "address", link(DETAILS.get(kind), id(x))));
        return list(out);
    }

    private Object searchResults(Req r) {
        Collection<Integer> places = places(r.get("location"));
        String phrase = r.get("phrase").toLowerCase(Locale.US);
        return item(obj("travelogue", page(search("travelogues", places, phrase), r, a -> article("travelogues", a)),
                "post", page(search("news", places, phrase), r, a -> article("news", a)),
                "tour", page(search("tours", places, phrase), r, this::tour),
                "hotel", page(search("hotels", places, phrase), r, this::hotel)));
    }

    private List<JsonObject> search(String kind, Collection<Integer> places, String phrase) {
        return where(kind, x -> within(x, places) && (title(x) + " " + s(x, "title_en")).toLowerCase(Locale.US).contains(phrase));
    }

    /** Locations named by the text (name part, slug or id); null = no location given. */
    private Collection<Integer> places(String text) {
        if (text.isEmpty())
            return null;
        return where("locations", l -> id(l) > 1 && (s(l, "name").contains(text) || s(l, "slug").equalsIgnoreCase(text) || String.valueOf(id(l)).equals(text)))
                .stream().map(BackendServer::id).collect(Collectors.toList());
    }

    // ---------------------------------------------------------------- home and menus

    private Object sections(String group) {
        JsonArray src = db.getAsJsonObject("sections").getAsJsonArray(group);
        if (src == null)
            return new Answer(404, fail(NOT_FOUND));
        // Layout values are fixed defaults. Fields given in the data override them key by key
        // through merge, nested objects included.
        JsonObject rect = obj("Top", 4, "Right", 4, "Left", 4, "Bottom", 4);
        JsonObject defaults = obj("Action", VIEW,
                "SectionLayout", obj("Margin", rect, "Padding", rect, "TitleTextStyle", obj("Size", 16, "Color", "#212121"),
                        "DetailsTextStyle", obj("Size", 13, "Color", "#E65100")),
                "ItemLayout", obj("Margin", rect, "Padding", rect, "Background", obj("ScaleType", 6, "Transformation", -1, "CornerType", 0, "Radius", 8),
                        "TitleTextStyle", obj("MaxLines", 2), "BodyTextStyle", obj("MaxLines", 2, "Color", "#757575"), "PriceTextStyle", obj("Color", "#2E7D32")));
        JsonArray out = new JsonArray();
        for (JsonElement e : src) {
            JsonObject section = merge(defaults, e.getAsJsonObject());
            if (section.has("src"))
                section.add("Items", sectionItems(section.remove("src").getAsString(), section.remove("n").getAsInt()));
            for (JsonElement item : section.getAsJsonArray("Items"))
                if (!item.getAsJsonObject().has("Action"))
                    item.getAsJsonObject().addProperty("Action", VIEW);
            out.add(section);
        }
        return out;
    }

    /** Section items built from the data: tours, hotels (best score first), news, travelogues, videos, agencies. */
    private JsonArray sectionItems(String kind, int n) {
        List<JsonObject> l = all(kind);
        sort(kind, l, kind.equals("hotels") ? "score" : kind.equals("tours") || kind.equals("agencies") ? "" : "latest");
        JsonArray out = new JsonArray();
        for (JsonObject x : l.subList(0, Math.min(n, l.size()))) {
            int id = id(x);
            switch (kind) {
                case "tours" -> {
                    JsonObject t = tour(x);
                    out.add(obj("Id", id, "Title", s(x, "title"), "Body", s(t.getAsJsonObject("agency"), "name"),
                            "Price", money(t.getAsJsonArray("minPrice").get(0).getAsJsonObject().get("whole").getAsLong()) + " تومان",
                            "Len", i(x, "n") + " شب", "Date", jshort(day(firstDate(x))), "ImageUrl", img("tour" + id), "Intent", link("tourdetails", id)));
                }
                case "hotels" -> {
                    JsonObject h = hotel(x);
                    out.add(obj("Id", id, "Title", s(x, "title_fa"), "Body", s(x, "addr"), "Price", "★".repeat(i(x, "stars")),
                            "Len", i(h, "reviews_count") + " نظر", "LikeCount", String.valueOf(i(h, "likes_count")), "ImageUrl", s(h, "logo"), "Intent", link("hoteldetails", id)));
                }
                case "news", "travelogues" -> {
                    JsonObject a = article(kind, x);
                    out.add(obj("Id", id, "Title", s(a, "title"), "Body", s(a, "body").replaceAll("<[^>]+>", ""), "Date", s(a, "publishDatetime"),
                            "LikeCount", s(a, "likeCount"), "ViewCount", s(a, "viewCount"), "ImageUrl", s(a, "imageUrl"),
                            "SmallImageUrl", kind.equals("travelogues") ? s(a, "avatar") : null, "Intent", link(DETAILS.get(kind), id)));
                }
                case "videos" -> {
                    JsonObject v = video(x);
                    out.add(obj("Id", id, "Title", s(v, "title"), "Body", s(v, "author"), "Len", s(v, "duration"), "LikeCount", s(v, "likeCount"),
                            "ViewCount", s(v, "viewCount"), "ImageUrl", s(v, "imageUrl"),
                            "Intent", link("videoplayer", id) + "&videoUrl=" + URLEncoder.encode(s(v, "videoUrl"), UTF_8)));
                }
                default -> out.add(obj("Id", id, "Title", s(x, "fa"), "Body", s(x, "addr"), "ImageUrl", img("agency" + id), "Intent", "lastsecond://agencieslist"));
            }
        }
        return out;
    }

    /** MenuMain from the data's rows [Id, Title, Icon, Url, UserRole flags (All 1, LoginRequired 2, Guest 4, Login 8)]. */
    private Object menus() {
        JsonObject out = new JsonObject();
        for (Map.Entry<String, JsonElement> menu : db.getAsJsonObject("menus").entrySet()) {
            JsonArray items = new JsonArray();
            for (JsonElement e : menu.getValue().getAsJsonArray()) {
                JsonArray m = e.getAsJsonArray();
                items.add(obj("Id", m.get(0), "Type", 0, "Title", m.get(1), "Icon", m.get(2), "Url", m.get(3), "UserRole", m.get(4), "Enable", true,
                        "Action", VIEW, "IconColor", "#616161", "IconSelectedColor", "#E65100", "TitleSelectedColor", "#E65100"));
            }
            out.add(menu.getKey(), items);
        }
        return out;
    }

    private Answer png(String name) {
        BufferedImage image = new BufferedImage(48, 27, BufferedImage.TYPE_INT_RGB);
        // The image is a solid 48x27 fill whose hue comes from the low byte of the name's hash. A
        // given name always yields the same colour, and the image carries nothing else.
        int rgb = java.awt.Color.HSBtoRGB((name.hashCode() & 0xff) / 255f, 0.45f, 0.85f);
        for (int x = 0; x < image.getWidth(); x++)
            for (int y = 0; y < image.getHeight(); y++)
                image.setRGB(x, y, rgb);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", bytes);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return new Answer(200, "image/png", bytes.toByteArray());
    }

    // ---------------------------------------------------------------- views (JSON in the app's model shapes)

    private JsonObject user(int uid) {
        JsonObject u = find("users", uid);
        List<JsonObject> notes = where("notifications", x -> i(x, "u") == uid);
        return obj("id", uid, "email", s(u, "email"), "username", s(u, "email"), "first_name", s(u, "first_name"), "last_name", s(u, "last_name"),
                "full_name", fullName(u), "avatar", img("avatar" + uid), "mobile", s(u, "mobile"), "last_age", s(u, "joined"),
                "reviewsCount", count("reviews", x -> i(x, "u") == uid), "videosCount", count("videos", x -> i(x, "u") == uid),
                "traveloguesCount", count("travelogues", x -> i(x, "u") == uid), "notificationsCount", String.valueOf(notes.size()),
                "unreadNotificationsCount", String.valueOf(notes.stream().filter(x -> !x.get("read").getAsBoolean()).count()));
    }

    private JsonObject article(String kind, JsonObject a) {
        int id = id(a);
        JsonObject author = find("users", i(a, "u")), category = find("news_categories", i(a, "cat"));
        List<JsonObject> l = all(kind);
        int k = l.indexOf(a);
        return obj("id", id, "title", s(a, "title"), "body", s(a, "body"), "viewCount", String.valueOf(i(a, "views")),
                "likeCount", String.valueOf(likes(kind, a)), "commentCount", String.valueOf(commentCount(kind, id)),
                "publishDatetime", jdate(day(-i(a, "days"))), "categoryTitle", category == null ? "" : s(category, "title"),
                "imageUrl", a.has("bare") ? null : img(kind + id), "author", author == null ? "تحریریه لست سکند" : fullName(author),
                "avatar", a.has("bare") ? null : img(author == null ? "logo" : "avatar" + id(author)), "downloadCount", "0",
                "nextPageUrl", k + 1 < l.size() ? link(DETAILS.get(kind), id(l.get(k + 1))) : null,
                "prevPageUrl", k > 0 ? link(DETAILS.get(kind), id(l.get(k - 1))) : null);
    }

    private JsonObject video(JsonObject v) {
        int id = id(v);
        JsonObject author = find("users", i(v, "u"));
        return obj("id", id, "title", s(v, "title"), "body", s(v, "body"), "duration", s(v, "dur"), "author", fullName(author),
                "imageUrl", v.has("bare") ? null : img("video" + id), "videoUrl", base + "media/" + id + ".mp4", "avatar", v.has("bare") ? null : img("avatar" + id(author)),
                "publishDatetime", jdate(day(-i(v, "days"))), "viewCount", String.valueOf(i(v, "views")), "likeCount", String.valueOf(likes("videos", v)),
                "commentCount", String.valueOf(commentCount("videos", id)), "downloadCount", String.valueOf(i(v, "dl")));
    }

    private JsonObject hotel(JsonObject h) {
        int id = id(h);
        List<JsonObject> reviews = reviewsOf("hotel", id);
        String slug = slug(s(h, "title_en"));
        JsonArray amenities = new JsonArray();
        for (JsonElement a : h.getAsJsonArray("am"))
            amenities.add(find("amenities", a.getAsInt()).deepCopy());
        JsonObject place = place(i(h, "loc"));
        return obj("id", id, "title_fa", s(h, "title_fa"), "title_en", s(h, "title_en"), "about", s(h, "about"), "grade", grade(i(h, "stars")),
                "rooms", i(h, "rooms"), "telephone", phones(h), "fax", String.join("-", phone(h)), "website", "http://www." + slug + ".example",
                "email", "info@" + slug + ".example", "location", place, "logo", img("hotel" + id), "latitude", s(h, "lat"), "longitude", s(h, "lng"),
                "address_fa", s(h, "addr"), "address_en", s(h, "title_en") + ", " + s(find("locations", i(h, "loc")), "slug").toUpperCase(Locale.US),
                "likes_count", likes("hotels", h), "average_review_score", score(h), "reviews_count", reviews.size(),
                "amenities", amenities, "gallery", arr(img("hotel" + id), img("hotel" + id + "-2"), img("hotel" + id + "-3")));
    }

    private JsonObject review(JsonObject x) {
        int uid = i(x, "u");
        List<JsonObject> byUser = where("reviews", v -> i(v, "u") == uid);
        Set<String> set = likers.getOrDefault("reviews:" + id(x), Set.of());
        long members = set.stream().filter(a -> a.startsWith("u:")).count();
        JsonArray params = new JsonArray(), names = db.getAsJsonArray("review_parameters"), scores = x.getAsJsonArray("s");
        for (int k = 0; k < names.size(); k++)
            if (!scores.get(k).isJsonNull())
                params.add(obj("id", k + 1, "title", names.get(k), "score", scores.get(k)));
        return obj("id", id(x), "reviewable_id", i(x, "on"), "reviewable_type", type(x), "average_score", round1(avg(x)), "title", s(x, "title"),
                "content", s(x, "content"), "is_certified", x.has("cert") && x.get("cert").getAsBoolean(), "travel_period", i(x, "per"),
                "travel_year", i(x, "y"), "travel_month", named(db.getAsJsonArray("review_periods"), i(x, "per")),
                "travel_category", named(db.getAsJsonArray("review_categories"), i(x, "cat")), "is_recommended", i(x, "rec"), "user", x.has("bare") ? null : user(uid),
                "likes_count", likes("reviews", x), "user_likes_count", String.valueOf(byUser.stream().mapToInt(v -> likes("reviews", v)).sum()),
                "guest_likes_count", String.valueOf(i(x, "likes") + set.size() - members), "auth_likes_count", String.valueOf(members),
                "user_reviews_count", String.valueOf(byUser.size()), "hits", i(x, "hits"), "parameters", params);
    }

    private JsonObject agency(JsonObject a) {
        return obj("id", id(a), "title_fa", s(a, "fa"), "title_en", s(a, "en"), "slug", slug(s(a, "en")), "slug_fa", s(a, "fa").replace(' ', '-'),
                "description", s(a, "desc"), "fax", String.join("-", phone(a)), "website", "http://www." + slug(s(a, "en")) + ".example",
                "address_fa", s(a, "addr"), "logoLink", img("agency" + id(a)), "telephone", phones(a));
    }

    private JsonObject tour(JsonObject t) {
        int id = id(t);
        LocalDate start = day(firstDate(t)), end = start.plusDays(i(t, "n"));
        JsonObject agency = find("agencies", i(t, "ag"));
        double score = reviewsOf("agency", id(agency)).stream().mapToDouble(BackendServer::avg).average().orElse(0);
        return obj("id", id, "title", s(t, "title"), "nights", String.valueOf(i(t, "n")), "start_date", start.toString(), "end_date", end.toString(),
                "decorated_start_date", dateInfo(start), "decorated_end_date", dateInfo(end), "link", link("tourdetails", id), "slug", "tour-" + id,
                "company", company(i(t, "co")),
                "agency", obj("id", id(agency), "link", "lastsecond://agencieslist", "name", s(agency, "fa"), "name_en", s(agency, "en"),
                        "average_review_score", round1(score), "telephone", phones(agency)),
                "locations", view(locs(t).stream().map(l -> find("locations", l)).collect(Collectors.toList()), l -> place(id(l))),
                "source", place(i(t, "src")), "minPrice", minPrice(t));
    }

    /** Details with itineraries per date, legs, bundles of 1-2 hotels and their prices per itinerary date and segment. */
    private JsonObject tourDetails(JsonObject t) {
        int id = id(t), n = i(t, "n");
        JsonObject agency = find("agencies", i(t, "ag"));
        List<Integer> dests = locs(t);
        boolean foreign = !under(dests.get(0), 2);
        JsonArray dates = t.getAsJsonArray("dates"), bundles = t.getAsJsonArray("b");
        JsonArray itineraries = new JsonArray(), prices = new JsonArray(), bundleList = new JsonArray();
        for (int k = 0; k < dates.size(); k++) {
            LocalDate start = day(dates.get(k).getAsInt()), end = start.plusDays(n);
            // Capacity is derived, not stored. Tour 3 on its second date (k 1) gives (21 + 5) % 15
            // = 11, and tour 5 on its first date gives 35 % 15 = 5. Any result of 0 is shown as
            // full.
            int capacity = (id * 7 + k * 5) % 15;
            itineraries.add(obj("id", id * 100 + k + 1, "start_date", start.toString(), "decorated_start_date", jlong(start), "limited_start_date", jshort(start),
                    "end_date", end.toString(), "decorated_end_date", jlong(end), "limited_end_date", jshort(end), "legs", unplanned(t, k) ? new JsonArray() : legs(t),
                    "capacity", capacity, "statusMessage", capacity > 0 ? "ظرفیت باقیمانده: " + capacity + " نفر" : "ظرفیت تکمیل", "description", ""));
            JsonArray priced = new JsonArray();
            for (int b = 0; b < bundles.size(); b++) {
                JsonArray segments = new JsonArray();
                for (int g = 0; g < (unplanned(t, k) ? 0 : SEGMENTS.length); g++)
                    segments.add(obj("segment_id", g + 1, "segment_title", SEGMENTS[g][0],
                            "values", prices(bundles.get(b).getAsJsonObject(), id * 10 + b + 1, start.toString(), k, parse(SEGMENTS[g][1], 100))));
                priced.add(obj("bundle_id", id * 10 + b + 1, "segments", segments));
            }
            prices.add(obj("itinerary_start_date", start.toString(), "bundles", priced));
        }
        for (int b = 0; b < bundles.size(); b++) {
            JsonObject bundle = bundles.get(b).getAsJsonObject();
            String service = bundle.has("s") ? s(bundle, "s") : "B.B";
            JsonArray hotels = new JsonArray();
            for (JsonElement h : bundle.getAsJsonArray("h")) {
                JsonObject hotel = hotel(find("hotels", h.getAsInt()));
                JsonObject place = hotel.getAsJsonObject("location");
                hotels.add(obj("id", h, "bundle_id", id * 10 + b + 1, "link", link("hoteldetails", h.getAsInt()), "location_id", place.get("id"),
                        "location_name", place.get("name"), "name", hotel.get("title_fa"), "grade", hotel.get("grade"),
                        "decoratedGrade", i(hotel.getAsJsonObject("grade"), "count") + " ستاره", "score", hotel.get("average_review_score"),
                        "imageUrl", hotel.get("logo"), "reviewsCount", hotel.get("reviews_count"),
                        "decoratedScore", String.format(Locale.US, "%.1f", hotel.get("average_review_score").getAsDouble()), "description", hotel.get("about"),
                        "service_id", List.of("B.B", "H.B", "F.B", "ALL").indexOf(service) + 1, "service", SERVICES.get(service),
                        "serviceName", service, "serviceDesc", "اقامت با " + SERVICES.get(service), "ordering", String.valueOf(hotels.size() + 1)));
            }
            bundleList.add(obj("id", id * 10 + b + 1, "hotels", hotels));
        }
        LocalDate start = day(firstDate(t));
        JsonObject text = db.getAsJsonObject("tour_text");
        String subtitle = s(place(i(t, "src")), "name") + " به " + dests.stream().map(d -> s(place(d), "name")).collect(Collectors.joining(" و ")) + " - " + n + " شب";
        return obj("id", id, "title", s(t, "title"), "slug", "tour-" + id, "hits", i(t, "views"),
                "description", "<p>" + s(t, "title") + ": " + subtitle + "</p>", "documents", s(text, foreign ? "docs_out" : "docs_in"),
                "agency_services", s(text, "services"), "image", img("tour" + id), "agency", agency(agency), "condition", true, "validity", 1,
                "type", obj("id", foreign ? 2 : 1, "name", foreign ? "تور خارجی" : "تور داخلی", "start_date", start.toString(), "end_date", start.plusDays(n).toString()),
                "company", company(i(t, "co")), "nights", n, "bundles", bundleList, "itineraries", itineraries, "prices", prices,
                "minPrice", minPrice(t), "subtitle", subtitle);
    }

    /** Flight out, a stay per destination, flight back; Stay.typeCode 1 start, 2 stay, 4 end. */
    private JsonArray legs(JsonObject t) {
        int src = i(t, "src"), n = i(t, "n"), id = id(t);
        List<Integer> dests = locs(t);
        JsonArray legs = new JsonArray();
        legs.add(leg(flight(t, "رفت", src, dests.get(0), "08:30", 100 + id), src, 1, "0"));
        for (int k = 0; k < dests.size(); k++) {
            // Nights are split evenly and the last stop takes the remainder, so 7 nights over 2
            // destinations gives 3, then 4.
            int nights = n / dests.size() + (k == dests.size() - 1 ? n % dests.size() : 0);
            legs.add(leg(k == 0 ? null : flight(t, "انتقال", dests.get(k - 1), dests.get(k), "12:00", 300 + id), dests.get(k), 2, String.valueOf(nights)));
        }
        legs.add(leg(flight(t, "برگشت", dests.get(dests.size() - 1), src, "18:00", 200 + id), src, 4, "0"));
        return legs;
    }

    private JsonObject flight(JsonObject t, String kind, int from, int to, String time, int number) {
        JsonObject company = find("companies", i(t, "co"));
        return obj("type", "پرواز", "kind", kind, "number", s(company, "code") + " " + number, "time", time, "duration", "01:45",
                "company", company(id(company)), "class", obj("id", 1, "name", "اکونومی"), "departure", place(from), "arrival", place(to));
    }

    private JsonObject leg(JsonObject travel, int location, int code, String duration) {
        JsonObject place = place(location);
        place.add("stay", obj("type", code == 2 ? "شب" : "", "typeCode", code, "duration", duration));
        return obj("travel", travel, "transit", "", "description", "", "location", place);
    }

    /** Prices of a bundle for itinerary k (5% more per later date) and segment percent; "p" is toman or [toman, dollar]. */
    private JsonArray prices(JsonObject bundle, int bundleId, String itinerary, int k, int percent) {
        JsonElement p = bundle.get("p");
        JsonArray amounts = p.isJsonArray() ? p.getAsJsonArray() : arr(p);
        JsonArray out = new JsonArray();
        for (int c = 0; c < amounts.size(); c++) {
            // Each later date costs 5% more, and the segment scales the price by its percent;
            // toman is rounded to 10,000 and dollars to 1. For example, 12,000,000 toman on the
            // second date for a child with bed (75) gives 12,000,000 × 105/100 × 75/100 =
            // 9,450,000.
            long step = c == 0 ? 10000 : 1, value = Math.round(amounts.get(c).getAsDouble() * (100 + 5 * k) / 100 * percent / 100 / step) * step;
            out.add(obj("currency_name", c == 0 ? "تومان" : "دلار", "bundle_id", bundleId, "itinerary", itinerary, "whole", value, "value", value));
        }
        return out;
    }

    /** A "bare" tour's last date has no legs and no prices yet. */
    private static boolean unplanned(JsonObject t, int k) {
        return t.has("bare") && k == t.getAsJsonArray("dates").size() - 1;
    }

    /** Adult prices of the cheapest bundle on the first date. */
    private JsonArray minPrice(JsonObject t) {
        if (unplanned(t, 0))
            return new JsonArray();
        JsonArray bundles = t.getAsJsonArray("b");
        int best = 0;
        for (int b = 1; b < bundles.size(); b++)
            if (first(bundles.get(b)) < first(bundles.get(best)))
                best = b;
        return prices(bundles.get(best).getAsJsonObject(), id(t) * 10 + best + 1, day(firstDate(t)).toString(), 0, 100);
    }

    private static double first(JsonElement bundle) {
        JsonElement p = bundle.getAsJsonObject().get("p");
        return p.isJsonArray() ? p.getAsJsonArray().get(0).getAsDouble() : p.getAsDouble();
    }

    // ---------------------------------------------------------------- data helpers

    private List<JsonObject> all(String kind) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonElement e : db.getAsJsonArray(kind))
            l.add(e.getAsJsonObject());
        return l;
    }

    private List<JsonObject> where(String kind, Predicate<JsonObject> p) {
        return all(kind).stream().filter(p).collect(Collectors.toList());
    }

    private JsonObject first(String kind, Predicate<JsonObject> p) {
        return all(kind).stream().filter(p).findFirst().orElse(null);
    }

    private JsonObject find(String kind, int id) {
        return first(kind, x -> id(x) == id);
    }

    private String count(String kind, Predicate<JsonObject> p) {
        return String.valueOf(where(kind, p).size());
    }

    private void add(String kind, JsonObject x) {
        db.getAsJsonArray(kind).add(x);
    }

    /**
     * Ids are the current maximum plus one, so an empty collection starts at 1.
     */
    private int nextId(String kind) {
        return all(kind).stream().mapToInt(BackendServer::id).max().orElse(0) + 1;
    }

    private JsonObject target(String type, int id) {
        return type.equals("hotel") ? find("hotels", id) : type.equals("agency") ? find("agencies", id) : null;
    }

    private List<JsonObject> reviewsOf(String type, int on) {
        return where("reviews", x -> type(x).equals(type) && i(x, "on") == on);
    }

    private double score(JsonObject hotel) {
        return round1(reviewsOf("hotel", id(hotel)).stream().mapToDouble(BackendServer::avg).average().orElse(0));
    }

    private int likes(String kind, JsonObject x) {
        return i(x, "likes") + likers.getOrDefault(kind + ":" + id(x), Set.of()).size();
    }

    private int commentCount(String path, int id) {
        return where("comments", c -> s(c, "p").equals(path) && i(c, "on") == id).size();
    }

    private JsonObject place(int id) {
        return obj("id", id, "name", s(find("locations", id), "name"));
    }

    private JsonObject company(int id) {
        return obj("id", id, "name", s(find("companies", id), "name"));
    }

    private boolean under(int location, int ancestor) {
        // The walk follows parent links upward. A missing location reads parent 0 through i(),
        // which ends the loop, so an unknown id matches only itself.
        for (int l = location; l > 0; l = i(find("locations", l), "parent"))
            if (l == ancestor)
                return true;
        return false;
    }

    /** True when one of the item's locations is, or lies under, one of the places (null = everywhere). */
    private boolean within(JsonObject x, Collection<Integer> places) {
        return places == null || locs(x).stream().anyMatch(l -> places.stream().anyMatch(p -> under(l, p)));
    }

    private static List<Integer> locs(JsonObject x) {
        List<Integer> l = new ArrayList<>();
        JsonElement e = x.get("loc");
        if (e != null && e.isJsonArray())
            e.getAsJsonArray().forEach(v -> l.add(v.getAsInt()));
        else if (e != null)
            l.add(e.getAsInt());
        return l;
    }

    private static int firstDate(JsonObject tour) {
        int min = Integer.MAX_VALUE;
        for (JsonElement d : tour.getAsJsonArray("dates"))
            min = Math.min(min, d.getAsInt());
        return min;
    }

    private static String title(JsonObject x) {
        return x.has("title_fa") ? s(x, "title_fa") : s(x, "title");
    }

    private static String type(JsonObject review) {
        return review.has("type") ? s(review, "type") : "hotel";
    }

    private static double avg(JsonObject review) {
        double sum = 0;
        int n = 0;
        for (JsonElement e : review.getAsJsonArray("s"))
            if (!e.isJsonNull()) {
                sum += e.getAsDouble();
                n++;
            }
        return n == 0 ? 0 : sum / n;
    }

    private static JsonObject grade(int stars) {
        return obj("id", stars, "name", stars + " ستاره", "singleIcon", "★", "count", stars, "icons", arr((Object[]) "★".repeat(stars).split("")));
    }

    private static String[] phone(JsonObject x) {
        JsonArray t = x.getAsJsonArray("tel");
        return new String[]{t.get(0).getAsString(), t.get(1).getAsString()};
    }

    private static JsonArray phones(JsonObject x) {
        String[] p = phone(x);
        return arr(obj("code", p[0], "number", p[1]));
    }

    private static String fullName(JsonObject u) {
        return u == null ? "" : s(u, "first_name") + " " + s(u, "last_name");
    }

    private JsonArray named(String kind, String key, boolean withScore) {
        JsonArray out = new JsonArray(), names = db.getAsJsonArray(kind);
        for (int k = 0; k < names.size(); k++)
            out.add(withScore ? obj("id", k + 1, key, names.get(k), "score", 0) : obj("id", k + 1, key, names.get(k)));
        return out;
    }

    private static String named(JsonArray names, int id) {
        return id >= 1 && id <= names.size() ? names.get(id - 1).getAsString() : "";
    }

    private String img(String name) {
        return base + "img/" + name + ".png";
    }

    private static String link(String host, int id) {
        return "lastsecond://" + host + "?id=" + id;
    }

    private static String slug(String s) {
        return s.toLowerCase(Locale.US).replaceAll("[^a-z0-9]+", "-");
    }

    private static String money(long v) {
        return String.format(Locale.US, "%,d", v);
    }

    /**
     * Rounds to one decimal: 4.25 becomes 42.5, which rounds to 43, giving 4.3.
     */
    private static double round1(double v) {
        return Math.round(v * 10) / 10.0;
    }

    // ---------------------------------------------------------------- dates (Jalali)

    private static LocalDate day(int offset) {
        // Dates are offsets from the current day, so the same seed gives different dates on
        // different days.
        return LocalDate.now().plusDays(offset);
    }

    private static int[] jalali(LocalDate d) {
        int[] gdm = {0, 31, 59, 90, 120, 151, 181, 212, 243, 273, 304, 334};
        int gy = d.getYear(), gm = d.getMonthValue(), gd = d.getDayOfMonth(), gy2 = gm > 2 ? gy + 1 : gy;
        int days = 355666 + 365 * gy + (gy2 + 3) / 4 - (gy2 + 99) / 100 + (gy2 + 399) / 400 + gd + gdm[gm - 1];
        int jy = -1595 + 33 * (days / 12053);
        days %= 12053;
        jy += 4 * (days / 1461);
        days %= 1461;
        if (days > 365) {
            jy += (days - 1) / 365;
            days = (days - 1) % 365;
        }
        // The first 186 days of the Jalali year fill six 31-day months and the rest fall in 30-day
        // months. Day index 200 gives month 7 + 14/30 = 7 and day 1 + 14 = 15.
        int jm = days < 186 ? 1 + days / 31 : 7 + (days - 186) / 30;
        int jd = 1 + (days < 186 ? days % 31 : (days - 186) % 30);
        return new int[]{jy, jm, jd};
    }

    private static String jdate(LocalDate d) {
        int[] j = jalali(d);
        return String.format(Locale.US, "%d/%02d/%02d", j[0], j[1], j[2]);
    }

    private static String jshort(LocalDate d) {
        int[] j = jalali(d);
        return j[2] + " " + MONTHS[j[1] - 1];
    }

    private static String jlong(LocalDate d) {
        return jshort(d) + " " + jalali(d)[0];
    }

    private static JsonObject dateInfo(LocalDate d) {
        int[] j = jalali(d);
        return obj("year", String.valueOf(j[0]), "month", String.format(Locale.US, "%02d", j[1]), "day", String.valueOf(j[2]), "month_name", MONTHS[j[1] - 1]);
    }

    // ---------------------------------------------------------------- JSON helpers

    private static JsonObject ok(String msg) {
        return obj("action", true, "msg", msg);
    }

    private static JsonObject fail(String msg) {
        return obj("action", false, "msg", msg);
    }

    private static JsonObject item(Object item) {
        return with(ok(""), "item", item);
    }

    private static JsonObject list(JsonArray items) {
        return with(ok(""), "items", items);
    }

    private JsonObject items(List<JsonObject> l, Req r, Function<JsonObject, JsonObject> view) {
        return with(ok(""), "items", page(l, r, view));
    }

    /** Items{data, total, last_page}; page 0 and 1 are both the first page, per_page defaults to 10. */
    private static JsonObject page(List<JsonObject> l, Req r, Function<JsonObject, JsonObject> view) {
        // A per_page below 1 falls back to 10, and a page below 1 counts as 1. With 25 items at 10
        // per page, page 3 takes items 20 to 24 and last_page is 3. A page past the end gives
        // empty data.
        int per = r.num("per_page", 10) > 0 ? r.num("per_page", 10) : 10, page = Math.max(1, r.num("page", 1));
        List<JsonObject> slice = l.subList(Math.min(l.size(), (page - 1) * per), Math.min(l.size(), page * per));
        return obj("data", view(slice, view), "total", l.size(), "last_page", Math.max(1, (l.size() + per - 1) / per), "current_page", page, "per_page", per);
    }

    private static JsonObject merge(JsonObject defaults, JsonObject over) {
        JsonObject out = defaults.deepCopy();
        for (Map.Entry<String, JsonElement> e : over.entrySet())
            out.add(e.getKey(), e.getValue().isJsonObject() && out.has(e.getKey()) && out.get(e.getKey()).isJsonObject()
                    ? merge(out.getAsJsonObject(e.getKey()), e.getValue().getAsJsonObject()) : e.getValue().deepCopy());
        return out;
    }

    private static JsonArray view(List<JsonObject> l, Function<JsonObject, JsonObject> view) {
        JsonArray out = new JsonArray();
        l.forEach(x -> out.add(view.apply(x)));
        return out;
    }

    private static JsonObject with(JsonObject o, String key, Object value) {
        o.add(key, value instanceof JsonElement ? (JsonElement) value : GSON.toJsonTree(value));
        return o;
    }

    private static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        // JSON values are deep-copied, so shared templates such as the section defaults are not
        // aliased between answers.
        for (int k = 0; k < kv.length; k += 2)
            with(o, (String) kv[k], kv[k + 1] instanceof JsonElement ? ((JsonElement) kv[k + 1]).deepCopy() : kv[k + 1]);
        return o;
    }

    private static JsonArray arr(Object... values) {
        JsonArray a = new JsonArray();
        for (Object v : values)
            a.add(v instanceof JsonElement ? (JsonElement) v : GSON.toJsonTree(v));
        return a;
    }

    private static Comparator<JsonObject> asc(ToDoubleFunction<JsonObject> key) {
        return Comparator.comparingDouble(key);
    }

    private static Comparator<JsonObject> desc(ToDoubleFunction<JsonObject> key) {
        return Comparator.comparingDouble(key).reversed();
    }

    private static int id(JsonObject x) {
        return i(x, "id");
    }

    private static int i(JsonObject x, String key) {
        return x != null && x.has(key) && !x.get(key).isJsonNull() ? x.get(key).getAsInt() : 0;
    }

    private static String s(JsonObject x, String key) {
        return x != null && x.has(key) && !x.get(key).isJsonNull() ? x.get(key).getAsString() : "";
    }

    private static int parse(String s, int def) {
        try {
            return Integer.parseInt(s.trim());
        } catch (RuntimeException e) {
            return def;
        }
    }

    private static String decode(String s) {
        return URLDecoder.decode(s, UTF_8);
    }

    private static int indexOf(byte[] data, byte[] part, int from) {
        outer:
        for (int k = Math.max(0, from); k <= data.length - part.length; k++) {
            for (int j = 0; j < part.length; j++)
                if (data[k + j] != part[j])
                    continue outer;
            return k;
        }
        return -1;
    }
}
