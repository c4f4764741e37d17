// Stand-in for the plant-monitor server, which can't be had here: a small working replacement that
// answers the plant-monitor API (see the README), computing every answer from the CSV files of a
// data folder. Only the JDK is used.
//
// Run: java stubs/PlantMonitorServer.java [port] [data folder]   (defaults: 8080 and stubs/data)
// The app reaches it unchanged with -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=PORT.

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.function.Predicate;
import java.util.stream.Collectors;

@SuppressWarnings("unchecked")
public class PlantMonitorServer {
    /** The names of cat_1 .. cat_5. */
    static final List<String> CATEGORIES = Arrays.asList("Net Incomer", "Net Load", "Solar", "Total Load", "Common");
    static final DateTimeFormatter DT = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    final List<Map<String, String>> meters;
    final List<Map<String, String>> readings;
    final List<Map<String, String>> machines;
    final List<Map<String, String>> machineLog;

    PlantMonitorServer(Path folder) throws IOException {
        meters = csv(folder.resolve("meters.csv"));
        readings = csv(folder.resolve("readings.csv"));
        machines = csv(folder.resolve("machines.csv"));
        machineLog = csv(folder.resolve("machine_log.csv"));
        readings.sort((a, b) -> a.get("dt_time").compareTo(b.get("dt_time")));
        machineLog.sort((a, b) -> a.get("dt_time").compareTo(b.get("dt_time")));
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        Path folder = Paths.get(args.length > 1 ? args[1] : "stubs/data");
        PlantMonitorServer data = new PlantMonitorServer(folder);
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", data::handle);
        server.start();
        System.out.println("Plant-monitor stand-in on 127.0.0.1:" + port + ", data from " + folder);
    }

    static List<Map<String, String>> csv(Path file) throws IOException {
        List<String> lines = Files.readAllLines(file);
        String[] header = lines.get(0).split(",");
        List<Map<String, String>> rows = new ArrayList<>();
        for (String line : lines.subList(1, lines.size())) {
            if (line.trim().isEmpty()) {
                continue;
            }
            String[] cells = line.split(",", -1);
            Map<String, String> row = new LinkedHashMap<>();
            for (int i = 0; i < header.length; i++) {
                row.put(header[i], i < cells.length ? cells[i].trim() : "");
            }
            rows.add(row);
        }
        return rows;
    }

    void handle(HttpExchange exchange) throws IOException {
        Map<String, String> query = new LinkedHashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            String[] kv = pair.split("=", 2);
            query.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
        }
        Object answer = answer(exchange.getRequestURI().getPath(), query.getOrDefault("date", latest(readings)));
        byte[] body = (answer == null ? "{\"error\":\"not found\"}" : json(answer)).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(answer == null ? 404 : 200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** The answer to a request for path on date time d, or null where path or its id is unknown. */
    Object answer(String path, String d) {
        String[] p = path.split("/");
        String day = d.substring(0, 10);
        if (path.equals("/api/date_time")) {
            return obj("data", obj("date_time", latest(readings)));
        }
        if (path.equals("/api/available_dates")) {
            return obj("data", new ArrayList<>(readings.stream().map(r -> r.get("dt_time").substring(0, 10)).collect(Collectors.toCollection(TreeSet::new))));
        }
        if (path.equals("/api/topbar/live")) {
            List<Object> rows = new ArrayList<>();
            String yesterday = LocalDate.parse(day).minusDays(1).toString();
            for (int i = 0; i < CATEGORIES.size(); i++) {
                List<String> ids = ids("category", "cat_" + (i + 1));
                Predicate<String> today = onDay(d);
                rows.add(obj("category", CATEGORIES.get(i), "kwh", num(sum(ids, "kwh", today)),
                        "kwh_delivered", num(sum(ids, "kwh_delivered", today)),
                        "import_kw", num(latestSum(ids, "import_kw", today)), "export_kw", num(latestSum(ids, "export_kw", today)),
                        "yesterday_net_kwh", num(net(ids, dt -> dt.startsWith(yesterday))), "net_kwh", num(net(ids, today))));
            }
            return obj("data", obj("data", rows));
        }
        if (path.equals("/api/productivity/get_all_machine_data_live")) {
            return obj("data", obj("data", machinesLive()));
        }
        if (p.length == 8 && path.startsWith("/api/analytics/productivity/feeder/") && p[7].equals("current")) {
            return where(machines, "device_id", p[5]).isEmpty() ? null : obj("data", machineLog.stream()
                    .filter(r -> r.get("device_id").equals(p[5]) && r.get("dt_time").startsWith(p[6]))
                    .map(r -> obj("dt_time", r.get("dt_time"), "value", r.get("current"))).collect(Collectors.toList()));
        }
        if (p.length == 5 && path.startsWith("/api/linechart/")) {
            String column = p[3].equals("device") ? "device_id" : p[3].equals("department") ? "department_id" : null;
            List<Map<String, String>> found = column == null ? new ArrayList<>() : where(meters, column, p[4]);
            return found.isEmpty() ? null : series(ids(found), found.get(0).get(p[3].equals("device") ? "name" : "department"), d);
        }
        if (p.length == 5 && path.startsWith("/api/piechart/department/")) {
            List<Map<String, String>> found = where(meters, "department_id", p[4]);
            return found.isEmpty() ? null : obj("day", obj("data", obj("pie", found.stream().map(m -> obj("device_name", m.get("name"),
                    "device_id", m.get("device_id"), "energy", num(sum(ids(Arrays.asList(m)), "kwh", onDay(d))))).collect(Collectors.toList()))));
        }
        int category = p.length == 4 || p.length == 5 ? CATEGORIES.indexOf(name(p[p.length - 1])) : -1;
        if (category < 0) {
            return null;
        }
        String cat = p[p.length - 1];
        List<String> ids = ids("category", cat);
        if (p.length == 4 && p[2].equals("piechart")) {
            Map<String, Object> answer = series(ids, CATEGORIES.get(category), d);
            Map<String, List<String>> slices = new LinkedHashMap<>();
            String by = cat.equals("cat_4") ? "department_id" : "device_id";
            for (Map<String, String> m : where(meters, "category", cat)) {
                slices.computeIfAbsent(m.get(by), k -> new ArrayList<>()).add(m.get("device_id"));
            }
            List<Object> pie = new ArrayList<>();
            for (Map.Entry<String, List<String>> slice : slices.entrySet()) {
                Map<String, String> first = where(meters, by, slice.getKey()).get(0);
                pie.add(obj("lable", first.get(by.equals("device_id") ? "name" : "department"), by, slice.getKey(),
                        "energy", num(sum(slice.getValue(), "kwh", onDay(d))), "kwh_delivered", num(sum(slice.getValue(), "kwh_delivered", onDay(d)))));
            }
            ((Map<String, Object>) ((Map<String, Object>) answer.get("day")).get("data")).put("pie", pie);
            return answer;
        }
        if (p.length == 5 && p[2].equals("topbar") && p[3].equals("line")) {
            Map<String, Object> times = new TreeMap<>();
            for (Map<String, String> r : readings) {
                String dt = r.get("dt_time");
                if (ids.contains(r.get("device_id")) && onDay(d).test(dt)) {
                    times.put(dt, obj("dt_time", dt, "import_kw", num(sum(ids, "import_kw", dt::equals)), "export_kw", num(sum(ids, "export_kw", dt::equals))));
                }
            }
            return obj("data", new ArrayList<>(times.values()));
        }
        if (p.length == 5 && p[2].equals("topbar") && p[3].equals("bar")) {
            Map<String, Object> rows = obj();
            int n = 0;
            for (String date : keys(ids, d, 7, 0, 10)) {
                rows.put(String.valueOf(n++), obj("date", date, "value", num(sum(ids, "kwh", dt -> dt.startsWith(date) && dt.compareTo(d) <= 0))));
            }
            rows.put("rowCount", n);
            return obj("data", rows);
        }
        return null;
    }

    /** "cat_N" to its name, or null. */
    static String name(String cat) {
        for (int i = 0; i < CATEGORIES.size(); i++) {
            if (cat.equals("cat_" + (i + 1))) {
                return CATEGORIES.get(i);
            }
        }
        return null;
    }

    static Predicate<String> onDay(String d) {
        return dt -> dt.startsWith(d.substring(0, 10)) && dt.compareTo(d) <= 0;
    }

    /** The day, month and year series of the meters ids, each row named name. */
    Map<String, Object> series(List<String> ids, String name, String d) {
        return obj("day", obj("data", obj("series", rows(ids, name, d, 10, 11, 13, "time", ":00"))),
                "month", obj("data", obj("series", rows(ids, name, d, 7, 0, 10, "date", ""))),
                "year", obj("data", obj("series", rows(ids, name, d, 4, 0, 7, "month", ""))));
    }

    /** One row per period (dt_time.substring(from, to)) within d's first prefix characters, up to d. */
    List<Object> rows(List<String> ids, String name, String d, int prefix, int from, int to, String key, String suffix) {
        List<Object> rows = new ArrayList<>();
        for (String period : keys(ids, d, prefix, from, to)) {
            Predicate<String> in = dt -> dt.startsWith(d.substring(0, prefix)) && dt.substring(from, to).equals(period) && dt.compareTo(d) <= 0;
            rows.add(obj("name", name, key, period + suffix, "energy", num(sum(ids, "kwh", in)),
                    "net_kwh", num(net(ids, in)), "kwh_delivered", num(sum(ids, "kwh_delivered", in))));
        }
        return rows;
    }

    TreeSet<String> keys(List<String> ids, String d, int prefix, int from, int to) {
        return readings.stream().filter(r -> ids.contains(r.get("device_id")) && r.get("dt_time").startsWith(d.substring(0, prefix))
                && r.get("dt_time").compareTo(d) <= 0).map(r -> r.get("dt_time").substring(from, to)).collect(Collectors.toCollection(TreeSet::new));
    }

    /** The sum of column over the readings of ids whose dt_time passes when; null where one is empty or there are none. */
    Double sum(List<String> ids, String column, Predicate<String> when) {
        Double total = null;
        for (Map<String, String> r : readings) {
            if (ids.contains(r.get("device_id")) && when.test(r.get("dt_time"))) {
                if (r.get(column).isEmpty()) {
                    return null;
                }
                total = (total == null ? 0 : total) + Double.parseDouble(r.get(column));
            }
        }
        return total;
    }

    Double net(List<String> ids, Predicate<String> when) {
        Double kwh = sum(ids, "kwh", when);
        Double delivered = sum(ids, "kwh_delivered", when);
        return kwh == null || delivered == null ? null : kwh - delivered;
    }

    /** The sum of column over each meter's latest reading that passes when. */
    Double latestSum(List<String> ids, String column, Predicate<String> when) {
        Double total = null;
        for (String id : ids) {
            String last = latest(readings.stream().filter(r -> r.get("device_id").equals(id) && when.test(r.get("dt_time"))).collect(Collectors.toList()));
            if (last.isEmpty()) {
                continue;
            }
            Double value = sum(Arrays.asList(id), column, last::equals);
            if (value == null) {
                return null;
            }
            total = (total == null ? 0 : total) + value;
        }
        return total;
    }

    /** Each group's machines on the latest day of the machine log. */
    Map<String, Object> machinesLive() {
        String day = latest(machineLog).substring(0, 10);
        Map<String, Object> groups = obj();
        for (Map<String, String> m : machines) {
            List<Map<String, String>> samples = machineLog.stream()
                    .filter(r -> r.get("device_id").equals(m.get("device_id")) && r.get("dt_time").startsWith(day)).collect(Collectors.toList());
            long running = 0;
            long off = 0;
            for (int i = 0; i + 1 < samples.size(); i++) {
                long minutes = ChronoUnit.MINUTES.between(LocalDateTime.parse(samples.get(i).get("dt_time"), DT), LocalDateTime.parse(samples.get(i + 1).get("dt_time"), DT));
                if (samples.get(i).get("state").equals("1")) {
                    running += minutes;
                } else {
                    off += minutes;
                }
            }
            String status = samples.isEmpty() ? null : samples.get(samples.size() - 1).get("state");
            ((List<Object>) groups.computeIfAbsent(m.get("group"), k -> new ArrayList<>())).add(obj("device_id", m.get("device_id"),
                    "name", m.get("name"), "category", m.get("category"), "status", status, "date", day,
                    "eff", String.valueOf(running + off == 0 ? 0 : Math.round(100.0 * running / (running + off))),
                    "running_time", String.valueOf(running), "off_time", String.valueOf(off)));
        }
        return groups;
    }

    static String latest(List<Map<String, String>> rows) {
        return rows.isEmpty() ? "" : rows.get(rows.size() - 1).get("dt_time");
    }

    static List<Map<String, String>> where(List<Map<String, String>> rows, String column, String value) {
        return rows.stream().filter(r -> r.get(column).equals(value)).collect(Collectors.toList());
    }

    List<String> ids(String column, String value) {
        return ids(where(meters, column, value));
    }

    static List<String> ids(List<Map<String, String>> rows) {
        return rows.stream().map(r -> r.get("device_id")).collect(Collectors.toList());
    }

    /** A number as the API writes it, a string with at most two decimals, or null. */
    static String num(Double value) {
        return value == null ? null : BigDecimal.valueOf(value).setScale(2, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString();
    }

    static Map<String, Object> obj(Object... keysAndValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }

    static String json(Object value) {
        if (value == null || value instanceof Number) {
            return String.valueOf(value);
        }
        if (value instanceof Map) {
            return ((Map<?, ?>) value).entrySet().stream().map(e -> json(e.getKey()) + ":" + json(e.getValue())).collect(Collectors.joining(",", "{", "}"));
        }
        if (value instanceof List) {
            return ((List<?>) value).stream().map(PlantMonitorServer::json).collect(Collectors.joining(",", "[", "]"));
        }
        return "\"" + value.toString().replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }
}
