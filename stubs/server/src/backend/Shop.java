/*
 * Backend stand-in (plays the app's own backend): stores, menus, combos, payments, coupons and orders. An order's
 * total is computed here from the store's menu prices, the coupon, the fidelity items and the delivery fee.
 */
package backend;

import static backend.Json.*;

import backend.BackendServer.Fail;
import backend.BackendServer.Req;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

final class Shop {
    static final String CASH = "578d3e25520d14e1ad000003";
    static final double INTEGRAL = 4.0;

    private Shop() {
    }

    /** Places the seed orders of each account (data.json: accounts[].orders = [{date, status, rating, request}]). */
    static void seed(BackendServer sv) {
        for (JsonElement e : arr(sv.data, "accounts")) {
            JsonObject a = e.getAsJsonObject();
            JsonArray seeds = arr(a, "orders");
            a.add("orders", new JsonArray());
            for (JsonElement x : seeds) {
                JsonObject so = x.getAsJsonObject(), order = place(sv, a, o(so, "request"), s(so, "date"), s(so, "status"));
                if (o(so, "rating") != null) {
                    order.add("rating", o(so, "rating"));
                }
                arr(a, "orders").add(order);
            }
        }
    }

    // ---- stores and menus

    static JsonElement stores(BackendServer sv) {
        JsonArray out = new JsonArray();
        for (JsonElement e : arr(sv.data, "stores")) {
            JsonObject st = e.getAsJsonObject(), city = find(out, "city", s(st, "city"));
            if (city == null) {
                out.add(city = obj("city", s(st, "city"), "stores", new JsonArray()));
            }
            arr(city, "stores").add(obj("id", s(st, "id"), "name", s(st, "name"), "address", s(st, "address"),
                    "phone", s(st, "phone"), "picture", s(st, "picture")));
        }
        return out;
    }

    /** The stores that deliver to the ZIP (or to the address's ZIP); none is a 340. */
    static JsonElement available(BackendServer sv, Req r) {
        String zip = digits(r.p("zip"));
        if (zip.isEmpty() && find(arr(r.account, "addresses"), "id", r.p("address_id")) != null) {
            zip = s(find(arr(r.account, "addresses"), "id", r.p("address_id")), "zip");
        }
        JsonArray out = new JsonArray();
        for (JsonElement e : arr(sv.data, "stores")) {
            if (o(e.getAsJsonObject(), "fees").has(zip)) {
                out.add(obj("id", s(e.getAsJsonObject(), "id"), "name", s(e.getAsJsonObject(), "name")));
            }
        }
        if (out.size() == 0) {
            throw new Fail(340, "Nenhuma loja atende este endereço");
        }
        return out;
    }

    static JsonObject address(JsonObject account, String id) {
        JsonObject ad = find(arr(account, "addresses"), "id", id);
        if (ad == null) {
            throw new Fail(404, "Endereço não encontrado");
        }
        return ad;
    }

    /** The store's delivery fee for the address's ZIP; a 340 when the store doesn't deliver there. */
    static double fee(JsonObject store, JsonObject address) {
        if (!o(store, "fees").has(s(address, "zip"))) {
            throw new Fail(340, "A loja não entrega neste endereço");
        }
        return d(o(store, "fees"), s(address, "zip"));
    }

    static JsonObject category(JsonObject menu, String id) {
        JsonObject c = find(arr(menu, "categories"), "id", id);
        return c == null ? new JsonObject() : c;
    }

    static JsonObject size(BackendServer sv, String id) {
        JsonObject z = find(arr(sv.data, "sizes"), "id", id);
        return z == null ? new JsonObject() : z;
    }

    static int sizeIndex(BackendServer sv, String id) {
        JsonArray sizes = arr(sv.data, "sizes");
        for (int n = 0; n < sizes.size(); n++) {
            if (s(sizes.get(n).getAsJsonObject(), "id").equals(id)) {
                return n;
            }
        }
        throw new Fail(400, "Tamanho inválido");
    }

    /** Prices listed per size in data.json, in the order of data.json's sizes. */
    static double price(JsonObject item, int size) {
        return arr(item, "prices").get(size).getAsDouble();
    }

    private static JsonArray prices(BackendServer sv, JsonObject item) {
        JsonArray out = new JsonArray();
        for (int n = 0; n < arr(item, "prices").size(); n++) {
            out.add(obj("size_id", s(arr(sv.data, "sizes").get(n).getAsJsonObject(), "id"), "value", price(item, n)));
        }
        return out;
    }

    private static JsonObject pizza(BackendServer sv, JsonObject menu, JsonObject p) {
        return obj("id", s(p, "id"), "name", s(p, "name"), "description", s(p, "description"), "picture", s(p, "picture"),
                "category", category(menu, s(p, "category")), "prices", prices(sv, p));
    }

    static JsonElement menuPizzas(BackendServer sv, Req r, String list) {
        JsonObject menu = sv.menu(sv.store(r.p("store_id")));
        JsonArray pizzas = new JsonArray(), borders = new JsonArray();
        for (JsonElement e : arr(menu, list)) {
            pizzas.add(pizza(sv, menu, e.getAsJsonObject()));
        }
        for (JsonElement e : arr(menu, "borders")) {
            JsonObject b = e.getAsJsonObject();
            borders.add(obj("id", s(b, "id"), "name", s(b, "name"), "sweet", b(b, "sweet"), "prices", prices(sv, b)));
        }
        return obj("pizzas", pizzas, "borders", borders, "sizes", arr(sv.data, "sizes"));
    }

    static JsonElement beverages(BackendServer sv, Req r) {
        JsonArray list = arr(sv.menu(sv.store(r.p("store_id"))), "beverages");
        return obj("quantity", list.size(), "beverages", list);
    }

    static JsonElement combos(BackendServer sv, Req r) {
        JsonArray out = new JsonArray();
        for (JsonElement e : arr(sv.menu(sv.store(r.p("store_id"))), "combos")) {
            JsonObject c = e.getAsJsonObject();
            out.add(obj("id", s(c, "id"), "title", s(c, "title"), "subtitle", s(c, "subtitle"), "picture", s(c, "picture"),
                    "is_tuesday", b(c, "is_tuesday")));
        }
        return out;
    }

    private static JsonObject combo(JsonObject menu, String id) {
        JsonObject c = find(arr(menu, "combos"), "id", id);
        if (c == null) {
            throw new Fail(404, "Promoção não encontrada");
        }
        return c;
    }

    /** A combo's price at the size (Grande when none is given), the items it lets the user pick and the borders. */
    static JsonElement findCombo(BackendServer sv, Req r) {
        JsonObject menu = sv.menu(sv.store(r.p("store_id"))), c = combo(menu, r.p("combo_id"));
        int size = blank(r.p("size_id")) ? 2 : sizeIndex(sv, r.p("size_id"));
        double amount = price(c, size);
        JsonObject out = obj("amount", amount);
        String[][] sections = {{"pizzas", "pizzas"}, {"sweet_pizzas", "sweet_pizzas"}, {"beverages", "beverages"}};
        for (String[] sec : sections) {
            int quantity = i(o(c, sec[0]), "quantity");
            JsonArray items = new JsonArray();
            for (JsonElement id : o(c, sec[0]) == null ? new JsonArray() : arr(o(c, sec[0]), "ids")) {
                JsonObject item = find(arr(menu, sec[1]), "id", id.getAsString());
                if (sec[0].equals("beverages")) {
                    items.add(item);
                } else {
                    JsonObject p = pizza(sv, menu, item);
                    p.addProperty("price", sec[0].equals("pizzas") && quantity > 0 ? round(amount / quantity) : 0);
                    items.add(p);
                }
            }
            out.add(sec[0], obj("quantity", quantity, sec[0], items));
        }
        JsonArray borders = new JsonArray(), souvenirs = new JsonArray();
        for (JsonElement e : arr(menu, "borders")) {
            if (!b(e.getAsJsonObject(), "sweet")) {
                borders.add(obj("id", s(e.getAsJsonObject(), "id"), "name", s(e.getAsJsonObject(), "name"),
                        "price", price(e.getAsJsonObject(), size)));
            }
        }
        for (JsonElement id : o(c, "souvenirs") == null ? new JsonArray() : arr(o(c, "souvenirs"), "ids")) {
            souvenirs.add(find(arr(menu, "souvenirs"), "id", id.getAsString()));
        }
        out.add("borders", borders);
        out.add("souvenirs", souvenirs);
        return out;
    }

    static JsonElement payments(BackendServer sv, Req r) {
        JsonArray out = new JsonArray();
        for (JsonElement id : arr(sv.store(r.p("store_id")), "payments")) {
            out.add(find(arr(sv.data, "payments"), "id", id.getAsString()));
        }
        return out;
    }

    // ---- coupons and orders

    private static boolean couponUsed(JsonObject account, String couponId) {
        for (JsonElement e : arr(account, "orders")) {
            JsonObject o = e.getAsJsonObject();
            if (couponId.equals(s(o, "coupon_id")) && !"Cancelado".equals(s(o, "status"))) {
                return true;
            }
        }
        return false;
    }

    /** Checks a coupon code against the cart: unknown 404, already used 344, below its minimum 400. */
    static JsonElement checkCoupon(BackendServer sv, Req r) {
        JsonObject body = r.json == null ? new JsonObject() : r.json, c = null;
        for (JsonElement e : arr(sv.data, "coupons")) {
            if (s(e.getAsJsonObject(), "code").equalsIgnoreCase(String.valueOf(s(body, "coupon")).trim())) {
                c = e.getAsJsonObject();
            }
        }
        if (c == null) {
            throw new Fail(404, "Cupom inválido");
        }
        if (couponUsed(r.account, s(c, "id"))) {
            throw new Fail(344, "Cupom já utilizado");
        }
        JsonObject order = o(body, "order") == null ? new JsonObject() : o(body, "order");
        String store = s(body, "store_id") != null ? s(body, "store_id") : s(order, "store_id");
        Priced p = price(sv, sv.menu(sv.store(store)), order);
        if (p.items <= 0 || p.items < d(c, "min")) {
            throw new Fail(400, "Valor mínimo do pedido não atingido para este cupom");
        }
        return obj("id", s(c, "id"), "discount", d(c, "discount"));
    }

    /** An order's lines priced from the menu, with the items total and the fidelity points that it uses. */
    static final class Priced {
        double items, used;
        final JsonObject lines = new JsonObject();
        final List<String> names = new ArrayList<>();
    }

    private static JsonObject item(JsonObject menu, String list, String id) {
        JsonObject it = find(arr(menu, list), "id", id);
        if (it == null) {
            throw new Fail(400, "Item indisponível nesta loja");
        }
        return it;
    }

    private static JsonObject reward(JsonObject menu, boolean beverage, String size, List<String> categories) {
        for (JsonElement e : arr(menu, "fidelities")) {
            JsonObject f = e.getAsJsonObject();
            if (beverage ? "Bebida".equals(s(f, "type"))
                    : !"Bebida".equals(s(f, "type")) && s(f, "size").equals(size) && categories.contains(s(f, "category"))) {
                return f;
            }
        }
        throw new Fail(400, "Item de fidelidade indisponível");
    }

    static Priced price(BackendServer sv, JsonObject menu, JsonObject rq) {
        Priced p = new Priced();
        for (String list : new String[]{"pizzas", "sweet_pizzas"}) {
            JsonArray lines = new JsonArray();
            for (JsonElement e : arr(rq, list)) {
                JsonObject pz = e.getAsJsonObject();
                int size = sizeIndex(sv, s(pz, "size_id")), quantity = Math.max(1, i(pz, "quantity"));
                double unit = 0;
                JsonArray tastes = new JsonArray();
                List<String> names = new ArrayList<>(), categories = new ArrayList<>();
                for (JsonElement t : arr(pz, "tastes")) {
                    JsonObject it = item(menu, list, s(t.getAsJsonObject(), "id"));
                    unit = Math.max(unit, price(it, size));
                    tastes.add(obj("id", s(it, "id"), "name", s(it, "name"), "description", s(it, "description"),
                            "category", category(menu, s(it, "category"))));
                    names.add(s(it, "name"));
                    categories.add(s(it, "category"));
                }
                if (tastes.size() == 0) {
                    throw new Fail(400, "Escolha ao menos um sabor");
                }
                JsonObject border = blank(s(pz, "border_id")) ? null : item(menu, "borders", s(pz, "border_id"));
                unit += (border == null ? 0 : price(border, size)) + (b(pz, "integral") ? INTEGRAL : 0);
                boolean fidelity = b(pz, "fidelity");
                String chosen = s(o(pz, "category"), "id");
                if (fidelity) {
                    p.used += d(reward(menu, false, s(pz, "size_id"), categories.contains(chosen) ? List.of(chosen) : categories), "points");
                }
                double line = round(unit * (fidelity ? quantity - 1 : quantity));
                p.items += line;
                String sizeName = s(size(sv, s(pz, "size_id")), "name");
                lines.add(obj("size_id", s(pz, "size_id"), "border_id", s(border, "id"), "quantity", quantity, "tastes", tastes,
                        "obs", s(pz, "obs"), "integral", b(pz, "integral"), "price", line, "size", sizeName,
                        "border", s(border, "name"), "category", tastes.get(0).getAsJsonObject().get("category"),
                        "fidelity", fidelity, "pasta", s(pz, "pasta")));
                p.names.add(quantity + "x " + sizeName + " " + String.join(" / ", names));
            }
            p.lines.add(list, lines);
        }
        JsonArray beverages = new JsonArray();
        for (JsonElement e : arr(rq, "beverages")) {
            JsonObject bv = e.getAsJsonObject(), it = item(menu, "beverages", s(bv, "id"));
            int quantity = Math.max(1, i(bv, "quantity"));
            double line = b(bv, "fidelity") ? 0 : round(d(it, "value") * quantity);
            if (b(bv, "fidelity")) {
                p.used += d(reward(menu, true, null, null), "points");
            }
            p.items += line;
            beverages.add(obj("quantity", quantity, "sku", obj("id", s(it, "id"), "name", s(it, "name"), "price", line,
                    "category", s(it, "category"))));
            p.names.add(quantity + "x " + s(it, "name"));
        }
        p.lines.add("beverages", beverages);
        JsonArray combos = new JsonArray();
        for (JsonElement e : arr(rq, "combos")) {
            JsonObject cl = e.getAsJsonObject(), c = combo(menu, s(cl, "id"));
            int size = blank(s(cl, "size_id")) ? 2 : sizeIndex(sv, s(cl, "size_id")), quantity = Math.max(1, i(cl, "quantity"));
            double unit = price(c, size);
            JsonObject out = obj("id", s(c, "id"), "title", s(c, "title"), "subtitle", s(c, "subtitle"));
            for (String list : new String[]{"pizzas", "sweet_pizzas"}) {
                JsonArray ids = new JsonArray();
                for (JsonElement pl : arr(cl, list)) {
                    for (JsonElement t : arr(pl.getAsJsonObject(), "tastes")) {
                        ids.add(obj("id", s(item(menu, list, s(t.getAsJsonObject(), "id")), "id")));
                    }
                    String border = s(pl.getAsJsonObject(), "border_id");
                    if (b(c, "is_tuesday") && !blank(border)) {
                        unit += price(item(menu, "borders", border), size);
                    }
                }
                out.add(list, obj("quantity", ids.size(), list, ids));
            }
            JsonArray bvs = new JsonArray();
            for (JsonElement bv : arr(cl, "beverages")) {
                JsonObject b = bv.getAsJsonObject();
                bvs.add(obj("id", s(item(menu, "beverages", s(b, "id")), "id"), "quantity", i(b, "quantity"), "fidelity", false));
            }
            out.add("beverages", obj("quantity", bvs.size(), "beverages", bvs));
            out.addProperty("amount", round(unit));
            p.items += round(unit * quantity);
            combos.add(obj("quantity", quantity, "combo", out, "obs", s(cl, "obs"), "souvenir", s(cl, "souvenir")));
            p.names.add(quantity + "x " + s(c, "title"));
        }
        p.lines.add("combos", combos);
        p.items = round(p.items);
        return p;
    }

    /** Validates and prices an order of the account (not yet added to its list). */
    static JsonObject place(BackendServer sv, JsonObject a, JsonObject rq, String date, String status) {
        JsonObject store = sv.store(s(rq, "store_id")), menu = sv.menu(store);
        if (!b(store, "open")) {
            throw new Fail(400, "Loja fechada no momento");
        }
        boolean pick = b(rq, "pick_in_store");
        JsonObject ad = address(a, s(rq, "address_id"));
        double fee = pick ? 0 : fee(store, ad);
        JsonObject pay = find(arr(sv.data, "payments"), "id", s(rq, "payment_id"));
        if (pay == null || !arr(store, "payments").contains(pay.get("id"))) {
            throw new Fail(400, "Forma de pagamento inválida");
        }
        if (b(pay, "app") && find(arr(a, "cards"), "id", s(rq, "card_id")) == null) {
            throw new Fail(400, "Cartão inválido");
        }
        Priced p = price(sv, menu, rq);
        if (p.items <= 0 && p.names.isEmpty()) {
            throw new Fail(400, "Pedido vazio");
        }
        if (p.used > BackendServer.balance(a)) {
            throw new Fail(400, "Pontos insuficientes");
        }
        JsonObject coupon = blank(s(rq, "coupon_id")) ? null : find(arr(sv.data, "coupons"), "id", s(rq, "coupon_id"));
        if (!blank(s(rq, "coupon_id")) && (coupon == null || couponUsed(a, s(coupon, "id")) || p.items < d(coupon, "min"))) {
            throw new Fail(400, "Cupom inválido");
        }
        double discount = coupon == null ? 0 : round(p.items * d(coupon, "discount"));
        JsonObject order = obj("id", sv.next("o"), "number", String.valueOf(++sv.orderNumber),
                "date", date == null ? BackendServer.now() : date, "status", status == null ? "Pendente" : status,
                "store_id", s(store, "id"), "store", s(store, "name"), "address_id", s(ad, "id"),
                "payment_id", s(pay, "id"), "payment", s(pay, "name"), "card_id", s(rq, "card_id"), "change", d(rq, "change"),
                "pick_in_store", pick, "cpf", digits(s(rq, "cpf")), "coupon_id", s(coupon, "id"), "coupon", s(coupon, "code"),
                "amount", round(p.items + fee), "shipment", fee, "discount", discount,
                "owned_points", round(p.items - discount + (CASH.equals(s(pay, "id")) ? 10 : 0)), "used_points", p.used,
                "order_name", String.join(", ", p.names), "request", rq.toString());
        for (String list : new String[]{"pizzas", "sweet_pizzas", "beverages", "combos"}) {
            order.add(list, p.lines.get(list));
        }
        return order;
    }

    /** createOrder; confirmOrder (after a client timeout) answers the same pending order if it was already placed. */
    static JsonElement createOrder(BackendServer sv, Req r, boolean confirm) {
        JsonObject rq = r.json == null ? new JsonObject() : r.json;
        for (JsonElement e : arr(r.account, "orders")) {
            JsonObject o = e.getAsJsonObject();
            if (confirm && rq.toString().equals(s(o, "request")) && "Pendente".equals(s(o, "status"))) {
                return obj("id", s(o, "id"));
            }
        }
        JsonObject order = place(sv, r.account, rq, null, null);
        arr(r.account, "orders").add(order);
        sv.notify(r.account, "Pedido #" + s(order, "number") + " recebido pela " + s(order, "store") + ".");
        return obj("id", s(order, "id"));
    }

    static JsonElement orders(Req r) {
        JsonArray out = new JsonArray(), all = arr(r.account, "orders");
        for (int n = all.size() - 1; n >= 0; n--) {
            JsonObject o = all.get(n).getAsJsonObject();
            out.add(obj("id", s(o, "id"), "number", s(o, "number"), "date", s(o, "date"), "amount", d(o, "amount"),
                    "discount", d(o, "discount"), "status", s(o, "status")));
        }
        return out;
    }

    private static JsonObject order(Req r) {
        JsonObject o = find(arr(r.account, "orders"), "id", r.p("order_id"));
        if (o == null) {
            throw new Fail(404, "Pedido não encontrado");
        }
        return o;
    }

    static JsonElement findOrder(Req r) {
        JsonObject o = parse(order(r).toString()).getAsJsonObject();
        o.remove("request");
        return o;
    }

    /** The order can be made again when the store delivers to the address and still sells every item. */
    static JsonElement checkRemake(BackendServer sv, Req r) {
        JsonObject o = order(r), store = sv.store(r.p("store_id"));
        try {
            fee(store, address(r.account, r.p("address_id")));
            price(sv, sv.menu(store), parse(s(o, "request")).getAsJsonObject());
        } catch (Fail f) {
            throw new Fail(400, "Não é possível repetir o pedido: " + f.getMessage());
        }
        return null;
    }

    static JsonElement cancelOrder(Req r) {
        JsonObject o = order(r);
        if (!"Pendente".equals(s(o, "status"))) {
            throw new Fail(400, "Só pedidos pendentes podem ser cancelados");
        }
        o.addProperty("status", "Cancelado");
        return null;
    }

    static JsonElement sendRating(BackendServer sv, Req r) {
        JsonObject o = order(r);
        if (o(o, "rating") != null) {
            throw new Fail(400, "Pedido já avaliado");
        }
        o.add("rating", obj("again", Boolean.parseBoolean(r.p("again")), "comment", r.p("comment"),
                "food", Integer.parseInt(r.p("food")), "pack", Integer.parseInt(r.p("package")),
                "cost", Integer.parseInt(r.p("cost")), "delivery", Integer.parseInt(r.p("delivery"))));
        if (!blank(r.p("comment"))) {
            arr(sv.store(s(o, "store_id")), "ratings").add(obj("comment", r.p("comment"), "user", obj("name", s(r.account, "name"))));
        }
        sv.notify(r.account, "Obrigado por avaliar o pedido #" + s(o, "number") + ".");
        return obj("status", "ok");
    }

    /** The account's wine coupon: the one it drew before, else the next of the pool; none left is a 340. */
    static JsonElement couponWine(BackendServer sv, Req r) {
        JsonArray pool = arr(sv.data, "wine_coupons");
        if (s(r.account, "wine_coupon") == null) {
            if (pool.size() == 0) {
                throw new Fail(340, "Nenhum cupom disponível");
            }
            r.account.add("wine_coupon", pool.remove(0));
        }
        return obj("coupon", s(r.account, "wine_coupon"));
    }
}
