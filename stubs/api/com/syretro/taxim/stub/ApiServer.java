// Stands in for the taxi service's web API (Properties.get_link_api(), ".../v4/"): a JDK HttpServer on a
// free loopback port serving the POST form endpoints the app calls, state in memory, seeded from
// stubs/data/api.json. SMS it would send go to an outbox that the host delivers to the phone.
package com.syretro.taxim.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ApiServer {
    /** The app's Properties.get_token_api(). */
    public static final String TOKEN = "YOUR_API_TOKEN";
    /** 38 characters of text; the 4-digit code follows (the app reads characters 38-42). */
    static final String SMS_TEXT = "Taxim: votre code de vérification est ";

    /** An SMS the API sent: the phone it goes to and its text. */
    public static class Sms {
        public final String tel, text;
        Sms(String tel, String text) { this.tel = tel; this.text = text; }
    }

    private final Path seed;
    private final SecureRandom random = new SecureRandom();
    private HttpServer server;
    private String base;
    private JSONObject version;
    private List<JSONObject> clients;
    private final List<Sms> outbox = new ArrayList<>();
    private final List<JSONObject> reports = new ArrayList<>();
    private final Map<String, String> pushTokens = new LinkedHashMap<>();
    private final Map<String, byte[]> avatars = new HashMap<>();

    public ApiServer(Path seed) { this.seed = seed; }

    /** Starts the server (once) and loads the seed; returns the base URL, ending in "/v4/". */
    public synchronized String start() throws IOException, JSONException {
        if (server == null) {
            server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            server.createContext("/v4/", this::handle);
            server.start();
            base = "http://127.0.0.1:" + server.getAddress().getPort() + "/v4/";
        }
        reset();
        return base;
    }

    /** Back to the seed: clients, version, and nothing sent, reported or uploaded. */
    public synchronized void reset() throws IOException, JSONException {
        JSONObject root = new JSONObject(new String(Files.readAllBytes(seed), StandardCharsets.UTF_8));
        version = root.getJSONObject("version");
        clients = new ArrayList<>();
        JSONArray list = root.getJSONArray("clients");
        for (int i = 0; i < list.length(); i++) {
            JSONObject c = list.getJSONObject(i);
            c.put("password", hash(c.getString("password")));  // the seed holds the clear password
            clients.add(c);
        }
        outbox.clear(); reports.clear(); pushTokens.clear(); avatars.clear();
    }

    /** The SMS sent since the last call, in order. */
    public synchronized List<Sms> takeOutbox() { List<Sms> l = new ArrayList<>(outbox); outbox.clear(); return l; }
    /** The published version record {versionCode, deprecated, clear_session}, live. */
    public synchronized JSONObject version() { return version; }
    /** The client record (live), or null; indic with or without "+". */
    public synchronized JSONObject client(String indic, String tel) { return find(indic, tel); }
    public synchronized List<JSONObject> reports() { return new ArrayList<>(reports); }
    /** Push tokens by phone, as add_token.php received them. */
    public synchronized Map<String, String> pushTokens() { return new LinkedHashMap<>(pushTokens); }

    /** The password hash as the app computes it: sha1(md5(password) + salt), lowercase hex. */
    public static String hash(String password) {
        return hex("SHA-1", hex("MD5", password) + ".dataTaxim2017onDevelopper2017");
    }

    private static String hex(String algorithm, String s) {
        try {
            StringBuilder b = new StringBuilder();
            for (byte x : MessageDigest.getInstance(algorithm).digest(s.getBytes(StandardCharsets.UTF_8)))
                b.append(String.format("%02x", x & 0xff));
            return b.toString();
        } catch (Exception e) { throw new IllegalStateException(e); }
    }

    private void handle(HttpExchange ex) throws IOException {
        byte[] body = readAll(ex.getRequestBody());
        String path = ex.getRequestURI().getPath().substring("/v4/".length());
        String reply;
        try {
            synchronized (this) {
                if (ex.getRequestMethod().equals("GET") && path.startsWith("client/avatar/")) {
                    byte[] image = avatars.get(path.substring("client/avatar/".length()));
                    send(ex, image == null ? 404 : 200, "image/jpeg", image == null ? new byte[0] : image);
                    return;
                }
                String type = ex.getRequestHeaders().getFirst("Content-Type");
                JSONObject answer = route(path, type == null ? "" : type, body);
                reply = (answer == null ? answer("0", "Ressource introuvable", null) : answer).toString();
            }
        } catch (JSONException | RuntimeException e) {  // a reply the server could not build
            e.printStackTrace();
            reply = "{\"code\":\"0\",\"message\":\"Erreur interne du serveur\"}";
        }
        send(ex, 200, "application/json; charset=utf-8", reply.getBytes(StandardCharsets.UTF_8));
    }

    private JSONObject route(String path, String type, byte[] body) throws JSONException {
        Map<String, String> form = type.startsWith("application/x-www-form-urlencoded") ? form(body) : new HashMap<>();
        if (path.equals("client/add_token.php")) {
            if (form.get("Token") == null || form.get("Tel") == null) return answer("0", "Paramètres manquants", null);
            pushTokens.put(form.get("Tel"), form.get("Token"));
            for (JSONObject c : clients) if (c.optString("telephone").equals(form.get("Tel"))) c.put("fcm", form.get("Token"));
            return answer("1", "ok", null);
        }
        String[] s = path.split("/");
        int n = s.length;
        if (!TOKEN.equals(s[n - 1])) return answer("0", "Jeton d'accès invalide", null);
        if (path.startsWith("client/version/")) return answer("1", "ok", version);
        if (n < 4) return null;
        String indic = s[n - 3], tel = s[n - 2];
        String head = String.join("/", Arrays.copyOfRange(s, 0, n - 3));
        String arg = null;
        for (String h : new String[]{"client/password/change", "client/demande/cancel", "client/signalement"})
            if (n >= 5 && String.join("/", Arrays.copyOfRange(s, 0, n - 4)).equals(h)) { head = h; arg = s[n - 4]; }
        JSONObject c = find(indic, tel);
        if (head.equals("client/register")) return register(c, indic, tel, form);
        if (c == null) return answer("0", "Aucun compte n'est associé à ce numéro de téléphone", null);
        switch (head) {
            case "client/login":
                if (!c.getString("password").equals(form.get("password"))) return answer("0", "Mot de passe incorrect", null);
                return answer("1", "ok", profile(c));
            case "client/telephone/sms":
                return answer("1", "Un nouveau code vous a été envoyé", newCode(c));
            case "client/telephone/verify":
                String code = c.optString("code", null);
                if (code == null || !code.equals(form.get("code"))) return answer("0", "Le code saisi est incorrect", null);
                c.put("checked", true);
                return answer("1", "ok", null);
            case "client/recovery/password":
                if (!c.optBoolean("checked") || isEmpty(form.get("password")))
                    return answer("0", "Veuillez d'abord confirmer le code reçu par SMS", null);
                c.put("password", form.get("password")); c.remove("code"); c.remove("checked");
                return answer("1", "ok", null);
            case "client/profil/update":
                for (String[] f : new String[][]{{"email", "email"}, {"prenom", "prenom"}, {"nom", "nom"}, {"date_naissance", "dateNaissance"}})
                    if (form.containsKey(f[0])) c.put(f[1], form.get(f[0]));
                String[] dmy = c.optString("dateNaissance").split("-");  // the app sends d-M-yyyy; kept as yyyy-MM-dd
                if (dmy.length == 3 && dmy[2].length() == 4)
                    c.put("dateNaissance", String.format("%s-%02d-%02d", dmy[2], Integer.parseInt(dmy[1]), Integer.parseInt(dmy[0])));
                return answer("1", "Profil mis à jour", profile(c));
            case "client/upload/avatar":
                byte[] image = part(body, type, "image");
                if (image == null || image.length == 0) return answer("0", "Aucune image reçue", null);
                String name = c.getString("clid") + "-" + (avatars.size() + 1) + ".jpg";
                avatars.put(name, image);
                c.put("photo", base + "client/avatar/" + name);
                return answer("1", "Photo de profil mise à jour", profile(c));
            case "client/password/change":
                if (!c.getString("clid").equals(arg)) return answer("0", "Compte introuvable", null);
                if (!c.getString("password").equals(form.get("old"))) return answer("0", "L'ancien mot de passe est incorrect", null);
                if (isEmpty(form.get("password"))) return answer("0", "Le nouveau mot de passe est vide", null);
                c.put("password", form.get("password"));
                return answer("1", "ok", null);
            case "client/favoris/adresse/get":
                JSONObject saved = c.optJSONObject("favoris");
                if (saved == null || saved.length() == 0) return answer("0", "Aucune adresse enregistrée", null);
                return answer("1", "ok", saved);
            case "client/favoris/adresse/add":
                String t = form.get("type");
                if (!"home".equals(t) && !"work".equals(t)) return answer("0", "Type d'adresse inconnu", null);
                if (isEmpty(form.get("adresse")) || isEmpty(form.get("gps"))) return answer("0", "Adresse incomplète", null);
                if (!c.has("favoris")) c.put("favoris", new JSONObject());
                c.getJSONObject("favoris").put(t, new JSONArray().put(new JSONObject().put("adresse", form.get("adresse")).put("gps", form.get("gps"))));
                return answer("1", "ok", null);
            case "client/favoris/adresse/delete":
                JSONObject fav = c.optJSONObject("favoris");
                if (fav == null || fav.remove(String.valueOf(form.get("type"))) == null) return answer("0", "Aucune adresse de ce type", null);
                return answer("1", "ok", null);
            case "client/historique":
                if (!c.getString("clid").equals(form.get("clid"))) return answer("0", "Compte introuvable", null);
                return answer("1", "ok", c.optJSONArray("courses") == null ? new JSONArray() : c.getJSONArray("courses"));
            case "client/demande":
                JSONObject current = null;
                JSONArray ds = c.optJSONArray("demandes");
                for (int i = 0; ds != null && i < ds.length(); i++)
                    if (!ds.getJSONObject(i).optString("Statut").equals("annulee")) current = ds.getJSONObject(i);
                return current == null ? answer("0", "Aucune demande en cours", null) : answer("1", "ok", current);
            case "client/demande/cancel":
                return cancel(c, arg);
            case "client/signalement":
                return report(c, arg, form);
            default:
                return null;
        }
    }

    private JSONObject register(JSONObject c, String indic, String tel, Map<String, String> form) throws JSONException {
        if (c != null) return answer("0", "Ce numéro de téléphone est déjà utilisé par un autre compte", null);
        if (isEmpty(form.get("nom")) || isEmpty(form.get("prenom")) || isEmpty(form.get("password")))
            return answer("0", "Tous les champs doivent être remplis", null);
        int id = 1;
        for (JSONObject o : clients) id = Math.max(id, o.getInt("id") + 1);
        c = new JSONObject().put("id", id).put("clid", String.format("CL%04d", id)).put("indicatif", digits(indic))
                .put("telephone", tel).put("password", form.get("password")).put("nom", form.get("nom"))
                .put("prenom", form.get("prenom")).put("email", "").put("dateNaissance", "").put("photo", "")
                .put("adresse", "").put("fcm", "").put("token", hex("MD5", "client" + id + random.nextLong()));
        clients.add(c);
        return answer("1", "Inscription réussie", newCode(c));
    }

    private JSONObject cancel(JSONObject c, String did) throws JSONException {
        JSONArray ds = c.optJSONArray("demandes");
        for (int i = 0; ds != null && i < ds.length(); i++) {
            JSONObject d = ds.getJSONObject(i);
            if (!d.optString("did").equals(did)) continue;
            if (d.optString("Statut").equals("annulee")) return answer("0", "Cette demande est déjà annulée", null);
            String driver = d.optString("driver", "false");
            if (!driver.equals("false") && !driver.isEmpty())
                return answer("0", "Un chauffeur est déjà affecté à cette course, vous ne pouvez plus l'annuler", null);
            d.put("Statut", "annulee");
            return answer("1", "ok", null);
        }
        return answer("0", "Demande introuvable", null);
    }

    private JSONObject report(JSONObject c, String cid, Map<String, String> form) throws JSONException {
        if (isEmpty(form.get("objet"))) return answer("0", "Veuillez choisir le motif du signalement", null);
        JSONArray rides = c.optJSONArray("courses");
        for (int i = 0; rides != null && i < rides.length(); i++) {
            JSONObject r = rides.getJSONObject(i);
            if (r.optString("cid").equals(cid) && String.valueOf(r.optInt("id")).equals(form.get("course"))) {
                reports.add(new JSONObject(form).put("cid", cid).put("telephone", c.getString("telephone")));
                return answer("1", "Votre signalement a bien été envoyé", null);
            }
        }
        return answer("0", "Course introuvable", null);
    }

    /** A new 4-digit code for the client, sent by SMS; returns it. */
    private String newCode(JSONObject c) throws JSONException {
        String code = String.format("%04d", random.nextInt(10000));
        c.put("code", code); c.remove("checked");
        outbox.add(new Sms("+" + c.getString("indicatif") + c.getString("telephone").replaceFirst("^0", ""), SMS_TEXT + code));
        return code;
    }

    private JSONObject find(String indic, String tel) {
        for (JSONObject c : clients)
            if (c.optString("indicatif").equals(digits(indic)) && c.optString("telephone").equals(tel)) return c;
        return null;
    }

    private static JSONObject profile(JSONObject c) throws JSONException {
        JSONObject p = new JSONObject();
        for (String k : new String[]{"id", "nom", "prenom", "telephone", "dateNaissance", "email", "photo", "adresse", "fcm", "clid", "token"})
            p.put(k, c.get(k));
        return p.put("indicatif", "+" + c.getString("indicatif"));
    }

    private static JSONObject answer(String code, String message, Object data) throws JSONException {
        JSONObject o = new JSONObject().put("code", code).put("message", message);
        return data == null ? o : o.put("data", data);
    }

    private static String digits(String indic) { return indic.replace("+", "").replace("%2B", "").trim(); }

    private static boolean isEmpty(String s) { return s == null || s.trim().isEmpty(); }

    private static Map<String, String> form(byte[] body) {
        Map<String, String> m = new HashMap<>();
        for (String pair : new String(body, StandardCharsets.US_ASCII).split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            m.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8),
                    eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return m;
    }

    /** The bytes of the multipart/form-data part with this name, or null. */
    private static byte[] part(byte[] body, String type, String name) {
        int b = type.indexOf("boundary=");
        if (!type.startsWith("multipart/form-data") || b < 0) return null;
        String boundary = "--" + type.substring(b + 9).replace("\"", "");
        String text = new String(body, StandardCharsets.ISO_8859_1);  // one char per byte
        for (int at = text.indexOf(boundary); at >= 0; at = text.indexOf(boundary, at + 1)) {
            int headersEnd = text.indexOf("\r\n\r\n", at);
            int next = text.indexOf("\r\n" + boundary, at + 1);
            if (headersEnd < 0 || next < 0) return null;
            if (text.substring(at, headersEnd).contains("name=\"" + name + "\""))
                return Arrays.copyOfRange(body, headersEnd + 4, next);
        }
        return null;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = ex.getResponseBody()) { out.write(bytes); }
    }
}
