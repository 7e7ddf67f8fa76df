/*
 * Backend stand-in (plays the app's own backend): sign-in, sign-up and the signed-in account (profile, photo,
 * password, addresses, cards, invite codes, notifications), fidelity points, the points statement and Multiplus.
 */
package backend;

import static backend.Json.*;

import backend.BackendServer.Fail;
import backend.BackendServer.Req;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.text.Normalizer;
import java.util.Base64;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

final class Accounts {
    private Accounts() {
    }

    private static String email(String v) {
        return v == null ? null : v.trim().toLowerCase(Locale.ROOT);
    }

    static JsonElement signin(BackendServer sv, Req r) {
        JsonObject a = sv.account("email", email(r.p("email")));
        if (a == null) {
            throw new Fail(402, "Usuário não encontrado");
        }
        if (s(a, "password") == null || !s(a, "password").equals(r.p("password"))) {
            throw new Fail(402, "Senha incorreta");
        }
        return sv.signIn(a, r);
    }

    static JsonElement signinFacebook(BackendServer sv, Req r) {
        String facebook = r.p("facebook"), email = email(r.p("email"));
        if (blank(facebook)) {
            throw new Fail(400, "Conta do Facebook inválida");
        }
        JsonObject a = sv.account("facebook", facebook);
        if (a == null && !blank(email)) {
            a = sv.account("email", email);
        }
        if (a == null) {
            a = create(sv, r.p("name"), email);
        }
        a.addProperty("facebook", facebook);
        return sv.signIn(a, r);
    }

    private static JsonObject create(BackendServer sv, String name, String email) {
        String first = Normalizer.normalize(name == null ? "" : name.trim().split(" ")[0], Normalizer.Form.NFD)
                .replaceAll("[^A-Za-z]", "").toUpperCase(Locale.ROOT);
        JsonObject a = obj("id", sv.next("a"), "name", name, "email", email, "phone", "", "gender", "", "picture", "",
                "coupon", (first.isEmpty() ? "AMIGO" : first.substring(0, Math.min(6, first.length()))) + (100 + sv.seq));
        arr(sv.data, "accounts").add(a);
        return a;
    }

    static JsonElement signup(BackendServer sv, Req r) {
        String email = email(r.p("email"));
        if (blank(email) || blank(r.p("password"))) {
            throw new Fail(400, "Preencha e-mail e senha");
        }
        if (sv.account("email", email) != null) {
            throw new Fail(409, "Usuário já cadastrado");
        }
        JsonObject a = create(sv, r.p("name"), email);
        for (String k : new String[]{"birth_date", "phone", "gender", "password"}) {
            a.addProperty(k, r.p(k));
        }
        a.addProperty("cpf", digits(r.p("cpf")));
        if (!blank(r.p("photo_64"))) {
            updatePhoto(sv, r);
        }
        return null;
    }

    static JsonElement forgotPass(BackendServer sv, Req r) {
        if (sv.account("email", email(r.p("email"))) == null) {
            throw new Fail(340, "Usuário não encontrado");
        }
        return null;
    }

    static JsonElement updateAbout(Req r) {
        for (String k : new String[]{"name", "phone"}) {
            if (r.p(k) != null) {
                r.account.addProperty(k, r.p(k));
            }
        }
        return null;
    }

    static JsonElement updatePhoto(BackendServer sv, Req r) {
        JsonObject a = r.account != null ? r.account : sv.account("email", email(r.p("email")));
        if (blank(r.p("photo_64"))) {
            throw new Fail(400, "Foto não enviada");
        }
        sv.photos.put(s(a, "id"), Base64.getMimeDecoder().decode(r.p("photo_64")));
        a.addProperty("photo", sv.next(""));
        return null;
    }

    static JsonElement updatePassword(Req r) {
        if (!String.valueOf(s(r.account, "password")).equals(r.p("current_password"))) {
            throw new Fail(402, "Senha atual incorreta");
        }
        if (blank(r.p("password")) || !r.p("password").equals(r.p("password_confirmation"))) {
            throw new Fail(400, "As senhas não coincidem");
        }
        r.account.addProperty("password", r.p("password"));
        return null;
    }

    static JsonElement addAddress(BackendServer sv, Req r) {
        String zip = digits(r.p("zip"));
        if (zip.length() != 8) {
            throw new Fail(400, "CEP inválido");
        }
        JsonObject ad = obj("id", sv.next("e"), "type", r.p("type") == null ? 0 : Integer.parseInt(r.p("type")), "zip", zip);
        for (String k : new String[]{"name", "street", "number", "complement", "neighborhood", "city", "state", "phone"}) {
            ad.addProperty(k, r.p(k));
        }
        arr(r.account, "addresses").add(ad);
        return null;
    }

    /** Removes the entry of the account's list whose id is in the query param. */
    static JsonElement remove(Req r, String list, String param, String notFound) {
        for (Iterator<JsonElement> it = arr(r.account, list).iterator(); it.hasNext(); ) {
            if (s(it.next().getAsJsonObject(), "id").equals(r.p(param))) {
                it.remove();
                return null;
            }
        }
        throw new Fail(404, notFound);
    }

    static JsonElement cards(Req r) {
        JsonArray out = new JsonArray();
        for (JsonElement e : arr(r.account, "cards")) {
            JsonObject c = e.getAsJsonObject();
            out.add(obj("id", s(c, "id"), "name", s(c, "name"), "brand", s(c, "brand")));
        }
        return out;
    }

    /** Keeps a card that the card gateway approved. */
    static JsonElement addCard(BackendServer sv, Req r) {
        if (!sv.gatewayCards.containsKey(r.p("id"))) {
            throw new Fail(400, "Cartão não verificado");
        }
        arr(r.account, "cards").add(obj("id", r.p("id"), "name", r.p("name"), "brand", r.p("brand"), "cpf", digits(r.p("cpf"))));
        return null;
    }

    /** Redeems another account's invite code, once. */
    static JsonElement addCoupon(BackendServer sv, Req r) {
        String code = r.p("coupon") == null ? "" : r.p("coupon").trim().toUpperCase(Locale.ROOT);
        JsonObject owner = sv.account("coupon", code);
        JsonArray redeemed = arr(r.account, "redeemed");
        if (owner == null || owner == r.account || redeemed.contains(new JsonPrimitive(code))) {
            throw new Fail(400, "Código inválido");
        }
        redeemed.add(new JsonPrimitive(code));
        return new JsonObject();
    }

    /** The store's reward items: {name, points}, or in full ({id, name, points, type, category, size}) those within the balance. */
    static JsonElement fidelities(BackendServer sv, Req r, boolean available) {
        JsonObject menu = sv.menu(sv.store(r.p("store_id")));
        int balance = BackendServer.balance(r.account);
        JsonArray out = new JsonArray();
        for (JsonElement e : arr(menu, "fidelities")) {
            JsonObject f = e.getAsJsonObject();
            if (!available) {
                out.add(obj("name", s(f, "name"), "points", i(f, "points")));
            } else if (i(f, "points") <= balance) {
                out.add(obj("id", s(f, "id"), "name", s(f, "name"), "points", i(f, "points"), "type", s(f, "type"),
                        "category", Shop.category(menu, s(f, "category")), "size", Shop.size(sv, s(f, "size"))));
            }
        }
        return out;
    }

    /** Two groups, newest first: the account's orders (points earned and used) and its Multiplus exchanges. */
    static JsonElement extract(Req r) {
        JsonArray orders = new JsonArray(), exchanges = new JsonArray(), out = new JsonArray();
        for (int n = arr(r.account, "orders").size() - 1; n >= 0; n--) {
            JsonObject o = arr(r.account, "orders").get(n).getAsJsonObject();
            orders.add(obj("date", s(o, "date"), "amount", round(d(o, "amount") - d(o, "discount")), "status", s(o, "status"),
                    "order_id", s(o, "id"), "number", s(o, "number"), "owned_points", d(o, "owned_points"),
                    "used_points", d(o, "used_points")));
        }
        for (int n = arr(r.account, "exchanges").size() - 1; n >= 0; n--) {
            JsonObject x = arr(r.account, "exchanges").get(n).getAsJsonObject();
            exchanges.add(obj("date", s(x, "date"), "amount", 0, "status", "Troca Multiplus", "number", s(x, "number"),
                    "owned_points", 0, "used_points", d(x, "points")));
        }
        out.add(obj("title", "Pedidos", "values", orders));
        out.add(obj("title", "Multiplus", "values", exchanges));
        return out;
    }

    static JsonElement updateMultiplus(Req r) {
        JsonObject m = new JsonObject();
        for (Map.Entry<String, JsonElement> e : (r.json == null ? new JsonObject() : r.json).entrySet()) {
            String v = e.getValue().isJsonPrimitive() ? e.getValue().getAsString() : null;
            m.addProperty(e.getKey(), e.getKey().matches("multiplus_(phone|cpf|zip|birthdate)") ? digits(v) : v);
        }
        r.account.add("multiplus", m);
        return m;
    }

    /** Exchanges points for Multiplus miles: at least 500, within the balance, with a Multiplus account. */
    static JsonElement finishMultiplus(BackendServer sv, Req r) {
        int points = i(r.json, "points");
        if (o(r.account, "multiplus") == null || blank(s(o(r.account, "multiplus"), "multiplus_cpf"))) {
            throw new Fail(400, "Cadastre sua conta Multiplus");
        }
        if (points < 500) {
            throw new Fail(400, "Quantidade mínima de 500 pontos");
        }
        if (points > BackendServer.balance(r.account)) {
            throw new Fail(400, "Pontos insuficientes");
        }
        String id = sv.next("m");
        arr(r.account, "exchanges").add(obj("id", id, "number", "M" + sv.seq, "date", BackendServer.now(), "points", points));
        return obj("id", id, "status", "Aprovado");
    }
}
