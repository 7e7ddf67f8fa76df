/*
 * Backend stand-in (plays the app's own backend, the ZIP-code lookup and the card gateway): small helpers over
 * Gson's JSON tree, in which the server keeps its whole state.
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

final class Json {
    private static final Gson GSON = new Gson();

    private Json() {
    }

    static String s(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || !e.isJsonPrimitive() ? null : e.getAsString();
    }

    static double d(JsonObject o, String key) {
        String v = s(o, key);
        return v == null || v.isEmpty() ? 0 : Double.parseDouble(v);
    }

    static int i(JsonObject o, String key) {
        return (int) d(o, key);
    }

    static boolean b(JsonObject o, String key) {
        return Boolean.parseBoolean(s(o, key));
    }

    static JsonObject o(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e != null && e.isJsonObject() ? e.getAsJsonObject() : null;
    }

    /** The array under key, attached to o (made empty if missing). */
    static JsonArray arr(JsonObject o, String key) {
        JsonElement e = o.get(key);
        if (e == null || !e.isJsonArray()) {
            e = new JsonArray();
            o.add(key, e);
        }
        return e.getAsJsonArray();
    }

    static JsonObject find(JsonArray a, String key, String value) {
        for (JsonElement e : a) {
            if (value != null && e.isJsonObject() && value.equals(s(e.getAsJsonObject(), key))) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** A JSON object from key, value pairs. */
    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int n = 0; n < kv.length; n += 2) {
            o.add((String) kv[n], kv[n + 1] instanceof JsonElement ? (JsonElement) kv[n + 1] : GSON.toJsonTree(kv[n + 1]));
        }
        return o;
    }

    static JsonElement parse(String text) {
        return new JsonParser().parse(text);
    }

    static double round(double v) {
        return Math.round(v * 100) / 100.0;
    }

    static String digits(String v) {
        return v == null ? "" : v.replaceAll("\\D", "");
    }

    static boolean blank(String v) {
        return v == null || v.trim().isEmpty();
    }
}
