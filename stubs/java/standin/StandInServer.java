/*
 * Stand-in for the app's loyalty-card server (its "hostapp.op" endpoint), which cannot be had.
 * It reads the form-encoded POST that app/api/RequestClient.buildRequestBody sends (ope, user, pwd,
 * dbname, lingua..., then the request's own params v01, nbloc...) and answers XML: the envelope
 * (AD_response with AD_HOST_status, AD_APP_status, AD_HOST_message, AD_APP_message, AD_dbname,
 * AD_hosts), then the operation's AD_ fields and AD_ArrayOf_xxx lists of AD_item, computed from
 * the data file stubs/data/standin.xml. Changes (new users, passwords, push tokens) stay in memory
 * for the rest of the run; reset() reloads the file. It also serves the data's images (/img/<name>,
 * the files of stubs/data/img), whose addresses the data writes as {server}/img/<name>.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Executors;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

import static java.nio.charset.StandardCharsets.UTF_8;

public final class StandInServer {

    /** The data file, relative to the working directory; the property standin.data overrides it. */
    private static final String DATA_FILE = "stubs/data/standin.xml";

    private static HttpServer server;
    private static String url;
    private static Document data;

    interface Handler {
        void handle(Map<String, String> req, Reply out);
    }

    /** Operation name (the "ope" field) to its handler. */
    private static final Map<String, Handler> OPS = new HashMap<>();

    static {
        PlacesOps.register(OPS);
        OPS.put("STARTUP", StandInServer::startup);
        OPS.put("LOGIN", StandInServer::login);
        OPS.put("CODESCAN", StandInServer::codeScan);
        OPS.put("FORGOTPWD", StandInServer::forgotPassword);
        OPS.put("PUSHREG", StandInServer::pushRegister);
        OPS.put("PUSHUNREG", StandInServer::pushUnregister);
        OPS.put("HELPLIST", StandInServer::helpList);
        OPS.put("CHANGEPWD", StandInServer::changePassword);
        OPS.put("CARDSALDO", StandInServer::cardSaldo);
        ShopOps.register(OPS);
    }

    private StandInServer() {
    }

    /**
     * Starts the server once (127.0.0.1, a free port), sets the system property jalvoro.server.url
     * that the app reads, and returns that URL.
     */
    public static synchronized String start() {
        if (server == null) {
            try {
                if (data == null) data = load();
                server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
                server.createContext("/hostapp.op", StandInServer::serve);
                server.createContext("/pay", PlacesOps::pay);
                server.createContext("/img", StandInServer::image);
                server.setExecutor(Executors.newCachedThreadPool(r -> {
                    Thread t = new Thread(r, "standin-server");
                    t.setDaemon(true);
                    return t;
                }));
                server.start();
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            url = "http://127.0.0.1:" + server.getAddress().getPort() + "/hostapp.op";
        }
        System.setProperty("jalvoro.server.url", url);
        return url;
    }

    /** Reloads the data file, dropping every change made by earlier requests. */
    public static synchronized void reset() {
        data = load();
    }

    private static Document load() {
        String path = System.getProperty("standin.data", DATA_FILE);
        try {
            return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new File(path));
        } catch (Exception e) {
            throw new IllegalStateException("stand-in data not readable: " + new File(path).getAbsolutePath(), e);
        }
    }

    private static void serve(HttpExchange exchange) throws IOException {
        try {
            Map<String, String> req = parseForm(new String(exchange.getRequestBody().readAllBytes(), UTF_8));
            byte[] body = answer(req).getBytes(UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
        } finally {
            exchange.close();
        }
    }

    /** GET /img/<name>: the file of that name in the img folder beside the data file, or 404. */
    private static void image(HttpExchange exchange) throws IOException {
        try {
            File file = new File(new File(System.getProperty("standin.data", DATA_FILE)).getAbsoluteFile().getParentFile(),
                    "img/" + new File(exchange.getRequestURI().getPath()).getName());
            byte[] body = file.isFile() ? Files.readAllBytes(file.toPath()) : new byte[0];
            // a generic type: the JDK's URLConnection.getContent (the app's image cache) turns image/png into an AWT image
            exchange.getResponseHeaders().set("Content-Type", "application/octet-stream");
            exchange.sendResponseHeaders(body.length > 0 ? 200 : 404, body.length > 0 ? body.length : -1);
            if (body.length > 0) exchange.getResponseBody().write(body);
        } finally {
            exchange.close();
        }
    }

    /** One request at a time, so handlers read and change the data without races. */
    private static synchronized String answer(Map<String, String> req) {
        String ope = req.getOrDefault("ope", "");
        Reply out = new Reply();
        Handler handler = OPS.get(ope);
        if (handler == null) out.fail(message("unknownop").replace("{ope}", ope));
        else handler.handle(req, out);
        return out.envelope(ope, data.getDocumentElement().getAttribute("dbname"));
    }

    /** Splits "a=1&b=2"; the device fields come unencoded, so a value that does not decode is kept raw. */
    static Map<String, String> parseForm(String body) {
        Map<String, String> form = new LinkedHashMap<>();
        for (String pair : body.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            form.put(decode(name), eq < 0 ? "" : decode(pair.substring(eq + 1)));
        }
        return form;
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, UTF_8);
        } catch (IllegalArgumentException e) {
            return s;
        }
    }

    // ---- operations ----

    /** STARTUP, read by app/jalvoro/model/StartupList (rows: SectionItem): graphics, login texts, login rows. */
    private static void startup(Map<String, String> req, Reply out) {
        out.fields("AD_GRAF_", part("graphics"), "");
        out.fields("AD_LOG_", part("loginform"), "");
        out.open("AD_ArrayOf_loginlist");
        for (Element section : children(part("loginlist"), "section")) {
            out.open("AD_item").fields("AD_", section, "").close("AD_item");
            for (Element item : children(section, "item")) {
                out.open("AD_item").fields("AD_", section, "").fields("AD_", item, "").close("AD_item");
            }
        }
        out.close("AD_ArrayOf_loginlist");
    }

    /**
     * LOGIN, read by app/jalvoro/model/LoginXmlHandler. tipologin absent: user/pwd; 03: Facebook
     * (v01 id, v02 e-mail, v03 first name, v04 last name, v05 gender), a new id makes a new user;
     * 04: v01 is a card code.
     */
    private static void login(Map<String, String> req, Reply out) {
        String type = req.getOrDefault("tipologin", "");
        String v01 = req.getOrDefault("v01", "");
        Element user;
        if (type.equals("03")) {
            user = v01.isEmpty() ? null : facebookUser(req);
        } else if (type.equals("04")) {
            user = userByCard(v01);
        } else {
            user = userByLogin(req.get("user"), req.get("pwd"));
        }
        if (user == null) out.fail(message(type.equals("04") ? "unknowncode" : "badlogin"));
        else loginReply(user, out);
    }

    /** CODESCAN (v01 = scanned code), read by LoginXmlHandler like LOGIN: a card code logs its user in. */
    private static void codeScan(Map<String, String> req, Reply out) {
        Element user = userByCard(req.getOrDefault("v01", ""));
        if (user == null) out.fail(message("unknowncode"));
        else loginReply(user, out);
    }

    /** FORGOTPWD (v01 = e-mail), read by app/jalvoro/model/MessageResult: AD_titolo, AD_messaggio. */
    private static void forgotPassword(Map<String, String> req, Reply out) {
        String email = req.getOrDefault("v01", "").trim();
        if (userByEmail(email) == null) {
            out.fail(message("unknownemail"));
            return;
        }
        out.field("AD_titolo", message("forgottitle"));
        out.field("AD_messaggio", message("forgotok").replace("{email}", email));
    }

    /** PUSHREG (v01 = GCM, v02 = token), read by app/jalvoro/model/PushRegistrationTask: envelope only. */
    private static void pushRegister(Map<String, String> req, Reply out) {
        Element user = authenticate(req, out);
        if (user == null) return;
        user.setAttribute("pushtype", req.getOrDefault("v01", ""));
        user.setAttribute("pushtoken", req.getOrDefault("v02", ""));
    }

    /** PUSHUNREG, read by view/PreferenceActivity through the envelope only. */
    private static void pushUnregister(Map<String, String> req, Reply out) {
        Element user = authenticate(req, out);
        if (user == null) return;
        user.removeAttribute("pushtype");
        user.removeAttribute("pushtoken");
    }

    /** HELPLIST, read by app/jalvoro/model/HelpListResponse and HelpItem: AD_titolo, AD_immagine, AD_ambito. */
    private static void helpList(Map<String, String> req, Reply out) {
        out.open("AD_ArrayOf_helplist");
        for (Element page : children(part("help"), "page")) {
            out.open("AD_item").fields("AD_", page, "").close("AD_item");
        }
        out.close("AD_ArrayOf_helplist");
    }

    /**
     * CHANGEPWD (v01 new password, v02 its confirmation; pwd carries the old one), read by
     * app/jalvoro/model/EmptyPage: envelope only. It also ends the user's first access.
     */
    private static void changePassword(Map<String, String> req, Reply out) {
        Element user = authenticate(req, out);
        if (user == null) return;
        String password = req.getOrDefault("v01", "");
        if (password.isBlank()) {
            out.fail(message("pwdempty"));
        } else if (!password.equals(req.getOrDefault("v02", ""))) {
            out.fail(message("pwdmismatch"));
        } else {
            user.setAttribute("pwd", password);
            if (user.getAttribute("datalastacc").isEmpty()) user.setAttribute("datalastacc", now());
        }
    }

    /**
     * CARDSALDO, read by app/jalvoro/model/ExtraParamsPage (the "CardSaldoClass" that
     * view/CardActivity uses) through Utility.saveClientDataFromXml: the cards, then the extra params.
     */
    private static void cardSaldo(Map<String, String> req, Reply out) {
        Element user = authenticate(req, out);
        if (user == null) return;
        cards(user, out);
        extraParams(out);
    }

    // ---- the LOGIN reply ----

    /** Every tag LoginXmlHandler reads: service (numpdv: the user's points of sale), user, client, cards, company, graphics, params, menu. */
    private static void loginReply(Element user, Reply out) {
        out.fields("AD_SERV_", part("service"), "");
        out.field("AD_SERV_numpdv", String.valueOf(PlacesOps.pdvs(user).size()));
        out.field("AD_UTE_login", user.getAttribute("login"));
        out.field("AD_UTE_pwd", user.getAttribute("pwd"));
        out.field("AD_UTE_datalastacc", user.getAttribute("datalastacc"));
        out.fields("AD_CLI_", first(user, "client"), "");
        cards(user, out);
        out.fields("AD_CRD_", part("cardadd"), "");
        out.fields("AD_AZI_", part("company"), "");
        out.fields("AD_GRAF_", part("graphics"), "");
        extraParams(out);
        menu(user, out);
    }

    /** AD_CRD_num, then each card's fields: unnumbered for one card, numbered 00, 01... for more. */
    static void cards(Element user, Reply out) {
        List<Element> cards = children(user, "card");
        out.field("AD_CRD_num", String.valueOf(cards.size()));
        for (int i = 0; i < cards.size(); i++) {
            out.fields("AD_CRD_", cards.get(i), cards.size() > 1 ? String.format("%02d", i) : "");
        }
    }

    static void extraParams(Reply out) {
        List<Element> extras = children(part("params"), "extra");
        out.field("AD_PARAM_num", String.valueOf(extras.size()));
        for (int i = 0; i < extras.size(); i++) {
            out.field(String.format("AD_PARAM_extra%02d", i + 1), extras.get(i).getTextContent());
        }
    }

    /**
     * AD_ArrayOf_menulist: a header row per section, then its entries. The Card entry carries
     * titolo2 and param01..04 once per card, joined by '#', as LoginXmlHandler and CardActivity
     * split them; a card's own <menu> element overrides the entry's value for that card, and the
     * user's <menu> element of the entry's codice overrides its values for the user. An entry
     * with numpdv goes only to a user whose company has that many points of sale.
     */
    private static void menu(Element user, Reply out) {
        List<Element> cards = children(user, "card");
        int numpdv = PlacesOps.pdvs(user).size();
        out.open("AD_ArrayOf_menulist");
        for (Element section : children(part("menu"), "section")) {
            out.open("AD_item").fields("AD_", section, "").close("AD_item");
            for (Element item : children(section, "item")) {
                if (item.hasAttribute("numpdv") && !item.getAttribute("numpdv").equals(String.valueOf(numpdv))) continue;
                out.open("AD_item").fields("AD_", section, "");
                boolean card = item.getAttribute("codice").equals("CARD") && !cards.isEmpty();
                Element mine = item;
                for (Element own : children(user, "menu")) {
                    if (own.getAttribute("codice").equals(item.getAttribute("codice"))) mine = own;
                }
                for (String name : List.of("codice", "titolo1", "titolo2", "icona", "offline",
                        "param01", "param02", "param03", "param04", "param05", "param06")) {
                    String value = (mine.hasAttribute(name) ? mine : item).getAttribute(name);
                    if (card && name.matches("titolo2|param0[1-4]")) {
                        List<String> perCard = new ArrayList<>();
                        for (Element c : cards) {
                            Element own = first(c, "menu");
                            perCard.add(own.hasAttribute(name) ? own.getAttribute(name) : value);
                        }
                        value = String.join("#", perCard);
                    }
                    out.field("AD_" + name, value);
                }
                out.close("AD_item");
            }
        }
        out.close("AD_ArrayOf_menulist");
    }

    // ---- users ----

    /** The user the request's user/pwd fields name, or null after failing the reply. */
    static Element authenticate(Map<String, String> req, Reply out) {
        Element user = userByLogin(req.get("user"), req.get("pwd"));
        if (user == null) out.fail(message("badlogin"));
        return user;
    }

    private static Element userByLogin(String login, String pwd) {
        for (Element user : users()) {
            if (user.getAttribute("login").equals(login) && user.getAttribute("pwd").equals(pwd)) return user;
        }
        return null;
    }

    private static Element userByCard(String code) {
        for (Element user : users()) {
            for (Element card : children(user, "card")) {
                if (!code.isEmpty() && card.getAttribute("idcard").equals(code)) return user;
            }
        }
        return null;
    }

    static Element userByEmail(String email) {
        for (Element user : users()) {
            if (!email.isEmpty() && first(user, "client").getAttribute("email").equalsIgnoreCase(email)) return user;
        }
        return null;
    }

    /** The user with the Facebook id v01; a new id registers a new user with a generated password. */
    private static Element facebookUser(Map<String, String> req) {
        String id = req.get("v01");
        for (Element user : users()) {
            if (user.getAttribute("facebook").equals(id)) return user;
        }
        String email = req.getOrDefault("v02", "");
        Element user = data.createElement("user");
        user.setAttribute("login", email.isEmpty() ? "fb" + id : email);
        user.setAttribute("pwd", UUID.randomUUID().toString());
        user.setAttribute("datalastacc", now());
        user.setAttribute("facebook", id);
        Element client = data.createElement("client");
        client.setAttribute("mostra", "S");
        client.setAttribute("clientedescr", (req.getOrDefault("v03", "") + " " + req.getOrDefault("v04", "")).trim());
        client.setAttribute("email", email);
        client.setAttribute("sesso", req.getOrDefault("v05", ""));
        client.setAttribute("update", "S");
        user.appendChild(client);
        part("users").appendChild(user);
        return user;
    }

    static List<Element> users() {
        return children(part("users"), "user");
    }

    // ---- data helpers ----

    static String now() {
        return LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm"));
    }

    private static String message(String key) {
        return part("messages").getAttribute(key);
    }

    /** The top-level element of the data with that name. */
    static Element part(String name) {
        return first(data.getDocumentElement(), name);
    }

    static Element first(Element parent, String name) {
        List<Element> found = children(parent, name);
        return found.isEmpty() ? data.createElement(name) : found.get(0);
    }

    static List<Element> children(Element parent, String name) {
        List<Element> list = new ArrayList<>();
        for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element && n.getNodeName().equals(name)) list.add((Element) n);
        }
        return list;
    }

    static List<Attr> attributes(Element element) {
        List<Attr> list = new ArrayList<>();
        NamedNodeMap map = element.getAttributes();
        for (int i = 0; i < map.getLength(); i++) list.add((Attr) map.item(i));
        return list;
    }

    // ---- reply writer ----

    /** The operation's part of a reply, and its application status. */
    static final class Reply {
        private final StringBuilder body = new StringBuilder();
        private String status = "0";
        private String message = "";

        /** An application error: non-zero status, the message, and no operation fields. */
        void fail(String text) {
            status = "1";
            message = text;
            body.setLength(0);
        }

        Reply open(String tag) {
            body.append('<').append(tag).append(">\n");
            return this;
        }

        Reply close(String tag) {
            body.append("</").append(tag).append(">\n");
            return this;
        }

        /** The value as text; {server} in it (the data's image addresses) becomes the server's own address. */
        Reply field(String tag, String value) {
            body.append('<').append(tag).append('>').append(escape(value).replace("{server}", url.replace("/hostapp.op", "")))
                    .append("</").append(tag).append(">\n");
            return this;
        }

        /** Each attribute of the element as a field named prefix + attribute name + suffix. */
        Reply fields(String prefix, Element element, String suffix) {
            for (Attr a : attributes(element)) field(prefix + a.getName() + suffix, a.getValue());
            return this;
        }

        String envelope(String ope, String dbname) {
            return "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<AD_response>\n"
                    + "<AD_HOST_status>0</AD_HOST_status>\n"
                    + "<AD_APP_status>" + status + "</AD_APP_status>\n"
                    + "<AD_HOST_message></AD_HOST_message>\n"
                    + "<AD_APP_message>" + escape(message) + "</AD_APP_message>\n"
                    + "<AD_dbname>" + escape(dbname) + "</AD_dbname>\n"
                    + "<AD_hosts></AD_hosts>\n"
                    + "<AD_ope>" + escape(ope) + "</AD_ope>\n"
                    + body
                    + "</AD_response>\n";
        }

        /** XML text: escapes markup characters and drops characters XML 1.0 does not allow. */
        private static String escape(String s) {
            StringBuilder b = new StringBuilder();
            for (char c : (s == null ? "" : s).toCharArray()) {
                switch (c) {
                    case '&' -> b.append("&amp;");
                    case '<' -> b.append("&lt;");
                    case '>' -> b.append("&gt;");
                    case '"' -> b.append("&quot;");
                    default -> {
                        if (c >= 0x20 && c != 0xFFFE && c != 0xFFFF || c == '\t' || c == '\n' || c == '\r') b.append(c);
                    }
                }
            }
            return b.toString();
        }
    }
}
