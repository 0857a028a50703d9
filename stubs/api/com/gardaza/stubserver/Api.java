// Stand-in for the app's backend JSON API (the endpoints under /api/ and the booking page): every
// answer is computed from the request and from the catalogue in catalogue.json.
package com.gardaza.stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.Normalizer;
import java.time.LocalDate;
import java.time.YearMonth;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;

final class Api {

    static final String IMG = "http://127.0.0.1:18080/img/";
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final String[] CRITERIA = {"welcoming", "cleanliness", "localization", "comfort", "food", "priceQualityRatio"};
    private static final String[] PLACE_IDS = {"hotelId", "cityId", "regionId", "countryId", "departmentId", "touristicId", "poiId"};
    private static final double NEARBY_KM = 250;

    static final class Place { int id, countryId, regionId; String label, description; double lat, lng; }
    static final class Theme { int id; boolean sale; Map<String, String> name; }
    static final class Review { String customer, type, date, positive, negative; int[] scores; }
    static final class Hotel {
        int id, star, cityId, rooms, roomCapacity, photos; Integer petsPrice; double lat, lng;
        String label, description; List<String> address, facilities, weLike, mustKnow, hours;
        Map<String, List<String>> categories; JsonArray nearby; List<Review> reviews;
    }
    static final class Stay {
        int id, hotelId, price, promo, minNights, maxNights, cancellable, sales; String label;
        List<Integer> themes, promoDays, closed; List<String> goodToKnow; List<JsonObject> lines;
    }
    static final class Catalogue { List<Place> countries, regions, cities; List<Theme> themes; JsonArray promotions; List<Hotel> hotels; List<Stay> stays; }

    /** A stay priced for one check-in day, nights and party. */
    static final class Offer {
        Stay stay; Hotel hotel; LocalDate day; int nights, persons, rooms, promo; long ref, sell;
        long perPerson(long cents) { return (cents + persons - 1) / persons; }
    }

    /** Status, content type and body of an answer. */
    static final class Reply {
        final int status; final String type; final byte[] body;
        Reply(int status, String type, byte[] body) { this.status = status; this.type = type; this.body = body; }
        static Reply json(int status, Object o) { return new Reply(status, "application/json; charset=utf-8", GSON.toJson(o).getBytes(StandardCharsets.UTF_8)); }
        static Reply html(String title, String body) {
            String page = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\"><title>" + title
                    + "</title></head><body><h1>" + title + "</h1>" + body + "</body></html>";
            return new Reply(200, "text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
        }
    }

    /** Query parameters of a request, decoded. */
    static final class Query {
        final Map<String, List<String>> values = new LinkedHashMap<>();
        Query(String raw) {
            if (raw == null) return;
            for (String pair : raw.split("&")) {
                if (pair.isEmpty()) continue;
                int eq = pair.indexOf('=');
                String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
                String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
                values.computeIfAbsent(key, k -> new ArrayList<>()).add(value);
            }
        }
        String str(String key) { List<String> v = values.get(key); return v == null || v.get(0).isEmpty() ? null : v.get(0); }
        boolean has(String key) { return str(key) != null; }
        Integer integer(String key) { Double d = number(key); return d == null ? null : d.intValue(); }
        int integer(String key, int def) { Integer i = integer(key); return i == null ? def : i; }
        Double number(String key) {
            try { return has(key) ? Double.valueOf(str(key).replace(',', '.')) : null; } catch (NumberFormatException e) { return null; }
        }
        boolean flag(String key) { return "true".equalsIgnoreCase(str(key)); }
        LocalDate date(String key) {
            try { return has(key) ? LocalDate.parse(str(key).substring(0, Math.min(10, str(key).length()))) : null; } catch (RuntimeException e) { return null; }
        }
        String lang() { String l = str("locale"); return l == null ? "fr" : l.substring(0, Math.min(2, l.length())); }
    }

    final Catalogue cat;
    private final Map<Integer, Place> countries = new HashMap<>(), regions = new HashMap<>(), cities = new HashMap<>();
    private final Map<Integer, Theme> themes = new LinkedHashMap<>();
    private final Map<Integer, Hotel> hotels = new LinkedHashMap<>();
    private final Map<Integer, Stay> stays = new LinkedHashMap<>();

    Api() {
        InputStream in = Api.class.getResourceAsStream("catalogue.json");
        try {
            if (in == null) in = Files.newInputStream(Paths.get("stubs/api/com/gardaza/stubserver/catalogue.json"));
            try (InputStreamReader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
                cat = GSON.fromJson(reader, Catalogue.class);
            }
        } catch (IOException e) {
            throw new IllegalStateException("catalogue.json not found", e);
        }
        cat.countries.forEach(p -> countries.put(p.id, p));
        cat.regions.forEach(p -> regions.put(p.id, p));
        cat.cities.forEach(p -> cities.put(p.id, p));
        cat.themes.forEach(t -> themes.put(t.id, t));
        cat.hotels.forEach(h -> hotels.put(h.id, h));
        cat.stays.forEach(s -> stays.put(s.id, s));
    }

    /** Answers GET /api/{path}. */
    Reply answer(String path, Query q) {
        String[] p = path.split("/");
        if (path.equals("weekends.json")) return Reply.json(200, weekends(q));
        if (path.equals("facets.json")) return Reply.json(200, facets(q));
        if (path.equals("locations.json")) return Reply.json(200, locations(q));
        if (path.equals("promotion.json")) return Reply.json(200, Collections.singletonMap("promotions", cat.promotions));
        Integer id = p.length == 3 ? parseId(p[1]) : null;
        if (id != null && p[0].equals("weekend") && stays.containsKey(id)) {
            Stay s = stays.get(id);
            if (p[2].equals("detail.json")) return Reply.json(200, detail(s, q));
            if (p[2].equals("availabilities.json")) return Reply.json(200, availabilities(s, q));
            if (p[2].equals("quote.json")) return quote(s, q);
        }
        if (id != null && p[0].equals("hotel") && p[2].equals("reviews.json") && hotels.containsKey(id)) return Reply.json(200, reviews(hotels.get(id), q));
        if (id != null && p[0].equals("city") && p[2].equals("content.json") && cities.containsKey(id)) return Reply.json(200, cityContent(cities.get(id)));
        return Reply.json(404, Collections.singletonList(map("code", "NOT_FOUND", "message", "Unknown resource " + path)));
    }

    private static Integer parseId(String s) {
        try { return Integer.valueOf(s); } catch (NumberFormatException e) { return null; }
    }

    // ---- availability and prices ----

    static LocalDate today() { return LocalDate.now(); }

    static boolean open(Stay s, LocalDate d) {
        return !d.isBefore(today()) && !d.isAfter(today().plusDays(365)) && !s.closed.contains(d.getDayOfWeek().getValue())
                && (d.toEpochDay() + s.id) % 17 != 0;
    }

    int roomsLeft(Stay s, LocalDate d) { return 1 + (int) ((d.toEpochDay() * 7 + s.id) % hotels.get(s.hotelId).rooms); }

    static int promo(Stay s, LocalDate d) { return s.promoDays == null || s.promoDays.contains(d.getDayOfWeek().getValue()) ? s.promo : 0; }

    static List<Integer> activityRanks(JsonObject line, LocalDate d, int nights) {
        List<Integer> ranks = new ArrayList<>();
        int[] closed = line.has("closed") ? GSON.fromJson(line.get("closed"), int[].class) : new int[0];
        for (int r = 1; r <= nights + 1; r++) {
            int dow = d.plusDays(r - 1).getDayOfWeek().getValue();
            if (Arrays.stream(closed).noneMatch(c -> c == dow)) ranks.add(r);
        }
        return ranks;
    }

    /** Rank of each activity's day: the one chosen in the request when possible, else the first possible day. */
    static Map<Integer, Integer> chosenRanks(Stay s, LocalDate d, int nights, String selection) {
        Map<Integer, Integer> asked = new HashMap<>();
        if (selection != null) for (String item : selection.split("-")) {
            String[] parts = item.split("_");
            if (parts.length == 2 && parseId(parts[0]) != null && parseId(parts[1]) != null) asked.put(parseId(parts[0]), parseId(parts[1]));
        }
        Map<Integer, Integer> ranks = new HashMap<>();
        for (JsonObject line : s.lines) {
            if (!line.has("activityId")) continue;
            int activity = line.get("activityId").getAsInt();
            List<Integer> possible = activityRanks(line, d, nights);
            Integer rank = possible.contains(asked.get(activity)) ? asked.get(activity) : possible.isEmpty() ? null : possible.get(0);
            if (rank != null) ranks.put(activity, rank);
        }
        return ranks;
    }

    Offer offer(Stay s, LocalDate d, int nights, int adult, int child, Map<Integer, Integer> ranks) {
        int month = d.getMonthValue(), dow = d.getDayOfWeek().getValue();
        double night = s.price * (month == 7 || month == 8 ? 1.15 : month == 12 ? 1.1 : month <= 2 || month == 11 ? 0.9 : 1)
                * (dow == 5 || dow == 6 ? 1.1 : 1);
        double perAdult = 0;
        for (int i = 0; i < nights; i++) perAdult += night * (i >= 2 ? 0.8 : 1);
        double total = perAdult * (adult + 0.5 * child) * (adult == 1 && child == 0 ? 1.4 : 1);
        for (JsonObject line : s.lines) {
            Integer rank = line.has("extra") ? ranks.get(line.get("activityId").getAsInt()) : null;
            if (rank != null && d.plusDays(rank - 1).getDayOfWeek().getValue() >= 6) total += line.get("extra").getAsInt() * (adult + child);
        }
        Offer o = new Offer();
        o.stay = s; o.hotel = hotels.get(s.hotelId); o.day = d; o.nights = nights; o.persons = adult + child;
        o.promo = promo(s, d); o.ref = Math.round(total); o.sell = Math.round(total * (100 - o.promo) / 100.0);
        o.rooms = roomsLeft(s, d);
        return o;
    }

    /** The offer at the check-in day, or without one the cheapest open day of the next 60 days (rooms then unknown). */
    Offer offer(Stay s, LocalDate checkin, int nights, int adult, int child) {
        if (checkin != null) return open(s, checkin) ? offer(s, checkin, nights, adult, child, chosenRanks(s, checkin, nights, null)) : null;
        Offer best = null;
        for (int i = 0; i < 60; i++) {
            LocalDate d = today().plusDays(i);
            if (!open(s, d)) continue;
            Offer o = offer(s, d, nights, adult, child, chosenRanks(s, d, nights, null));
            if (best == null || o.sell < best.sell) best = o;
        }
        if (best != null) best.rooms = -1;
        return best;
    }

    // ---- search ----

    Place place(String key, int id) {
        switch (key) {
            case "cityId": return cities.get(id);
            case "regionId": return regions.get(id);
            case "countryId": return countries.get(id);
            default: return null;
        }
    }

    boolean inPlace(Hotel h, String key, int id) {
        Place city = cities.get(h.cityId);
        switch (key) {
            case "hotelId": return h.id == id;
            case "cityId": return h.cityId == id;
            case "regionId": return city.regionId == id;
            case "countryId": return regions.get(city.regionId).countryId == id;
            default: return false;
        }
    }

    static double km(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double a = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    /** Offers passing every filter of the query but those named in ignore. */
    List<Offer> offers(Query q, List<String> ignore) {
        LocalDate checkin = q.date("checkin");
        int adult = Math.max(1, q.integer("adult", 2)), child = Math.max(0, q.integer("child", 0));
        List<String> facilities = q.has("facilities") ? Arrays.asList(q.str("facilities").split(",")) : Collections.emptyList();
        List<Offer> result = new ArrayList<>();
        for (Stay s : stays.values()) {
            Hotel h = hotels.get(s.hotelId);
            boolean keep = true;
            for (String key : PLACE_IDS) {
                if (!ignore.contains(key) && q.has(key)) keep &= q.integer(key) != null && inPlace(h, key, q.integer(key));
            }
            if (!ignore.contains("themeId") && q.has("themeId")) keep &= q.values.get("themeId").stream().allMatch(t -> s.themes.contains(parseId(t)));
            if (q.has("starMin")) keep &= h.star >= q.number("starMin");
            keep &= h.facilities.containsAll(facilities);
            if (q.flag("petsAllowed")) keep &= h.petsPrice != null;
            if (q.flag("singleRoom")) keep &= adult + child <= h.roomCapacity;
            if (q.has("lat") && q.has("lng") && (q.has("distanceMin") || q.has("distanceMax"))) {
                double d = km(q.number("lat"), q.number("lng"), h.lat, h.lng);
                keep &= d >= (q.has("distanceMin") ? q.number("distanceMin") : 0) && (!q.has("distanceMax") || d <= q.number("distanceMax"));
            }
            int nights = q.integer("night", s.minNights);
            keep &= nights >= s.minNights && nights <= s.maxNights;
            Offer o = keep ? offer(s, checkin, nights, adult, child) : null;
            if (o == null) continue;
            if (q.has("priceMax") && o.perPerson(o.sell) > q.number("priceMax")) continue;
            if (q.has("promotionMin") && o.promo < q.number("promotionMin")) continue;
            if (o.rooms >= 0 && (o.persons + h.roomCapacity - 1) / h.roomCapacity > o.rooms) continue;
            result.add(o);
        }
        return result;
    }

    /** Hotel groups of offers, sorted by the query's orderBy. */
    List<List<Offer>> groups(List<Offer> offers, String orderBy, double[] origin) {
        Map<Integer, List<Offer>> byHotel = new LinkedHashMap<>();
        for (Offer o : offers) byHotel.computeIfAbsent(o.hotel.id, k -> new ArrayList<>()).add(o);
        String order = orderBy == null ? "priceQuality" : orderBy;
        Comparator<Offer> inHotel = Comparator.comparingLong(o -> o.perPerson(o.sell));
        if (order.equalsIgnoreCase("promo")) inHotel = Comparator.<Offer>comparingInt(o -> -o.promo).thenComparing(inHotel);
        List<List<Offer>> groups = new ArrayList<>();
        for (List<Offer> g : byHotel.values()) { g.sort(inHotel); groups.add(g); }
        Comparator<List<Offer>> cmp;
        switch (order.toLowerCase(Locale.ROOT)) {
            case "distance":
                cmp = Comparator.comparingDouble(g -> origin == null ? 0 : km(origin[0], origin[1], g.get(0).hotel.lat, g.get(0).hotel.lng));
                break;
            case "promo":
                cmp = Comparator.<List<Offer>>comparingInt(g -> -g.get(0).promo).thenComparingLong(g -> g.get(0).perPerson(g.get(0).sell));
                break;
            case "popularity":
                cmp = Comparator.comparingDouble(g -> -average(g.get(0).hotel) * g.get(0).hotel.reviews.size());
                break;
            case "priceasc":
                cmp = Comparator.comparingLong(g -> g.get(0).perPerson(g.get(0).sell));
                break;
            case "bestsellers":
                cmp = Comparator.comparingInt(g -> -g.stream().mapToInt(o -> o.stay.sales).sum());
                break;
            default:
                cmp = Comparator.comparingDouble(g -> -average(g.get(0).hotel) * (1 + g.get(0).hotel.star / 5.0) / g.get(0).perPerson(g.get(0).sell));
        }
        groups.sort(cmp.thenComparingInt(g -> g.get(0).hotel.id));
        return groups;
    }

    /** The place filter of the query as {key, id}, or null. */
    String[] placeFilter(Query q) {
        for (String key : PLACE_IDS) if (q.has(key)) return new String[]{key, q.str(key)};
        return null;
    }

    Object weekends(Query q) {
        String[] place = placeFilter(q);
        Place where = place == null || parseId(place[1]) == null ? null : place(place[0], parseId(place[1]));
        Hotel hotel = place != null && place[0].equals("hotelId") && parseId(place[1]) != null ? hotels.get(parseId(place[1])) : null;
        double[] origin = q.has("lat") && q.has("lng") ? new double[]{q.number("lat"), q.number("lng")}
                : where != null ? new double[]{where.lat, where.lng} : hotel != null ? new double[]{hotel.lat, hotel.lng} : null;
        List<List<Offer>> exact = groups(offers(q, Collections.emptyList()), q.str("orderBy"), origin);
        int limit = Math.max(1, q.integer("limit", 50)), page = Math.max(0, q.integer("page", 0));
        List<Object> exactJson = new ArrayList<>(), approximateJson = new ArrayList<>();
        for (int i = page * limit; i < Math.min(exact.size(), (page + 1) * limit); i++) exactJson.add(matchJson(exact.get(i), q));
        if (exact.isEmpty() && where != null && page == 0) {
            List<Offer> near = new ArrayList<>();
            for (Offer o : offers(q, Arrays.asList(PLACE_IDS))) if (km(where.lat, where.lng, o.hotel.lat, o.hotel.lng) <= NEARBY_KM) near.add(o);
            List<List<Offer>> groups = groups(near, "distance", new double[]{where.lat, where.lng});
            for (int i = 0; i < Math.min(limit, groups.size()); i++) approximateJson.add(matchJson(groups.get(i), q));
        }
        Map<String, Object> details = map("totalCount", exact.size(), "checkin", q.has("checkin") ? q.str("checkin") : "",
                "night", q.integer("night", 1), "priceMax", q.number("priceMax"), "starMin", q.integer("starMin"),
                "searchKey", place == null ? (origin == null ? "all" : "geo") : place[0] + "-" + place[1]);
        if (origin != null) details.put("location", map("latitude", origin[0], "longitude", origin[1]));
        List<Object> hierarchy = new ArrayList<>();
        if (where != null || hotel != null) {
            Place city = hotel != null ? cities.get(hotel.cityId) : place[0].equals("cityId") ? where : null;
            Place region = city != null ? regions.get(city.regionId) : place[0].equals("regionId") ? where : null;
            Place country = region != null ? countries.get(region.countryId) : where;
            hierarchy.add(map("type", "COUNTRY", "label", country.label, "id", String.valueOf(country.id)));
            if (region != null) hierarchy.add(map("type", "REGION", "label", region.label, "id", String.valueOf(region.id)));
            if (city != null) hierarchy.add(map("type", "CITY", "label", city.label, "id", String.valueOf(city.id)));
            if (hotel != null) hierarchy.add(map("type", "HOTEL", "label", hotel.label, "id", String.valueOf(hotel.id)));
            details.put("destination", hotel != null ? hotel.label : where.label);
            details.put("smallestLocationId", map("type", place[0].replace("Id", "").toUpperCase(Locale.ROOT), "id", parseId(place[1])));
            if (city != null) details.put("cityId", city.id);
        }
        details.put("locationHierarchy", hierarchy);
        if (q.has("themeId") && themes.containsKey(q.integer("themeId"))) {
            details.put("themeId", q.integer("themeId"));
            details.put("theme", themeName(themes.get(q.integer("themeId")), q));
        }
        return map("searchDetails", details, "exactMatch", exactJson, "approximateMatch", approximateJson);
    }

    Map<String, Object> matchJson(List<Offer> group, Query q) {
        Hotel h = group.get(0).hotel;
        List<Object> weekends = new ArrayList<>();
        for (Offer o : group) {
            List<String> topThemes = new ArrayList<>();
            for (int t : o.stay.themes) if (!themes.get(t).sale) topThemes.add(themeName(themes.get(t), q));
            weekends.add(map("id", o.stay.id, "label", o.stay.label, "imageUrl", IMG + "s" + o.stay.id + ".png", "availableRooms", o.rooms,
                    "topTheme", topThemes, "price", map("sellPrice", o.perPerson(o.sell), "refPrice", o.perPerson(o.ref),
                            "promoPercentageRounded", o.promo, "target", "perPerson", "nights", o.nights)));
        }
        return map("id", h.id, "label", h.label, "star", h.star, "review", map("average", average(h), "count", h.reviews.size()),
                "location", map("address", address(h), "lat", h.lat, "lng", h.lng), "weekend", weekends);
    }

    String themeName(Theme t, Query q) { return t.name.getOrDefault(q.lang(), t.name.get("fr")); }

    String address(Hotel h) { return h.address.get(0) + " " + h.address.get(1) + ", " + h.address.get(2) + " " + cities.get(h.cityId).label; }

    static double average(Hotel h) { return round1(h.reviews.stream().mapToDouble(Api::average).average().orElse(0)); }

    static double average(Review r) { return round1(Arrays.stream(r.scores).average().orElse(0)); }

    static double round1(double d) { return Math.round(d * 10) / 10.0; }

    // ---- facets and locations ----

    Object facets(Query q) {
        boolean city = "city".equals(q.str("propertiesRequested"));
        List<Offer> offers = offers(q, Collections.singletonList(city ? "cityId" : "themeId"));
        List<Map<String, Object>> values = new ArrayList<>();
        Map<Map<String, Object>, Integer> sales = new HashMap<>();
        for (Place c : city ? cat.cities : Collections.<Place>emptyList()) {
            List<Offer> in = new ArrayList<>();
            for (Offer o : offers) if (o.hotel.cityId == c.id) in.add(o);
            if (in.isEmpty()) continue;
            Map<String, Object> v = map("id", c.id, "count", in.size());
            if (q.flag("withNames")) v.put("name", c.label + " (" + countries.get(regions.get(c.regionId).countryId).label + ")");
            if (q.has("lat") && q.has("lng")) v.put("distance", round1(km(q.number("lat"), q.number("lng"), c.lat, c.lng)));
            values.add(v);
            sales.put(v, in.stream().mapToInt(o -> o.stay.sales).sum());
        }
        for (Theme t : city ? Collections.<Theme>emptyList() : cat.themes) {
            if (t.sale) continue;
            List<Offer> in = new ArrayList<>();
            for (Offer o : offers) if (o.stay.themes.contains(t.id)) in.add(o);
            if (in.isEmpty()) continue;
            Map<String, Object> v = map("id", t.id, "count", in.size());
            if (q.flag("withNames")) v.put("name", themeName(t, q));
            values.add(v);
            sales.put(v, in.stream().mapToInt(o -> o.stay.sales).sum());
        }
        String order = q.has("orderBy") ? q.str("orderBy") : city ? "resultCount" : "popularity";
        Comparator<Map<String, Object>> cmp = order.equalsIgnoreCase("popularity") ? Comparator.comparingInt(v -> -sales.get(v))
                : order.equalsIgnoreCase("distance") ? Comparator.comparingDouble(v -> (Double) v.getOrDefault("distance", 0.0))
                : Comparator.comparingInt(v -> -(Integer) v.get("count"));
        values.sort(cmp.thenComparingInt(v -> (Integer) v.get("id")));
        List<Map<String, Object>> limited = values.subList(0, Math.min(values.size(), Math.max(0, q.integer("limit", values.size()))));
        return map("properties", Collections.singletonList(map("propertyType", city ? "city" : "theme", "values", limited)));
    }

    private static String fold(String s) {
        StringBuilder b = new StringBuilder();
        for (char c : s.toCharArray()) b.append(Character.toLowerCase(Normalizer.normalize(String.valueOf(c), Normalizer.Form.NFD).charAt(0)));
        return b.toString();
    }

    /** The label with the query in bold where a word of it starts with the query, or null. */
    private static String highlight(String label, String query) {
        String l = fold(label), f = fold(query);
        for (int i = l.indexOf(f); i >= 0; i = l.indexOf(f, i + 1)) {
            if (i == 0 || !Character.isLetterOrDigit(l.charAt(i - 1))) {
                return label.substring(0, i) + "<b>" + label.substring(i, i + f.length()) + "</b>" + label.substring(i + f.length());
            }
        }
        return null;
    }

    Object locations(Query q) {
        List<Object> result = new ArrayList<>();
        String query = q.str("q") == null ? "" : q.str("q").trim();
        if (query.isEmpty()) return result;
        addLocations(result, "COUNTRY", cat.countries, query, p -> "");
        addLocations(result, "REGION", cat.regions, query, p -> ", " + countries.get(p.countryId).label);
        addLocations(result, "CITY", cat.cities, query, p -> ", " + regions.get(p.regionId).label + ", " + countries.get(regions.get(p.regionId).countryId).label);
        List<Place> hotelPlaces = new ArrayList<>();
        for (Hotel h : hotels.values()) {
            Place p = new Place();
            p.id = h.id; p.label = h.label; p.description = ", " + cities.get(h.cityId).label + " (" + h.star + "*)";
            hotelPlaces.add(p);
        }
        addLocations(result, "HOTEL", hotelPlaces, query, p -> p.description);
        return result;
    }

    private static void addLocations(List<Object> out, String category, List<Place> places, String query, java.util.function.Function<Place, String> context) {
        List<Place> sorted = new ArrayList<>(places);
        sorted.sort(Comparator.comparing(p -> fold(p.label)));
        int n = 0;
        for (Place p : sorted) {
            String bold = highlight(p.label, query);
            if (bold == null || n++ >= 5) continue;
            out.add(map("category", category, "details", bold + context.apply(p), "id", p.id, "label", p.label));
        }
    }

    Object cityContent(Place c) {
        Map<String, Object> m = map("id", c.id, "label", c.label);
        if (c.description != null) {
            m.put("description", c.description);
            m.put("image", map("url", IMG + "c" + c.id + ".png"));
        }
        return m;
    }

    // ---- stay detail, availabilities, quote ----

    static String roomsMessage(String lang, int rooms, int persons) {
        switch (lang) {
            case "es": return rooms + " habitación(es) para " + persons + " persona(s)";
            case "nl": return rooms + " kamer(s) voor " + persons + " perso(o)n(en)";
            case "it": return rooms + " camera/e per " + persons + " persona/e";
            default: return rooms + " chambre(s) pour " + persons + " personne(s)";
        }
    }

    Object detail(Stay s, Query q) {
        Hotel h = hotels.get(s.hotelId);
        int adult = Math.max(1, q.integer("adult", 2)), child = Math.max(0, q.integer("child", 0));
        int nights = Math.max(s.minNights, Math.min(s.maxNights, q.integer("night", s.minNights)));
        LocalDate checkin = q.date("checkin");
        Offer o = offer(s, checkin != null && open(s, checkin) ? checkin : null, nights, adult, child);
        List<Object> images = new ArrayList<>(Collections.singletonList(map("legend", s.label, "url", IMG + "s" + s.id + ".png")));
        List<Object> hotelImages = new ArrayList<>();
        for (int i = 1; i <= h.photos; i++) {
            images.add(map("legend", h.label, "url", IMG + "h" + h.id + "-" + i + ".png"));
            hotelImages.add(map("legend", h.label, "url", IMG + "h" + h.id + "-" + i + ".png"));
        }
        List<Object> categories = new ArrayList<>();
        h.categories.forEach((code, list) -> categories.add(map("code", code, "facilities", list)));
        List<Review> newest = new ArrayList<>(h.reviews);
        newest.sort(Comparator.comparing((Review r) -> r.date).reversed());
        List<Object> lines = new ArrayList<>();
        for (int i = 0; i < s.lines.size(); i++) {
            JsonObject line = s.lines.get(i).deepCopy();
            line.remove("activityId"); line.remove("extra"); line.remove("closed");
            line.addProperty("imageUrl", IMG + "s" + s.id + "-" + i + ".png");
            lines.add(line);
        }
        Map<String, Object> hotel = map("id", h.id, "label", h.label, "star", h.star, "hotelDescription", h.description,
                "weLike", h.weLike, "mustKnow", h.mustKnow, "toSeeNearby", h.nearby, "facility", h.facilities, "facilityCategories", categories,
                "location", map("lat", h.lat, "lng", h.lng, "address", address(h), "completeAddress",
                        map("number", h.address.get(0), "street", h.address.get(1), "zipCode", h.address.get(2), "cityName", cities.get(h.cityId).label)),
                "review", map("average", average(h)),
                "checkInOut", map("checkinFrom", h.hours.get(0), "checkinUntil", h.hours.get(1), "checkoutFrom", h.hours.get(2), "checkoutUntil", h.hours.get(3)),
                "reviewList", reviewsJson(newest.subList(0, Math.min(3, newest.size()))), "image", hotelImages,
                "policy", map("petsAllowed", String.valueOf(h.petsPrice != null), "petsPrice", h.petsPrice));
        return map("id", s.id, "label", s.label, "uri", "weekend/" + s.id, "minNights", s.minNights,
                "roomsAmountMessage", roomsMessage(q.lang(), (adult + child + h.roomCapacity - 1) / h.roomCapacity, adult + child),
                "goodToKnow", s.goodToKnow == null ? new ArrayList<>() : s.goodToKnow,
                "price", map("sellPrice", o.perPerson(o.sell), "refPrice", o.perPerson(o.ref), "moneySaved", o.perPerson(o.ref) - o.perPerson(o.sell),
                        "promoPercentageRounded", o.promo, "target", "perPerson", "nights", o.nights),
                "cancellationPolicy", map("cancellableUntil", Math.max(0, s.cancellable), "cancellable", s.cancellable >= 0),
                "room", map("id", s.id * 10 + 1, "adultStandardCapacity", h.roomCapacity),
                "image", images, "hotel", hotel, "programLine", lines);
    }

    Object availabilities(Stay s, Query q) {
        Hotel h = hotels.get(s.hotelId);
        int adult = Math.max(1, q.integer("adult", 2)), child = Math.max(0, q.integer("child", 0));
        YearMonth month;
        try { month = q.has("month") ? YearMonth.parse(q.str("month")) : YearMonth.now(); } catch (RuntimeException e) { month = YearMonth.now(); }
        LocalDate from = month.atDay(1).isBefore(today()) ? today() : month.atDay(1);
        LocalDate to = month.plusMonths(Math.max(1, Math.min(12, q.integer("length", 1))) - 1).atEndOfMonth();
        List<Object> days = new ArrayList<>();
        for (LocalDate d = from; !d.isAfter(to); d = d.plusDays(1)) {
            if (!open(s, d) || (adult + child + h.roomCapacity - 1) / h.roomCapacity > roomsLeft(s, d)) continue;
            Offer o = offer(s, d, s.minNights, adult, child, chosenRanks(s, d, s.minNights, null));
            days.add(map("day", d.toString(), "minLos", s.minNights, "promotion", o.promo > 0,
                    "displayPricePerPerson", o.perPerson(o.sell), "displayTotalPrice", o.sell));
        }
        return days;
    }

    Reply quote(Stay s, Query q) {
        Hotel h = hotels.get(s.hotelId);
        LocalDate checkin = q.date("checkin");
        if (checkin == null || !open(s, checkin)) {
            return Reply.json(400, Collections.singletonList(map("code", "PACKAGE_NOT_AVAILABLE_CHECKIN",
                    "message", "Stay " + s.id + " is not available for check-in on " + q.str("checkin"))));
        }
        int rooms = roomsLeft(s, checkin), maxPersons = rooms * h.roomCapacity;
        int adult = q.integer("adult", 2), child = q.integer("child", 0), baby = q.integer("baby", 0), nights = q.integer("night", s.minNights);
        int[] fixed = {clamp(adult, 1, Math.min(6, maxPersons)), clamp(child, 0, 4), clamp(baby, 0, 2), clamp(nights, s.minNights, s.maxNights)};
        boolean modified = fixed[0] != adult || fixed[1] != child || fixed[2] != baby || fixed[3] != nights;
        adult = fixed[0]; child = fixed[1]; baby = fixed[2]; nights = fixed[3];
        Map<Integer, Integer> ranks = chosenRanks(s, checkin, nights, q.str("activitySelectionList"));
        Offer o = offer(s, checkin, nights, adult, child, ranks);
        int needed = (adult + child + h.roomCapacity - 1) / h.roomCapacity;
        List<Object> lines = new ArrayList<>();
        for (int i = 0; i < s.lines.size(); i++) {
            JsonObject line = s.lines.get(i);
            String title = line.get("title").getAsString();
            Map<String, Object> m = map("detailList", line.has("detailList") ? line.get("detailList") : new JsonArray(), "detailsSections", new JsonArray(),
                    "isExpanded", false, "image", map("url", IMG + "s" + s.id + "-" + i + ".png"), "title", title,
                    "titleFormatter", map("detail", title, "element", new JsonObject(), "pax", String.valueOf(adult + child),
                            "quantity", map("baseQuantity", 1, "factor", "ROOM".equals(line.get("type").getAsString()) ? nights : 1)),
                    "activityId", line.has("activityId") ? line.get("activityId").getAsInt() : 0);
            if (line.has("activityId")) {
                List<Object> possible = new ArrayList<>();
                for (int r : activityRanks(line, checkin, nights)) possible.add(map("rank", r, "date", checkin.plusDays(r - 1).toString()));
                Integer rank = ranks.get(line.get("activityId").getAsInt());
                m.put("daySelection", map("availableDayOptions", map("availableDayList", possible, "rule", "SINGLE"),
                        "selectedDay", rank == null ? null : map("rank", rank, "date", checkin.plusDays(rank - 1).toString())));
            }
            lines.add(m);
        }
        return Reply.json(200, map("availableRooms", rooms, "bookable", needed <= rooms,
                "cancellationDeadline", s.cancellable < 0 ? "" : checkin.minusDays(s.cancellable).toString(),
                "cancellationPolicy", map("cancellableUntil", Math.max(0, s.cancellable), "cancellable", s.cancellable >= 0),
                "possibleReservationCriteria", map("adultList", range(1, Math.min(6, maxPersons)), "childList", range(0, 4),
                        "babyList", range(0, 2), "nightList", range(s.minNights, s.maxNights)),
                "priceInfo", map("moneySaved", o.ref - o.sell, "nights", nights, "promoPercentageRounded", o.promo, "refPrice", o.ref,
                        "sellPrice", o.sell, "target", "total", "extraNightPromotion", nights >= 3 ? 20 : 0),
                "programLineList", lines,
                "reservationCriteria", map("locale", q.has("locale") ? q.str("locale") : "fr_FR", "checkin", checkin.toString(),
                        "adult", adult, "child", child, "baby", baby, "night", nights, "nominalCase", !modified),
                "modifiedReservationCriteria", modified, "roomsAmountMessage", roomsMessage(q.lang(), needed, adult + child)));
    }

    private static int clamp(int v, int min, int max) { return Math.max(min, Math.min(max, v)); }

    private static List<Integer> range(int from, int to) {
        List<Integer> l = new ArrayList<>();
        for (int i = from; i <= to; i++) l.add(i);
        return l;
    }

    // ---- reviews ----

    static List<Object> reviewsJson(List<Review> reviews) {
        List<Object> l = new ArrayList<>();
        for (Review r : reviews) l.add(map("customer", r.customer, "type", r.type, "date", r.date, "average", average(r), "positive", r.positive, "negative", r.negative));
        return l;
    }

    Object reviews(Hotel h, Query q) {
        List<Review> newest = new ArrayList<>(h.reviews);
        newest.sort(Comparator.comparing((Review r) -> r.date).reversed());
        int page = Math.max(0, q.integer("page", 0)), size = 10;
        Map<String, Object> details = new LinkedHashMap<>();
        for (int i = 0; i < CRITERIA.length; i++) {
            final int c = i;
            details.put(CRITERIA[i], round1(h.reviews.stream().mapToInt(r -> r.scores[c]).average().orElse(0)));
        }
        return map("id", h.id, "review", map("count", h.reviews.size(), "average", average(h), "averageDetails", details),
                "reviewList", reviewsJson(newest.subList(Math.min(newest.size(), page * size), Math.min(newest.size(), (page + 1) * size))));
    }

    // ---- booking page ----

    /** The booking page (a summary with a pay link) and its confirmation page. */
    Reply booking(String path, Query q) {
        if (path.startsWith("/booking/confirmation")) {
            return Reply.html("Réservation confirmée", "<p>Merci ! Votre réservation <b>" + q.str("ref") + "</b> est confirmée.</p><p>Montant payé : "
                    + q.str("TotalPrice") + " €</p>");
        }
        Stay s = q.integer("weekend") == null ? null : stays.get(q.integer("weekend"));
        Query quoteQuery = new Query(null);
        q.values.forEach((k, v) -> quoteQuery.values.put(k.equals("ActivitySelectionList") ? "activitySelectionList" : k, v));
        Reply quote = s == null ? null : quote(s, quoteQuery);
        if (quote == null || quote.status != 200) return Reply.html("Réservation", "<p>Ce séjour n'est pas disponible à ces dates.</p>");
        JsonObject data = GSON.fromJson(new String(quote.body, StandardCharsets.UTF_8), JsonObject.class);
        JsonObject criteria = data.getAsJsonObject("reservationCriteria"), price = data.getAsJsonObject("priceInfo");
        double total = price.get("sellPrice").getAsLong() / 100.0;
        String ref = "GZ" + Integer.toHexString(Objects.hash(s.id, criteria.toString()) & 0xfffffff).toUpperCase(Locale.ROOT);
        String confirm = String.format(Locale.ROOT, "/booking/confirmation?ref=%s&PackageCode=%d&TotalPrice=%.2f&Tax=%.2f&Price=%.2f&Quantity=1",
                ref, s.id, total, total - total / 1.1, total);
        StringBuilder b = new StringBuilder("<p><b>" + hotels.get(s.hotelId).label + "</b> - " + s.label + "</p><ul>");
        b.append("<li>Arrivée : ").append(criteria.get("checkin").getAsString()).append(", ").append(criteria.get("night").getAsInt()).append(" nuit(s)</li>");
        b.append("<li>").append(criteria.get("adult").getAsInt()).append(" adulte(s), ").append(criteria.get("child").getAsInt())
                .append(" enfant(s), ").append(criteria.get("baby").getAsInt()).append(" bébé(s)</li>");
        for (JsonElement line : data.getAsJsonArray("programLineList")) {
            JsonObject l = line.getAsJsonObject();
            b.append("<li>").append(l.get("title").getAsString());
            if (l.has("daySelection") && l.getAsJsonObject("daySelection").has("selectedDay")) {
                b.append(" (").append(l.getAsJsonObject("daySelection").getAsJsonObject("selectedDay").get("date").getAsString()).append(")");
            }
            b.append("</li>");
        }
        b.append("</ul><p>Total TTC : ").append(String.format(Locale.ROOT, "%.2f", total)).append(" €</p>");
        b.append(data.get("bookable").getAsBoolean() ? "<p><a id=\"pay\" href=\"" + confirm + "\">Payer et confirmer</a></p>" : "<p>Plus assez de chambres disponibles.</p>");
        return Reply.html("Réservation", b.toString());
    }

    /** An ordered map from alternating keys and values; null values are left out of the JSON. */
    static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }
}
