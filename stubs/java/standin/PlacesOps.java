/*
 * Stand-in for the loyalty-card server's news, events, points of sale, orders (with its payment
 * page), contact form, profile, referral and movement operations; part of StandInServer, which
 * dispatches to the handlers registered here. Data: the sections of stubs/data/standin.xml after
 * the menu (newslist, events, storecategories, pdvs, orders, contactform, profileform, referrals,
 * movements, placesmessages); what users do (news read, favourites, orders, messages, invitations,
 * profile fields) is kept under their <user> until reset().
 */
package standin;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.net.URLEncoder;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

import org.w3c.dom.Attr;
import org.w3c.dom.Element;

import static java.nio.charset.StandardCharsets.UTF_8;

final class PlacesOps {

    /** Rows in a page of a paged list (nbloc 1 = the first PAGE rows). */
    static final int PAGE = 5;

    /** Points of sale the near filter keeps, in km from the sent lat/lon. */
    private static final double NEAR_KM = 50;

    private static final Pattern EMAIL = Pattern.compile("^[^@\\s]+@[^@\\s]+\\.[^@\\s]+$");
    private static final Pattern PHONE = Pattern.compile("^\\+?[0-9 ]{6,16}$");

    private PlacesOps() {
    }

    static void register(Map<String, StandInServer.Handler> ops) {
        ops.put("NEWSLIST", PlacesOps::newsList);
        ops.put("NEWSGET", PlacesOps::newsGet);
        ops.put("NEWSREAD", PlacesOps::newsRead);
        ops.put("EVENTLIST", PlacesOps::eventList);
        ops.put("EVENTGET", PlacesOps::eventGet);
        ops.put("STORECATEGORYLIST", PlacesOps::storeCategoryList);
        ops.put("PDVLIST", PlacesOps::pdvList);
        ops.put("PDVPREF", PlacesOps::pdvPref);
        ops.put("ORDERITEMLIST", PlacesOps::orderItemList);
        ops.put("ORDERSHIPPINGLIST", PlacesOps::orderShippingList);
        ops.put("ORDERDATELIST", PlacesOps::orderDateList);
        ops.put("ORDERPAYMENTLIST", PlacesOps::orderPaymentList);
        ops.put("ORDERFORMLIST", PlacesOps::orderFormList);
        ops.put("ORDERREQUEST", PlacesOps::orderRequest);
        ops.put("CONTACTFORMLIST", PlacesOps::contactFormList);
        ops.put("CONTACTFORMSEND", PlacesOps::contactFormSend);
        ops.put("CLIENTEGET", PlacesOps::clienteGet);
        ops.put("CLIENTEUPDATE", PlacesOps::clienteUpdate);
        ops.put("PRESENTAUNAMICO", PlacesOps::presentaUnAmico);
        ops.put("REFERENZELIST", PlacesOps::referenzeList);
        ops.put("MOVLIST", PlacesOps::movList);
    }

    // ---- news and events ----

    /**
     * NEWSLIST (nbloc, v01 = home tab key), read by app/booking/NewsDataXml through AdXmlParser
     * (AD_ArrayOf_newslist): AD_tipo, AD_codice, AD_titolo, AD_descrizione, AD_immagine, AD_width,
     * AD_height, AD_url; AD_letto (S once read) is not read by NewsDataXml. An empty page answers
     * the nonews message.
     */
    private static void newsList(Map<String, String> req, StandInServer.Reply out) {
        Element user = StandInServer.authenticate(req, out);
        if (user == null) return;
        String tab = req.getOrDefault("v01", "").trim();
        List<Element> found = new ArrayList<>();
        for (Element news : StandInServer.children(StandInServer.part("newslist"), "news")) {
            if (tab.isEmpty() || words(news.getAttribute("filtri")).contains(tab)) found.add(news);
        }
        List<Element> rows = page(found, req);
        // no row: an app error, so the list shows its no-data row (as EVENTLIST)
        if (rows.isEmpty()) {
            out.fail(text("nonews"));
            return;
        }
        out.open("AD_ArrayOf_newslist");
        for (Element news : rows) {
            out.open("AD_item");
            for (String name : List.of("tipo", "codice", "titolo", "descrizione", "immagine", "width", "height", "url")) {
                out.field("AD_" + name, news.getAttribute(name));
            }
            out.field("AD_letto", readDate(user, news.getAttribute("codice")) != null ? "S" : "");
            out.close("AD_item");
        }
        out.close("AD_ArrayOf_newslist");
    }

    /**
     * NEWSGET (v01 = news code), read by app/booking/NewsDetailDataXml: AD_NEWS_codice, data,
     * titolo, sottotitolo, descr, immagine, immagini, letto ("" = not read yet, S = read),
     * lettotitolo (the confirmation text, or when read the date it was read), azionetipo,
     * azionetitolo, azioneparam.
     */
    private static void newsGet(Map<String, String> req, StandInServer.Reply out) {
        Element user = StandInServer.authenticate(req, out);
        if (user == null) return;
        Element news = byAttribute(StandInServer.part("newslist"), "news", "codice", req.getOrDefault("v01", ""));
        if (news == null) {
            out.fail(text("unknownnews"));
            return;
        }
        String read = readDate(user, news.getAttribute("codice"));
        for (String name : List.of("codice", "data", "titolo", "sottotitolo", "descr", "immagine", "immagini")) {
            out.field("AD_NEWS_" + name, news.getAttribute(name));
        }
        out.field("AD_NEWS_letto", read != null ? "S" : "");
        String confirm = news.getAttribute("lettotitolo");
        out.field("AD_NEWS_lettotitolo", read != null && !confirm.isEmpty() ? text("newsread").replace("{date}", read) : confirm);
        for (String name : List.of("azionetipo", "azionetitolo", "azioneparam")) {
            out.field("AD_NEWS_" + name, news.getAttribute(name));
        }
    }

    /**
     * NEWSREAD (v01 = news code), read by app/jalvoro/model/MessagePage (AD_messaggio, the text
     * the detail's read row then shows). Marks the news read for the user.
     */
    private static void newsRead(Map<String, String> req, StandInServer.Reply out) {
        Element user = StandInServer.authenticate(req, out);
        if (user == null) return;
        String code = req.getOrDefault("v01", "");
        if (byAttribute(StandInServer.part("newslist"), "news", "codice", code) == null) {
            out.fail(text("unknownnews"));
            return;
        }
        String date = readDate(user, code);
        if (date == null) {
            date = LocalDate.now().format(DateTimeFormatter.ofPattern("dd/MM/yyyy"));
            Element read = child(user, "newsread");
            read.setAttribute("codice", code);
            read.setAttribute("data", date);
        }
        out.field("AD_messaggio", text("newsread").replace("{date}", date));
    }

    /** The date the user read that news, or null. */
    private static String readDate(Element user, String code) {
        Element read = byAttribute(user, "newsread", "codice", code);
        return read == null ? null : read.getAttribute("data");
    }

    /**
     * EVENTLIST (nbloc, v01 = search text, one of v03..v09 = S: the chosen filter tab, kept by the
     * events whose filtri name it), read by app/booking/EventDataXml through AdXmlParser
     * (AD_ArrayOf_eventlist): AD_codice, AD_immagine, AD_titolo, AD_dataora, AD_luogo,
     * AD_sezcodice, AD_seztitolo, AD_rigatesto01..06, AD_rigaparam01..06. Sorted by date.
     * An empty page answers the noevents message.
     */
    private static void eventList(Map<String, String> req, StandInServer.Reply out) {
        if (StandInServer.authenticate(req, out) == null) return;
        String search = req.getOrDefault("v01", "");
        List<String> filters = new ArrayList<>();
        for (String key : List.of("v03", "v04", "v05", "v06", "v07", "v08", "v09")) {
            if ("S".equals(req.get(key))) filters.add(key);
        }
        List<Element> found = new ArrayList<>();
        for (Element event : StandInServer.children(StandInServer.part("events"), "event")) {
            if (!words(event.getAttribute("filtri")).containsAll(filters)) continue;
            if (matches(search, event, "titolo", "luogo", "descr")) found.add(event);
        }
        found.sort(Comparator.comparing(e -> e.getAttribute("dataora")));
        List<Element> rows = page(found, req);
        // no row (nothing matches, or past the last page): an app error, so the list shows its no-data row
        if (rows.isEmpty()) {
            out.fail(text("noevents"));
            return;
        }
        out.open("AD_ArrayOf_eventlist");
        for (Element event : rows) {
            out.open("AD_item");
            for (String name : List.of("codice", "immagine", "titolo", "dataora", "luogo", "sezcodice", "seztitolo")) {
                out.field("AD_" + name, event.getAttribute(name));
            }
            for (int i = 1; i <= 6; i++) {
                out.field(String.format("AD_rigatesto%02d", i), event.getAttribute(String.format("rigatesto%02d", i)));
                out.field(String.format("AD_rigaparam%02d", i), event.getAttribute(String.format("rigaparam%02d", i)));
            }
            out.close("AD_item");
        }
        out.close("AD_ArrayOf_eventlist");
    }

    /**
     * EVENTGET (v01 = event code), read by app/booking/EventDetailDataXml: AD_EVT_codice,
     * immagini, titolo, data, ora, descr, luogo, lat, lon, url, prezzo, azionetipo, azionetitolo,
     * azioneparam, adattoaibambini, posti (seats left), accompagnatori.
     */
    private static void eventGet(Map<String, String> req, StandInServer.Reply out) {
        if (StandInServer.authenticate(req, out) == null) return;
        Element event = byAttribute(StandInServer.part("events"), "event", "codice", req.getOrDefault("v01", ""));
        if (event == null) {
            out.fail(text("unknownevent"));
            return;
        }
        for (String name : List.of("codice", "immagini", "titolo", "data", "ora", "descr", "luogo", "lat", "lon", "url",
                "prezzo", "azionetipo", "azionetitolo", "azioneparam", "adattoaibambini", "posti", "accompagnatori")) {
            out.field("AD_EVT_" + name, event.getAttribute(name));
        }
    }

    // ---- points of sale ----

    /**
     * STORECATEGORYLIST, read by the category rows of view/pdv/PdvCategoryActivity (its
     * PdvCategoryRepository and row class are missing, so these names are this stand-in's:
     * AD_codice, AD_titolo01, AD_titolo02, AD_icona, AD_param01, AD_param02, AD_numpdv) through AdXmlParser
     * (AD_ArrayOf_storecategorylist).
     */
    private static void storeCategoryList(Map<String, String> req, StandInServer.Reply out) {
        Element user = StandInServer.authenticate(req, out);
        if (user == null) return;
        List<Element> pdvs = pdvs(user);
        out.open("AD_ArrayOf_storecategorylist");
        for (Element category : StandInServer.children(StandInServer.part("storecategories"), "category")) {
            long count = pdvs.stream().filter(p -> p.getAttribute("categoria").equals(category.getAttribute("codice"))).count();
            out.open("AD_item").fields("AD_", category, "").field("AD_numpdv", String.valueOf(count)).close("AD_item");
        }
        out.close("AD_ArrayOf_storecategorylist");
    }

    /**
     * PDVLIST (nbloc, v10 = category, v02 = search text, then one filter key set to S: none =
     * all, v03 = near the request's lat/lon, v04 = the user's favourites, v05..v09 = the data's
     * extra filters), read by app/booking/ScalableImageView (the app's PdvDataXml) through
     * AdXmlParser (AD_ArrayOf_pdvlist): AD_idpdv, AD_insegna, AD_oraririga01/02, AD_ragsoc,
     * AD_indirizzo ... AD_pref (S = favourite), AD_immagine, AD_pc01, AD_rigatesto/param01..06.
     * An empty page answers the nopdvs message.
     */
    private static void pdvList(Map<String, String> req, StandInServer.Reply out) {
        Element user = StandInServer.authenticate(req, out);
        if (user == null) return;
        String category = req.getOrDefault("v10", "");
        String search = req.getOrDefault("v02", "");
        boolean near = "S".equals(req.get("v03"));
        boolean favourites = "S".equals(req.get("v04"));
        List<String> extra = new ArrayList<>();
        for (String key : List.of("v05", "v06", "v07", "v08", "v09")) {
            if ("S".equals(req.get(key))) extra.add(key);
        }
        double lat = 0;
        double lon = 0;
        if (near) {
            try {
                lat = Double.parseDouble(req.getOrDefault("lat", "").trim());
                lon = Double.parseDouble(req.getOrDefault("lon", "").trim());
            } catch (NumberFormatException e) {
                out.fail(text("nolocation"));
                return;
            }
        }
        List<Element> found = new ArrayList<>();
        for (Element pdv : pdvs(user)) {
            if (!category.isEmpty() && !pdv.getAttribute("categoria").equals(category)) continue;
            if (!matches(search, pdv, "insegna", "ragsoc", "indirizzo", "citta")) continue;
            if (favourites && !isFavourite(user, pdv.getAttribute("idpdv"))) continue;
            if (!words(pdv.getAttribute("filtri")).containsAll(extra)) continue;
            if (near && distanceKm(lat, lon, pdv) > NEAR_KM) continue;
            found.add(pdv);
        }
        if (near) {
            double fromLat = lat;
            double fromLon = lon;
            found.sort(Comparator.comparingDouble(p -> distanceKm(fromLat, fromLon, p)));
        }
        List<Element> rows = page(found, req);
        // no row: an app error, so the list shows its no-data row (as EVENTLIST)
        if (rows.isEmpty()) {
            out.fail(text("nopdvs"));
            return;
        }
        out.open("AD_ArrayOf_pdvlist");
        for (Element pdv : rows) {
            out.open("AD_item");
            fieldsBut(out, pdv, "categoria", "filtri");
            out.field("AD_pref", isFavourite(user, pdv.getAttribute("idpdv")) ? "S" : "N");
            out.close("AD_item");
        }
        out.close("AD_ArrayOf_pdvlist");
    }

    /** The points of sale of the user's company: the one its pdv attribute names (a single-shop company), else all. */
    static List<Element> pdvs(Element user) {
        Element own = byAttribute(StandInServer.part("pdvs"), "pdv", "idpdv", user.getAttribute("pdv"));
        return own == null ? StandInServer.children(StandInServer.part("pdvs"), "pdv") : List.of(own);
    }

    /** PDVPREF (v01 = idpdv, v02 A adds, D removes a favourite), read by app/feed/PdvViewModel through the envelope only. */
    private static void pdvPref(Map<String, String> req, StandInServer.Reply out) {
        Element user = StandInServer.authenticate(req, out);
        if (user == null) return;
        String id = req.getOrDefault("v01", "");
        if (byAttribute(StandInServer.part("pdvs"), "pdv", "idpdv", id) == null) {
            out.fail(text("unknownpdv"));
            return;
        }
        Element pref = byAttribute(user, "favourite", "idpdv", id);
        if ("A".equals(req.get("v02"))) {
            if (pref == null) child(user, "favourite").setAttribute("idpdv", id);
        } else if ("D".equals(req.get("v02"))) {
            if (pref != null) user.removeChild(pref);
        } else {
            out.fail(text("unknownpdv"));
        }
    }

    private static boolean isFavourite(Element user, String id) {
        return byAttribute(user, "favourite", "idpdv", id) != null;
    }

    /** Great-circle distance from the point to the point of sale's lat/lon; far away when it has none. */
    private static double distanceKm(double lat, double lon, Element pdv) {
        try {
            double lat2 = Double.parseDouble(pdv.getAttribute("lat"));
            double lon2 = Double.parseDouble(pdv.getAttribute("lon"));
            double dLat = Math.toRadians(lat2 - lat);
            double dLon = Math.toRadians(lon2 - lon);
            double a = Math.pow(Math.sin(dLat / 2), 2)
                    + Math.cos(Math.toRadians(lat)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLon / 2), 2);
            return 6371 * 2 * Math.asin(Math.sqrt(a));
        } catch (NumberFormatException e) {
            return Double.MAX_VALUE;
        }
    }

    // ---- orders ----

    /**
     * ORDERITEMLIST, read by app/jalvoro/model/OrderItemList (rows: app/cart/ProductItem):
     * AD_sezcodice, AD_seztitolo, AD_codice, AD_rigatesto01/02, AD_rigaparam01/02, AD_prezzo
     * (cents), AD_varianti ("option##title##min##max##key##value title##price" joined by "||").
     * Products with no stock left are not listed.
     */
    private static void orderItemList(Map<String, String> req, StandInServer.Reply out) {
        if (StandInServer.authenticate(req, out) == null) return;
        out.open("AD_ArrayOf_orderitemlist");
        for (Element section : StandInServer.children(first("orders", "menu"), "section")) {
            for (Element product : StandInServer.children(section, "product")) {
                if (stock(product) == 0) continue;
                out.open("AD_item").fields("AD_", section, "");
                fieldsBut(out, product, "scorta");
                out.field("AD_varianti", variants(product));
                out.close("AD_item");
            }
        }
        out.close("AD_ArrayOf_orderitemlist");
    }

    private static String variants(Element product) {
        List<String> entries = new ArrayList<>();
        for (Element option : StandInServer.children(product, "option")) {
            for (Element value : StandInServer.children(option, "value")) {
                entries.add(String.join("##", option.getAttribute("codice"), option.getAttribute("titolo"),
                        option.getAttribute("min"), option.getAttribute("max"), value.getAttribute("key"),
                        value.getAttribute("titolo"), value.getAttribute("prezzo")));
            }
        }
        return String.join("||", entries);
    }

    /** Pieces left, -1 = no limit. */
    private static int stock(Element product) {
        return product.hasAttribute("scorta") ? Integer.parseInt(product.getAttribute("scorta")) : -1;
    }

    /** A line of the cart the app sends: product, quantity, chosen variant values, price of one piece. */
    private record Line(Element product, int quantity, List<Element> values, long unitPrice) {
        String describe() {
            StringBuilder b = new StringBuilder(quantity + " x " + product.getAttribute("rigatesto01"));
            if (!values.isEmpty()) {
                List<String> names = new ArrayList<>();
                for (Element v : values) names.add(v.getAttribute("titolo"));
                b.append(" (").append(String.join(", ", names)).append(")");
            }
            return b.toString();
        }
    }

    /**
     * The cart of an ORDER* request: v01 product codes, v02 quantities, v03 chosen variant keys
     * (joined by "##"), each list joined by "|" as OrderItemList writes them. Null after failing
     * the reply for an unknown product or variant, a bad quantity, or a product out of stock.
     */
    private static List<Line> cart(Map<String, String> req, StandInServer.Reply out) {
        String[] codes = req.getOrDefault("v01", "").split("\\|", -1);
        String[] quantities = req.getOrDefault("v02", "").split("\\|", -1);
        String[] subItems = req.getOrDefault("v03", "").split("\\|", -1);
        List<Line> lines = new ArrayList<>();
        if (codes.length != quantities.length || codes[0].isEmpty()) {
            out.fail(text("badcart"));
            return null;
        }
        for (int i = 0; i < codes.length; i++) {
            Element product = null;
            for (Element section : StandInServer.children(first("orders", "menu"), "section")) {
                Element p = byAttribute(section, "product", "codice", codes[i]);
                if (p != null) product = p;
            }
            if (product == null) {
                out.fail(text("unknownitem").replace("{item}", codes[i]));
                return null;
            }
            int quantity;
            try {
                quantity = Integer.parseInt(quantities[i].trim());
            } catch (NumberFormatException e) {
                quantity = 0;
            }
            if (quantity <= 0) {
                out.fail(text("badcart"));
                return null;
            }
            List<Element> values = new ArrayList<>();
            long price = Long.parseLong(product.getAttribute("prezzo"));
            String keys = i < subItems.length ? subItems[i] : "";
            for (String key : keys.isEmpty() ? new String[0] : keys.split("##")) {
                Element value = null;
                for (Element option : StandInServer.children(product, "option")) {
                    Element v = byAttribute(option, "value", "key", key);
                    if (v != null) value = v;
                }
                if (value == null) {
                    out.fail(text("unknownitem").replace("{item}", product.getAttribute("rigatesto01") + " " + key));
                    return null;
                }
                values.add(value);
                price += Long.parseLong(value.getAttribute("prezzo"));
            }
            lines.add(new Line(product, quantity, values, price));
        }
        for (Line line : lines) {
            int wanted = 0;
            for (Line other : lines) if (other.product == line.product) wanted += other.quantity;
            if (stock(line.product) >= 0 && wanted > stock(line.product)) {
                out.fail(text("unavailable").replace("{item}", line.product.getAttribute("rigatesto01")));
                return null;
            }
        }
        return lines;
    }

    private static Element shipping(Map<String, String> req, StandInServer.Reply out) {
        Element method = byAttribute(first("orders", "shipping"), "method", "codice", req.getOrDefault("v04", ""));
        if (method == null) out.fail(text("unknownshipping"));
        return method;
    }

    /** The slot a date code ("yyyyMMdd HH:mm", v05) names, among the days ORDERDATELIST offers. */
    private static String dateText(Map<String, String> req, StandInServer.Reply out) {
        String code = req.getOrDefault("v05", "");
        for (String[] slot : dateSlots()) {
            if (slot[0].equals(code)) return slot[1] + " " + slot[2];
        }
        out.fail(text("unknowndate"));
        return null;
    }

    /** The offered slots: code, day title, slot text; the days after today. */
    private static List<String[]> dateSlots() {
        Element dates = first("orders", "dates");
        int days = Integer.parseInt(dates.getAttribute("giorni"));
        List<String[]> slots = new ArrayList<>();
        for (int d = 1; d <= days; d++) {
            LocalDate day = LocalDate.now().plusDays(d);
            String title = day.format(DateTimeFormatter.ofPattern("EEEE dd/MM/yyyy", Locale.ITALIAN));
            for (Element slot : StandInServer.children(dates, "slot")) {
                slots.add(new String[]{day.format(DateTimeFormatter.BASIC_ISO_DATE) + " " + slot.getAttribute("ora"),
                        title, slot.getAttribute("rigatesto01"), day.format(DateTimeFormatter.BASIC_ISO_DATE)});
            }
        }
        return slots;
    }

    private static Element payment(Map<String, String> req, StandInServer.Reply out) {
        Element payment = byAttribute(first("orders", "payments"), "payment", "codice", req.getOrDefault("v06", ""));
        if (payment == null) out.fail(text("unknownpayment"));
        return payment;
    }

    /**
     * ORDERSHIPPINGLIST (v01..v03 = the cart), read by app/jalvoro/model/OrderShippingList
     * (rows: OrderShippingItem): AD_codice, AD_rigatesto01/02, AD_rigaparam01/02.
     */
    private static void orderShippingList(Map<String, String> req, StandInServer.Reply out) {
        if (StandInServer.authenticate(req, out) == null || cart(req, out) == null) return;
        out.open("AD_ArrayOf_ordershippinglist");
        for (Element method : StandInServer.children(first("orders", "shipping"), "method")) {
            out.open("AD_item");
            fieldsBut(out, method, "costo");
            out.close("AD_item");
        }
        out.close("AD_ArrayOf_ordershippinglist");
    }

    /**
     * ORDERDATELIST (v01..v03 cart, v04 shipping), read by app/jalvoro/model/DataOraList (rows:
     * InputField): one section a day (AD_sezcodice, AD_seztitolo), a row a slot with AD_codice
     * (the date code sent back as v05) and AD_rigatesto01/AD_rigaparam01.
     */
    private static void orderDateList(Map<String, String> req, StandInServer.Reply out) {
        if (StandInServer.authenticate(req, out) == null || cart(req, out) == null || shipping(req, out) == null) return;
        out.open("AD_ArrayOf_orderdatelist");
        for (String[] slot : dateSlots()) {
            out.open("AD_item").field("AD_sezcodice", slot[3]).field("AD_seztitolo", slot[1])
                    .field("AD_codice", slot[0]).field("AD_rigatesto01", slot[2]).field("AD_rigaparam01", "")
                    .close("AD_item");
        }
        out.close("AD_ArrayOf_orderdatelist");
    }

    /**
     * ORDERPAYMENTLIST (v01..v03 cart, v04 shipping, v05 date), read by
     * app/jalvoro/model/OrderPaymentList (rows: OrderPaymentItem): AD_codice, AD_rigatesto01/02,
     * AD_rigaparam01/02.
     */
    private static void orderPaymentList(Map<String, String> req, StandInServer.Reply out) {
        if (StandInServer.authenticate(req, out) == null || cart(req, out) == null || shipping(req, out) == null
                || dateText(req, out) == null) return;
        out.open("AD_ArrayOf_orderpaymentlist");
        for (Element payment : StandInServer.children(first("orders", "payments"), "payment")) {
            out.open("AD_item");
            fieldsBut(out, payment, "online");
            out.close("AD_item");
        }
        out.close("AD_ArrayOf_orderpaymentlist");
    }

    /**
     * ORDERFORMLIST (v01..v06: cart, shipping, date, payment), read by
     * app/jalvoro/model/OrderLineList (rows: OrderLine, the app's form rows): a summary section
     * of PARAGRAPH rows (one a line, the shipping, and the total row TBORDINE.PREZZOTOTALE whose
     * AD_valore is the total in cents), then the data's input rows, filled from the user's client.
     */
    private static void orderFormList(Map<String, String> req, StandInServer.Reply out) {
        Element user = StandInServer.authenticate(req, out);
        if (user == null) return;
        List<Line> lines = cart(req, out);
        if (lines == null) return;
        Element shipping = shipping(req, out);
        if (shipping == null || dateText(req, out) == null || payment(req, out) == null) return;
        String currency = StandInServer.part("service").getAttribute("importovaluta");
        String section = text("summarytitle");
        out.open("AD_ArrayOf_orderformlist");
        int n = 0;
        for (Line line : lines) {
            long amount = line.unitPrice * line.quantity;
            summaryRow(out, section, "TBORDINE.RIGA" + (++n), line.describe() + " — " + cents(amount) + " " + currency,
                    String.valueOf(amount));
        }
        long cost = Long.parseLong(shipping.getAttribute("costo"));
        summaryRow(out, section, "TBORDINE.CONSEGNA", text("shippingline").replace("{shipping}",
                shipping.getAttribute("rigatesto01")).replace("{cost}", cents(cost)).replace("{currency}", currency),
                String.valueOf(cost));
        long total = total(lines, shipping);
        summaryRow(out, section, "TBORDINE.PREZZOTOTALE", text("totaltitle").replace("{total}", cents(total))
                .replace("{currency}", currency), String.valueOf(total));
        formFields(out, first("orders", "orderform"), StandInServer.first(user, "client"));
        out.close("AD_ArrayOf_orderformlist");
    }

    /** A PARAGRAPH row of the order's summary: OrderLine shows its text from AD_param03. */
    private static void summaryRow(StandInServer.Reply out, String section, String code, String title, String value) {
        formRow(out, "01", section, code, title, value, "PARAGRAPH", "", title);
    }

    /** One form row: its section, code, title and value, then AD_param01.. from params. */
    private static void formRow(StandInServer.Reply out, String sectionCode, String sectionTitle, String code,
                                String title, String value, String... params) {
        out.open("AD_item").field("AD_sezcodice", sectionCode).field("AD_seztitolo", sectionTitle)
                .field("AD_codice", code).field("AD_titolo", title).field("AD_valore", value);
        for (int i = 0; i < params.length; i++) out.field(String.format("AD_param%02d", i + 1), params[i]);
        out.close("AD_item");
    }

    private static long total(List<Line> lines, Element shipping) {
        long total = Long.parseLong(shipping.getAttribute("costo"));
        for (Line line : lines) total += line.unitPrice * line.quantity;
        return total;
    }

    /**
     * ORDERREQUEST (v01..v06 as ORDERFORMLIST, v07 form codes, v08 their values, joined by "|"),
     * read by app/jalvoro/model/OrderMessage: AD_messaggio01 (title), AD_messaggio02 (total,
     * shipping, date), AD_messaggio03 (the order number), AD_url (the payment page for an online
     * payment, else ""), and the cards as CARDSALDO sends them. Records the order under the user
     * and takes its pieces from the stock.
     */
    private static void orderRequest(Map<String, String> req, StandInServer.Reply out) {
        Element user = StandInServer.authenticate(req, out);
        if (user == null) return;
        List<Line> lines = cart(req, out);
        if (lines == null) return;
        Element shipping = shipping(req, out);
        if (shipping == null) return;
        String date = dateText(req, out);
        if (date == null) return;
        Element payment = payment(req, out);
        if (payment == null) return;
        Element form = first("orders", "orderform");
        String[] codes = req.getOrDefault("v07", "").split("\\|", -1);
        String[] values = req.getOrDefault("v08", "").split("\\|", -1);
        if (!checkForm(form, codes, values, out)) return;

        Element orders = StandInServer.part("orders");
        String number = orders.getAttribute("next");
        orders.setAttribute("next", String.valueOf(Long.parseLong(number) + 1));
        long total = total(lines, shipping);
        boolean online = "S".equals(payment.getAttribute("online"));
        Element order = child(user, "order");
        order.setAttribute("numero", number);
        order.setAttribute("totale", String.valueOf(total));
        order.setAttribute("consegna", shipping.getAttribute("codice"));
        order.setAttribute("data", req.getOrDefault("v05", ""));
        order.setAttribute("pagamento", payment.getAttribute("codice"));
        order.setAttribute("stato", online ? "ATTESA" : "CONFERMATO");
        order.setAttribute("creato", StandInServer.now());
        for (Line line : lines) {
            Element row = child(order, "line");
            row.setAttribute("codice", line.product.getAttribute("codice"));
            row.setAttribute("quantita", String.valueOf(line.quantity));
            row.setAttribute("descr", line.describe());
            row.setAttribute("importo", String.valueOf(line.unitPrice * line.quantity));
            if (stock(line.product) >= 0) {
                line.product.setAttribute("scorta", String.valueOf(stock(line.product) - line.quantity));
            }
        }
        for (int i = 0; i < codes.length && i < values.length; i++) {
            if (codes[i].isEmpty()) continue;
            Element field = child(order, "field");
            field.setAttribute("codice", codes[i]);
            field.setAttribute("valore", values[i]);
        }
        String currency = StandInServer.part("service").getAttribute("importovaluta");
        out.field("AD_messaggio01", text(online ? "orderpaytitle" : "ordertitle"));
        out.field("AD_messaggio02", text("ordertext").replace("{total}", cents(total)).replace("{currency}", currency)
                .replace("{shipping}", shipping.getAttribute("rigatesto01")).replace("{date}", date));
        out.field("AD_messaggio03", text("ordernumber").replace("{number}", number));
        out.field("AD_url", online ? payUrl() + "?order=" + number : "");
        StandInServer.cards(user, out);
    }

    /** The payment page's address, beside hostapp.op on this server. */
    private static String payUrl() {
        return System.getProperty("jalvoro.server.url", "").replace("/hostapp.op", "/pay");
    }

    /**
     * The payment page an online ORDERREQUEST points at. /pay?order=N shows the order and two
     * links: /pay/esito?order=N&esito=OK|KO records the payment (or its cancellation) and
     * redirects to /pay/fine?order=N&response=R, where R is the JSON the app's OrderParam
     * .handlePaymentResponse reads as FormTexts: code PROCESS (paid) or CANCEL, description,
     * detail, note (the order number), value/param1/param2/param3 left empty (balances unchanged).
     * The web screen ends on a /pay/fine address and hands R back to the order form.
     */
    static void pay(HttpExchange exchange) throws IOException {
        try {
            Map<String, String> query = StandInServer.parseForm(exchange.getRequestURI().getRawQuery() == null
                    ? "" : exchange.getRequestURI().getRawQuery());
            String path = exchange.getRequestURI().getPath();
            String page;
            int status = 200;
            synchronized (StandInServer.class) {
                Element order = orderByNumber(query.getOrDefault("order", ""));
                if (order == null) {
                    status = 404;
                    page = html(text("unknownorder"), "");
                } else if (path.equals("/pay/esito")) {
                    boolean paid = "OK".equals(query.get("esito"));
                    if (order.getAttribute("stato").equals("ATTESA")) order.setAttribute("stato", paid ? "PAGATO" : "ATTESA");
                    String response = "{\"code\":\"" + (paid ? "PROCESS" : "CANCEL") + "\",\"description\":\""
                            + json(text(paid ? "paid" : "paycancelled")) + "\",\"detail\":\"\",\"note\":\""
                            + json(paid ? text("ordernumber").replace("{number}", order.getAttribute("numero")) : "")
                            + "\",\"value\":\"\",\"param1\":\"\",\"param2\":\"\",\"param3\":\"\"}";
                    exchange.getResponseHeaders().set("Location", payUrl() + "/fine?order=" + order.getAttribute("numero")
                            + "&response=" + URLEncoder.encode(response, UTF_8).replace("+", "%20"));
                    status = 302;
                    page = "";
                } else if (path.equals("/pay/fine")) {
                    page = html(text(order.getAttribute("stato").equals("PAGATO") ? "paid" : "paycancelled"), "");
                } else {
                    String currency = StandInServer.part("service").getAttribute("importovaluta");
                    String n = order.getAttribute("numero");
                    page = html(text("ordernumber").replace("{number}", n),
                            "<p>" + escapeHtml(cents(Long.parseLong(order.getAttribute("totale"))) + " " + currency) + "</p>"
                                    + "<p><a id=\"pay\" href=\"/pay/esito?order=" + n + "&amp;esito=OK\">OK</a></p>"
                                    + "<p><a id=\"cancel\" href=\"/pay/esito?order=" + n + "&amp;esito=KO\">X</a></p>");
                }
            }
            byte[] body = page.getBytes(UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
            exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
            if (body.length > 0) exchange.getResponseBody().write(body);
        } finally {
            exchange.close();
        }
    }

    private static Element orderByNumber(String number) {
        for (Element user : StandInServer.users()) {
            Element order = byAttribute(user, "order", "numero", number);
            if (order != null) return order;
        }
        return null;
    }

    private static String html(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + escapeHtml(title) + "</title></head><body><h1>"
                + escapeHtml(title) + "</h1>" + body + "</body></html>";
    }

    private static String escapeHtml(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static String json(String s) {
        return s.replace("\\", "\\\\").replace("\"", "\\\"");
    }

    /** Cents as the app shows amounts: 2350 gives "23,50". */
    private static String cents(long cents) {
        return String.format(Locale.ITALY, "%d,%02d", cents / 100, Math.abs(cents % 100));
    }

    // ---- contact form and profile ----

    /**
     * CONTACTFORMLIST, read by app/jalvoro/model/ContactFormList (rows: FormItem): AD_sezcodice,
     * AD_seztitolo, AD_codice, AD_titolo, AD_valore, AD_param01..10.
     */
    private static void contactFormList(Map<String, String> req, StandInServer.Reply out) {
        Element user = StandInServer.authenticate(req, out);
        if (user == null) return;
        out.open("AD_ArrayOf_contactformlist");
        formFields(out, StandInServer.part("contactform"), StandInServer.first(user, "client"));
        out.close("AD_ArrayOf_contactformlist");
    }

    /**
     * CONTACTFORMSEND (v01 field codes, v02 values, joined by "|"), read by
     * app/jalvoro/model/MessageForm: AD_messaggio01 (result), AD_messaggio02 (text),
     * AD_messaggio03 (the new-message button). Stores a <message> under the user.
     */
    private static void contactFormSend(Map<String, String> req, StandInServer.Reply out) {
        Element user = StandInServer.authenticate(req, out);
        if (user == null) return;
        String[] codes = req.getOrDefault("v01", "").split("\\|", -1);
        String[] values = req.getOrDefault("v02", "").split("\\|", -1);
        if (!checkForm(StandInServer.part("contactform"), codes, values, out)) return;
        Element message = child(user, "message");
        message.setAttribute("inviato", StandInServer.now());
        for (int i = 0; i < codes.length; i++) {
            Element field = child(message, "field");
            field.setAttribute("codice", codes[i]);
            field.setAttribute("valore", values[i]);
        }
        out.field("AD_messaggio01", text("contacttitle"));
        out.field("AD_messaggio02", text("contacttext"));
        out.field("AD_messaggio03", text("contactnew"));
    }

    /**
     * CLIENTEGET, read by app/jalvoro/model/ClientList (rows: ClientEntry): the profile form's
     * rows (AD_sezcodice, AD_seztitolo, AD_codice, AD_titolo, AD_valore, AD_param01..10), each
     * valued with the user's client field of that code.
     */
    private static void clienteGet(Map<String, String> req, StandInServer.Reply out) {
        Element user = StandInServer.authenticate(req, out);
        if (user == null) return;
        out.open("AD_ArrayOf_clienteget");
        formFields(out, StandInServer.part("profileform"), StandInServer.first(user, "client"));
        out.close("AD_ArrayOf_clienteget");
    }

    /**
     * CLIENTEUPDATE (v01 field codes, v02 values, joined by "|"), read by the profile screen
     * through the envelope and AD_messaggio (MessagePage). Stores the values in the user's
     * client fields, which LOGIN then sends as AD_CLI_*.
     */
    private static void clienteUpdate(Map<String, String> req, StandInServer.Reply out) {
        Element user = StandInServer.authenticate(req, out);
        if (user == null) return;
        String[] codes = req.getOrDefault("v01", "").split("\\|", -1);
        String[] values = req.getOrDefault("v02", "").split("\\|", -1);
        if (!checkForm(StandInServer.part("profileform"), codes, values, out)) return;
        Element client = StandInServer.first(user, "client");
        if (client.getParentNode() == null) user.appendChild(client);
        for (int i = 0; i < codes.length; i++) client.setAttribute(codes[i], values[i]);
        out.field("AD_messaggio", text("profileok"));
    }

    /** The form's rows; a row's value is its client field when the client has one of that code. */
    private static void formFields(StandInServer.Reply out, Element form, Element client) {
        for (Element section : StandInServer.children(form, "section")) {
            for (Element field : StandInServer.children(section, "field")) {
                String code = field.getAttribute("codice");
                String[] params = new String[10];
                for (int i = 0; i < params.length; i++) params[i] = field.getAttribute(String.format("param%02d", i + 1));
                formRow(out, section.getAttribute("sezcodice"), section.getAttribute("seztitolo"), code, field.getAttribute("titolo"),
                        client.hasAttribute(code) ? client.getAttribute(code) : field.getAttribute("valore"), params);
            }
        }
    }

    /** Every code sent is a field of the form, and every required field (param04 S) has a value. */
    private static boolean checkForm(Element form, String[] codes, String[] values, StandInServer.Reply out) {
        if (codes.length != values.length) {
            out.fail(text("badcart"));
            return false;
        }
        List<String> sent = Arrays.asList(codes);
        for (String code : codes) {
            if (formField(form, code) == null) {
                out.fail(text("unknownfield").replace("{field}", code));
                return false;
            }
        }
        for (Element section : StandInServer.children(form, "section")) {
            for (Element field : StandInServer.children(section, "field")) {
                int i = sent.indexOf(field.getAttribute("codice"));
                if ("S".equals(field.getAttribute("param04")) && (i < 0 || values[i].isBlank())) {
                    out.fail(text("required").replace("{field}", field.getAttribute("param10")));
                    return false;
                }
            }
        }
        return true;
    }

    private static Element formField(Element form, String code) {
        for (Element section : StandInServer.children(form, "section")) {
            Element field = byAttribute(section, "field", "codice", code);
            if (field != null) return field;
        }
        return null;
    }

    // ---- friends, referrals, movements ----

    /**
     * PRESENTAUNAMICO (v01 EMAIL|SMS, v02 first name, v03 other names, v04 e-mail, v05 phone),
     * read by app/jalvoro/model/ResultResponse: AD_esito, AD_messaggio. Stores an <invitation>
     * under the user; a malformed address (or phone for SMS) is refused.
     */
    private static void presentaUnAmico(Map<String, String> req, StandInServer.Reply out) {
        Element user = StandInServer.authenticate(req, out);
        if (user == null) return;
        String type = req.getOrDefault("v01", "");
        String email = req.getOrDefault("v04", "").trim();
        String phone = req.getOrDefault("v05", "").trim();
        String to;
        if (type.equals("EMAIL")) {
            if (!EMAIL.matcher(email).matches()) {
                out.fail(text("bademail"));
                return;
            }
            to = email;
        } else if (type.equals("SMS")) {
            if (!PHONE.matcher(phone).matches()) {
                out.fail(text("badphone"));
                return;
            }
            to = phone;
        } else {
            out.fail(text("badinvitetype"));
            return;
        }
        Element invitation = child(user, "invitation");
        invitation.setAttribute("tipo", type);
        invitation.setAttribute("nome", req.getOrDefault("v02", ""));
        invitation.setAttribute("cognome", req.getOrDefault("v03", ""));
        invitation.setAttribute("email", email);
        invitation.setAttribute("cell", phone);
        invitation.setAttribute("inviato", StandInServer.now());
        out.field("AD_esito", "OK");
        out.field("AD_messaggio", text("inviteok").replace("{to}", to));
    }

    /**
     * REFERENZELIST (nbloc, v01 = idcard of the user or of a card below it in the referral tree,
     * as a tapped referral opens its own, v02 = A), read by app/booking/ReferenceDataXml through
     * AdXmlParser (AD_ArrayOf_referenzelist): AD_idcard, AD_clientedescr, AD_cell, AD_email,
     * AD_foglia. An empty page answers the noreferrals message.
     */
    private static void referenzeList(Map<String, String> req, StandInServer.Reply out) {
        Element user = StandInServer.authenticate(req, out);
        if (user == null) return;
        String card = req.getOrDefault("v01", "");
        if (!treeCards(user).contains(card)) {
            out.fail(text("unknowncard"));
            return;
        }
        List<Element> found = new ArrayList<>();
        for (Element referral : StandInServer.children(StandInServer.part("referrals"), "referral")) {
            if (referral.getAttribute("presentatore").equals(card)) found.add(referral);
        }
        List<Element> rows = page(found, req);
        // no row: an app error, so the list shows its no-data row (as EVENTLIST)
        if (rows.isEmpty()) {
            out.fail(text("noreferrals"));
            return;
        }
        out.open("AD_ArrayOf_referenzelist");
        for (Element referral : rows) {
            out.open("AD_item");
            fieldsBut(out, referral, "presentatore");
            out.close("AD_item");
        }
        out.close("AD_ArrayOf_referenzelist");
    }

    /**
     * MOVLIST (nbloc, then v01 = R points or P credit, or one of v02..v06 = S), read by
     * app/booking/MovementDataXml through AdXmlParser (AD_ArrayOf_movlist): AD_idmov, AD_dataora,
     * AD_idcausale, AD_causaledescr, AD_tipooperazione, AD_importo, AD_importodigit, AD_dareavere,
     * AD_idpdv, AD_ragsoc, AD_idcard, AD_clientedescr, AD_rigatesto01..05, AD_rigaparam01..05.
     * The movements of the user's cards, newest first. An empty page answers the nomovements message.
     */
    private static void movList(Map<String, String> req, StandInServer.Reply out) {
        Element user = StandInServer.authenticate(req, out);
        if (user == null) return;
        Set<String> cards = Set.copyOf(userCards(user));
        String kind = req.getOrDefault("v01", "");
        List<String> filters = new ArrayList<>();
        for (String key : List.of("v02", "v03", "v04", "v05", "v06")) {
            if ("S".equals(req.get(key))) filters.add(key);
        }
        List<Element> found = new ArrayList<>();
        for (Element mov : StandInServer.children(StandInServer.part("movements"), "mov")) {
            if (!cards.contains(mov.getAttribute("idcard"))) continue;
            if (!kind.isEmpty() && !mov.getAttribute("tipo").equals(kind)) continue;
            if (!words(mov.getAttribute("filtri")).containsAll(filters)) continue;
            found.add(mov);
        }
        found.sort(Comparator.comparing((Element m) -> m.getAttribute("dataora")).reversed());
        List<Element> rows = page(found, req);
        // no row: an app error, so the list shows its no-data row (as EVENTLIST)
        if (rows.isEmpty()) {
            out.fail(text("nomovements"));
            return;
        }
        out.open("AD_ArrayOf_movlist");
        for (Element mov : rows) {
            out.open("AD_item");
            fieldsBut(out, mov, "tipo", "filtri");
            out.close("AD_item");
        }
        out.close("AD_ArrayOf_movlist");
    }

    private static List<String> userCards(Element user) {
        List<String> ids = new ArrayList<>();
        for (Element card : StandInServer.children(user, "card")) ids.add(card.getAttribute("idcard"));
        return ids;
    }

    /** The user's cards, then the cards each of them presented, down the referral tree. */
    private static List<String> treeCards(Element user) {
        List<String> ids = userCards(user);
        for (int i = 0; i < ids.size(); i++) {
            for (Element referral : StandInServer.children(StandInServer.part("referrals"), "referral")) {
                String id = referral.getAttribute("idcard");
                if (referral.getAttribute("presentatore").equals(ids.get(i)) && !ids.contains(id)) ids.add(id);
            }
        }
        return ids;
    }

    // ---- helpers ----

    /** The rows of page nbloc (1-based; missing or bad = 1); past the last page, none. */
    private static <T> List<T> page(List<T> all, Map<String, String> req) {
        int n;
        try {
            n = Math.max(1, Integer.parseInt(req.getOrDefault("nbloc", "1").trim()));
        } catch (NumberFormatException e) {
            n = 1;
        }
        int from = (n - 1) * PAGE;
        return from >= all.size() ? List.of() : all.subList(from, Math.min(all.size(), from + PAGE));
    }

    /** No search text, or the text (case ignored) inside one of the attributes. */
    private static boolean matches(String search, Element element, String... names) {
        String needle = search.trim().toLowerCase(Locale.ROOT);
        if (needle.isEmpty()) return true;
        for (String name : names) {
            if (element.getAttribute(name).toLowerCase(Locale.ROOT).contains(needle)) return true;
        }
        return false;
    }

    private static List<String> words(String list) {
        return list.isBlank() ? List.of() : Arrays.asList(list.trim().split("\\s+"));
    }

    /** The element's attributes as AD_<name> fields, but the named ones (the server's own). */
    private static void fieldsBut(StandInServer.Reply out, Element element, String... skip) {
        List<String> skipped = Arrays.asList(skip);
        for (Attr a : StandInServer.attributes(element)) {
            if (!skipped.contains(a.getName())) out.field("AD_" + a.getName(), a.getValue());
        }
    }

    private static Element byAttribute(Element parent, String name, String attribute, String value) {
        for (Element e : StandInServer.children(parent, name)) {
            if (e.getAttribute(attribute).equals(value)) return e;
        }
        return null;
    }

    /** The child of a top-level part of the data. */
    private static Element first(String part, String name) {
        return StandInServer.first(StandInServer.part(part), name);
    }

    /** A new child element, appended. */
    private static Element child(Element parent, String name) {
        Element e = parent.getOwnerDocument().createElement(name);
        parent.appendChild(e);
        return e;
    }

    private static String text(String key) {
        return StandInServer.part("placesmessages").getAttribute(key);
    }
}
