package stubserver;

/*
 * A small replacement of the school's server, for the tests and the example run: NOT the real server.
 * It answers the app's actions (POST http://service.example/app-proxy-school/jsonrpc/<action>, reached
 * through the JVM's http.proxyHost/http.proxyPort settings, so requests arrive with absolute URIs) from an
 * in-memory store seeded from /stubserver/seed.json, and keeps what it is sent: accounts with encoded
 * passwords, SMS codes (written to smsLog() instead of being sent), answer cards and their scores, wrong
 * questions, notes, bindings, platform grants, attendance, classes and paper templates.
 * Each action is the method of the same name with '_' for '.', e.g. user.login -> user_login(params).
 * Replies: {"result": {...}} or {"error": {"code": "...", "msg": "..."}}; unknown action 404, failure 500.
 */

import com.google.gson.*;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.*;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.*;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Function;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static java.nio.charset.StandardCharsets.UTF_8;

public class SchoolServer {

  static class ApiError extends RuntimeException {
    final String code;
    ApiError(String code, String msg) { super(msg); this.code = code; }
  }

  static final long HOUR = 3600000L;
  static final String FILES = "http://service.example/app-proxy-school/files/";
  static final List<String> MODULES = Arrays.asList("r", "n", "t", "x"), OBJECTIVE = Arrays.asList("s", "m", "u", "j", "f", "r");

  final Gson gson = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
  final List<String> smsLog = Collections.synchronizedList(new ArrayList<>());
  final SecureRandom rnd = new SecureRandom();
  HttpServer http;
  ExecutorService pool;
  byte[] upload; // the file part of the current multipart request
  String uploadName;

  // the store
  final Map<Long, JsonObject> users = new LinkedHashMap<>(), subjects = new LinkedHashMap<>();
  final List<JsonObject> chapters = new ArrayList<>();
  final Map<String, JsonObject> questions = new HashMap<>(), papers = new LinkedHashMap<>(), jobs = new LinkedHashMap<>(),
      classes = new LinkedHashMap<>(), courses = new LinkedHashMap<>(), videos = new HashMap<>(), platforms = new HashMap<>(),
      attendances = new LinkedHashMap<>(), templates = new LinkedHashMap<>(), cards = new LinkedHashMap<>(),
      smsCodes = new HashMap<>(), grants = new HashMap<>(), switched = new HashMap<>(); // switched: token -> account it answers as
  final Map<Long, Map<String, JsonObject>> wrong = new HashMap<>(); // user -> question -> wrong-book entry
  final Map<String, String> notes = new HashMap<>(); // "user|question" -> note
  final Map<String, byte[]> files = new HashMap<>();
  JsonObject tagRoot, version;
  String simulationPaperId;
  long nextUserId = 5001;
  int seq = 100;

  // --- public surface

  public static SchoolServer start() throws IOException {
    SchoolServer s = new SchoolServer();
    try (InputStream in = SchoolServer.class.getResourceAsStream("/stubserver/seed.json")) {
      if (in == null) throw new IOException("/stubserver/seed.json is not on the class path");
      s.load(JsonParser.parseReader(new InputStreamReader(in, UTF_8)).getAsJsonObject());
    }
    s.http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
    s.http.createContext("/", s::handle);
    s.pool = Executors.newCachedThreadPool(r -> {
      Thread t = new Thread(r, "school-server");
      t.setDaemon(true);
      return t;
    });
    s.http.setExecutor(s.pool);
    s.http.start();
    return s;
  }

  public int port() { return http.getAddress().getPort(); }

  public void stop() {
    http.stop(0);
    pool.shutdownNow();
  }

  /** The SMS gateway stand-in: one line "mobile=… type=… code=…" per code sent. */
  public List<String> smsLog() {
    synchronized (smsLog) { return new ArrayList<>(smsLog); }
  }

  // --- transport

  void handle(HttpExchange ex) throws IOException {
    String path = String.valueOf(ex.getRequestURI().getPath()), name = path.replaceFirst(".*?/jsonrpc/(fileUpload\\.do/)?", "");
    int status = 200;
    JsonObject out = new JsonObject();
    try {
      byte[] body = readAll(ex.getRequestBody());
      if (path.contains("/app-proxy-school/files/")) {
        byte[] f = files.get(path.substring(path.lastIndexOf('/') + 1));
        send(ex, f == null ? 404 : 200, f, "image/jpeg");
        return;
      }
      Method m = path.contains("/jsonrpc/") && name.matches("[A-Za-z]+(\\.[A-Za-z]+)+") ? action(name.replace('.', '_')) : null;
      if (m == null) {
        status = 404;
        out = error("404", "接口不存在：" + name);
      } else synchronized (this) {
        String ctype = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        upload = null;
        out.add("result", (JsonObject) m.invoke(this, ctype.toLowerCase().startsWith("multipart/") ? multipart(body, ctype) : params(body)));
      }
    } catch (Exception e) {
      Throwable c = e instanceof InvocationTargetException ? e.getCause() : e;
      status = c instanceof ApiError ? 200 : 500;
      out = c instanceof ApiError ? error(((ApiError) c).code, c.getMessage()) : error("500", "服务器内部错误：" + c);
    }
    send(ex, status, gson.toJson(out).getBytes(UTF_8), "application/json; charset=utf-8");
  }

  static Method action(String name) {
    try {
      return SchoolServer.class.getDeclaredMethod(name, JsonObject.class);
    } catch (NoSuchMethodException e) {
      return null;
    }
  }

  static void send(HttpExchange ex, int status, byte[] b, String type) throws IOException {
    ex.getResponseHeaders().set("Content-Type", type);
    ex.sendResponseHeaders(status, b == null ? -1 : b.length);
    if (b != null) ex.getResponseBody().write(b);
    ex.close();
  }

  static ApiError fail(String code, String msg) { return new ApiError(code, msg); }

  static JsonObject error(String code, String msg) { return obj("error", obj("code", code, "msg", msg)); }

  static byte[] readAll(InputStream in) throws IOException {
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    byte[] buf = new byte[8192];
    for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
    return out.toByteArray();
  }

  static JsonObject params(byte[] body) {
    String t = new String(body, UTF_8).trim();
    try {
      return t.isEmpty() ? new JsonObject() : JsonParser.parseString(t).getAsJsonObject();
    } catch (RuntimeException e) {
      throw fail("100", "请求格式错误");
    }
  }

  /** multipart/form-data: form fields as params, the file part into upload. */
  JsonObject multipart(byte[] body, String ctype) {
    JsonObject form = new JsonObject();
    String all = new String(body, java.nio.charset.StandardCharsets.ISO_8859_1), delim = "--" + find(ctype, "boundary=\"?([^\";]+)");
    for (int pos = all.indexOf(delim); pos >= 0; ) {
      int start = pos + delim.length(), headEnd = all.indexOf("\r\n\r\n", start), next = all.indexOf("\r\n" + delim, headEnd + 4);
      if (all.startsWith("--", start) || headEnd < 0 || next < 0) break;
      String head = all.substring(start, headEnd), fileName = find(head, "filename=\"([^\"]*)\"");
      byte[] data = Arrays.copyOfRange(body, headEnd + 4, next);
      if (fileName == null) form.addProperty(String.valueOf(find(head, "name=\"([^\"]*)\"")), new String(data, UTF_8));
      else { upload = data; uploadName = fileName; }
      pos = next + 2;
    }
    return form;
  }

  static String find(String s, String regex) {
    Matcher m = Pattern.compile(regex, Pattern.CASE_INSENSITIVE).matcher(s);
    return m.find() ? m.group(1) : null;
  }

  // --- JSON helpers

  /** A field as trimmed text ("" when absent). */
  static String textOf(JsonObject o, String k) {
    JsonElement e = o == null ? null : o.get(k);
    return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString().trim() : e.toString();
  }

  static long longOr(JsonObject o, String k, long def) {
    try {
      return new BigDecimal(textOf(o, k)).longValue();
    } catch (NumberFormatException e) {
      return def;
    }
  }

  static long longOf(JsonObject o, String k) { return longOr(o, k, 0); }

  static double doubleOf(JsonObject o, String k) {
    try {
      return Double.parseDouble(textOf(o, k));
    } catch (NumberFormatException e) {
      return 0;
    }
  }

  static boolean isTrue(JsonObject o, String k) { return textOf(o, k).matches("true|1|y"); }

  /** Filter param k unset (<= 0) or equal to x's. */
  static boolean matchesFilter(JsonObject p, JsonObject x, String k) { return longOf(p, k) <= 0 || longOf(p, k) == longOf(x, k); }

  /** A list field; a single value counts as a list of one. */
  static JsonArray arrayOf(JsonObject o, String k) {
    JsonElement e = o == null ? null : o.get(k);
    JsonArray r = new JsonArray();
    if (e != null && e.isJsonArray()) return e.getAsJsonArray();
    if (!textOf(o, k).isEmpty()) r.add(e);
    return r;
  }

  /** An object or array param, also when sent as JSON text. */
  static JsonElement json(JsonObject p, String k) {
    JsonElement e = p.get(k);
    return e == null ? JsonNull.INSTANCE : e.isJsonPrimitive() ? JsonParser.parseString(e.getAsString()) : e;
  }

  static List<String> strs(JsonObject o, String k) {
    List<String> r = new ArrayList<>();
    for (JsonElement e : arrayOf(o, k)) r.add(e.isJsonPrimitive() ? e.getAsString() : e.toString());
    return r;
  }

  static List<JsonObject> objs(JsonObject o, String k) {
    List<JsonObject> r = new ArrayList<>();
    for (JsonElement e : arrayOf(o, k)) if (e.isJsonObject()) r.add(e.getAsJsonObject());
    return r;
  }

  /** f over the items, nulls left out. */
  static <T> List<JsonObject> map(Collection<T> items, Function<T, JsonObject> f) {
    List<JsonObject> r = new ArrayList<>();
    for (T x : items) {
      JsonObject o = f.apply(x);
      if (o != null) r.add(o);
    }
    return r;
  }

  static JsonObject obj(Object... kv) { return put(new JsonObject(), kv); }

  /** Adds key, value pairs to o. */
  static JsonObject put(JsonObject o, Object... kv) {
    for (int i = 0; i < kv.length; i += 2) {
      Object v = kv[i + 1];
      String k = (String) kv[i];
      if (v == null) o.add(k, JsonNull.INSTANCE);
      else if (v instanceof JsonElement) o.add(k, (JsonElement) v);
      else if (v instanceof Number) o.addProperty(k, (Number) v);
      else if (v instanceof Boolean) o.addProperty(k, (Boolean) v);
      else if (v instanceof Collection) o.add(k, arr((Collection<?>) v));
      else o.addProperty(k, v.toString());
    }
    return o;
  }

  /** obj(kv) plus the fields of src named in keys (space separated). */
  static JsonObject pick(JsonObject src, String keys, Object... kv) {
    JsonObject o = obj(kv);
    for (String k : keys.split(" ")) if (src != null && src.has(k)) o.add(k, src.get(k));
    return o;
  }

  static JsonArray arr(Collection<?> c) {
    JsonArray r = new JsonArray();
    for (Object x : c) r.add(x instanceof JsonElement ? (JsonElement) x : new JsonPrimitive(String.valueOf(x)));
    return r;
  }

  static double rate(int part, int whole) { return whole == 0 ? 0 : Math.round(1000.0 * part / whole) / 10.0; }

  static long now() { return System.currentTimeMillis(); }

  static JsonObject all(List<JsonObject> list) { return obj("total", list.size(), "list", list); }

  /** One page (pageNum from 1); pageSize <= 0 or fetchAll: everything. */
  static JsonObject page(List<JsonObject> list, JsonObject p) {
    long num = Math.max(1, longOr(p, "pageNum", 1)), size = isTrue(p, "fetchAll") ? 0 : longOr(p, "pageSize", 20);
    if (size <= 0) return all(list);
    return obj("total", list.size(), "list", list.subList((int) Math.min(list.size(), (num - 1) * size), (int) Math.min(list.size(), num * size)));
  }

  static String sha(String text) {
    try {
      StringBuilder sb = new StringBuilder();
      for (byte x : MessageDigest.getInstance("SHA-256").digest(text.getBytes(UTF_8))) sb.append(String.format("%02x", x));
      return sb.toString();
    } catch (Exception e) {
      throw new IllegalStateException(e);
    }
  }

  String randomHex() { return sha(rnd.nextLong() + ":" + rnd.nextLong()).substring(0, 32); }

  // --- seed

  void load(JsonObject seed) {
    long t0 = now();
    for (JsonObject u : objs(seed, "users")) users.put(longOf(u, "userId"), put(u, "pwd", sha(textOf(u, "password")), "password", null)); // encodePassword(plain)
    for (JsonObject x : objs(seed, "subjects")) subjects.put(longOf(x, "subjectId"), x);
    for (JsonObject c : objs(seed, "chapters")) {
      chapters.add(c);
      for (JsonObject sec : objs(c, "sections")) { // each section is practised as paper "ps<sectionId>"
        String pid = "ps" + textOf(sec, "sectionId");
        JsonArray ids = new JsonArray();
        for (JsonObject q : objs(sec, "questions")) {
          addQuestion(put(q, "chapterId", c.get("chapterId"), "sectionId", sec.get("sectionId")), c.get("subjectId"), "");
          ids.add(textOf(q, "questionId"));
        }
        sec.addProperty("paperId", pid);
        papers.put(pid, obj("paperId", pid, "paperName", textOf(sec, "sectionName"), "subjectId", longOf(c, "subjectId"), "useFor", "r", "questions", ids));
      }
    }
    index(seed, "papers", "paperId", papers);
    index(seed, "classes", "classId", classes);
    index(seed, "platforms", "openId", platforms);
    index(seed, "grants", "openId", grants);
    index(seed, "templates", "paperTemplateId", templates);
    for (JsonObject x : index(seed, "jobs", "jobId", jobs)) // times relative to the start of the server
      put(x, "startTime", t0 + longOf(x, "startHours") * HOUR, "endTime", t0 + longOf(x, "endHours") * HOUR, "createTime", t0 + (longOf(x, "startHours") - 24) * HOUR);
    for (JsonObject x : index(seed, "attendances", "attendanceId", attendances)) put(x, "createTime", t0 - longOf(x, "hoursAgo") * HOUR);
    for (JsonObject x : index(seed, "courses", "courseId", courses))
      for (JsonObject g : objs(x, "catalog")) for (JsonObject v : objs(g, "list")) videos.put(textOf(v, "videoId"), v);
    for (JsonObject c : index(seed, "cards", "cardId", cards)) {
      put(c, "startTime", t0 - longOf(c, "duration") * 1000, "annotations", c.has("annotations") ? c.get("annotations") : new JsonObject());
      evaluate(c);
      if (isTrue(c, "submitted") || isChapter(c)) recordWrong(c);
    }
    tagRoot = seed.getAsJsonObject("tags");
    version = seed.getAsJsonObject("version");
    simulationPaperId = textOf(seed, "simulationPaperId");
  }

  static List<JsonObject> index(JsonObject seed, String list, String key, Map<String, JsonObject> into) {
    for (JsonObject x : objs(seed, list)) into.put(textOf(x, key), x);
    return objs(seed, list);
  }

  void addQuestion(JsonObject q, JsonElement subjectId, String parentId) {
    questions.put(textOf(q, "questionId"), put(q, "subjectId", subjectId, "parentId", parentId));
    for (JsonObject c : objs(q, "childQuestions")) addQuestion(c, subjectId, textOf(q, "questionId"));
  }

  // --- users and sessions

  static boolean isTeacher(JsonObject u) { return textOf(u, "userType").matches("t|it"); }

  /** A user by login name, mobile, id as text (the accountId) or access key. */
  JsonObject findUser(String key) {
    for (JsonObject u : users.values())
      if (!key.isEmpty() && Arrays.asList(textOf(u, "userName"), textOf(u, "mobile"), textOf(u, "userId")).contains(key)) return u;
    return null;
  }

  JsonObject byName(String name) {
    for (JsonObject u : users.values()) if (!name.isEmpty() && (name.equals(textOf(u, "userName")) || name.equals(textOf(u, "mobile")))) return u;
    return null;
  }

  static JsonObject check(JsonObject u, JsonObject p) {
    if (u == null) throw fail("111", "登录已失效，请重新登录");
    if (!textOf(u, "imei").isEmpty() && !textOf(p, "imei").isEmpty() && !textOf(p, "imei").equals(textOf(u, "imei"))) throw fail("009", "您的账号已在其他设备登录");
    return u;
  }

  /** The user a token answers as: the account it was switched to, else the one it names. */
  JsonObject byToken(String token) { return switched.containsKey(token) ? switched.get(token) : findUser(token); }

  JsonObject session(JsonObject p) { return check(byToken(textOf(p, "token")), p); }

  /** The user named by the userId param, or by the token when there is none. */
  JsonObject byUserId(JsonObject p) { return check(p.has("userId") ? findUser(textOf(p, "userId")) : byToken(textOf(p, "token")), p); }

  long userId(JsonObject p) { return longOf(byUserId(p), "userId"); }

  long teacherId(JsonObject p) {
    JsonObject u = session(p);
    if (!isTeacher(u)) throw fail("105", "仅教师账号可用");
    return longOf(u, "userId");
  }

  void startSession(JsonObject u, JsonObject p) {
    u.addProperty("ak", randomHex());
    if (!textOf(p, "imei").isEmpty()) u.addProperty("imei", textOf(p, "imei"));
  }

  /** password: encodePassword(p), or encrypt(p, randomCode) when a randomCode is sent. */
  static boolean passwordOk(JsonObject u, JsonObject p) {
    String pw = textOf(p, "password"), rc = textOf(p, "randomCode");
    return !pw.isEmpty() && pw.equalsIgnoreCase(rc.isEmpty() ? textOf(u, "pwd") : sha(textOf(u, "pwd") + rc));
  }

  static JsonObject userInfo(JsonObject u) {
    JsonObject o = obj("userId", longOf(u, "userId"), "certId", longOf(u, "certId"));
    for (String k : "ak nickname avatar userType sex birthday mobile email weixinNickName qqNickname userSno role platformId".split(" "))
      o.addProperty(k, textOf(u, k));
    return o;
  }

  JsonObject user_login(JsonObject p) {
    JsonObject u = byName(textOf(p, "userName"));
    if (u == null) throw fail("104", "用户不存在");
    if (textOf(p, "randomCode").isEmpty() || !passwordOk(u, p)) throw fail("103", "用户名或密码错误");
    switched.remove(textOf(p, "userName"));
    startSession(u, p);
    return userInfo(u);
  }

  JsonObject user_info_get(JsonObject p) { return userInfo(session(p)); }

  // --- SMS, register, passwords, bindings

  JsonObject sms_code_send(JsonObject p) {
    String mobile = textOf(p, "mobile"), type = textOf(p, "type");
    if (!mobile.matches("1\\d{10}")) throw fail("100", "手机号格式不正确");
    boolean reg = byName(mobile) != null;
    if ("p".equals(type) != reg) return obj("state", false, "regState", reg ? "y" : "n"); // reset needs a user, the rest a free mobile
    String code = String.format("%06d", rnd.nextInt(1000000));
    smsCodes.put(mobile + "|" + type, obj("code", code, "time", now(), "verified", false));
    smsLog.add("mobile=" + mobile + " type=" + type + " code=" + code);
    return obj("state", true, "regState", reg ? "y" : "n");
  }

  JsonObject sms_code_check(JsonObject p) {
    String type = textOf(p, "type"), code = textOf(p, "code");
    JsonObject e = smsCodes.get(textOf(p, "mobile") + "|" + type);
    boolean ok = fresh(e) && textOf(e, "code").equals(code);
    if (ok) e.addProperty("verified", true);
    return obj("state", ok);
  }

  static boolean fresh(JsonObject e) { return e != null && now() - longOf(e, "time") < 30 * 60000L; }

  /** Uses up the code of (mobile, type) once sms.code.check verified it (and code, if given, matches). */
  void useCode(String mobile, String type, String code) {
    JsonObject e = smsCodes.get(mobile + "|" + type);
    if (!fresh(e) || !isTrue(e, "verified") || code != null && !textOf(e, "code").equals(code)) throw fail("102", "验证码错误或未验证");
    smsCodes.remove(mobile + "|" + type);
  }

  JsonObject user_register(JsonObject p) {
    String mobile = textOf(p, "mobile"), pw = textOf(p, "password").toLowerCase();
    if (byName(mobile) != null) throw fail("101", "该手机号已注册");
    if (!mobile.matches("1\\d{10}") || pw.isEmpty()) throw fail("100", "手机号或密码不能为空");
    useCode(mobile, "r", textOf(p, "code"));
    long id = nextUserId++;
    JsonObject u = obj("userId", id, "userName", mobile, "mobile", mobile, "pwd", pw, "certId", 0,
        "userType", textOf(p, "userType").isEmpty() ? "is" : textOf(p, "userType"), "nickname", "用户" + mobile.substring(7));
    users.put(id, u);
    startSession(u, p);
    return obj("state", true, "userInfo", userInfo(u));
  }

  /** Any fresh code sent to the mobile (whatever its sms type). */
  JsonObject user_mobile_bind(JsonObject p) {
    JsonObject u = session(p), other = byName(textOf(p, "mobile"));
    if (other != null && other != u) throw fail("101", "该手机号已被其他账号绑定");
    String key = null;
    for (Map.Entry<String, JsonObject> e : smsCodes.entrySet())
      if (e.getKey().startsWith(textOf(p, "mobile") + "|") && fresh(e.getValue()) && textOf(e.getValue(), "code").equals(textOf(p, "code"))) key = e.getKey();
    if (key == null) throw fail("102", "验证码错误");
    smsCodes.remove(key);
    u.addProperty("mobile", textOf(p, "mobile"));
    return obj("state", true);
  }

  /** Needs an earlier successful sms.code.check of type "p". */
  JsonObject user_password_reset(JsonObject p) {
    JsonObject u = byName(textOf(p, "mobile"));
    if (u == null || textOf(p, "password").isEmpty()) throw fail("100", "手机号或密码有误");
    useCode(textOf(p, "mobile"), "p", null);
    u.addProperty("pwd", textOf(p, "password").toLowerCase());
    return obj("state", true);
  }

  JsonObject user_password_update(JsonObject p) {
    JsonObject u = byUserId(p);
    if (!textOf(p, "oldPassword").equalsIgnoreCase(textOf(u, "pwd"))) throw fail("103", "原密码错误");
    if (textOf(p, "newPassword").isEmpty()) throw fail("100", "新密码不能为空");
    u.addProperty("pwd", textOf(p, "newPassword").toLowerCase());
    return obj("state", true);
  }

  JsonObject user_bindinfo_get(JsonObject p) {
    JsonObject bound = users.get(longOf(byUserId(p), "bindUserId"));
    return obj("bindInfo", bound == null ? null : pick(bound, "nickname userType userName", "userId", textOf(bound, "userId")));
  }

  JsonObject user_bindinfo_unbind(JsonObject p) {
    JsonObject u = byUserId(p), bound = users.get(longOf(u, "bindUserId"));
    u.remove("bindUserId");
    if (bound != null) bound.remove("bindUserId");
    return obj("state", bound != null);
  }

  JsonObject user_account_switch(JsonObject p) {
    JsonObject u = byUserId(p), target = findUser(textOf(p, "bindUserId"));
    if (target == null || longOf(u, "bindUserId") != longOf(target, "userId")) throw fail("105", "未绑定该账号");
    // the app keeps its token (its login name or mobile): every token answering as u now answers as the target
    if (!switched.containsValue(u)) for (String k : new String[] {textOf(u, "userName"), textOf(u, "mobile")}) if (!k.isEmpty()) switched.put(k, u);
    switched.replaceAll((k, v) -> v == u ? target : v);
    startSession(target, p);
    return userInfo(target);
  }

  /** Binds another account, proven by its userName and password, to the session's. */
  JsonObject user_school_bind(JsonObject p) {
    JsonObject u = session(p), target = byName(textOf(p, "userName"));
    if (target == null || !passwordOk(target, p)) throw fail("103", "账号或密码错误");
    if (target == u || longOf(u, "bindUserId") != 0 || longOf(target, "bindUserId") != 0) throw fail("105", "该账号已绑定，请先解绑");
    u.add("bindUserId", target.get("userId"));
    target.add("bindUserId", u.get("userId"));
    return obj("state", true, "bindInfo", pick(target, "nickname", "userId", textOf(target, "userId")));
  }

  /** type 1 up to date, 2 update offered, 3 update required (below minVersion). */
  JsonObject client_version_check(JsonObject p) {
    String app = textOf(p, "appVersion");
    int type = compareVersions(app, textOf(version, "currentVersion")) >= 0 ? 1 : compareVersions(app, textOf(version, "minVersion")) < 0 ? 3 : 2;
    return pick(version, "currentVersion memo updateUrl", "type", type);
  }

  static int compareVersions(String x, String y) {
    String[] a = (x.replaceFirst("^\\D+", "") + ".0.0.0").split("\\D+"), b = (y.replaceFirst("^\\D+", "") + ".0.0.0").split("\\D+");
    for (int i = 0; i < 4; i++) {
      long u = a[i].isEmpty() ? 0 : Long.parseLong(a[i]), v = b[i].isEmpty() ? 0 : Long.parseLong(b[i]);
      if (u != v) return u < v ? -1 : 1;
    }
    return 0;
  }

  // --- platform authorisation: one grant per platform openId (a user's platformId)

  JsonObject platform(JsonObject p) {
    JsonObject pf = platforms.get(textOf(p, "openId"));
    if (pf == null) throw fail("104", "平台不存在");
    return pf;
  }

  JsonObject authOut(JsonObject pf, JsonObject g) {
    JsonObject u = g != null && isTrue(g, "active") ? users.get(longOf(g, "userId")) : null;
    return pick(pf, "openId organName middleImageUrl", "token", u == null ? "" : textOf(g, "token"), "userName", textOf(u, "userName"));
  }

  JsonObject grant(JsonObject pf, JsonObject u) {
    grants.put(textOf(pf, "openId"), obj("userId", longOf(u, "userId"), "token", randomHex(), "active", true));
    return authOut(pf, grants.get(textOf(pf, "openId")));
  }

  JsonObject platform_auth_state(JsonObject p) { return authOut(platform(p), grants.get(textOf(p, "openId"))); }

  JsonObject platform_auth(JsonObject p) { return grant(platform(p), check(byToken(textOf(p, p.has("access_token") ? "access_token" : "token")), p)); }

  /** Grants with another account: userName + password. */
  JsonObject platform_bind(JsonObject p) {
    JsonObject pf = platform(p), u = byName(textOf(p, "userName"));
    if (u == null || !passwordOk(u, p)) throw fail("103", "账号或密码错误");
    return grant(pf, u);
  }

  JsonObject user_state_query(JsonObject p) {
    JsonObject g = grants.get(textOf(p, "openId"));
    return obj("state", isTrue(g, "active") && textOf(g, "token").equals(textOf(p, "authKey")));
  }

  JsonObject user_state_update(JsonObject p) {
    JsonObject g = grants.get(textOf(p, "openId"));
    if (g == null || !textOf(g, "token").equals(textOf(p, "authKey"))) throw fail("104", "授权不存在");
    g.addProperty("active", textOf(p, "state").matches("true|1|y|a"));
    return obj("state", true);
  }

  // --- courses, videos, subjects

  static JsonObject tagOut(JsonObject t, String kw) {
    String sub = !kw.isEmpty() && textOf(t, "tagName").contains(kw) ? "" : kw; // a matching tag keeps its whole subtree
    List<JsonObject> kids = map(objs(t, "childrenTags"), c -> tagOut(c, sub));
    return !sub.isEmpty() && kids.isEmpty() ? null : pick(t, "tagId tagName", "childrenTags", kids);
  }

  JsonObject course_tag_list(JsonObject p) {
    byUserId(p);
    JsonObject r = tagOut(tagRoot, textOf(p, "keyword"));
    return r != null ? r : pick(tagRoot, "tagId tagName", "childrenTags", new JsonArray());
  }

  static void tagIds(JsonObject t, String id, boolean in, Set<String> out) {
    if (in |= id.equals(textOf(t, "tagId"))) out.add(textOf(t, "tagId"));
    for (JsonObject c : objs(t, "childrenTags")) tagIds(c, id, in, out);
  }

  /** The courses tagged with tagId or a tag under it. */
  JsonObject course_list(JsonObject p) {
    long u = userId(p);
    String tag = textOf(p, "tagId");
    Set<String> ids = new HashSet<>(Collections.singleton(tag));
    tagIds(tagRoot, tag, false, ids);
    return page(map(courses.values(), c -> Collections.disjoint(ids, strs(c, "tags")) ? null : pick(c, "courseId courseName courseType subjectId",
        "teacherResource", arrayOf(c, "teacherResource"), "examCourse", "1".equals(textOf(c, "courseType")) ? modules(u, longOf(c, "subjectId")) : null)), p);
  }

  /** Module data (examCourse / subjectModule): the useFor list and each module's assessment. */
  JsonObject modules(long u, long sid) { return obj("useForList", MODULES, "assessmentList", map(MODULES, uf -> assess(u, sid, uf))); }

  /** From the user's cards on the module's papers; uniqueSubmitAnswerSum: the papers handed in. */
  JsonObject assess(long u, long sid, String useFor) {
    Set<String> tops = new LinkedHashSet<>();
    Map<String, String> answers = new HashMap<>();
    Map<String, Double> scores = new HashMap<>();
    for (JsonObject pp : papers.values()) if (longOf(pp, "subjectId") == sid && useFor.equals(textOf(pp, "useFor"))) tops.addAll(strs(pp, "questions"));
    for (JsonObject c : cards.values()) {
      JsonObject pp = papers.get(textOf(c, "paperId"));
      if (longOf(c, "userId") != u || longOf(pp, "subjectId") != sid || !useFor.equals(textOf(pp, "useFor"))) continue;
      answers.putAll(answersOf(c));
      if (isTrue(c, "submitted")) scores.put(textOf(c, "paperId"), doubleOf(c, "score"));
    }
    int[] pr = progress(tops, answers);
    double avg = 0;
    for (double v : scores.values()) avg += v / scores.size();
    return obj("useFor", useFor, "uniqueSubmitAnswerSum", scores.size(), "avgScore", Math.round(avg * 10) / 10.0, "completeRate", rate(pr[1], pr[0]),
        "rightRate", rate(pr[2], pr[1]));
  }

  JsonObject course_video_list(JsonObject p) {
    byUserId(p);
    JsonObject c = courses.get(textOf(p, "courseId"));
    if (c == null) throw fail("104", "课程不存在");
    return all(map(objs(c, "catalog"), g -> pick(g, "title", "list", map(objs(g, "list"), v -> pick(v, "videoId videoName duration")))));
  }

  JsonObject video_info_get(JsonObject p) {
    session(p);
    JsonObject v = videos.get(textOf(p, "videoId"));
    if (v == null) throw fail("104", "视频不存在");
    return pick(v, "videoId videoName duration", "playSet", Collections.singletonList(pick(v, "url", "definition", "标清")));
  }

  /** The subjects of the user's classes (all, for a user in none). */
  Set<Long> subjectIdsOf(JsonObject u) {
    Set<Long> r = new TreeSet<>();
    for (JsonObject c : classesOf(u)) for (String x : strs(c, "subjectIds")) r.add(Long.valueOf(x));
    return r.isEmpty() ? subjects.keySet() : r;
  }

  JsonObject student_subject_list(JsonObject p) {
    JsonObject u = byUserId(p);
    List<JsonObject> cert = new ArrayList<>(), term = new ArrayList<>();
    for (long sid : subjectIdsOf(u)) {
      JsonObject x = subjects.get(sid);
      (longOf(x, "certId") > 0 ? cert : term).add(pick(x, "subjectId subjectName certId", "subjectModule",
          put(modules(longOf(u, "userId"), sid), "examCourseName", textOf(x, "subjectName") + "题库")));
    }
    return obj("certSubjectList", cert, "termSubjectList", term);
  }

  // --- questions and scoring

  static List<JsonObject> leaves(JsonObject q) {
    List<JsonObject> kids = objs(q, "childQuestions");
    return kids.isEmpty() ? Collections.singletonList(q) : kids;
  }

  List<JsonObject> leavesOf(JsonObject paper) {
    List<JsonObject> r = new ArrayList<>();
    for (String id : strs(paper, "questions")) if (questions.containsKey(id)) r.addAll(leaves(questions.get(id)));
    return r;
  }

  static boolean objective(JsonObject q) { return OBJECTIVE.contains(textOf(q, "questionType")); }

  /** Choices as sets of letters, fill-ins without blanks, entries as sets of records. */
  static boolean correct(JsonObject q, String answer) {
    String t = textOf(q, "questionType"), a = answer == null ? "" : answer.trim(), r = textOf(q, "rightAnswer");
    if (a.isEmpty()) return false;
    if ("r".equals(t)) return records(a).equals(records(r));
    if ("f".equals(t)) return a.replaceAll("\\s", "").equalsIgnoreCase(r.replaceAll("\\s", ""));
    return letters(a).equals(letters(r));
  }

  static String letters(String v) {
    char[] c = v.toUpperCase().replaceAll("[^A-Z]", "").toCharArray();
    Arrays.sort(c);
    return new String(c);
  }

  /** Accounting-entry records "借,subject,value;" as a sorted list, amounts compared as numbers. */
  static List<String> records(String v) {
    List<String> out = new ArrayList<>();
    for (String rec : v.split(";")) {
      String[] f = rec.split(",");
      if (f.length < 3) continue;
      out.add(f[0].trim() + "|" + f[1].trim() + "|" + f[2].trim().replaceAll("(\\.\\d*?)0+$", "$1").replaceAll("\\.$", ""));
    }
    Collections.sort(out);
    return out;
  }

  /** The non-empty answers of a card (or wrong-book entry). */
  static Map<String, String> answersOf(JsonObject card) {
    Map<String, String> m = new HashMap<>();
    if (card != null) for (String k : card.getAsJsonObject("answers").keySet()) if (!textOf(card.getAsJsonObject("answers"), k).isEmpty())
      m.put(k, textOf(card.getAsJsonObject("answers"), k));
    return m;
  }

  /** {questions, answered, right} over top-level questions; right: every part objective and correct. */
  int[] progress(Collection<String> tops, Map<String, String> answers) {
    int[] r = new int[3];
    for (String id : tops) {
      if (!questions.containsKey(id)) continue;
      boolean any = false, all = true;
      for (JsonObject q : leaves(questions.get(id))) {
        any |= answers.containsKey(textOf(q, "questionId"));
        all &= objective(q) && correct(q, answers.get(textOf(q, "questionId")));
      }
      r[0]++;
      if (any) r[1]++;
      if (any && all) r[2]++;
    }
    return r;
  }

  /** Scores a card; subjective parts count once annotated (annotations {questionId: {score, comment}}). */
  void evaluate(JsonObject card) {
    JsonObject ann = card.getAsJsonObject("annotations");
    Map<String, String> ans = answersOf(card);
    double total = 0, objScore = 0, subjScore = 0;
    int right = 0, subj = 0, marked = 0;
    for (JsonObject q : leavesOf(papers.get(textOf(card, "paperId")))) {
      String id = textOf(q, "questionId");
      total += doubleOf(q, "score");
      if (!objective(q)) {
        subj++;
        if (ann.has(id)) { marked++; subjScore += Math.min(doubleOf(q, "score"), doubleOf(ann.getAsJsonObject(id), "score")); }
      } else if (correct(q, ans.get(id))) { right++; objScore += doubleOf(q, "score"); }
    }
    put(card, "totalScore", total, "objectiveScore", objScore, "score", objScore + subjScore, "rightNum", right,
        "needAnnotation", subj > 0 ? 1 : 0, "annotationComplete", subj > 0 && marked == subj ? 1 : 0);
  }

  boolean isChapter(JsonObject card) { return "r".equals(textOf(papers.get(textOf(card, "paperId")), "useFor")); }

  /** Wrong answers go to the wrong book, under the question's chapter and section. */
  void recordWrong(JsonObject card) {
    Map<String, String> ans = answersOf(card);
    long u = longOf(card, "userId");
    for (String id : strs(papers.get(textOf(card, "paperId")), "questions")) {
      JsonObject q = questions.get(id), mine = new JsonObject();
      if (q == null || longOf(q, "sectionId") == 0) continue;
      boolean bad = false;
      for (JsonObject c : leaves(q)) {
        String a = ans.get(textOf(c, "questionId"));
        if (a != null) mine.addProperty(textOf(c, "questionId"), a);
        bad |= a != null && objective(c) && !correct(c, a);
      }
      if (!bad) continue;
      if (!wrong.containsKey(u)) wrong.put(u, new LinkedHashMap<>());
      wrong.get(u).put(id, pick(q, "questionId subjectId chapterId sectionId", "answers", mine, "time", now()));
    }
  }

  Collection<JsonObject> wrongOf(long u) { return wrong.containsKey(u) ? wrong.get(u).values() : Collections.<JsonObject>emptyList(); }

  /** A question as the app reads it; right answers and scores only with analysis. */
  JsonObject questionOut(JsonObject q, int index, Map<String, String> ans, JsonObject ann, boolean analysis, long u) {
    String id = textOf(q, "questionId"), note = notes.get(u + "|" + id);
    List<JsonObject> kids = new ArrayList<>();
    for (JsonObject c : objs(q, "childQuestions")) kids.add(questionOut(c, kids.size() + 1, ans, ann, analysis, u));
    JsonObject o = pick(q, "questionId parentId subjectId questionType content score", "questionIndex", index, "optionSet", arrayOf(q, "optionSet"),
        "answerSet", ans.containsKey(id) ? ans.get(id) : "", "noteContent", note == null ? "" : note, "childQuestions", kids);
    if (!analysis) return o;
    JsonObject m = ann == null ? null : ann.getAsJsonObject(id);
    put(o, "rightAnswer", textOf(q, "rightAnswer"), "analysis", textOf(q, "analysis"), "videoAnalysisUrl", textOf(q, "videoAnalysisUrl"));
    if (kids.isEmpty() && objective(q)) put(o, "isRight", correct(q, ans.get(id)), "answerScore", correct(q, ans.get(id)) ? doubleOf(q, "score") : 0);
    else if (kids.isEmpty()) put(o, "answerScore", doubleOf(m, "score"), "annotation", textOf(m, "comment"));
    return o;
  }

  // --- answer cards and papers

  JsonObject newCard(long u, String paperId, String jobId) {
    JsonObject c = obj("cardId", "card" + seq++, "userId", u, "paperId", paperId, "jobId", jobId, "answers", new JsonObject(),
        "annotations", new JsonObject(), "submitted", false, "startTime", now(), "duration", 0);
    cards.put(textOf(c, "cardId"), c);
    evaluate(c);
    return c;
  }

  /** The user's latest card for a paper taken outside a job. */
  JsonObject latestCard(long u, String paperId) {
    JsonObject r = null;
    for (JsonObject c : cards.values()) if (longOf(c, "userId") == u && paperId.equals(textOf(c, "paperId")) && textOf(c, "jobId").isEmpty()) r = c;
    return r;
  }

  JsonObject jobCard(long u, String jobId) {
    for (JsonObject c : cards.values()) if (longOf(c, "userId") == u && jobId.equals(textOf(c, "jobId"))) return c;
    return null;
  }

  JsonObject ownCard(JsonObject p) {
    long u = longOf(session(p), "userId");
    JsonObject c = cards.containsKey(textOf(p, "cardId")) ? cards.get(textOf(p, "cardId")) : latestCard(u, textOf(p, "paperId"));
    if (c == null || longOf(c, "userId") != u) throw fail("104", "答题卡不存在");
    return c;
  }

  static String answerState(JsonObject card) { return card == null ? "n" : isTrue(card, "submitted") ? "s" : "a"; }

  /** A card: report fields (ExamResultInfo), questions with the saved answers. */
  JsonObject paperView(JsonObject card, boolean analysis) {
    JsonObject paper = papers.get(textOf(card, "paperId"));
    evaluate(card);
    List<JsonObject> qs = new ArrayList<>();
    for (String id : strs(paper, "questions"))
      if (questions.containsKey(id)) qs.add(questionOut(questions.get(id), qs.size() + 1, answersOf(card), card.getAsJsonObject("annotations"), analysis, longOf(card, "userId")));
    return pick(card, "cardId rightNum score totalScore objectiveScore needAnnotation", "jobId", textOf(card, "jobId"), "paperId", textOf(paper, "paperId"),
        "paperName", textOf(paper, "paperName"), "subjectId", longOf(paper, "subjectId"), "useFor", textOf(paper, "useFor"), "duration", longOf(paper, "duration"),
        "answerState", answerState(card), "isSubmit", isTrue(card, "submitted") ? 1 : 0, "answerDuration", longOf(card, "duration"),
        "jobAnnotationComplete", longOf(card, "annotationComplete"), "list", qs);
  }

  JsonObject paper_list(JsonObject p) {
    long u = userId(p);
    return page(map(papers.values(), pp -> {
      JsonObject c = latestCard(u, textOf(pp, "paperId"));
      return longOf(pp, "subjectId") != longOf(p, "subjectId") || !textOf(pp, "useFor").equals(textOf(p, "useFor")) ? null : pick(pp, "paperId paperName duration useFor",
          "cardId", textOf(c, "cardId"), "answerState", answerState(c), "score", doubleOf(c, "score"), "questionSum", arrayOf(pp, "questions").size());
    }), p);
  }

  /** Reuses the open card; a redo, or answering again a handed-in paper, starts a new one. */
  JsonObject paper_questionlist_get(JsonObject p) {
    long u = longOf(session(p), "userId");
    String pid = textOf(p, "paperId");
    if (!papers.containsKey(pid)) throw fail("104", "试卷不存在");
    JsonObject c = latestCard(u, pid);
    if (c == null || isTrue(p, "isRedo") || isTrue(c, "submitted") && !isTrue(p, "needAnalysis")) c = newCard(u, pid, "");
    return paperView(c, isTrue(p, "needAnalysis"));
  }

  JsonObject paper_result_get(JsonObject p) { return paperView(ownCard(p), true); }

  JsonObject paper_answer_submit(JsonObject p) { return save(ownCard(p), p); }

  JsonObject simulation_paper_get(JsonObject p) {
    p.addProperty("paperId", simulationPaperId);
    p.remove("isRedo");
    p.remove("needAnalysis");
    return paper_questionlist_get(p);
  }

  JsonObject simulation_result_get(JsonObject p) { return paper_result_get(p); }

  JsonObject simulation_answer_submit(JsonObject p) { return paper_answer_submit(p); }

  /** Saves answers (isSubmit 1 hands in) and scores; chapter practice records wrong answers at once. */
  JsonObject save(JsonObject card, JsonObject p) {
    JsonObject job = jobs.get(textOf(card, "jobId")), paper = papers.get(textOf(card, "paperId"));
    if (isTrue(card, "submitted")) throw fail("105", "试卷已提交，不能再修改");
    if (job != null && now() > longOf(job, "endTime")) throw fail("105", "已过截止时间，不能提交");
    Set<String> allowed = new HashSet<>(strs(paper, "questions"));
    for (JsonObject q : leavesOf(paper)) allowed.add(textOf(q, "questionId"));
    merge(card.getAsJsonObject("answers"), json(p, "answers"), allowed);
    put(card, "duration", longOr(p, "answerDuration", (now() - longOf(card, "startTime")) / 1000), "submitted", longOf(p, "isSubmit") == 1);
    evaluate(card);
    if (isTrue(card, "submitted") || isChapter(card)) recordWrong(card);
    return pick(card, "cardId score rightNum totalScore objectiveScore needAnnotation", "state", true, "isSubmit", longOf(p, "isSubmit") == 1 ? 1 : 0);
  }

  /** answers: [{questionId, answerSet, childQuestions?}] (e.g. Question objects) or {questionId: answerSet}. */
  static void merge(JsonObject into, JsonElement given, Set<String> allowed) {
    if (given.isJsonArray()) for (JsonElement e : given.getAsJsonArray()) merge(into, e, allowed);
    if (!given.isJsonObject()) return;
    JsonObject o = given.getAsJsonObject();
    if (o.has("questionId")) {
      if (o.has("answerSet") && allowed.contains(textOf(o, "questionId"))) into.addProperty(textOf(o, "questionId"), textOf(o, "answerSet"));
      if (o.has("childQuestions")) merge(into, o.get("childQuestions"), allowed);
    } else for (String k : o.keySet()) if (allowed.contains(k)) into.addProperty(k, textOf(o, k));
  }

  JsonObject answer_image_upload(JsonObject p) {
    session(p);
    if (upload == null) throw fail("100", "没有上传文件");
    String name = "img" + seq++ + (String.valueOf(uploadName).matches(".*\\.\\w{1,5}") ? uploadName.substring(uploadName.lastIndexOf('.')) : ".jpg");
    files.put(name, upload);
    return obj("url", FILES + name, "thumbnailUrl", FILES + name + "?size=thumb");
  }

  /** Empty content deletes; notes come back as noteContent. */
  JsonObject note_save(JsonObject p) {
    long u = longOf(session(p), "userId");
    String id = textOf(p, "questionId"), text = textOf(p, "content");
    if (!questions.containsKey(id)) throw fail("104", "题目不存在");
    if (text.length() > 200) throw fail("100", "笔记不能超过200字");
    if (text.isEmpty()) notes.remove(u + "|" + id);
    else notes.put(u + "|" + id, text);
    return obj("state", true);
  }

  // --- chapters and the wrong book

  JsonObject chapter_list(JsonObject p) { return chapters(p, userId(p), false, null); }

  JsonObject wrong_chapter_list(JsonObject p) { return chapters(p, userId(p), true, null); }

  /** Ability assessment: chapter.list over the latest answer to each question in all the user's cards. */
  JsonObject job_chapter_statistics_list(JsonObject p) {
    long u = longOf(session(p), "userId");
    Map<String, String> all = new HashMap<>();
    for (JsonObject c : cards.values()) if (longOf(c, "userId") == u) all.putAll(answersOf(c));
    return chapters(p, u, false, all);
  }

  /** Chapters and sections with counts from the answers given, or else the section paper's current card; errorNum from the wrong book. */
  JsonObject chapters(JsonObject p, long u, boolean wrongOnly, Map<String, String> answers) {
    List<JsonObject> list = new ArrayList<>();
    for (JsonObject c : chapters) {
      if (longOf(c, "subjectId") != longOf(p, "subjectId")) continue;
      List<JsonObject> secs = new ArrayList<>();
      int[] sum = new int[4];
      for (JsonObject sec : objs(c, "sections")) {
        String pid = textOf(sec, "paperId");
        int[] pr = Arrays.copyOf(progress(strs(papers.get(pid), "questions"), answers != null ? answers : answersOf(latestCard(u, pid))), 4);
        for (JsonObject w : wrongOf(u)) if (longOf(w, "sectionId") == longOf(sec, "sectionId")) pr[3]++;
        if (wrongOnly && pr[3] == 0) continue;
        secs.add(stat(pick(sec, "sectionId sectionName content paperId"), pr));
        for (int i = 0; i < 4; i++) sum[i] += pr[i];
      }
      if (!wrongOnly || !secs.isEmpty()) list.add(stat(pick(c, "chapterId subjectId chapterName content", "sections", secs), sum));
    }
    return all(list);
  }

  static JsonObject stat(JsonObject o, int[] pr) {
    return put(o, "questionSum", pr[0], "answerNum", pr[1], "rightNum", pr[2], "errorNum", pr[3], "completeRate", rate(pr[1], pr[0]), "rightRate", rate(pr[2], pr[1]));
  }

  JsonObject wrong_count_list(JsonObject p) {
    List<String> only = strs(p, "subjectIds");
    Map<Long, Integer> count = new TreeMap<>();
    for (JsonObject w : wrongOf(userId(p))) if (only.isEmpty() || only.contains(textOf(w, "subjectId"))) count.merge(longOf(w, "subjectId"), 1, Integer::sum);
    return obj("list", map(count.keySet(), sid -> obj("subjectId", sid, "count", count.get(sid))));
  }

  List<JsonObject> wrongMatching(long u, JsonObject p) {
    return map(wrongOf(u), w -> matchesFilter(p, w, "subjectId") && matchesFilter(p, w, "chapterId") && matchesFilter(p, w, "sectionId") ? w : null);
  }

  /** The wrong book of a section (or chapter, subject), with the answers given and the right ones. */
  JsonObject wrong_questionlist_get(JsonObject p) {
    long u = userId(p);
    List<JsonObject> list = new ArrayList<>();
    for (JsonObject w : wrongMatching(u, p)) list.add(questionOut(questions.get(textOf(w, "questionId")), list.size() + 1, answersOf(w), null, true, u));
    return pick(p, "subjectId chapterId sectionId", "total", list.size(), "list", list);
  }

  /** Removes questionIds from the wrong book. Answers num removed. */
  JsonObject wrong_question_remove(JsonObject p) {
    long u = userId(p);
    List<String> ids = strs(p, "questionIds");
    int num = 0;
    for (String id : ids) if (wrong.containsKey(u) && wrong.get(u).remove(id) != null) num++;
    return obj("state", num > 0, "num", num);
  }

  // --- jobs and statistics

  List<JsonObject> classesOf(JsonObject u) {
    return map(classes.values(), c -> longOf(c, "teacherUserId") == longOf(u, "userId") || strs(c, "students").contains(textOf(u, "userId")) ? c : null);
  }

  /** Jobs a student sees (published, of their classes) or a teacher made; latest start first. */
  List<JsonObject> jobsOf(JsonObject u) {
    Set<String> cls = new HashSet<>();
    for (JsonObject c : classesOf(u)) cls.add(textOf(c, "classId"));
    List<JsonObject> r = map(jobs.values(), j -> (isTeacher(u) ? longOf(j, "createUserId") == longOf(u, "userId")
        : !"false".equals(textOf(j, "published")) && cls.contains(textOf(j, "classId"))) ? j : null);
    r.sort((x, y) -> Long.compare(longOf(y, "startTime"), longOf(x, "startTime")));
    return r;
  }

  /** s handed in, e past the end, u before the start, a begun (a card exists), n not begun. */
  static String jobState(JsonObject job, JsonObject card) {
    if (isTrue(card, "submitted")) return "s";
    if (now() > longOf(job, "endTime")) return "e";
    if (now() < longOf(job, "startTime")) return "u";
    return card != null ? "a" : "n";
  }

  int needAnnotation(JsonObject job) {
    for (JsonObject q : leavesOf(papers.get(textOf(job, "paperId")))) if (!objective(q)) return 1;
    return 0;
  }

  static boolean keep(JsonObject j, JsonObject p, String state) {
    List<String> sids = strs(p, "subjectIds"), states = strs(p, "states");
    return (sids.isEmpty() || sids.contains(textOf(j, "subjectId"))) && (textOf(p, "useFor").isEmpty() || textOf(p, "useFor").equals(textOf(j, "useFor")))
        && (states.isEmpty() || states.contains(state));
  }

  /** A job as JobInfoBean and JobStudentStatisticsBean read it, for the user u. */
  JsonObject jobRow(JsonObject j, JsonObject u) {
    JsonObject card = jobCard(longOf(u, "userId"), textOf(j, "jobId"));
    return pick(j, "jobId jobName createTime startTime endTime subjectId paperId useFor classId", "jobStartTime", longOf(j, "startTime"),
        "jobEndTime", longOf(j, "endTime"), "state", jobState(j, card), "createUserName", textOf(users.get(longOf(j, "createUserId")), "nickname"),
        "className", textOf(classes.get(textOf(j, "classId")), "className"), "needAnnotation", needAnnotation(j), "annotationComplete", longOf(card, "annotationComplete"),
        "jobAnnotationComplete", longOf(card, "annotationComplete"), "cardId", textOf(card, "cardId"), "score", doubleOf(card, "score"),
        "objectiveScore", doubleOf(card, "objectiveScore"), "classRanking", classRank(j, card));
  }

  /** useFor, subjectIds and states filter when given. */
  JsonObject job_info_list(JsonObject p) {
    JsonObject u = session(p);
    return page(map(jobsOf(u), j -> keep(j, p, jobState(j, jobCard(longOf(u, "userId"), textOf(j, "jobId")))) ? jobRow(j, u) : null), p);
  }

  /** Opens (or reopens) the job's card; right answers only after hand-in or the end. */
  JsonObject job_questionlist_get(JsonObject p) {
    JsonObject card = jobCard(p);
    return paperView(card, isTrue(p, "needAnalysis") && (isTrue(card, "submitted") || now() > longOf(jobs.get(textOf(card, "jobId")), "endTime")));
  }

  JsonObject job_answer_submit(JsonObject p) { return save(jobCard(p), p); }

  JsonObject jobCard(JsonObject p) {
    JsonObject u = session(p), j = null;
    for (JsonObject x : jobsOf(u)) if (textOf(x, "jobId").equals(textOf(p, "jobId"))) j = x;
    if (j == null) throw fail("104", "作业不存在");
    JsonObject card = jobCard(longOf(u, "userId"), textOf(j, "jobId"));
    if ("u".equals(jobState(j, card))) throw fail("105", "作业尚未开始");
    return card != null ? card : newCard(longOf(u, "userId"), textOf(j, "paperId"), textOf(j, "jobId"));
  }

  /** paperId may name a card, a job or a paper: the user's matching card. */
  JsonObject job_paperresult_get(JsonObject p) {
    long u = longOf(session(p), "userId");
    String key = textOf(p, "paperId");
    JsonObject c = cards.get(key);
    if (c == null || longOf(c, "userId") != u) c = jobCard(u, key);
    if (c == null) for (JsonObject x : cards.values()) if (longOf(x, "userId") == u && key.equals(textOf(x, "paperId"))) c = x;
    if (c == null) throw fail("104", "暂无答题记录");
    JsonObject j = jobs.get(textOf(c, "jobId"));
    return paperView(c, j == null || isTrue(c, "submitted") || now() > longOf(j, "endTime"));
  }

  /** Rank among the job's handed-in cards (a job is for one class); 0 if not handed in. */
  int classRank(JsonObject job, JsonObject card) {
    int rank = 1;
    for (JsonObject c : cards.values()) if (textOf(job, "jobId").equals(textOf(c, "jobId")) && isTrue(c, "submitted") && doubleOf(c, "score") > doubleOf(card, "score")) rank++;
    return isTrue(card, "submitted") ? rank : 0;
  }

  /** token: who asks (the app sends the accountId); userId: the student. Jobs already started. */
  JsonObject student_job_statistics_list(JsonObject p) {
    JsonObject st = p.has("userId") ? findUser(textOf(p, "userId")) : session(p);
    session(p);
    if (st == null) throw fail("104", "学生不存在");
    return page(map(jobsOf(st), j -> now() >= longOf(j, "startTime") && keep(j, p, null) ? jobRow(j, st) : null), p);
  }

  JsonObject student_class_list(JsonObject p) { return all(map(classesOf(byUserId(p)), c -> classOut(c, true))); }

  JsonObject classOut(JsonObject c, boolean withSubjects) {
    return pick(c, "classId className state subjectIds", "teacherName", textOf(users.get(longOf(c, "teacherUserId")), "nickname"), "studentNum", arrayOf(c, "students").size(),
        "subjectList", withSubjects ? map(strs(c, "subjectIds"), id -> pick(subjects.get(Long.valueOf(id)), "subjectId subjectName")) : null);
  }

  // --- teacher side

  JsonObject ownClass(JsonObject p) {
    JsonObject c = classes.get(textOf(p, "classId"));
    if (longOf(c, "teacherUserId") != teacherId(p)) throw fail("104", "班级不存在");
    return c;
  }

  List<JsonObject> ownClasses(JsonObject p) {
    long t = teacherId(p);
    return map(classes.values(), c -> longOf(c, "teacherUserId") == t ? c : null);
  }

  List<JsonObject> students(JsonObject c) { return map(strs(c, "students"), id -> pick(users.get(Long.valueOf(id)), "userId nickname userSno mobile userType")); }

  JsonObject jobs_publish(JsonObject p) {
    long t = teacherId(p);
    List<String> ids = strs(p, "jobIds");
    List<JsonObject> done = map(ids, id -> longOf(jobs.get(id), "createUserId") == t ? put(jobs.get(id), "published", true) : null);
    return obj("state", !done.isEmpty() && done.size() == ids.size(), "num", done.size());
  }

  JsonObject teacher_subject_list(JsonObject p) {
    JsonObject t = session(p);
    teacherId(p);
    return all(map(subjectIdsOf(t), sid -> pick(subjects.get(sid), "subjectId subjectName certId",
        "classNum", map(classesOf(t), c -> strs(c, "subjectIds").contains(sid + "") ? c : null).size(),
        "jobNum", map(jobsOf(t), j -> longOf(j, "subjectId") == sid ? j : null).size())));
  }

  /** state and subjectId filter when given; extSubjectList adds the subjects; fetchAll ignores paging. */
  JsonObject teacher_class_list(JsonObject p) {
    return page(map(ownClasses(p), c -> (textOf(p, "state").isEmpty() || textOf(p, "state").equals(textOf(c, "state")))
        && (longOf(p, "subjectId") <= 0 || strs(c, "subjectIds").contains(textOf(p, "subjectId"))) ? classOut(c, isTrue(p, "extSubjectList")) : null), p);
  }

  JsonObject teacher_class_student_list(JsonObject p) { return page(students(ownClass(p)), p); }

  JsonObject teacher_class_student_delete(JsonObject p) {
    return obj("state", ownClass(p).getAsJsonArray("students").remove(new JsonPrimitive(longOf(p, "studentUserId"))));
  }

  /** subjectId (when > 0), a part of paperName, source ("s" system, "t" teacher) when given. */
  JsonObject teacher_paper_list(JsonObject p) {
    teacherId(p);
    return page(map(papers.values(), pp -> {
      String src = textOf(pp, "source").isEmpty() ? "s" : textOf(pp, "source");
      double total = 0;
      for (JsonObject q : leavesOf(pp)) total += doubleOf(q, "score");
      return !matchesFilter(p, pp, "subjectId") || !textOf(pp, "paperName").contains(textOf(p, "paperName")) || !textOf(p, "source").isEmpty() && !textOf(p, "source").equals(src) ? null
          : pick(pp, "paperId paperName subjectId useFor duration", "source", src, "questionSum", arrayOf(pp, "questions").size(), "totalScore", total);
    }), p);
  }

  JsonObject teacher_job_delete(JsonObject p) {
    JsonObject j = jobs.get(textOf(p, "jobId"));
    if (longOf(j, "createUserId") != teacherId(p)) throw fail("104", "作业不存在");
    jobs.remove(textOf(j, "jobId"));
    cards.values().removeIf(c -> textOf(j, "jobId").equals(textOf(c, "jobId")));
    return obj("state", true);
  }

  /** details {studentUserId: y present | t late | l leave | n absent}; state a open, f finished, c cancelled. */
  JsonObject teacher_attendance_create(JsonObject p) {
    JsonObject c = ownClass(p), detail = new JsonObject();
    for (String id : strs(c, "students")) detail.addProperty(id, "n");
    String id = "at" + seq++;
    attendances.put(id, pick(c, "classId", "attendanceId", id, "subjectId", longOf(p, "subjectId"), "name", textOf(p, "name"), "state", "a",
        "createUserId", longOf(c, "teacherUserId"), "createTime", now(), "details", detail));
    return obj("attendanceId", id);
  }

  JsonObject ownAttendance(JsonObject p, boolean open) {
    JsonObject at = attendances.get(textOf(p, "attendanceId"));
    if (longOf(at, "createUserId") != teacherId(p)) throw fail("104", "点名不存在");
    if (open && !"a".equals(textOf(at, "state"))) throw fail("105", "点名已结束");
    return at;
  }

  /** attendanceDetail: {studentUserId: state} or [{userId | studentUserId, state}]. */
  JsonObject teacher_attendance_update(JsonObject p) {
    JsonObject det = ownAttendance(p, true).getAsJsonObject("details"), changes = new JsonObject();
    JsonElement given = json(p, "attendanceDetail");
    if (given.isJsonObject()) changes = given.getAsJsonObject();
    else for (JsonObject o : objs(p, "attendanceDetail")) changes.add(textOf(o, o.has("userId") ? "userId" : "studentUserId"), o.get("state"));
    int num = 0;
    for (String k : changes.keySet()) if (det.has(k) && textOf(changes, k).matches("[ytln]")) { det.add(k, changes.get(k)); num++; }
    return obj("state", num > 0, "num", num);
  }

  JsonObject teacher_attendance_finish(JsonObject p) { return endAttendance(p, "f"); }

  JsonObject teacher_attendance_cancel(JsonObject p) { return endAttendance(p, "c"); }

  JsonObject endAttendance(JsonObject p, String state) {
    put(ownAttendance(p, true), "state", state, "endTime", now());
    return obj("state", true);
  }

  /** o with the counts per state over the attendances, of one student ("" = everyone). */
  static JsonObject counts(JsonObject o, Collection<JsonObject> ats, String student, String totalKey) {
    int[] r = new int[5];
    for (JsonObject at : ats)
      for (String k : at.getAsJsonObject("details").keySet())
        if (student.isEmpty() || student.equals(k)) { r["ytln".indexOf(textOf(at.getAsJsonObject("details"), k))]++; r[4]++; }
    return pick(o, "attendanceId name classId subjectId state createTime endTime userId nickname userSno", totalKey, r[4],
        "presentNum", r[0], "lateNum", r[1], "leaveNum", r[2], "absentNum", r[3]);
  }

  List<JsonObject> attendancesOf(JsonObject c, JsonObject p, List<String> states) {
    return map(attendances.values(), at -> textOf(at, "classId").equals(textOf(c, "classId")) && matchesFilter(p, at, "subjectId")
        && (states.isEmpty() || states.contains(textOf(at, "state"))) ? at : null);
  }

  /** Per student, over the class's finished attendances of the subject. */
  JsonObject teacher_attendance_student_stat_list(JsonObject p) {
    JsonObject c = ownClass(p);
    List<JsonObject> done = attendancesOf(c, p, Collections.singletonList("f"));
    return all(map(students(c), st -> counts(st, done, textOf(st, "userId"), "attendanceNum")));
  }

  JsonObject teacher_attendance_classInfoList(JsonObject p) {
    return page(map(ownClasses(p), c -> {
      List<JsonObject> ats = attendancesOf(c, new JsonObject(), Arrays.asList("a", "f"));
      return put(classOut(c, true), "attendanceNum", ats.size(), "lastAttendanceTime", ats.isEmpty() ? 0 : longOf(ats.get(ats.size() - 1), "createTime"));
    }), p);
  }

  /** The latest first. */
  JsonObject teacher_attendance_list(JsonObject p) {
    List<JsonObject> list = map(attendancesOf(ownClass(p), p, strs(p, "states")), at -> counts(at, Collections.singleton(at), "", "studentNum"));
    Collections.reverse(list);
    return page(list, p);
  }

  JsonObject teacher_attendance_studentList(JsonObject p) {
    JsonObject det = ownAttendance(p, false).getAsJsonObject("details");
    return page(map(det.keySet(), k -> pick(users.get(Long.valueOf(k)), "userId nickname userSno", "state", textOf(det, k))), p);
  }

  JsonObject papertemplate_list(JsonObject p) {
    long t = teacherId(p);
    return all(map(templates.values(), x -> longOf(x, "createUserId") == t && matchesFilter(p, x, "subjectId") ? x : null));
  }

  JsonObject papertemplate_add(JsonObject p) {
    String id = "tpl" + seq++;
    if (textOf(p, "templateName").isEmpty()) throw fail("100", "模板名称不能为空");
    templates.put(id, obj("paperTemplateId", id, "createUserId", teacherId(p), "isDefault", 0));
    papertemplate_update(put(p, "paperTemplateId", id));
    return obj("paperTemplateId", id, "state", true);
  }

  JsonObject ownTemplate(JsonObject p) {
    JsonObject x = templates.get(textOf(p, "paperTemplateId"));
    if (longOf(x, "createUserId") != teacherId(p)) throw fail("104", "模板不存在");
    return x;
  }

  JsonObject papertemplate_delete(JsonObject p) {
    templates.remove(textOf(ownTemplate(p), "paperTemplateId"));
    return obj("state", true);
  }

  /** Sets subjectId, templateName (or tempalteName, the app's spelling), template, duration, isDefault when given. */
  JsonObject papertemplate_update(JsonObject p) {
    JsonObject x = ownTemplate(p);
    if (p.has("tempalteName")) p.add("templateName", p.get("tempalteName"));
    for (String k : "subjectId templateName template duration".split(" ")) if (p.has(k)) x.add(k, p.get(k));
    if (longOf(p, "isDefault") == 1)
      for (JsonObject o : templates.values()) if (longOf(o, "createUserId") == longOf(x, "createUserId") && longOf(o, "subjectId") == longOf(x, "subjectId")) o.addProperty("isDefault", 0);
    if (p.has("isDefault")) x.addProperty("isDefault", longOf(p, "isDefault") == 1 ? 1 : 0);
    return obj("state", true);
  }

  JsonObject papertemplate_default_set(JsonObject p) { return papertemplate_update(p); }
}
