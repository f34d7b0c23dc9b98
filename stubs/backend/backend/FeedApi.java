/*
 * Serves the feed endpoints from a Seed that Gson loads out of feed.json, replaced wholesale on
 * each reset(). A department id is expanded to itself and everything below it through findDept and
 * collect, and feeders and pens are matched to it by deviceId. A date becomes a record index
 * counted in days before today, so a future date or one past the end of a pen's arrays gives no
 * record, or zero feed and water in the totals. amounts() takes the standard as head count times
 * the kg per head of the feeder's standard: 20 head at 3 kg gives 60, and 45 kg fed gives a
 * feedPlanPencent of 45*100/60 = 75 by integer division. A send copies plansList to each target
 * feeder and sets its standEffectStatus to 1 if it is online, else 0, so later plan reads show the
 * send until the next reset.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The feed part (液态饲喂) of the backend replacement: the company/house tree, feeders and their
 * pens with daily feed and water records, and the feeding plans of each feeder, from
 * stubs/data/feed.json. A pen's records are lists of kg by day, index 0 being today. A day's
 * standard amount is the head count times the kg per head of the feeder's standard. Plan sends are
 * kept (in memory) and show in later reads.
 */
public final class FeedApi implements Backend.Part {

    static class Dept {
        Integer id;
        String label;
        String tissueType;
        List<Dept> children;
    }

    static class Feeder {
        int deviceId;
        int deptId;
        String deviceName;
        Integer enableStatus;
        String feedingStandName;
        Integer standEffectStatus;
    }

    static class Pen {
        String id;
        int deviceId;
        String passage;
        int cunlanAmount;
        int feedingAge;
        Integer enableStatus;
        int[] feed;
        int[] water;
    }

    static class Seed {
        Map<String, Integer> standards;
        List<Dept> depts;
        List<Feeder> feeders;
        List<Pen> pens;
        Map<String, JsonArray> plans;
    }

    private Seed data;

    public FeedApi(Backend backend) {
        backend.handle("/system/dept/getCompanyAndFarmHouse", ex -> Backend.ok(ex, data.depts));
        backend.handle("/system/ytswdevice/getDeviceDataList", ex -> deviceDataList(ex, Backend.body(ex)));
        backend.handle("/system/ytswdevice/getSwDeviceDataList", ex -> penDataList(ex, Backend.body(ex)));
        backend.handle("/system/ytswdevice/getSwDeviceDataListqx", ex -> records(ex, Backend.body(ex), false));
        backend.handle("/system/ytswdevice/getSwDeviceDataListView", ex -> records(ex, Backend.body(ex), true));
        backend.handle("/system/ytswdevice/getSwPlan", ex -> plans(ex, Backend.body(ex), false));
        backend.handle("/system/ytswdevice/getSwPlanOne", ex -> plans(ex, Backend.body(ex), true));
        backend.handle("/system/ytswdevice/doXiaFa", ex -> send(ex, Backend.body(ex), false));
        backend.handle("/system/ytswdevice/doXiaFaOne", ex -> send(ex, Backend.body(ex), true));
    }

    @Override
    public void reset() throws IOException {
        data = Backend.GSON.fromJson(Backend.seed("feed.json"), Seed.class);
    }

    /** S2: the feeders of a company or house (deptId) on effectDate, with their totals. */
    private void deviceDataList(HttpExchange ex, JsonObject body) throws IOException {
        Dept dept = findDept(data.depts, intOf(body, "deptId"));
        if (dept == null) {
            Backend.reply(ex, 500, "部门不存在", null);
            return;
        }
        List<Integer> depts = new ArrayList<>();
        collect(dept, depts);
        int day = day(body);
        List<Pen> allPens = new ArrayList<>();
        List<Map<String, Object>> rows = new ArrayList<>();
        int offline = 0;
        for (Feeder feeder : data.feeders) {
            if (!depts.contains(feeder.deptId)) {
                continue;
            }
            List<Pen> pens = pensOf(feeder.deviceId);
            allPens.addAll(pens);
            Map<String, Object> row = amounts(pens, day);
            row.put("id", String.valueOf(feeder.deviceId));
            row.put("deptId", feeder.deptId);
            row.put("deviceId", feeder.deviceId);
            row.put("deviceName", feeder.deviceName);
            int online = (int) pens.stream().filter(p -> isOnline(p.enableStatus)).count();
            row.put("onlineNum", online);
            row.put("outlineNum", pens.size() - online);
            row.put("feedingStandName", feeder.feedingStandName);
            row.put("enableStatus", feeder.enableStatus);
            row.put("num", plansOf(feeder.deviceId).size());
            rows.add(row);
            offline += isOnline(feeder.enableStatus) ? 0 : 1;
        }
        Backend.ok(ex, all(dept.label, rows.size(), offline, allPens, day, rows));
    }

    /** S3: the pens of one feeder (deviceId) on effectDate, with the feeder's totals. */
    private void penDataList(HttpExchange ex, JsonObject body) throws IOException {
        Feeder feeder = feeder(intOf(body, "deviceId"));
        if (feeder == null) {
            Backend.reply(ex, 500, "饲喂器不存在", null);
            return;
        }
        int day = day(body);
        List<Pen> pens = pensOf(feeder.deviceId);
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Pen pen : pens) {
            Map<String, Object> row = amounts(Collections.singletonList(pen), day);
            row.put("id", pen.id);
            row.put("deptId", feeder.deptId);
            row.put("deviceId", feeder.deviceId);
            row.put("deviceName", feeder.deviceName);
            row.put("passage", pen.passage);
            row.put("cunlanAmount", String.valueOf(pen.cunlanAmount));
            row.put("feedingAge", String.valueOf(pen.feedingAge));
            row.put("feedingStandName", feeder.feedingStandName);
            row.put("enableStatus", pen.enableStatus);
            row.put("num", plansOf(feeder.deviceId).size());
            rows.add(row);
        }
        int offline = (int) pens.stream().filter(p -> !isOnline(p.enableStatus)).count();
        Backend.ok(ex, all(feeder.deviceName, pens.size(), offline, pens, day, rows));
    }

    /** S4, S5: one pen's (id) daily records from startDate to endDate; the table lists the newest first. */
    private void records(HttpExchange ex, JsonObject body, boolean newestFirst) throws IOException {
        String id = body.has("id") ? body.get("id").getAsString() : null;
        Pen pen = data.pens.stream().filter(p -> p.id.equals(id)).findFirst().orElse(null);
        if (pen == null) {
            Backend.reply(ex, 500, "栏位不存在", null);
            return;
        }
        LocalDate today = LocalDate.now();
        LocalDate end = body.has("endDate") ? LocalDate.parse(body.get("endDate").getAsString()) : today;
        LocalDate start = body.has("startDate") ? LocalDate.parse(body.get("startDate").getAsString()) : end;
        List<Map<String, Object>> list = new ArrayList<>();
        for (LocalDate date = start; !date.isAfter(end); date = date.plusDays(1)) {
            int day = (int) ChronoUnit.DAYS.between(date, today);
            if (day < 0 || day >= pen.feed.length) {
                continue;
            }
            Map<String, Object> record = new LinkedHashMap<>();
            record.put("effectDateStr", date.toString());
            record.put("feedAmountStandard", String.valueOf(standard(pen)));
            record.put("feedAmount", String.valueOf(pen.feed[day]));
            record.put("waterAmount", String.valueOf(pen.water[day]));
            record.put("cunlanAmount", String.valueOf(pen.cunlanAmount));
            list.add(newestFirst ? 0 : list.size(), record);
        }
        Backend.ok(ex, list);
    }

    /**
     * S6, S7: the plans of a feeder (deviceId), and the feeders a send may go to: that feeder
     * alone, or (batch) the feeders of the company or house deptId, else of the feeder's house.
     */
    private void plans(HttpExchange ex, JsonObject body, boolean one) throws IOException {
        Feeder feeder = feeder(intOf(body, "deviceId"));
        if (feeder == null) {
            Backend.reply(ex, 500, "饲喂器不存在", null);
            return;
        }
        Dept dept = findDept(data.depts, intOf(body, "deptId"));
        List<Integer> depts = new ArrayList<>();
        collect(dept != null ? dept : findDept(data.depts, feeder.deptId), depts);
        List<Map<String, Object>> range = new ArrayList<>();
        for (Feeder f : data.feeders) {
            if (one ? f == feeder : depts.contains(f.deptId)) {
                Map<String, Object> item = new LinkedHashMap<>();
                item.put("deviceId", f.deviceId);
                item.put("feederName", f.deviceName);
                item.put("check", false);
                item.put("enableStatus", f.enableStatus);
                item.put("feedingStandName", f.feedingStandName);
                item.put("standEffectStatus", f.standEffectStatus == null ? -1 : f.standEffectStatus);
                range.add(item);
            }
        }
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("plansList", plansOf(feeder.deviceId));
        result.put("swDeviceList", range);
        Backend.ok(ex, result);
    }

    /**
     * S8, S9: keeps plansList as the plans of the feeder (deviceId), or (batch) of each checked
     * feeder of swDeviceList. A send reaches an online feeder only: its result is 1, else 0.
     */
    private void send(HttpExchange ex, JsonObject body, boolean one) throws IOException {
        List<Feeder> targets = new ArrayList<>();
        if (one) {
            targets.add(feeder(intOf(body, "deviceId")));
        } else if (body.has("swDeviceList")) {
            for (JsonElement item : body.getAsJsonArray("swDeviceList")) {
                JsonObject device = item.getAsJsonObject();
                if (device.has("check") && device.get("check").getAsBoolean()) {
                    targets.add(feeder(intOf(device, "deviceId")));
                }
            }
        }
        if (targets.isEmpty() || targets.contains(null)) {
            Backend.reply(ex, 500, targets.isEmpty() ? "请选择下发范围" : "饲喂器不存在", null);
            return;
        }
        JsonArray plans = body.has("plansList") ? body.getAsJsonArray("plansList") : new JsonArray();
        for (Feeder feeder : targets) {
            data.plans.put(String.valueOf(feeder.deviceId), plans.deepCopy());
            feeder.standEffectStatus = isOnline(feeder.enableStatus) ? 1 : 0;
        }
        Backend.ok(ex, null);
    }

    /** The totals of the pens given on a day: feed, water and standard kg, water per feed, feed in % of standard. */
    private Map<String, Object> amounts(List<Pen> pens, int day) {
        int feed = 0;
        int water = 0;
        int standard = 0;
        for (Pen pen : pens) {
            if (day >= 0 && day < pen.feed.length) {
                feed += pen.feed[day];
                water += pen.water[day];
            }
            standard += standard(pen);
        }
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("feedAmount", String.valueOf(feed));
        row.put("waterAmount", String.valueOf(water));
        row.put("feedAmountStandard", String.valueOf(standard));
        row.put("shuiliaobi", feed > 0 ? String.format(Locale.ROOT, "%.1f", water / (double) feed) : null);
        row.put("feedPlanPencent", standard > 0 ? feed * 100 / standard : 0);
        return row;
    }

    private Map<String, Object> all(String name, int allNum, int outlineNum, List<Pen> pens, int day,
                                    List<Map<String, Object>> rows) {
        Map<String, Object> totals = amounts(pens, day);
        Map<String, Object> all = new LinkedHashMap<>();
        all.put("allNum", allNum);
        all.put("outlineNum", outlineNum);
        all.put("feedAmount", totals.get("feedAmount"));
        all.put("waterAmount", totals.get("waterAmount"));
        all.put("deviceName", name);
        Map<String, Object> result = new HashMap<>();
        result.put("all", all);
        result.put("data", rows);
        return result;
    }

    private int standard(Pen pen) {
        Feeder feeder = feeder(pen.deviceId);
        return pen.cunlanAmount * data.standards.getOrDefault(feeder.feedingStandName, 0);
    }

    /** The record index of effectDate (days before today); today when absent. */
    private static int day(JsonObject body) {
        return body.has("effectDate")
                ? (int) ChronoUnit.DAYS.between(LocalDate.parse(body.get("effectDate").getAsString()), LocalDate.now())
                : 0;
    }

    private static boolean isOnline(Integer enableStatus) {
        return enableStatus != null && enableStatus == 1;
    }

    private static Integer intOf(JsonObject body, String key) {
        return body.has(key) && !body.get(key).isJsonNull() ? body.get(key).getAsInt() : null;
    }

    private Feeder feeder(Integer deviceId) {
        return data.feeders.stream().filter(f -> deviceId != null && f.deviceId == deviceId).findFirst().orElse(null);
    }

    private List<Pen> pensOf(int deviceId) {
        List<Pen> pens = new ArrayList<>();
        data.pens.stream().filter(p -> p.deviceId == deviceId).forEach(pens::add);
        return pens;
    }

    private JsonArray plansOf(int deviceId) {
        return data.plans.getOrDefault(String.valueOf(deviceId), new JsonArray());
    }

    private static Dept findDept(List<Dept> depts, Integer id) {
        for (Dept dept : depts == null ? Collections.<Dept>emptyList() : depts) {
            Dept found = id == null ? null : dept.id.equals(id) ? dept : findDept(dept.children, id);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The ids of a department and all below it. */
    private static void collect(Dept dept, List<Integer> ids) {
        ids.add(dept.id);
        if (dept.children != null) {
            dept.children.forEach(child -> collect(child, ids));
        }
    }
}
