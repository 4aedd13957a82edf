// Stand-in for the LMS web API at Constants.BASE_URL: a small in-memory server on 127.0.0.1 (Fetch, Sync, Login, Registration, ChangePassword).
package lmsserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class LmsServer {
    private static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private static final Pattern WHERE_EQ = Pattern.compile("^(\\w+)\\s*=\\s*'((?:[^']|'')*)'$");
    private static final Pattern WHERE_IN = Pattern.compile("^(\\w+)\\s+IN\\s*\\((.*)\\)$", Pattern.CASE_INSENSITIVE);
    private static final Pattern QUOTED = Pattern.compile("'((?:[^']|'')*)'");
    private static final Map<String, String> SYNC_KEYS = new HashMap<>();

    static {
        SYNC_KEYS.put("Answer", "AnswerId");
        SYNC_KEYS.put("MetaInfo", "MetaId");
        SYNC_KEYS.put("CrashInfo", "RecordId");
    }

    private final HttpServer server;
    private final JsonObject tables;
    private final JsonArray students;
    private final JsonArray groups;
    private final JsonArray users;

    private LmsServer(HttpServer server, JsonObject seed) {
        this.server = server;
        tables = seed.has("Tables") ? seed.getAsJsonObject("Tables") : new JsonObject();
        JsonObject accounts = seed.has("Accounts") ? seed.getAsJsonObject("Accounts") : new JsonObject();
        students = arrayOf(accounts, "Students");
        groups = arrayOf(accounts, "Groups");
        users = arrayOf(accounts, "Users");
        int recordId = 0;
        for (JsonElement school : arrayOf(tables, "School")) {
            recordId++;
            if (!school.getAsJsonObject().has("RecordId")) school.getAsJsonObject().addProperty("RecordId", recordId);
        }
    }

    public static LmsServer start(int port) throws IOException {
        String seedPath = System.getProperty("lms.seed", "stubs/server/seed.json");
        JsonObject seed;
        try (Reader reader = Files.newBufferedReader(Paths.get(seedPath), StandardCharsets.UTF_8)) {
            seed = JsonParser.parseReader(reader).getAsJsonObject();
        }
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        LmsServer lms = new LmsServer(http, seed);
        http.createContext("/api/", lms::handle);
        http.start();
        return lms;
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/api/";
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        LmsServer lms = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("LMS server running at " + lms.baseUrl());
    }

    private void handle(HttpExchange ex) throws IOException {
        int code = 200;
        JsonElement reply;
        try {
            String path = ex.getRequestURI().getPath().substring("/api/".length());
            if (!"POST".equalsIgnoreCase(ex.getRequestMethod())) {
                code = 405;
                reply = result(false, "Only POST is supported");
            } else {
                JsonElement body;
                try (InputStream in = ex.getRequestBody()) {
                    body = JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8));
                }
                if (!body.isJsonObject()) throw new IllegalArgumentException("The body must be a JSON object");
                JsonObject o = body.getAsJsonObject();
                if (path.equals("Fetch")) reply = fetch(o);
                else if (path.startsWith("Sync/")) reply = sync(path.substring("Sync/".length()), o);
                else if (path.equals("Login")) reply = login(str(o, "UserName"), str(o, "Password"));
                else if (path.equals("Registration")) reply = register(o);
                else if (path.equals("ChangePassword")) reply = changePassword(o);
                else {
                    code = 404;
                    reply = result(false, "Unknown call " + path);
                }
            }
        } catch (RuntimeException e) {
            code = 400;
            reply = result(false, "Bad request: " + e.getMessage());
        }
        byte[] bytes = GSON.toJson(reply).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private synchronized JsonArray fetch(JsonObject packet) {
        String table = str(packet, "TableName");
        List<JsonObject> rows = new ArrayList<>();
        String where = str(packet, "WhereClause").trim();
        Matcher eq = WHERE_EQ.matcher(where);
        Matcher in = WHERE_IN.matcher(where);
        String column = null;
        List<String> values = new ArrayList<>();
        if (eq.matches()) {
            column = eq.group(1);
            values.add(eq.group(2).replace("''", "'"));
        } else if (in.matches()) {
            column = in.group(1);
            Matcher q = QUOTED.matcher(in.group(2));
            while (q.find()) values.add(q.group(1).replace("''", "'"));
        } else if (!where.isEmpty()) {
            throw new IllegalArgumentException("Unsupported WhereClause: " + where);
        }
        for (JsonElement e : arrayOf(tables, table)) {
            JsonObject row = e.getAsJsonObject();
            if (column == null || values.contains(str(row, column))) rows.add(row);
        }
        int offset = Math.max(0, num(packet, "Offset"));
        int limit = num(packet, "Limit");
        int end = limit <= 0 ? rows.size() : (int) Math.min(rows.size(), (long) offset + limit);
        JsonArray out = new JsonArray();
        for (int i = offset; i < end; i++) {
            JsonObject row = rows.get(i).deepCopy();
            if (table.equals("Question")) {
                JsonArray options = new JsonArray();
                for (JsonElement opt : arrayOf(tables, "Options")) {
                    if (str(opt.getAsJsonObject(), "QuestionId").equals(str(row, "QuestionId"))) options.add(opt.deepCopy());
                }
                row.add("Options", options);
            }
            out.add(row);
        }
        return out;
    }

    private synchronized JsonObject sync(String table, JsonObject row) {
        String keyName = SYNC_KEYS.get(table);
        if (keyName == null) return result(false, "Table " + table + " does not take uploads");
        String key = str(row, keyName);
        if (key.isEmpty()) return result(false, keyName + " is missing");
        JsonObject stored = row.deepCopy();
        stored.addProperty("Status", 1);
        if (!tables.has(table)) tables.add(table, new JsonArray());
        JsonArray rows = arrayOf(tables, table);
        int found = -1;
        for (int i = 0; i < rows.size() && found < 0; i++) {
            if (str(rows.get(i).getAsJsonObject(), keyName).equals(key)) found = i;
        }
        if (found >= 0) rows.set(found, stored);
        else rows.add(stored);
        JsonObject reply = result(true, table + " " + key + " saved");
        reply.addProperty("RecordId", key);
        reply.addProperty("Status", 1);
        reply.addProperty("ModelName", table);
        return reply;
    }

    private synchronized JsonObject login(String userName, String password) {
        JsonObject reply = result(true, "Login successful");
        JsonObject group = null;
        JsonObject account = findStudent(userName);
        String mode = "Student";
        if (account == null) {
            for (JsonElement g : groups) {
                for (JsonElement m : arrayOf(g.getAsJsonObject(), "Members")) {
                    if (account == null && str(m.getAsJsonObject(), "Mobile").equals(userName)) {
                        account = m.getAsJsonObject();
                        group = g.getAsJsonObject();
                        mode = "Group";
                    }
                }
            }
        }
        if (account == null) {
            account = findUser(userName);
            mode = "User";
        }
        if (account == null || userName.isEmpty() || !str(account, "Password").equals(password)) {
            return result(false, "Wrong username or password");
        }
        reply.addProperty("LoginMode", mode);
        reply.add("Student", mode.equals("Student") ? account.deepCopy() : null);
        JsonObject groupInfo = group == null ? null : group.deepCopy();
        if (groupInfo != null) groupInfo.remove("Members");
        reply.add("Group", groupInfo);
        reply.add("GroupMembers", group == null ? new JsonArray() : arrayOf(group, "Members").deepCopy());
        reply.add("User", mode.equals("User") ? account.deepCopy() : null);
        return reply;
    }

    private synchronized JsonObject register(JsonObject s) {
        String mobile = str(s, "Mobile").trim();
        if (mobile.isEmpty() || str(s, "Password").isEmpty()) return result(false, "Mobile and password are required");
        if (findAccount(mobile) != null) return result(false, "This mobile number is already registered");
        String studentId = str(s, "StudentId").isEmpty() ? UUID.randomUUID().toString() : str(s, "StudentId");
        String grade = str(s, "Grade").trim();
        int gradeId = grade.matches("\\d+") ? Integer.parseInt(grade) : 0;
        JsonObject student = new JsonObject();
        student.addProperty("StudentId", studentId);
        student.addProperty("StudentName", str(s, "StudentName"));
        student.addProperty("Mobile", mobile);
        student.addProperty("Password", str(s, "Password"));
        student.addProperty("GradeId", gradeId);
        student.addProperty("GradeText", lookup("GradeInfo", "GradeId", String.valueOf(gradeId), "GradeName", grade));
        student.addProperty("SchoolId", num(s, "SchoolId"));
        String other = str(s, "SchoolNameOther");
        student.addProperty("SchoolName", num(s, "SchoolId") == 429 && !other.isEmpty() ? other
                : lookup("School", "SchoolId", str(s, "SchoolId"), "SchoolName", other));
        student.addProperty("ClassRoll", str(s, "ClassRoll"));
        student.addProperty("DistrictCode", str(s, "DistrictCode"));
        students.add(student);
        JsonObject reply = result(true, "Registration successful, you can log in now");
        reply.addProperty("RecordId", studentId);
        reply.addProperty("Status", 1);
        reply.addProperty("ModelName", "Student");
        return reply;
    }

    private synchronized JsonObject changePassword(JsonObject body) {
        JsonObject account = findAccount(str(body, "UserName"));
        if (account == null || !str(account, "Password").equals(str(body, "OldPassword"))) {
            return result(false, "Old password is wrong");
        }
        String newPassword = str(body, "NewPassword");
        if (newPassword.isEmpty() || !newPassword.equals(str(body, "ConfirmNewPassword"))) {
            return result(false, "New password and its confirmation differ");
        }
        account.addProperty("Password", newPassword);
        return result(true, "Password changed");
    }

    private JsonObject findStudent(String mobile) {
        for (JsonElement s : students) if (str(s.getAsJsonObject(), "Mobile").equals(mobile)) return s.getAsJsonObject();
        return null;
    }

    private JsonObject findUser(String userName) {
        for (JsonElement u : users) {
            JsonObject o = u.getAsJsonObject();
            if (str(o, "UserName").equals(userName) || str(o, "Mobile").equals(userName)) return o;
        }
        return null;
    }

    /** The account (student, group member or user) that logs in with this user name, or null. */
    private JsonObject findAccount(String userName) {
        if (userName.isEmpty()) return null;
        JsonObject account = findStudent(userName);
        for (JsonElement g : groups) {
            for (JsonElement m : arrayOf(g.getAsJsonObject(), "Members")) {
                if (account == null && str(m.getAsJsonObject(), "Mobile").equals(userName)) account = m.getAsJsonObject();
            }
        }
        return account != null ? account : findUser(userName);
    }

    private String lookup(String table, String keyName, String key, String field, String fallback) {
        for (JsonElement e : arrayOf(tables, table)) {
            if (str(e.getAsJsonObject(), keyName).equals(key)) return str(e.getAsJsonObject(), field);
        }
        return fallback;
    }

    private static JsonObject result(boolean success, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("Success", success);
        o.addProperty("Message", message);
        return o;
    }

    private static JsonArray arrayOf(JsonObject o, String name) {
        JsonElement e = o.get(name);
        return e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
    }

    private static String str(JsonObject o, String name) {
        JsonElement e = o.get(name);
        return e == null || !e.isJsonPrimitive() ? "" : e.getAsString();
    }

    private static int num(JsonObject o, String name) {
        String s = str(o, name).trim();
        if (s.isEmpty()) return 0;
        try {
            return (int) Double.parseDouble(s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
