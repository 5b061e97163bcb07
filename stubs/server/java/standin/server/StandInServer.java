/*
 * Answers only from memory and from its data files, so no request leaves the host. Pixabay
 * searches hit a small local catalogue of generated images. The users, sites, uploads, bought
 * domains and mailed secrets last only until reset or the end of the JVM.
 */
package standin.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.imageio.ImageIO;

/**
 * STAND-IN for the three servers the app cannot reach here: its own backend (ApiClientRetrofit.baseUrl,
 * every ?action= of ApiInterfaceRetrofit), the upload host (baseUrlUploadImg + upload.php, files served back)
 * and Pixabay's search API (baseUrlpixabay + /api/). One JDK HttpServer on 127.0.0.1; everything it answers is
 * computed from the JSON files in its data folder and from what it is sent. In data files "{base}" stands for
 * http://127.0.0.1:PORT/; templates fill "{{Field Name|default}}" from the user's stored answers.
 *
 * Contract (B = http://127.0.0.1:PORT/; actions: POST B+"app/?action=X", form fields or JSON body; replies JSON;
 * ResponseResult = {status "Success"|"Failed", messages [text], extra_questions [int]}):
 *  userInstr deviceId,deviceType,deviceModel -> the device's user, made on first call (always, without deviceId):
 *            {userData:{userId,productId,deviceType,deviceId,packageName,email,vip,confirmed,country}, step, occupation}
 *  GET appmainconfig -> appmainconfig.json, img_upload_url = B+"upload/"
 *  userDetails userId,productId -> userDetails.json, each value filled from the user's stored answers
 *  occupations userId -> occupations.json {main,path,templateId,questions,specialities[{speciality,templateId}]}
 *  userProfile|extraQuestions JSON {userData:[ProfileLayoutDetails],userId,productId} -> Failed "<Field Name> is
 *            required" when a value with questionId >= -1 is empty; else stores answers (mail/password/country
 *            types, main -1, subMain -2, profileUrl -3) and answers Success with the occupation's extra_questions;
 *            extraQuestions also ends the saved step
 *  login email,password -> {userId,productId,step,occupation{main,sub,extra_questions,email}} | {userId:"wrong ..."}
 *  resetPassword email -> mails a temporary password; changePassword email, password|currentPassword, newPassword
 *            (form or JSON): the current or temporary password must match
 *  validate userId -> mails an e-mail code; confirmEmail userId,code -> the code must match, user confirmed
 *  userStep userId,page (email|purchase) -> stored; getPackage userId,type -> userData with packageName = the
 *            occupation's "package" ("" = none), vip, productId
 *  getWeb userId,productId,type,templateId: create -> new site from templates/<templateId>.json, url B+"sites/<id>";
 *            preview -> the stored site (of that templateId, productId first). Both answer {url, website}
 *  updateWeb JSON {userId,productId,url,website} -> stores website, answers {url, website}
 *  userProducts userId -> [{productName,path (site url),templateId}]; GET B+"sites/<id>" -> HTML of its blocks
 *  domain userSearch -> [{domain}] free names, the exact one first, then other endings (taken_domains.json)
 *  buyDomain userId,productId,domain -> OpenSRS reply, is_success "1", or "0" with error for a taken name
 *  GET getTranslitionsUpdates df -> strings.json map;  android_check_rec -> "false" (always refuses)
 *  POST B+"upload/upload.php" multipart "name" + a file part -> {status:"ok",file:{original,medium},messages},
 *            paths relative to B+"upload/"; any other GET serves by its last path segment an upload or, for
 *            "<id>.png", a catalogue image as a solid-colour PNG (B+"img/<id>.png", B+"upload/stock/<id>.png")
 *  GET B+"api/?key&image_type&q&page&per_page" -> {total,totalHits,hits[{id,tags,previewURL,webformatURL,
 *            largeImageURL}]}: catalogue (pixabay.json) images whose tags hold every word of q
 */
public class StandInServer {
    private static final Pattern FILL = Pattern.compile("\\{\\{([^{}|]+)(?:\\|([^{}]*))?}}");
    private static final String[] USER_KEYS = {"userId", "productId", "deviceType", "deviceId", "packageName", "email", "vip", "confirmed", "country"};
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final SecureRandom random = new SecureRandom();
    private final HttpServer http;
    private final File startDataDir;
    private File dataDir;
    private final String base;
    private final Map<String, JsonElement> data = new HashMap<>();
    private final Map<String, JsonObject> users = new LinkedHashMap<>();
    private final List<JsonObject> sites = new ArrayList<>();
    private final Map<String, String> bought = new HashMap<>();
    private final Map<String, byte[]> uploads = new HashMap<>();
    private final Map<String, String> mails = new HashMap<>();
    private int counter;

    private StandInServer(int port, File dataDir) throws IOException {
        this.dataDir = startDataDir = dataDir;
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        base = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
        http.createContext("/", this::handle);
        http.start();
    }

    public static StandInServer start(int port, File dataDir) {
        try {
            return new StandInServer(port, dataDir);
        } catch (IOException e) {
            throw new IllegalStateException("stand-in server cannot listen on port " + port, e);
        }
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    public synchronized void reset() {
        reset(startDataDir);
    }

    /** Fresh state that reads its data files from dataDir (e.g. a test's changed copy) until the next reset. */
    public synchronized void reset(File dataDir) {
        this.dataDir = dataDir;
        data.clear();
        users.clear();
        sites.clear();
        bought.clear();
        uploads.clear();
        mails.clear();
    }

    public synchronized String lastMail(String email) {
        return mails.get(email.toLowerCase());
    }

    public static void main(String[] args) {
        StandInServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8765, new File(args.length > 1 ? args[1] : "stubs/server/data"));
        System.out.println("backend  " + s.base + "app/\nupload   " + s.base + "upload/\npixabay  " + s.base);
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        byte[] body = ex.getRequestBody().readAllBytes();
        JsonObject q = form(ex.getRequestURI().getRawQuery());
        Object out;
        int code = 200;
        synchronized (this) {
            try {
                if (path.equals("/upload/upload.php")) out = upload(type, body);
                else if (path.startsWith("/app/")) {
                    JsonObject p = type.contains("json") ? JsonParser.parseString(new String(body, StandardCharsets.UTF_8)).getAsJsonObject()
                            : form(new String(body, StandardCharsets.ISO_8859_1));
                    q.entrySet().forEach(e -> p.add(e.getKey(), e.getValue()));
                    out = action(s(p, "action"), p);
                } else if (path.startsWith("/api/")) out = pixabay(q);
                else if (path.startsWith("/sites/")) out = page(base + path.substring(1));
                else out = file(path.substring(path.lastIndexOf('/') + 1));
            } catch (RuntimeException e) {
                code = 404;
                out = result(false, String.valueOf(e.getMessage()));
            }
        }
        byte[] bytes = out instanceof byte[] ? (byte[]) out : (out instanceof String ? (String) out : gson.toJson(out)).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", out instanceof byte[] ? String.valueOf(URLConnection.guessContentTypeFromName(path)).replace("null", "application/octet-stream")
                : out instanceof String ? (((String) out).startsWith("<") ? "text/html" : "text/plain") + "; charset=utf-8" : "application/json");
        ex.sendResponseHeaders(code, bytes.length);
        try (OutputStream o = ex.getResponseBody()) {
            o.write(bytes);
        }
    }

    private Object action(String action, JsonObject p) {
        JsonObject u = users.get(s(p, "userId"));
        switch (action) {
            case "userInstr":
                for (JsonObject one : users.values())
                    if (!s(p, "deviceId").isEmpty() && s(one, "deviceId").equals(s(p, "deviceId"))) u = one;
                if (u == null) {
                    u = new JsonObject();
                    u.addProperty("userId", "u" + (++counter));
                    u.addProperty("productId", 0);
                    u.addProperty("deviceId", s(p, "deviceId"));
                    u.addProperty("deviceType", s(p, "deviceType"));
                    u.addProperty("deviceModel", s(p, "deviceModel"));
                    u.addProperty("packageName", "");
                    u.addProperty("vip", "");
                    u.addProperty("confirmed", false);
                    u.add("answers", new JsonObject());
                    users.put(s(u, "userId"), u);
                }
                JsonObject my = new JsonObject();
                my.add("userData", userData(u));
                my.add("step", u.get("step"));
                my.add("occupation", occupation(u));
                return my;
            case "appmainconfig":
                JsonObject config = data("appmainconfig.json").getAsJsonObject().deepCopy();
                config.addProperty("img_upload_url", base + "upload/");
                return config;
            case "userDetails":
                JsonArray fields = data("userDetails.json").getAsJsonArray().deepCopy();
                for (JsonElement f : fields)
                    if (u != null && u.getAsJsonObject("answers").has(s(f.getAsJsonObject(), "Field Name")) && !s(f.getAsJsonObject(), "Field type").equals("password"))
                        f.getAsJsonObject().add("value", u.getAsJsonObject("answers").get(s(f.getAsJsonObject(), "Field Name")));
                return fields;
            case "occupations":
                return data("occupations.json");
            case "getTranslitionsUpdates":
                return data("strings.json");
            case "userProfile":
            case "extraQuestions":
                if (u == null) return result(false, "Unknown user");
                JsonArray sent = p.get("userData").isJsonArray() ? p.getAsJsonArray("userData") : new JsonArray();
                for (JsonElement e : sent)
                    if (e.getAsJsonObject().get("questionId").getAsInt() >= -1 && s(e.getAsJsonObject(), "value").isEmpty())
                        return result(false, s(e.getAsJsonObject(), "Field Name") + " is required");
                for (JsonElement e : sent) {
                    JsonObject f = e.getAsJsonObject();
                    String v = s(f, "value"), key = f.get("questionId").getAsInt() == -1 ? "main" : f.get("questionId").getAsInt() == -2 ? "sub" : null;
                    u.getAsJsonObject("answers").addProperty(s(f, "Field Name"), v);
                    if (key == null) key = Map.of("mail", "email", "password", "password", "country", "country").get(s(f, "Field type"));
                    if (key != null) u.addProperty(key, key.equals("email") ? v.toLowerCase() : v);
                }
                if (action.equals("extraQuestions")) u.remove("step");
                JsonObject ok = result(true, action.equals("userProfile") ? "Profile saved" : "Answers saved");
                JsonObject occ = occ(u);
                ok.add("extra_questions", occ != null && occ.has("extra_questions") ? occ.get("extra_questions") : new JsonArray());
                return ok;
            case "login":
                JsonObject reply = new JsonObject();
                u = byEmail(s(p, "email"));
                if (u == null || !s(u, "password").equals(s(p, "password")) || s(u, "password").isEmpty()) {
                    reply.addProperty("userId", "wrong email or password");
                    return reply;
                }
                reply.add("userId", u.get("userId"));
                reply.add("productId", u.get("productId"));
                reply.add("step", u.get("step"));
                reply.add("occupation", occupation(u));
                return reply;
            case "resetPassword":
                u = byEmail(s(p, "email"));
                if (u == null) return result(false, "email not found");
                u.addProperty("temp", mail(s(u, "email"), "temporary password", secret(8)));
                return result(true, "A temporary password was sent to " + s(u, "email"));
            case "changePassword":
                u = byEmail(s(p, "email"));
                String current = p.has("currentPassword") ? s(p, "currentPassword") : s(p, "password");
                if (u == null || current.isEmpty() || !(current.equals(s(u, "password")) || current.equals(s(u, "temp"))) || s(p, "newPassword").isEmpty())
                    return result(false, "wrong email or password");
                u.addProperty("password", s(p, "newPassword"));
                u.remove("temp");
                return result(true, "Password changed");
            case "validate":
                if (u == null || s(u, "email").isEmpty()) return result(false, "email not found");
                u.addProperty("code", mail(s(u, "email"), "e-mail code", String.valueOf(100000 + random.nextInt(900000))));
                return result(true, "A code was sent to " + s(u, "email"));
            case "confirmEmail":
                if (u == null || !u.has("code") || !s(u, "code").equals(s(p, "code"))) return result(false, "wrong code");
                u.addProperty("confirmed", true);
                u.remove("code");
                return result(true, "E-mail confirmed");
            case "userStep":
                if (u == null || !Arrays.asList("email", "purchase").contains(s(p, "page"))) return result(false, "Failed");
                u.addProperty("step", s(p, "page"));
                return result(true, "Step saved");
            case "getPackage":
                need(u, "Unknown user");
                JsonObject occupation = occ(u);
                u.addProperty("packageName", occupation != null && occupation.has("package") ? s(occupation, "package") : "");
                return userData(u);
            case "android_check_rec":
                return "false";
            case "getWeb":
                need(u, "Unknown user");
                return s(p, "type").equals("create") ? wire(create(u, s(p, "templateId"))) : wire(find(u, p));
            case "updateWeb":
                need(u, "Unknown user");
                JsonObject site = null;
                for (JsonObject one : sites)
                    if (one.get("userId").equals(u.get("userId")) && s(one, "url").equals(s(p, "url"))) site = one;
                need(site, "No such website").add("website", p.get("website"));
                return wire(site);
            case "userProducts":
                JsonArray list = new JsonArray();
                for (JsonObject one : sites)
                    if (u != null && one.get("userId").equals(u.get("userId"))) {
                        JsonObject w = new JsonObject();
                        w.add("productName", one.get("name"));
                        w.add("path", one.get("url"));
                        w.add("templateId", one.get("templateId"));
                        list.add(w);
                    }
                return list;
            case "domain":
                JsonArray found = new JsonArray();
                for (String d : suggestions(s(p, "userSearch"))) {
                    JsonObject one = new JsonObject();
                    one.addProperty("domain", d);
                    found.add(one);
                }
                return found;
            case "buyDomain":
                String domain = s(p, "domain").toLowerCase().trim();
                boolean free = u != null && domain.matches("[a-z0-9-]+(\\.[a-z]{2,})+") && !taken(domain);
                if (free) bought.put(domain, s(u, "userId"));
                JsonObject srs = new JsonObject();
                srs.addProperty("protocol", "XCP");
                srs.addProperty("object", "DOMAIN");
                srs.addProperty("action", "SW_REGISTER");
                srs.addProperty("response_code", free ? "200" : "485");
                srs.addProperty("is_success", free ? "1" : "0");
                srs.addProperty("response_text", free ? "Command successful" : "Domain taken");
                if (free) srs.addProperty("transaction_id", String.valueOf(++counter));
                else srs.addProperty("error", domain + " cannot be registered");
                return srs;
            default:
                throw new IllegalArgumentException("unknown action " + action);
        }
    }

    private JsonObject create(JsonObject u, String templateId) {
        String text = gson.toJson(data("templates/" + new File(templateId).getName() + ".json"));
        JsonObject answers = u.getAsJsonObject("answers");
        for (int pass = 0; pass < 3; pass++) {
            Matcher m = FILL.matcher(text);
            StringBuilder sb = new StringBuilder();
            while (m.find()) {
                String v = answers.has(m.group(1)) && !s(answers, m.group(1)).isEmpty()
                        ? gson.toJson(s(answers, m.group(1))).replaceAll("^\"|\"$", "") : m.group(2) == null ? "" : m.group(2);
                m.appendReplacement(sb, Matcher.quoteReplacement(v));
            }
            text = m.appendTail(sb).toString();
        }
        JsonObject t = JsonParser.parseString(text).getAsJsonObject();
        int n = 1;
        for (JsonObject one : sites)
            if (one.get("userId").equals(u.get("userId"))) n = Math.max(n, one.get("productId").getAsInt() + 1);
        JsonObject site = new JsonObject();
        site.add("userId", u.get("userId"));
        site.addProperty("productId", n);
        site.addProperty("templateId", templateId);
        site.add("name", t.get("name"));
        site.addProperty("url", base + "sites/" + s(u, "userId") + "-" + n);
        site.add("website", t.get("website"));
        sites.add(site);
        u.addProperty("productId", n);
        return site;
    }

    private JsonObject find(JsonObject u, JsonObject p) {
        JsonObject found = null;
        for (JsonObject one : sites)
            if (one.get("userId").equals(u.get("userId")) && (s(p, "templateId").isEmpty() || s(one, "templateId").equals(s(p, "templateId")))
                    && (found == null || found.get("productId").getAsInt() != p.get("productId").getAsInt())) found = one;
        return need(found, "No website");
    }

    private JsonObject wire(JsonObject site) {
        JsonObject w = new JsonObject();
        w.add("url", site.get("url"));
        w.add("website", site.get("website"));
        return w;
    }

    private String page(String address) {
        JsonObject site = null;
        for (JsonObject one : sites)
            if (s(one, "url").equals(address)) site = one;
        StringBuilder h = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\"><title>")
                .append(esc(s(need(site, "No website"), "name"))).append("</title></head><body><h1>").append(esc(s(site, "name"))).append("</h1>");
        JsonObject blocks = site.getAsJsonObject("website").getAsJsonObject("content").getAsJsonObject("blocks");
        for (Map.Entry<String, JsonElement> b : blocks.entrySet()) {
            h.append("<section id=\"").append(esc(b.getKey())).append("\"><h2>").append(esc(s(b.getValue().getAsJsonObject(), "label"))).append("</h2>");
            for (Map.Entry<String, JsonElement> e : b.getValue().getAsJsonObject().getAsJsonObject("data").entrySet()) {
                JsonObject f = e.getValue().getAsJsonObject();
                String v = esc(s(f, "value")), label = esc(s(f, "label")), url = v.startsWith("http") ? v : esc(base) + "upload/" + v;
                if (v.isEmpty()) continue;
                switch (s(f, "type")) {
                    case "image":
                    case "logo": h.append("<img src=\"").append(url).append("\" alt=\"").append(label).append("\">"); break;
                    case "download": h.append("<p><a href=\"").append(url).append("\">").append(label).append("</a></p>"); break;
                    case "link": h.append("<p><a href=\"").append(v).append("\">").append(v.replaceFirst("^mailto:", "")).append("</a></p>"); break;
                    case "phoneNumber":
                    case "phone": h.append("<p><a href=\"tel:").append(v).append("\">").append(v).append("</a></p>"); break;
                    case "icon": h.append("<p><i class=\"").append(v).append("\"></i></p>"); break;
                    case "slider": h.append("<p>").append(label).append(" <progress max=\"100\" value=\"").append(v).append("\"></progress></p>"); break;
                    case "rate":
                        int stars = Math.round(Float.parseFloat(v));
                        h.append("<p>").append("\u2605".repeat(stars)).append("\u2606".repeat(Math.max(0, 5 - stars))).append("</p>");
                        break;
                    case "orientation": h.append("<hr class=\"").append(v).append("\">"); break;
                    default: h.append("<p>").append(v).append("</p>");
                }
            }
            h.append("</section>");
        }
        return h.append("</body></html>").toString();
    }

    private Set<String> suggestions(String search) {
        String name = search.toLowerCase().trim().replaceAll("[^a-z0-9.-]", "");
        Set<String> names = new LinkedHashSet<>();
        if (name.replace(".", "").isEmpty()) return names;
        String label = name.split("\\.")[0];
        JsonArray endings = data("taken_domains.json").getAsJsonObject().getAsJsonArray("endings");
        names.add(name.contains(".") ? name : label + endings.get(0).getAsString());
        for (JsonElement e : endings) names.add(label + e.getAsString());
        names.removeIf(this::taken);
        return names;
    }

    private boolean taken(String domain) {
        return bought.containsKey(domain) || data("taken_domains.json").getAsJsonObject().getAsJsonArray("taken").contains(new JsonPrimitive(domain));
    }

    private JsonObject pixabay(JsonObject q) {
        // A missing key fails here with HTTP 404 and a Failed ResponseResult body, because the
        // exception falls into handle's catch. Pixabay itself answers such a request with a 400
        // error.
        if (s(q, "key").isEmpty()) throw new IllegalArgumentException("[ERROR 400] Invalid or missing API key");
        // image_type and Pixabay's other filters are ignored. Matching is a case-insensitive
        // substring test of every word of q against the tags, so q "cat" also matches a catalogue
        // entry tagged "catalog". An empty q matches the whole catalogue.
        List<String> words = new ArrayList<>(Arrays.asList(s(q, "q").toLowerCase().split("[\\s+,]+")));
        words.removeIf(String::isEmpty);
        JsonArray all = new JsonArray();
        for (JsonElement e : data("pixabay.json").getAsJsonArray())
            if (words.stream().allMatch(w -> s(e.getAsJsonObject(), "tags").toLowerCase().contains(w))) {
                // Unlike Pixabay, whose hits carry many more fields and differently sized images,
                // each hit here has only id, tags and one URL. That same URL serves as preview,
                // webformat and large image.
                JsonObject hit = new JsonObject();
                String url = base + "img/" + s(e.getAsJsonObject(), "id") + ".png";
                hit.add("id", e.getAsJsonObject().get("id"));
                hit.add("tags", e.getAsJsonObject().get("tags"));
                hit.addProperty("previewURL", url);
                hit.addProperty("webformatURL", url);
                hit.addProperty("largeImageURL", url);
                all.add(hit);
            }
        int perPage = q.has("per_page") ? q.get("per_page").getAsInt() : 20, pageNo = q.has("page") ? q.get("page").getAsInt() : 1;
        JsonArray hits = new JsonArray();
        // Pixabay accepts per_page only from 3 to 200, but here any number is used as given. A
        // page before the first or past the end gives empty hits: page 0 with per_page 20 starts
        // at i = -20, so the loop stops at once.
        for (int i = (pageNo - 1) * perPage; i >= 0 && i < all.size() && i < pageNo * perPage; i++) hits.add(all.get(i));
        JsonObject r = new JsonObject();
        // Pixabay can report fewer accessible totalHits than total. Here both are the full count
        // of matching catalogue entries.
        r.addProperty("total", all.size());
        r.addProperty("totalHits", all.size());
        r.add("hits", hits);
        return r;
    }

    private JsonObject upload(String type, byte[] body) {
        String text = new String(body, StandardCharsets.ISO_8859_1), name = null;
        byte[] bytes = null;
        for (String part : text.split(Pattern.quote("--" + type.replaceFirst(".*boundary=\"?([^\";]+)\"?.*", "$1")))) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) continue;
            String head = part.substring(0, split), content = part.substring(split + 4, Math.max(split + 4, part.length() - 2));
            Matcher file = Pattern.compile("filename=\"([^\"]*)\"").matcher(head);
            if (file.find()) {
                bytes = content.getBytes(StandardCharsets.ISO_8859_1);
                if (name == null) name = file.group(1);
            } else if (head.contains("name=\"name\"")) name = new String(content.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
        }
        if (bytes == null) throw new IllegalArgumentException("no file part");
        String stored = "u" + (++counter) + "-" + String.valueOf(name).replaceAll("[^A-Za-z0-9._-]", "_");
        uploads.put(stored, bytes);
        JsonObject files = new JsonObject();
        files.addProperty("original", "files/" + stored);
        files.addProperty("medium", "files/" + stored);
        JsonObject r = new JsonObject();
        r.addProperty("status", "ok");
        r.add("file", files);
        r.add("messages", gson.toJsonTree(new String[]{"uploaded", stored}));
        return r;
    }

    private byte[] file(String name) {
        if (uploads.containsKey(name)) return uploads.get(name);
        for (JsonElement e : data("pixabay.json").getAsJsonArray())
            if ((s(e.getAsJsonObject(), "id") + ".png").equals(name)) {
                // Catalogue images are generated 160 by 120 PNGs of one solid colour from the
                // entry's "colour" value, not photos. The same bytes answer every size URL of that
                // entry.
                int[] pixels = new int[160 * 120];
                Arrays.fill(pixels, Integer.decode(s(e.getAsJsonObject(), "colour")));
                BufferedImage image = new BufferedImage(160, 120, BufferedImage.TYPE_INT_RGB);
                image.setRGB(0, 0, 160, 120, pixels, 0, 160);
                ByteArrayOutputStream png = new ByteArrayOutputStream();
                try {
                    ImageIO.write(image, "png", png);
                } catch (IOException x) {
                    throw new IllegalStateException(x);
                }
                return png.toByteArray();
            }
        throw new IllegalArgumentException("not found: " + name);
    }

    private JsonElement data(String name) {
        return data.computeIfAbsent(name, n -> {
            try {
                return JsonParser.parseString(new String(Files.readAllBytes(new File(dataDir, n).toPath()), StandardCharsets.UTF_8).replace("{base}", base));
            } catch (IOException e) {
                throw new IllegalArgumentException("no data file " + n);
            }
        });
    }

    private JsonObject userData(JsonObject u) {
        JsonObject d = new JsonObject();
        for (String k : USER_KEYS)
            if (u.has(k)) d.add(k, u.get(k));
        return d;
    }

    private JsonObject occupation(JsonObject u) {
        if (!u.has("main")) return null;
        JsonObject o = new JsonObject(), occ = occ(u);
        o.add("main", u.get("main"));
        o.add("sub", u.get("sub"));
        o.add("extra_questions", occ != null && occ.has("extra_questions") ? occ.get("extra_questions") : new JsonArray());
        o.add("email", u.get("email"));
        return o;
    }

    private JsonObject occ(JsonObject u) {
        for (JsonElement e : data("occupations.json").getAsJsonArray())
            if (s(e.getAsJsonObject(), "main").equals(s(u, "main"))) return e.getAsJsonObject();
        return null;
    }

    private JsonObject byEmail(String email) {
        for (JsonObject u : users.values())
            if (!email.isEmpty() && s(u, "email").equalsIgnoreCase(email.trim())) return u;
        return null;
    }

    /**
     * No mail is sent. The secret is printed and kept under the lower-cased address for lastMail,
     * and a later mail to the same address replaces the earlier one.
     */
    private String mail(String email, String what, String secret) {
        mails.put(email.toLowerCase(), secret);
        System.out.println("[stand-in mail] to " + email + ": your " + what + " is " + secret);
        return secret;
    }

    private String secret(int length) {
        StringBuilder sb = new StringBuilder();
        while (sb.length() < length) sb.append("abcdefghjkmnpqrstuvwxyz23456789".charAt(random.nextInt(31)));
        return sb.toString();
    }

    private static JsonObject result(boolean ok, String message) {
        JsonObject r = new JsonObject();
        r.addProperty("status", ok ? "Success" : "Failed");
        JsonArray messages = new JsonArray();
        messages.add(message);
        r.add("messages", messages);
        return r;
    }

    private static <T> T need(T value, String message) {
        if (value == null) throw new IllegalArgumentException(message);
        return value;
    }

    private static String s(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    private static String esc(String v) {
        return v.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static JsonObject form(String raw) {
        JsonObject p = new JsonObject();
        if (raw != null)
            for (String pair : raw.split("&"))
                if (!pair.isEmpty()) {
                    String[] kv = pair.split("=", 2);
                    p.addProperty(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
                }
        return p;
    }
}
