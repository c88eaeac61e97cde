package stubs.server;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The query parameters of one request of the stand-in server. Repeated keys keep every value in
 * order (SpcType=1&SpcType=2 gives [1, 2]); a malformed number ends the request with HTTP 400.
 */
final class Query {

    /** Ends a request with the given HTTP status and a small JSON error body. */
    static final class Failure extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int status;

        Failure(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    private final Map<String, List<String>> values;

    Query(Map<String, List<String>> values) {
        this.values = values;
    }

    /** Splits a raw (still URL-encoded) query string; null gives an empty query. */
    static Map<String, List<String>> parse(String rawQuery) {
        Map<String, List<String>> result = new LinkedHashMap<>();
        if (rawQuery == null || rawQuery.isEmpty()) {
            return result;
        }
        for (String pair : rawQuery.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = decode(eq < 0 ? pair : pair.substring(0, eq));
            String value = eq < 0 ? "" : decode(pair.substring(eq + 1));
            result.computeIfAbsent(key, k -> new ArrayList<>()).add(value);
        }
        return result;
    }

    private static String decode(String text) {
        try {
            return URLDecoder.decode(text, StandardCharsets.UTF_8);
        } catch (IllegalArgumentException notEncoded) {
            return text;
        }
    }

    List<String> all(String key) {
        List<String> list = values.get(key);
        return list == null ? Collections.<String>emptyList() : list;
    }

    /** The first value of the key, or null when the key is absent. */
    String text(String key) {
        List<String> list = all(key);
        return list.isEmpty() ? null : list.get(0).trim();
    }

    String required(String key) {
        String value = text(key);
        if (value == null || value.isEmpty()) {
            throw new Failure(400, "missing parameter " + key);
        }
        return value;
    }

    double decimal(String key) {
        String value = required(key);
        try {
            return Double.parseDouble(value);
        } catch (NumberFormatException e) {
            throw new Failure(400, "bad number for " + key + ": " + value);
        }
    }

    long whole(String key) {
        return toLong(key, required(key));
    }

    /** Every value of a repeated key as whole numbers. */
    List<Long> wholes(String key) {
        List<Long> result = new ArrayList<>();
        for (String value : all(key)) {
            result.add(toLong(key, value.trim()));
        }
        return result;
    }

    /** A 0/1 switch; absent means 0. */
    boolean flag(String key) {
        String value = text(key);
        return value != null && !value.isEmpty() && toLong(key, value) != 0;
    }

    private static long toLong(String key, String value) {
        try {
            return Long.parseLong(value);
        } catch (NumberFormatException e) {
            throw new Failure(400, "bad whole number for " + key + ": " + value);
        }
    }
}
