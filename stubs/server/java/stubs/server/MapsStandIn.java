/*
 * The route is a straight line cut into six equal steps, seven points in all, while Google's
 * Directions service follows the roads.
 */
package stubs.server;

import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.text.Normalizer;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/**
 * Plain stand-ins for the public Google Directions and Geocoding JSON answers: a straight route
 * from origin to destination, and addresses looked up among the data file's streets. Bad input
 * gives status INVALID_REQUEST with HTTP 200, as the public services do.
 */
final class MapsStandIn {

    private static final int ROUTE_SEGMENTS = 6;

    private MapsStandIn() {
    }

    /** origin=LAT,LNG&destination=LAT,LNG&mode=driving|walking (anything else counts as driving). */
    static ObjectNode directions(Query q) {
        double[] from = point(q.text("origin")), to = point(q.text("destination"));
        if (from == null || to == null) {
            return empty("routes", "INVALID_REQUEST");
        }
        List<double[]> line = new ArrayList<>();
        for (int i = 0; i <= ROUTE_SEGMENTS; i++) {
            double f = (double) i / ROUTE_SEGMENTS;
            line.add(new double[]{from[0] + f * (to[0] - from[0]), from[1] + f * (to[1] - from[1])});
        }
        long metres = Math.round(ServiceData.metres(from[0], from[1], to[0], to[1]));
        // Any mode but walking is timed as driving at a fixed 8.3 m/s, while Google's service
        // plans bicycling and transit routes of their own.
        double metresPerSecond = "walking".equals(q.text("mode")) ? 1.4 : 8.3;
        long seconds = Math.round(metres / metresPerSecond);

        ObjectNode out = ServiceData.JSON.createObjectNode().put("status", "OK");
        ObjectNode route = out.putArray("routes").addObject();
        ObjectNode bounds = route.putObject("bounds");
        latLng(bounds.putObject("northeast"), Math.max(from[0], to[0]), Math.max(from[1], to[1]));
        latLng(bounds.putObject("southwest"), Math.min(from[0], to[0]), Math.min(from[1], to[1]));
        route.putObject("overview_polyline").put("points", encodePolyline(line));
        ObjectNode leg = route.putArray("legs").addObject();
        leg.putObject("distance").put("text", metres + " m").put("value", metres);
        leg.putObject("duration").put("text", Math.max(1, seconds / 60) + " min").put("value", seconds);
        latLng(leg.putObject("start_location"), from[0], from[1]);
        latLng(leg.putObject("end_location"), to[0], to[1]);
        // Steps stay empty here, while Google's answer lists the turns of each leg.
        leg.putArray("steps");
        route.put("summary", "Ruta directa");
        return out;
    }

    /** "LAT,LNG" in range, else null. */
    private static double[] point(String text) {
        if (text == null) {
            return null;
        }
        String[] parts = text.split(",");
        try {
            double lat = Double.parseDouble(parts[0].trim()), lng = Double.parseDouble(parts[1].trim());
            boolean valid = parts.length == 2 && Math.abs(lat) <= 90 && Math.abs(lng) <= 180;
            return valid ? new double[]{lat, lng} : null;
        } catch (RuntimeException notAPoint) {
            return null;
        }
    }

    /**
     * address=TEXT: streets whose "street, city, España" holds every word of the text, ignoring
     * case and accents; exact street names first, then addresses starting with the text.
     */
    static ObjectNode geocode(ServiceData data, Query q) {
        String wanted = plain(q.text("address") == null ? "" : q.text("address"));
        String[] words = wanted.split("[^a-z0-9]+");
        if (wanted.trim().isEmpty()) {
            return empty("results", "INVALID_REQUEST");
        }
        List<ServiceData.Street> found = new ArrayList<>();
        // Only the streets of the data file are searched, not Google's world-wide address data.
        for (ServiceData.Street s : data.streets) {
            if (containsAll(plain(address(data, s)), words)) {
                found.add(s);
            }
        }
        if (found.isEmpty()) {
            return empty("results", "ZERO_RESULTS");
        }
        found.sort(Comparator.comparingInt(s -> rank(data, s, wanted)));
        ObjectNode out = ServiceData.JSON.createObjectNode().put("status", "OK");
        ArrayNode results = out.putArray("results");
        for (ServiceData.Street s : found) {
            ObjectNode r = results.addObject().put("formatted_address", address(data, s));
            ObjectNode geometry = r.putObject("geometry").put("location_type", "GEOMETRIC_CENTER");
            latLng(geometry.putObject("location"), s.lat, s.lon);
            r.putArray("types").add("route");
        }
        return out;
    }

    private static String address(ServiceData data, ServiceData.Street s) {
        ServiceData.City city = data.city(s.city);
        return s.name + ", " + (city == null ? "" : city.name + ", ") + "España";
    }

    private static int rank(ServiceData data, ServiceData.Street s, String wanted) {
        String name = plain(s.name);
        if (name.equals(wanted.trim())) {
            return 0;
        }
        return plain(address(data, s)).startsWith(wanted.trim()) ? 1 : 2;
    }

    private static boolean containsAll(String text, String[] words) {
        for (String w : words) {
            if (!text.contains(w)) {
                return false;
            }
        }
        return true;
    }

    /** Lower case without accents: "Gran Vía" gives "gran via". */
    private static String plain(String text) {
        return Normalizer.normalize(text, Normalizer.Form.NFD).replaceAll("\\p{M}", "").toLowerCase(Locale.ROOT);
    }

    private static ObjectNode empty(String listName, String status) {
        ObjectNode out = ServiceData.JSON.createObjectNode().put("status", status);
        out.putArray(listName);
        return out;
    }

    private static void latLng(ObjectNode o, double lat, double lng) {
        o.put("lat", lat).put("lng", lng);
    }

    /** Google's documented encoded polyline: deltas of 1e-5 degree steps in 5-bit chunks. */
    static String encodePolyline(List<double[]> points) {
        StringBuilder out = new StringBuilder();
        long lastLat = 0, lastLng = 0;
        for (double[] p : points) {
            long lat = Math.round(p[0] * 1e5), lng = Math.round(p[1] * 1e5);
            encodeValue(out, lat - lastLat);
            encodeValue(out, lng - lastLng);
            lastLat = lat;
            lastLng = lng;
        }
        return out.toString();
    }

    private static void encodeValue(StringBuilder out, long value) {
        long v = value < 0 ? ~(value << 1) : value << 1;
        while (v >= 0x20) {
            out.append((char) ((0x20 | (v & 0x1f)) + 63));
            v >>= 5;
        }
        out.append((char) (v + 63));
    }
}
