// Stand-in for the company server (test and start use only): the HTTP side on the JDK's
// com.sun.net.httpserver (form and multipart parsing, routing to the handlers in Api) and the FTP
// side (org.apache.ftpserver) that serves the VIP and clerk pictures.
package companyserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.apache.ftpserver.FtpServer;
import org.apache.ftpserver.FtpServerFactory;
import org.apache.ftpserver.ftplet.FtpException;
import org.apache.ftpserver.listener.ListenerFactory;
import org.apache.ftpserver.usermanager.impl.BaseUser;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

/**
 * Runs a loopback HTTP server and an Apache FtpServer over one temporary folder, and both need
 * start to have run before any other method is called. Each request under the service path is
 * turned into a Req from the query string plus either a url-encoded or a multipart body. Under a
 * lock on the seed, its caller is taken from the Auth header's consumer key and it is passed to
 * Api. A null reply gives 404, a Raw reply is sent as is, and anything else is sent as Gson JSON.
 * The folder holds a generated JPEG for each person and each clerk, and is served over FTP, over
 * HTTP under the seed's path, and deleted by stop.
 */
public class CompanyServer {

    /** One request: path after the base, form fields (query and body), uploaded files, the caller. */
    static class Req {
        String path;
        Map<String, String> form = new LinkedHashMap<>();
        Map<String, byte[]> files = new HashMap<>();
        Seed.User user;

        String get(String key) {
            return form.get(key);
        }

        String get(String key, String def) {
            String v = form.get(key);
            return v == null || v.isEmpty() ? def : v;
        }

        int num(String key, int def) {
            try {
                return Integer.parseInt(form.get(key).trim());
            } catch (RuntimeException e) {
                return def;
            }
        }
    }

    /** A raw reply (picture or page) instead of JSON. */
    static class Raw {
        String type;
        byte[] body;

        Raw(String type, byte[] body) {
            this.type = type;
            this.body = body;
        }
    }

    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().serializeNulls().create();

    private HttpServer http;
    private ExecutorService pool;
    private FtpServer ftp;
    private int ftpPort;
    File ftpDir;
    Seed seed;
    Api api;
    Seed.User lastLogin;
    final Set<Seed.User> sessions = new HashSet<>();

    public static CompanyServer start(int port) throws IOException {
        CompanyServer s = new CompanyServer();
        s.seed = Seed.load();
        s.api = new Api(s);
        s.http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        s.http.createContext("/abdWebService", s::handle);
        s.http.createContext(s.seed.ftp.path, s::picture);
        s.pool = Executors.newCachedThreadPool();
        s.http.setExecutor(s.pool);
        s.http.start();
        s.startFtp();
        return s;
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/abdWebService";
    }

    public String serviceUrl() {
        return baseUrl() + "/Service/service/getService.json";
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
        if (ftp != null) {
            ftp.stop();
        }
        if (ftpDir != null) {
            try {
                Files.walk(ftpDir.toPath()).sorted(Comparator.reverseOrder()).map(java.nio.file.Path::toFile).forEach(File::delete);
            } catch (IOException e) {
                // a left temp folder does no harm
            }
        }
    }

    public static void main(String[] args) throws IOException {
        CompanyServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println(s.serviceUrl());
    }

    // ---- HTTP plumbing ----

    private void handle(HttpExchange ex) throws IOException {
        Object reply;
        try {
            Req req = read(ex);
            synchronized (seed) {
                req.user = caller(ex.getRequestHeaders().getFirst("Auth"));
                reply = api.call(req);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            reply = Api.fail("服务器错误: " + e);
        }
        if (reply == null) {
            ex.sendResponseHeaders(404, -1);
            ex.close();
            return;
        }
        Raw raw = reply instanceof Raw ? (Raw) reply
                : new Raw("application/json;charset=UTF-8", GSON.toJson(reply).getBytes(StandardCharsets.UTF_8));
        ex.getResponseHeaders().set("Content-Type", raw.type);
        ex.sendResponseHeaders(200, raw.body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(raw.body);
        }
    }

    private static Req read(HttpExchange ex) throws IOException {
        Req req = new Req();
        req.path = ex.getRequestURI().getPath().substring("/abdWebService".length());
        if (ex.getRequestURI().getRawQuery() != null) {
            parseForm(ex.getRequestURI().getRawQuery(), req.form);
        }
        byte[] body = readAll(ex.getRequestBody());
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("multipart/form-data")) {
            Matcher m = Pattern.compile("boundary=\"?([^\";]+)").matcher(type);
            if (m.find()) {
                parseMultipart(body, m.group(1), req);
            }
        } else if (body.length > 0) {
            parseForm(new String(body, StandardCharsets.ISO_8859_1), req.form);
        }
        return req;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static void parseForm(String s, Map<String, String> form) throws IOException {
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            form.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
        }
    }

    private static void parseMultipart(byte[] body, String boundary, Req req) {
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
                break;
            }
            start += 2; // CRLF after the boundary
            int next = indexOf(body, delim, start);
            if (next < 0) {
                break;
            }
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
            int dataEnd = next - 2; // CRLF before the next boundary
            byte[] data = java.util.Arrays.copyOfRange(body, headEnd + 4, Math.max(headEnd + 4, dataEnd));
            Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(head);
            if (name.find()) {
                if (head.contains("filename=")) {
                    req.files.put(name.group(1), data);
                } else {
                    req.form.put(name.group(1), new String(data, StandardCharsets.UTF_8));
                }
            }
            pos = next;
        }
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = from; i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) {
                if (hay[i + j] != needle[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    /**
     * The user whose md5(username) is the header's oauth_consumer_key, while logged in to this
     * server (none after a restart); else the last one logged in.
     */
    private Seed.User caller(String auth) {
        if (auth != null) {
            Matcher m = Pattern.compile("oauth_consumer_key=\"([0-9a-fA-F]+)\"").matcher(auth);
            if (m.find()) {
                for (Seed.User u : seed.users) {
                    if (md5(u.username).equalsIgnoreCase(m.group(1))) {
                        return sessions.contains(u) ? u : null;
                    }
                }
            }
        }
        return lastLogin;
    }

    static String md5(String s) {
        try {
            StringBuilder b = new StringBuilder();
            for (byte x : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
                b.append(String.format("%02x", x));
            }
            return b.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- pictures and the FTP side ----

    /** A small solid-colour JPEG with a lighter square, coloured from the seed text. */
    static byte[] picture(String seedText) {
        int h = seedText.hashCode();
        Color c = new Color(80 + (h & 0x7f), 80 + ((h >> 8) & 0x7f), 80 + ((h >> 16) & 0x7f));
        BufferedImage img = new BufferedImage(120, 120, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(c);
        g.fillRect(0, 0, 120, 120);
        g.setColor(c.brighter());
        g.fillRect(30, 30, 60, 60);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(img, "jpg", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    /** The FTP folder's pictures over HTTP as well, as a push notice loads them (host + file). */
    private void picture(HttpExchange ex) throws IOException {
        File f = new File(ftpDir, ex.getRequestURI().getPath());
        byte[] data = f.isFile() ? Files.readAllBytes(f.toPath()) : null;
        ex.sendResponseHeaders(data == null ? 404 : 200, data == null ? -1 : data.length);
        if (data != null) {
            ex.getResponseBody().write(data);
        }
        ex.close();
    }

    /** Writes a picture into the FTP folder under the seed's path. */
    void putFtpFile(String name, byte[] data) {
        try {
            File f = new File(ftpDir, seed.ftp.path + name);
            f.getParentFile().mkdirs();
            Files.write(f.toPath(), data);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    boolean ftpHas(String name) {
        return new File(ftpDir, seed.ftp.path + name).isFile();
    }

    String ftpAddress() {
        return "127.0.0.1:" + ftpPort;
    }

    int ftpPort() {
        return ftpPort;
    }

    private void startFtp() throws IOException {
        ftpDir = Files.createTempDirectory("companyserver-ftp").toFile();
        for (int i = 0; i < seed.people.size(); i++) {
            putFtpFile(Api.faceName(i) + ".jpg", picture(seed.people.get(i).name));
        }
        for (Seed.Clerk c : seed.clerks) {
            putFtpFile(Api.clerkFile(c), picture(c.vipName));
        }
        try (ServerSocket probe = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            ftpPort = probe.getLocalPort();
        }
        FtpServerFactory factory = new FtpServerFactory();
        ListenerFactory listener = new ListenerFactory();
        listener.setServerAddress("127.0.0.1");
        listener.setPort(ftpPort);
        org.apache.ftpserver.DataConnectionConfigurationFactory data = new org.apache.ftpserver.DataConnectionConfigurationFactory();
        data.setPassiveAddress("127.0.0.1");
        data.setPassiveExternalAddress("127.0.0.1");
        listener.setDataConnectionConfiguration(data.createDataConnectionConfiguration());
        factory.addListener("default", listener.createListener());
        BaseUser user = new BaseUser();
        user.setName(seed.ftp.user);
        user.setPassword(seed.ftp.password);
        user.setHomeDirectory(ftpDir.getAbsolutePath());
        try {
            factory.getUserManager().save(user);
            ftp = factory.createServer();
            ftp.start();
        } catch (FtpException e) {
            throw new IOException(e);
        }
    }
}
