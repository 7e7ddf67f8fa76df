/*
 * Backend stand-in: one small HTTP/1.1 server on 127.0.0.1 that plays the app's own backend (at the root path), the
 * ZIP-code lookup (ws/{zip}/json/, ViaCEP's shape) and the card gateway (POST 1/cards, Pagar.me's shape). State is
 * kept in memory, seeded from stubs/server/data.json on each start; every answer is computed from that state and the
 * request. A plain socket server because the app shows the HTTP reason phrase, which the JDK's server can't set.
 */
package backend;

import static backend.Json.*;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Predicate;

import static java.nio.charset.StandardCharsets.UTF_8;

public class BackendServer {

    /**
     * The card gateway approves a card only when this answers true for the request body (card_number, holder_name,
     * card_expiration_date); it declines every card unless test code replaces it.
     */
    public volatile Predicate<JsonObject> cardApproval = card -> false;

    /** The Cookie header that the last ZIP lookup came with (null for none), for tests to read. */
    public volatile String zipLookupCookie;

    final JsonObject data;
    final Map<String, JsonObject> sessions = new HashMap<>();
    final Map<String, byte[]> photos = new HashMap<>();
    final Map<String, JsonObject> gatewayCards = new HashMap<>();
    int seq = 100;
    int orderNumber = 1000;
    private final ServerSocket socket;
    private final ExecutorService pool = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "backend");
        t.setDaemon(true);
        return t;
    });

    private BackendServer(int port) throws IOException {
        data = parse(new String(Files.readAllBytes(Paths.get(System.getProperty("backend.data", "stubs/server/data.json"))), UTF_8))
                .getAsJsonObject();
        Shop.seed(this);
        socket = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        pool.execute(this::accept);
    }

    /** Starts a server with fresh state on the given port (0 = a free one), on 127.0.0.1 only. */
    public static BackendServer start(int port) throws IOException {
        return new BackendServer(port);
    }

    public String url() {
        return "http://127.0.0.1:" + socket.getLocalPort() + "/";
    }

    public void stop() {
        try {
            socket.close();
        } catch (IOException ignored) {
        }
        pool.shutdownNow();
    }

    public static void main(String[] args) throws Exception {
        BackendServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Backend stand-in at " + server.url() + " (ZIP lookup " + server.url() + "ws/, card gateway "
                + server.url() + "1/)");
        Thread.currentThread().join();
    }

    /** An answer other than 200: code, reason phrase (shown to users) and an optional body. */
    static final class Fail extends RuntimeException {
        final int code;
        final JsonElement body;

        Fail(int code, String phrase) {
            this(code, phrase, null);
        }

        Fail(int code, String phrase, JsonElement body) {
            super(phrase);
            this.code = code;
            this.body = body;
        }
    }

    /** One request: path without the leading slash, query and form fields, JSON body, signed-in account. */
    static final class Req {
        final String method, path;
        final Map<String, String> params = new HashMap<>();
        final Map<String, String> headers;
        final List<String> cookies = new ArrayList<>();
        JsonObject json, account;

        Req(String method, String target, Map<String, String> headers, byte[] body) {
            this.method = method;
            this.headers = headers;
            int q = target.indexOf('?');
            path = (q < 0 ? target : target.substring(0, q)).replaceFirst("^/+", "");
            if (q >= 0) {
                fields(target.substring(q + 1));
            }
            String text = new String(body, UTF_8), type = headers.getOrDefault("content-type", "");
            if (type.startsWith("application/x-www-form-urlencoded")) {
                fields(text);
            } else if (text.trim().startsWith("{")) {
                json = parse(text).getAsJsonObject();
            }
        }

        private void fields(String s) {
            for (String pair : s.split("&")) {
                int e = pair.indexOf('=');
                if (!pair.isEmpty()) {
                    params.put(URLDecoder.decode(e < 0 ? pair : pair.substring(0, e), UTF_8),
                            e < 0 ? "" : URLDecoder.decode(pair.substring(e + 1), UTF_8));
                }
            }
        }

        String p(String key) {
            return params.get(key);
        }
    }

    private void accept() {
        while (!socket.isClosed()) {
            try {
                Socket client = socket.accept();
                pool.execute(() -> serve(client));
            } catch (IOException ignored) {
            }
        }
    }

    /** Reads one request, answers it and closes the connection. */
    private void serve(Socket client) {
        try (Socket s = client; InputStream in = new BufferedInputStream(s.getInputStream()); OutputStream out = s.getOutputStream()) {
            String[] line = readLine(in).split(" ");
            if (line.length < 3) {
                return;
            }
            Map<String, String> headers = new HashMap<>();
            for (String h = readLine(in); !h.isEmpty(); h = readLine(in)) {
                int k = h.indexOf(':');
                if (k > 0) {
                    headers.put(h.substring(0, k).trim().toLowerCase(Locale.ROOT), h.substring(k + 1).trim());
                }
            }
            if ("100-continue".equalsIgnoreCase(headers.get("expect"))) {
                out.write("HTTP/1.1 100 Continue\r\n\r\n".getBytes(UTF_8));
                out.flush();
            }
            byte[] body = "chunked".equalsIgnoreCase(headers.get("transfer-encoding")) ? chunked(in)
                    : in.readNBytes(Integer.parseInt(headers.getOrDefault("content-length", "0")));
            int code = 200;
            String phrase = "OK", type = "application/json; charset=utf-8";
            List<String> cookies = new ArrayList<>();
            byte[] answer;
            try {
                Req r = new Req(line[0], line[1], headers, body);
                Object result;
                synchronized (this) {
                    result = route(r);
                }
                cookies = r.cookies;
                if (result instanceof byte[]) {
                    answer = (byte[]) result;
                    type = "image/jpeg";
                } else {
                    answer = result == null ? new byte[0] : result.toString().getBytes(UTF_8);
                }
            } catch (Fail f) {
                code = f.code;
                phrase = f.getMessage();
                answer = (f.body != null ? f.body : obj("message", phrase)).toString().getBytes(UTF_8);
            } catch (RuntimeException e) {
                boolean bad = e instanceof JsonParseException || e instanceof IllegalStateException || e instanceof IllegalArgumentException;
                code = bad ? 400 : 500;
                phrase = bad ? "Requisição inválida" : "Erro interno do servidor";
                answer = obj("message", phrase).toString().getBytes(UTF_8);
            }
            StringBuilder head = new StringBuilder("HTTP/1.1 ").append(code).append(' ').append(phrase).append("\r\n")
                    .append("Content-Type: ").append(type).append("\r\nContent-Length: ").append(answer.length)
                    .append("\r\nConnection: close\r\n");
            for (String c : cookies) {
                head.append("Set-Cookie: ").append(c).append("\r\n");
            }
            out.write(head.append("\r\n").toString().getBytes(UTF_8));
            out.write(answer);
            out.flush();
        } catch (IOException ignored) {
        }
    }

    private static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        for (int c; (c = in.read()) != -1 && c != '\n'; ) {
            if (c != '\r') {
                b.write(c);
            }
        }
        return b.toString("ISO-8859-1");
    }

    private static byte[] chunked(InputStream in) throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        for (int n; (n = Integer.parseInt(readLine(in).split(";")[0].trim(), 16)) > 0; readLine(in)) {
            b.write(in.readNBytes(n));
        }
        while (!readLine(in).isEmpty()) {
        }
        return b.toByteArray();
    }

    private Object route(Req r) {
        String p = r.path;
        if (p.startsWith("ws/") && r.method.equals("GET")) {
            zipLookupCookie = r.headers.get("cookie");
            return zip(p);
        }
        if (p.equals("1/cards") && r.method.equals("POST")) {
            return card(r);
        }
        if (p.startsWith("photos/") && r.method.equals("GET")) {
            byte[] photo = photos.get(p.substring(7).replace(".jpg", ""));
            if (photo == null) {
                throw new Fail(404, "Foto não encontrada");
            }
            return photo;
        }
        if (!p.startsWith("login/")) {
            r.account = sessions.get(cookie(r.headers.get("cookie")));
            if (r.account == null) {
                throw new Fail(401, "Sessão expirada, entre novamente");
            }
        }
        switch (r.method + " " + p) {
            case "POST login/signin": return Accounts.signin(this, r);
            case "POST login/signinFacebook": return Accounts.signinFacebook(this, r);
            case "POST login/signup": return Accounts.signup(this, r);
            case "POST login/forgotPass": return Accounts.forgotPass(this, r);
            case "GET account/about": return about(r.account);
            case "PUT account/updateAbout": return Accounts.updateAbout(r);
            case "PUT account/updatePhoto": return Accounts.updatePhoto(this, r);
            case "POST account/updatePassword": return Accounts.updatePassword(r);
            case "POST account/registerToken": r.account.addProperty("token", r.p("token")); return null;
            case "GET account/addresses": return arr(r.account, "addresses");
            case "POST account/addAddress": return Accounts.addAddress(this, r);
            case "DELETE account/removeAddress": return Accounts.remove(r, "addresses", "address", "Endereço não encontrado");
            case "GET account/cards": return Accounts.cards(r);
            case "POST account/addCard": return Accounts.addCard(this, r);
            case "DELETE account/removeCard": return Accounts.remove(r, "cards", "card", "Cartão não encontrado");
            case "GET account/getCoupon": return obj("coupon", s(r.account, "coupon"));
            case "POST account/addCoupon": return Accounts.addCoupon(this, r);
            case "GET account/getNotifications": return arr(r.account, "notifications");
            case "DELETE account/removeNotification": return Accounts.remove(r, "notifications", "notification", "Notificação não encontrada");
            case "GET fidelity/getBalance": return obj("balance", balance(r.account));
            case "GET fidelity/getFidelities": return Accounts.fidelities(this, r, false);
            case "GET fidelity/getAvailableFidelities": return Accounts.fidelities(this, r, true);
            case "GET extract/extract": return Accounts.extract(r);
            case "GET multiplus/checkMultiplusAccount": return o(r.account, "multiplus") == null ? new JsonObject() : o(r.account, "multiplus");
            case "PUT multiplus/updateMultiplusAccount": return Accounts.updateMultiplus(r);
            case "POST multiplus/finishOrder": return Accounts.finishMultiplus(this, r);
            case "GET stores/getStores": return Shop.stores(this);
            case "GET stores/getAvailableStores": return Shop.available(this, r);
            case "GET stores/getBanners": return arr(store(r.p("store_id")), "banners");
            case "GET stores/checkIsOpen": return obj("is_open", b(store(r.p("store_id")), "open"));
            case "GET stores/getMenuPizzas": return Shop.menuPizzas(this, r, "pizzas");
            case "GET stores/getMenuSweetPizzas": return Shop.menuPizzas(this, r, "sweet_pizzas");
            case "GET stores/getMenuBeverages": return Shop.beverages(this, r);
            case "GET stores/getCombosNew": return Shop.combos(this, r);
            case "GET stores/findCombo": return Shop.findCombo(this, r);
            case "GET stores/getPayments": return Shop.payments(this, r);
            case "GET stores/getRatings": return arr(store(r.p("store_id")), "ratings");
            case "POST coupons/checkCoupon": return Shop.checkCoupon(this, r);
            case "GET orders/getShipment": return obj("value", Shop.fee(store(r.p("store_id")), Shop.address(r.account, r.p("address_id"))));
            case "POST orders/createOrder": return Shop.createOrder(this, r, false);
            case "POST orders/confirmOrder": return Shop.createOrder(this, r, true);
            case "GET orders/orders": return Shop.orders(r);
            case "GET orders/findOrder": return Shop.findOrder(r);
            case "GET orders/checkRemake": return Shop.checkRemake(this, r);
            case "DELETE orders/cancelOrder": return Shop.cancelOrder(r);
            case "POST orders/sendRating": return Shop.sendRating(this, r);
            case "GET orders/getCouponWine": return Shop.couponWine(this, r);
            default: throw new Fail(404, "Recurso não encontrado");
        }
    }

    private static String cookie(String header) {
        for (String c : header == null ? new String[0] : header.split(";")) {
            if (c.trim().startsWith("session=")) {
                return c.trim().substring(8);
            }
        }
        return null;
    }

    /** ZIP lookup, ViaCEP's shape: ws/{8 digits}/json/; an unknown code answers {"erro": true}. */
    private JsonElement zip(String p) {
        String[] seg = p.split("/");
        // Only the json format is served, and any other last segment gets 400. ViaCEP also answers
        // other formats, such as xml, at the same path.
        if (seg.length != 3 || !seg[1].matches("\\d{8}") || !seg[2].equals("json")) {
            throw new Fail(400, "CEP inválido");
        }
        JsonObject z = o(o(data, "zips"), seg[1]);
        // The answer carries only these fields, and complemento is always empty. ViaCEP's answer
        // also includes fields such as ibge, gia, ddd and siafi, and the stored complement.
        return z == null ? obj("erro", true) : obj("cep", seg[1].substring(0, 5) + "-" + seg[1].substring(5),
                "logradouro", s(z, "logradouro"), "complemento", "", "bairro", s(z, "bairro"),
                "localidade", s(z, "localidade"), "uf", s(z, "uf"));
    }

    /** Card gateway, Pagar.me's shape: declines (400) unless cardApproval approves the card. */
    private JsonElement card(Req r) {
        // No api_key or encryption key is checked here, while Pagar.me refuses a card request that
        // comes without one.
        JsonObject c = r.json == null ? new JsonObject() : r.json;
        String number = digits(s(c, "card_number")), brand = brand(number);
        String problem = number.length() < 13 || number.length() > 19 ? "Número do cartão inválido"
                : brand == null ? "Bandeira não aceita" : !cardApproval.test(c) ? "Cartão recusado" : null;
        if (problem != null) {
            throw new Fail(400, problem, obj("errors", new JsonElement[]{obj("type", "action_forbidden", "message", problem)},
                    "url", "/cards", "method", "post"));
        }
        String id = "card_" + UUID.randomUUID().toString().replace("-", "").substring(0, 25);
        // Pagar.me's card object also carries fields this one lacks, such as fingerprint,
        // date_updated and customer.
        JsonObject card = obj("object", "card", "id", id, "date_created", java.time.Instant.now().toString(), "brand", brand,
                "holder_name", s(c, "holder_name"), "first_digits", number.substring(0, 6),
                "last_digits", number.substring(number.length() - 4), "country", "BR",
                "expiration_date", s(c, "card_expiration_date"), "valid", true);
        gatewayCards.put(id, card);
        return card;
    }

    /**
     * Only these five brands are recognised, and any other number is refused as an unaccepted
     * brand. Pagar.me also takes brands such as hipercard and jcb.
     */
    private static String brand(String n) {
        return n.matches("(4011|4312|4389|4514|4576|5041|5066|5067|509|6277|6362|6363|650|6516|6550).*") ? "elo"
                : n.matches("3[47].*") ? "amex" : n.matches("(5[1-5]|2[2-7]).*") ? "mastercard"
                : n.matches("4.*") ? "visa" : n.matches("(30[0-5]|36|38).*") ? "diners" : null;
    }

    // ---- state helpers shared by Accounts and Shop

    String next(String prefix) {
        return prefix + (++seq);
    }

    static String now() {
        return ZonedDateTime.now(ZoneId.of("America/Sao_Paulo")).format(DateTimeFormatter.ofPattern("dd/MM/yyyy HH:mm"));
    }

    JsonObject account(String key, String value) {
        return find(arr(data, "accounts"), key, value);
    }

    JsonObject store(String id) {
        JsonObject st = find(arr(data, "stores"), "id", id);
        if (st == null) {
            throw new Fail(340, "Loja não encontrada");
        }
        return st;
    }

    JsonObject menu(JsonObject store) {
        return o(o(data, "menus"), s(store, "menu"));
    }

    /** Points of the account's orders (not cancelled) minus the points used on them and in Multiplus exchanges. */
    static int balance(JsonObject a) {
        double sum = 0;
        for (JsonElement e : arr(a, "orders")) {
            JsonObject o = e.getAsJsonObject();
            if (!"Cancelado".equals(s(o, "status"))) {
                sum += d(o, "owned_points") - d(o, "used_points");
            }
        }
        for (JsonElement e : arr(a, "exchanges")) {
            sum -= d(e.getAsJsonObject(), "points");
        }
        return (int) Math.floor(sum + 1e-6);
    }

    JsonObject about(JsonObject a) {
        return obj("id", s(a, "id"), "name", s(a, "name"), "email", s(a, "email"), "cpf", s(a, "cpf"),
                "birth_date", s(a, "birth_date"), "phone", s(a, "phone") == null ? "" : s(a, "phone"),
                "gender", s(a, "gender") == null ? "" : s(a, "gender"), "picture", s(a, "picture"),
                "picture_url", photos.containsKey(s(a, "id")) ? url() + "photos/" + s(a, "id") + ".jpg?v=" + s(a, "photo") : null,
                "balance", balance(a), "facebook", s(a, "facebook"));
    }

    /** Opens a session for the account: the cookie goes out with the answer. */
    JsonObject signIn(JsonObject a, Req r) {
        String token = UUID.randomUUID().toString();
        sessions.put(token, a);
        r.cookies.add("session=" + token + "; Path=/; HttpOnly");
        return about(a);
    }

    void notify(JsonObject a, String message) {
        arr(a, "notifications").add(obj("id", next("n"), "message", message));
    }
}
