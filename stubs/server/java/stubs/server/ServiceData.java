package stubs.server;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.PropertyNamingStrategies;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

/**
 * The data file of the stand-in service (stubs/server/data.json) and the answers computed from it.
 * Keys in the file are the Java field names in upper camel case (tmTbl is "TmTbl").
 *
 * Space ids are not in the file: the spaces of cell number n (1-based, file order) get the ids
 * n*100, n*100+1, ... in group order. A space is free (Status 1) or taken (Status 0); the first
 * Free places of a group are the free ones. Parkings and parkimeters belong to the nearest cell of
 * their city.
 */
final class ServiceData {

    static final ObjectMapper JSON = new ObjectMapper()
            .setPropertyNamingStrategy(PropertyNamingStrategies.UPPER_CAMEL_CASE)
            .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);

    /** Summary row type of a parking, the app's Space.IS_PARKING. */
    static final int SUMMARY_PARKING = 15;

    public int zoomThreshold;
    public int cityZoom;
    public double distAtZoom20;
    public List<City> cities = new ArrayList<>();
    public List<Street> streets = new ArrayList<>();
    public List<Cell> cells = new ArrayList<>();
    public List<Parking> parkings = new ArrayList<>();
    public List<Meter> parkimeters = new ArrayList<>();

    public static final class City {
        public int id;
        public String name, desc, welcomeImg, menuLogo, smallLogo;
        public double lat, lon;
        public int googleZoom, appleZoom;
    }

    public static final class Street {
        public int city;
        public String name;
        public double lat, lon;
    }

    public static final class Cell {
        public String street;
        public double lat, lon;
        public int rad;
        public List<Group> groups = new ArrayList<>();
        int city;
        final List<Parking> cellParkings = new ArrayList<>();
        final List<Meter> cellMeters = new ArrayList<>();
    }

    /** Places of one space type in a cell. */
    public static final class Group {
        public int type, total, free;
        public double maxTime, score, trffMin, trff, trffMax;
        public String tmTbl;
        int firstId;
    }

    public static final class Parking {
        public long id;
        public int city;
        public String street, name, address, maxTime, phone, restrict, tmTbl;
        public double lat, lon, score, trff;
        public int allSpcs, avSpcs;
        @JsonProperty("WC")
        public boolean wc;
        public boolean cash, card, mobile, scrty, indoor, disabled, elecVeh;
    }

    public static final class Meter {
        public long id;
        public int city;
        public String name;
        public double lat, lon;
        public boolean mobile, cash, card;
    }

    static ServiceData load(File file) throws IOException {
        ServiceData data = JSON.readValue(file, ServiceData.class);
        data.link();
        return data;
    }

    /** Numbers the spaces and hands each parking and parkimeter to its nearest cell. */
    private void link() {
        for (int n = 0; n < cells.size(); n++) {
            Cell cell = cells.get(n);
            cell.city = streetNamed(cell.street).city;
            int nextId = (n + 1) * 100;
            for (Group group : cell.groups) {
                group.firstId = nextId;
                nextId += group.total;
            }
        }
        for (Parking p : parkings) {
            nearestCell(p.city, p.lat, p.lon).cellParkings.add(p);
        }
        for (Meter m : parkimeters) {
            nearestCell(m.city, m.lat, m.lon).cellMeters.add(m);
        }
    }

    private Street streetNamed(String name) {
        return streets.stream().filter(s -> s.name.equals(name)).findFirst()
                .orElseThrow(() -> new IllegalStateException("data.json: no street named " + name));
    }

    private Cell nearestCell(int city, double lat, double lon) {
        return cells.stream().filter(c -> c.city == city)
                .min(Comparator.comparingDouble(c -> metres(lat, lon, c.lat, c.lon)))
                .orElseThrow(() -> new IllegalStateException("data.json: city " + city + " has no cell"));
    }

    City city(int id) {
        return cities.stream().filter(c -> c.id == id).findFirst().orElse(null);
    }

    Parking parking(long id) {
        return parkings.stream().filter(p -> p.id == id).findFirst().orElse(null);
    }

    boolean isSpaceId(long id) {
        return cells.stream().flatMap(c -> c.groups.stream())
                .anyMatch(g -> id >= g.firstId && id < g.firstId + g.total);
    }

    /** GetCityConf: space types and parking ids are read off the city's cells and parkings. */
    ArrayNode cityConfigurations(String imageBase) {
        ArrayNode list = JSON.createArrayNode();
        for (City c : cities) {
            ObjectNode o = list.addObject().put("Id", c.id).put("Name", c.name)
                    .put("SmallLogo", imageBase + c.smallLogo + ".png")
                    .put("MenuLogo", imageBase + c.menuLogo + ".png")
                    .put("WelcomeImg", imageBase + c.welcomeImg + ".png")
                    .put("Lat", c.lat).put("Lon", c.lon)
                    .put("GoogleZoom", c.googleZoom).put("AppleZoom", c.appleZoom);
            Set<Integer> types = new TreeSet<>();
            for (Cell cell : cells) {
                for (Group g : cell.groups) {
                    if (cell.city == c.id) {
                        types.add(g.type);
                    }
                }
            }
            ArrayNode typeList = o.putArray("SpcType");
            types.forEach(typeList::add);
            ArrayNode pkgList = o.putArray("Pkg");
            for (Parking p : parkings) {
                if (p.city == c.id) {
                    pkgList.add(p.id);
                }
            }
        }
        return list;
    }

    /**
     * GetMapData. The radius halves with each zoom level; below CityZoom the cities within it are
     * answered, otherwise its cells. SpcType filters the space types (a lone 0, or none, keeps all).
     */
    ObjectNode mapData(Query q, boolean gridVisible) {
        double lat = q.decimal("Lat"), lon = q.decimal("Lon");
        int zoom = (int) Math.max(0, Math.min(22, q.whole("Zoom")));
        Set<Long> types = spaceTypes(q);
        long dist = Math.round(distAtZoom20 * Math.pow(2, 20 - zoom));
        ObjectNode out = JSON.createObjectNode().put("DIST", dist);
        ArrayNode grid = out.putArray("GRID"), cityList = out.putArray("CITY");
        ArrayNode cellList = out.putArray("CELL"), spaceList = out.putArray("SPCS");
        if (zoom < cityZoom) {
            for (City c : cities) {
                if (metres(lat, lon, c.lat, c.lon) <= dist) {
                    cityList.addObject().put("Id", c.id).put("Name", c.name)
                            .put("Lat", c.lat).put("Lon", c.lon).put("Desc", c.desc);
                }
            }
            return out;
        }
        List<Cell> near = new ArrayList<>();
        for (Cell c : cells) {
            if (metres(lat, lon, c.lat, c.lon) <= dist) {
                near.add(c);
            }
        }
        near.sort(Comparator.comparingDouble(c -> metres(lat, lon, c.lat, c.lon)));
        boolean points = !q.flag("OnlyCell") && zoom >= zoomThreshold;
        for (Cell c : near) {
            addCell(cellList.addObject(), c, lat, lon, types, q.flag("GetPkgs"), q.flag("GetMtrs"));
            if (points) {
                addSpacePoints(spaceList, c, types);
            }
            if (gridVisible) {
                addSquare(grid.addObject(), c);
            }
        }
        return out;
    }

    private static Set<Long> spaceTypes(Query q) {
        Set<Long> types = new LinkedHashSet<>(q.wholes("SpcType"));
        types.remove(0L);
        return types;
    }

    private static boolean shown(Set<Long> types, Group g) {
        return types.isEmpty() || types.contains((long) g.type);
    }

    /** Spcs and Prcntg count only the groups the type filter lets through. */
    private void addCell(ObjectNode o, Cell c, double lat, double lon, Set<Long> types,
                         boolean withParkings, boolean withMeters) {
        int free = 0, total = 0;
        ArrayNode groups = JSON.createArrayNode();
        for (Group g : c.groups) {
            if (!shown(types, g)) {
                continue;
            }
            free += g.free;
            total += g.total;
            ObjectNode s = groups.addObject().put("Type", g.type).put("MaxTime", g.maxTime)
                    .put("Score", g.score).put("NumInStat", g.free).put("NumTotal", g.total);
            ArrayNode ids = s.putArray("IdList");
            for (int i = 0; i < g.total; i++) {
                ids.add(g.firstId + i);
            }
            s.put("TrffMin", g.trffMin).put("Trff", g.trff).put("TrffMax", g.trffMax).put("TmTbl", g.tmTbl);
        }
        float percent = total == 0 ? 0f : Math.round(free * 10000f / total) / 100f;
        o.put("Lat", c.lat).put("Lon", c.lon).put("Dist", metresText(lat, lon, c.lat, c.lon))
                .put("Spcs", String.valueOf(free)).put("Rad", c.rad).put("Prcntg", percent);
        o.set("SpcLst", groups);
        ArrayNode pkgs = o.putArray("PkgLst");
        for (Parking p : withParkings ? c.cellParkings : new ArrayList<Parking>()) {
            pkgs.addObject().put("Id", p.id).put("Lat", p.lat).put("Lon", p.lon)
                    .put("Dist", metresText(lat, lon, p.lat, p.lon)).put("Name", p.name)
                    .put("MaxTime", p.maxTime).put("Score", p.score).put("AllSpcs", p.allSpcs)
                    .put("AvSpcs", p.avSpcs).put("Trff", p.trff);
        }
        ArrayNode meters = o.putArray("PkgMttrLst");
        for (Meter m : withMeters ? c.cellMeters : new ArrayList<Meter>()) {
            meters.addObject().put("Id", m.id).put("Lat", m.lat).put("Lon", m.lon).put("Name", m.name)
                    .put("Mobile", m.mobile).put("Cash", m.cash).put("Card", m.card);
        }
    }

    /** One point per place, set round the cell centre at 60% of its radius. */
    private static void addSpacePoints(ArrayNode list, Cell c, Set<Long> types) {
        int all = 0;
        for (Group g : c.groups) {
            all += g.total;
        }
        int n = 0;
        for (Group g : c.groups) {
            for (int i = 0; i < g.total; i++, n++) {
                if (!shown(types, g)) {
                    continue;
                }
                double angle = 2 * Math.PI * n / all;
                double[] p = offset(c.lat, c.lon, 0.6 * c.rad * Math.cos(angle), 0.6 * c.rad * Math.sin(angle));
                list.addObject().put("Id", g.firstId + i).put("PkgId", 0).put("Lat", p[0]).put("Lon", p[1])
                        .put("MaxTime", g.maxTime).put("Score", g.score).put("Status", i < g.free ? 1 : 0)
                        .put("Type", g.type).put("TmTbl", g.tmTbl).put("Trff", g.trff);
            }
        }
    }

    /** GRID polygon: the square circumscribing the cell's circle, corners counter-clockwise. */
    private static void addSquare(ObjectNode o, Cell c) {
        int[][] corners = {{-1, -1}, {-1, 1}, {1, 1}, {1, -1}};
        for (int i = 0; i < 4; i++) {
            double[] p = offset(c.lat, c.lon, corners[i][0] * c.rad, corners[i][1] * c.rad);
            o.put("Lat" + i, p[0]).put("Lon" + i, p[1]);
        }
    }

    /**
     * GetDetail of a parking (Type 1). Dist is the distance from the centre of the parking's city.
     */
    ObjectNode parkingDetail(Query q) {
        long id = q.whole("Id");
        String type = q.text("Type");
        Parking p = parking(id);
        if (p == null || (type != null && !type.equals("1"))) {
            throw new Query.Failure(404, "no parking " + id + " of type " + type);
        }
        City city = city(p.city);
        return JSON.createObjectNode().put("ID", p.id).put("Name", p.name).put("Address", p.address)
                .put("Lat", p.lat).put("Lon", p.lon)
                .put("Dist", (float) Math.round(metres(city.lat, city.lon, p.lat, p.lon)))
                .put("AllSpcs", p.allSpcs).put("AvSpcs", p.avSpcs).put("MaxTime", p.maxTime)
                .put("Phone", p.phone).put("Trff", p.trff).put("Score", p.score).put("WC", p.wc)
                .put("Cash", p.cash).put("Card", p.card).put("Mobile", p.mobile).put("Scrty", p.scrty)
                .put("Indoor", p.indoor).put("Disabled", p.disabled).put("ElecVeh", p.elecVeh)
                .put("Restrict", p.restrict).put("TmTbl", p.tmTbl).put("CityId", p.city);
    }

    /**
     * GetSummary: per street of the cities of the parkings asked, one row for the free places of
     * the parkings asked on it (type 15), then one row per space type asked that the street has.
     * Unknown parking ids are skipped.
     */
    ArrayNode summaries(Query q) {
        List<Parking> asked = new ArrayList<>();
        Set<Integer> askedCities = new LinkedHashSet<>();
        for (long id : q.wholes("PkgId")) {
            Parking p = parking(id);
            if (p != null && !asked.contains(p)) {
                asked.add(p);
                askedCities.add(p.city);
            }
        }
        Set<Long> types = spaceTypes(q);
        ArrayNode rows = JSON.createArrayNode();
        for (Street s : streets) {
            if (!askedCities.contains(s.city)) {
                continue;
            }
            boolean hasParking = false;
            int free = 0;
            for (Parking p : asked) {
                if (p.street.equals(s.name)) {
                    hasParking = true;
                    free += p.avSpcs;
                }
            }
            if (hasParking) {
                addSummary(rows, s, SUMMARY_PARKING, free);
            }
            for (long type : types) {
                addTypeSummary(rows, s, (int) type);
            }
        }
        return rows;
    }

    private void addTypeSummary(ArrayNode rows, Street s, int type) {
        int free = 0, total = 0;
        for (Cell c : cells) {
            for (Group g : c.groups) {
                if (c.street.equals(s.name) && g.type == type) {
                    free += g.free;
                    total += g.total;
                }
            }
        }
        if (total > 0) {
            addSummary(rows, s, type, free);
        }
    }

    private static void addSummary(ArrayNode rows, Street s, int type, int spaces) {
        rows.addObject().put("Name", s.name).put("Type", type).put("Lat", s.lat).put("Lon", s.lon)
                .put("Spcs", spaces);
    }

    /** Great-circle distance in metres. */
    static double metres(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1), dLon = Math.toRadians(lon2 - lon1);
        double a = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(Math.toRadians(lat1))
                * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLon / 2), 2);
        return 2 * 6371000 * Math.asin(Math.min(1, Math.sqrt(a)));
    }

    private static String metresText(double lat1, double lon1, double lat2, double lon2) {
        return String.valueOf(Math.round(metres(lat1, lon1, lat2, lon2)));
    }

    /** The point north and east metres away (small distances). */
    private static double[] offset(double lat, double lon, double north, double east) {
        double perDegree = 111320;
        return new double[]{lat + north / perDegree, lon + east / (perDegree * Math.cos(Math.toRadians(lat)))};
    }
}
