package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;

import javax.imageio.ImageIO;

/**
 * The app part (AI盘点) of the backend replacement: capture inventory records with keyset paging,
 * department search, the AI count of an uploaded photo, save, detail and delete under
 * /prod-api/app/, and the OSS bucket the app uploads photos to (PUT/GET /BUCKET/key, path style).
 * The AI count finds the animals with a plain detector: connected blobs of pixels that differ from
 * the photo's background colour, given as boxes [[x1,y1,x2,y2],...]. Seed: stubs/data/app.json,
 * whose records' photos are drawn from their "pigs" (that many squares on a plain background).
 */
public final class AppApi implements Backend.Part {
    static final String BUCKET = "photos";
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final Color[] COLORS = {new Color(200, 60, 50), new Color(60, 150, 70), new Color(60, 80, 190),
            new Color(120, 80, 40)};

    static class Dept {
        String deptId;
        String deptName;
    }

    static class Record {
        String id;
        String deptId;
        int daysAgo;
        String time;
        String fenceName;
        String number;
        String inventoryNumber;
        String sowAmount;
        String backAmount;
        String boarAmount;
        JsonArray signCoordinate;
        int pigs;
        // set by the server
        String captureTime;
        String inventoryTime;
        String signImg;
        String coordinate;
        boolean saved = true;
    }

    static class Seed {
        List<Dept> departments;
        List<Record> records;
    }

    private final Backend backend;
    private final Map<String, byte[]> objects = new ConcurrentHashMap<>();
    private List<Dept> depts;
    private final TreeMap<Long, Record> records = new TreeMap<>();
    private long nextId;

    public AppApi(Backend backend) {
        this.backend = backend;
        System.setProperty("java.awt.headless", "true");
        System.setProperty("oss.bucket", BUCKET);
        System.setProperty("oss.access.key.id", "local");
        System.setProperty("oss.access.key.secret", "local");
        String api = "/prod-api/app/";
        backend.handle(api + "recordApi/getCaptureInvList", ex -> list(ex, Backend.body(ex)));
        backend.handle(api + "recordApi/getCaptureNum", ex -> count(ex, Backend.body(ex)));
        backend.handle(api + "recordApi/addCaptureInvRecord", ex -> save(ex, Backend.body(ex)));
        backend.handle(api + "recordApi/getCaptureInvDetail", ex -> detail(ex, Backend.body(ex)));
        backend.handle(api + "recordApi/delCaptureInv", ex -> {
            synchronized (this) {
                Record r = find(ex, Backend.body(ex));
                if (r == null) {
                    return;
                }
                records.remove(Long.parseLong(r.id));
            }
            Backend.ok(ex, null);
        });
        backend.handle(api + "warnAI/selectDeptByName", ex -> {
            String name = text(Backend.body(ex), "deptName");
            List<Dept> found = new ArrayList<>();
            for (Dept d : depts) {
                if (d.deptName.contains(name)) {
                    found.add(d);
                }
            }
            Backend.ok(ex, found);
        });
        backend.handle("/" + BUCKET + "/", this::oss);
    }

    @Override
    public synchronized void reset() throws IOException {
        Seed seed = Backend.GSON.fromJson(Backend.seed("app.json"), Seed.class);
        depts = seed.departments;
        records.clear();
        objects.clear();
        nextId = 1;
        for (Record r : seed.records) {
            r.captureTime = LocalDate.now().minusDays(r.daysAgo) + " " + r.time;
            r.inventoryTime = r.captureTime;
            BufferedImage photo = drawPigs(r.pigs);
            List<int[]> boxes = detect(photo);
            r.coordinate = Backend.GSON.toJson(boxes);
            r.inventoryNumber = String.valueOf(boxes.size());
            r.signImg = storeMarked(r.id, photo, boxes);
            records.put(Long.parseLong(r.id), r);
            nextId = Math.max(nextId, Long.parseLong(r.id) + 1);
        }
    }

    /** OSS objects: PUT keeps the body, GET gives it back. */
    private void oss(HttpExchange ex) throws IOException {
        String key = ex.getRequestURI().getPath();
        // Any PUT is stored as sent, without checking the request's signature, unlike OSS, which
        // refuses a signed write whose signature does not match.
        if ("PUT".equals(ex.getRequestMethod())) {
            objects.put(key, Backend.readAll(ex.getRequestBody()));
            Backend.send(ex, 200, "text/plain", new byte[0]);
        } else if (objects.containsKey(key)) {
            // Always answers image/jpeg, whatever Content-Type the PUT carried, unlike OSS, which
            // serves the Content-Type stored with the object.
            Backend.send(ex, 200, "image/jpeg", objects.get(key));
        } else {
            // A missing key gets a 404 with an empty body here, unlike OSS, whose 404 carries an
            // XML error document with the code NoSuchKey.
            Backend.send(ex, 404, "text/plain", new byte[0]);
        }
    }

    /** Saved records of a department between two times, newest first, a page after captureInvId. */
    private synchronized void list(HttpExchange ex, JsonObject body) throws IOException {
        String deptId = text(body, "deptId");
        String begin = text(body, "beginTime"), end = text(body, "endTime");
        String cursor = body.has("captureInvId") ? text(body, "captureInvId") : null;
        int pageSize = Integer.parseInt(text(body, "pageSize"));
        int count = 0, confirmed = 0, counted = 0;
        List<Map<String, String>> page = new ArrayList<>();
        for (Record r : records.descendingMap().values()) {
            if (!r.saved || !deptId.equals(r.deptId)
                    || r.captureTime.compareTo(begin) < 0 || r.captureTime.compareTo(end) > 0) {
                continue;
            }
            count++;
            confirmed += Integer.parseInt(r.number);
            counted += Integer.parseInt(r.inventoryNumber);
            boolean after = cursor == null || (!cursor.isEmpty() && Long.parseLong(r.id) < Long.parseLong(cursor));
            if (after && page.size() < pageSize) {
                Map<String, String> row = new LinkedHashMap<>();
                row.put("id", r.id);
                row.put("deptName", deptName(r.deptId));
                row.put("fenceName", r.fenceName);
                row.put("number", "确认数" + r.number + "头");
                row.put("inventoryNumber", "盘点" + r.inventoryNumber + "头");
                row.put("captureTime", r.captureTime);
                row.put("inventoryTime", r.inventoryTime);
                row.put("signImg", r.signImg);
                page.add(row);
            }
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("deptName", deptName(deptId));
        data.put("recordNum", String.valueOf(count));
        data.put("countNum", String.valueOf(confirmed));
        data.put("invCountNum", String.valueOf(counted));
        data.put("detailInfo", page);
        Backend.ok(ex, data);
    }

    /** AI count: fetches the photo, finds the animals, stores the marked copy, creates a pending record. */
    private void count(HttpExchange ex, JsonObject body) throws IOException {
        BufferedImage photo;
        try (InputStream in = new URL(text(body, "captureUrl")).openStream()) {
            photo = ImageIO.read(in);
        } catch (IOException e) {
            photo = null;
        }
        if (photo == null) {
            Backend.reply(ex, 500, "图片读取失败", null);
            return;
        }
        List<int[]> boxes = detect(photo);
        Record r = new Record();
        synchronized (this) {
            r.id = String.valueOf(nextId++);
            r.captureTime = LocalDateTime.now().format(TIME);
            r.coordinate = Backend.GSON.toJson(boxes);
            r.inventoryNumber = String.valueOf(boxes.size());
            r.signImg = storeMarked(r.id, photo, boxes);
            r.saved = false;
            records.put(Long.parseLong(r.id), r);
        }
        Map<String, String> data = new LinkedHashMap<>();
        data.put("id", r.id);
        data.put("signImg", r.signImg);
        data.put("targetCoordinate", r.coordinate);
        Backend.ok(ex, data);
    }

    private synchronized void save(HttpExchange ex, JsonObject body) throws IOException {
        Record r = find(ex, body);
        if (r == null) {
            return;
        }
        r.fenceName = text(body, "fenceName");
        r.deptId = text(body, "deptId");
        r.signCoordinate = JsonParser.parseString(text(body, "signCoordinate")).getAsJsonArray();
        r.number = text(body, "number");
        r.inventoryNumber = text(body, "inventoryNumber");
        r.sowAmount = text(body, "sowAmount");
        r.backAmount = text(body, "backAmount");
        r.boarAmount = text(body, "boarAmount");
        r.inventoryTime = LocalDateTime.now().format(TIME);
        r.saved = true;
        Backend.ok(ex, null);
    }

    private synchronized void detail(HttpExchange ex, JsonObject body) throws IOException {
        Record r = find(ex, body);
        if (r == null) {
            return;
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("id", r.id);
        data.put("deptId", r.deptId);
        data.put("deptName", deptName(r.deptId));
        data.put("fenceName", r.fenceName);
        data.put("number", r.number);
        data.put("signImg", r.signImg);
        data.put("coordinate", r.coordinate);
        // left out for a record saved without signs
        data.put("signCoordinate", r.signCoordinate);
        data.put("sowAmount", r.sowAmount);
        data.put("backAmount", r.backAmount);
        data.put("boarAmount", r.boarAmount);
        Backend.ok(ex, data);
    }

    /** Boxes of the blobs (4-connected, 50 pixels or more) that differ from the background colour. */
    static List<int[]> detect(BufferedImage img) {
        int w = img.getWidth(), h = img.getHeight();
        Map<Integer, Integer> histogram = new HashMap<>();
        int background = 0, best = 0;
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int q = img.getRGB(x, y) & 0xF0F0F0;
                int n = histogram.merge(q, 1, Integer::sum);
                if (n > best) {
                    best = n;
                    background = q;
                }
            }
        }
        boolean[] seen = new boolean[w * h];
        List<int[]> boxes = new ArrayList<>();
        for (int start = 0; start < w * h; start++) {
            if (seen[start] || !differs(img.getRGB(start % w, start / w), background)) {
                continue;
            }
            int[] box = {w, h, 0, 0};
            int area = 0;
            ArrayDeque<Integer> queue = new ArrayDeque<>();
            queue.add(start);
            seen[start] = true;
            while (!queue.isEmpty()) {
                int p = queue.poll(), x = p % w, y = p / w;
                area++;
                box[0] = Math.min(box[0], x);
                box[1] = Math.min(box[1], y);
                box[2] = Math.max(box[2], x);
                box[3] = Math.max(box[3], y);
                int[][] next = {{x - 1, y}, {x + 1, y}, {x, y - 1}, {x, y + 1}};
                for (int[] n : next) {
                    int q = n[1] * w + n[0];
                    if (n[0] >= 0 && n[0] < w && n[1] >= 0 && n[1] < h && !seen[q]
                            && differs(img.getRGB(n[0], n[1]), background)) {
                        seen[q] = true;
                        queue.add(q);
                    }
                }
            }
            if (area >= 50) {
                boxes.add(box);
            }
        }
        return boxes;
    }

    private static boolean differs(int rgb, int background) {
        int d = 0;
        for (int shift = 0; shift <= 16; shift += 8) {
            d += Math.abs((rgb >> shift & 0xFF) - (background >> shift & 0xFF | 0x08));
        }
        return d > 90;
    }

    /** A seed photo: n squares on a plain light background. */
    static BufferedImage drawPigs(int n) {
        BufferedImage img = new BufferedImage(400, 300, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(new Color(235, 235, 225));
        g.fillRect(0, 0, 400, 300);
        for (int i = 0; i < n; i++) {
            g.setColor(COLORS[i % COLORS.length]);
            g.fillRect(20 + i % 6 * 62, 20 + i / 6 * 70, 36, 36);
        }
        g.dispose();
        return img;
    }

    /** Stores the photo with its boxes drawn in red; gives its URL. */
    private String storeMarked(String id, BufferedImage photo, List<int[]> boxes) throws IOException {
        BufferedImage marked = new BufferedImage(photo.getWidth(), photo.getHeight(), BufferedImage.TYPE_INT_RGB);
        Graphics2D g = marked.createGraphics();
        g.drawImage(photo, 0, 0, null);
        g.setColor(Color.RED);
        for (int[] b : boxes) {
            g.drawRect(b[0] - 2, b[1] - 2, b[2] - b[0] + 4, b[3] - b[1] + 4);
        }
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(marked, "jpg", out);
        String key = "/" + BUCKET + "/marked_" + id + ".jpg";
        objects.put(key, out.toByteArray());
        return backend.url() + key.substring(1);
    }

    /** The record the body's id names; null, answered with an error, when there is none. */
    private Record find(HttpExchange ex, JsonObject body) throws IOException {
        Record r = records.get(id(body));
        if (r == null) {
            Backend.reply(ex, 500, "盘点记录不存在", null);
        }
        return r;
    }

    private String deptName(String deptId) {
        for (Dept d : depts) {
            if (d.deptId.equals(deptId)) {
                return d.deptName;
            }
        }
        return "";
    }

    private static long id(JsonObject body) {
        String id = text(body, "id");
        return id.matches("\\d+") ? Long.parseLong(id) : -1;
    }

    private static String text(JsonObject body, String key) {
        return body.has(key) && !body.get(key).isJsonNull() ? body.get(key).getAsString() : "";
    }
}
