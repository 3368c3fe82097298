/*
 * Stand-in for the loyalty-card server's shop operations (registration, adding cards, coupons,
 * prizes, bookings, the game and personal operations), part of StandInServer. Each handler
 * answers from the data file's sections after </users>; what a user is issued, requests, books
 * or plays is kept as child elements of that user, in memory until StandInServer.reset().
 */
package standin;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;

import standin.StandInServer.Handler;
import standin.StandInServer.Reply;

import static standin.StandInServer.authenticate;
import static standin.StandInServer.children;
import static standin.StandInServer.first;
import static standin.StandInServer.now;
import static standin.StandInServer.part;
import static standin.StandInServer.users;

final class ShopOps {

    /** Items per block of a paged list (nbloc 1, 2...); a block past the last one is empty. */
    static final int PAGE = 5;

    /** A booking's date and time as stored ("date time" of its slot), and as its list row shows it. */
    private static final DateTimeFormatter WHEN = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");
    private static final DateTimeFormatter SHOWN = DateTimeFormatter.ofPattern("dd/MM/yyyy HH:mm");

    private ShopOps() {
    }

    static void register(Map<String, Handler> ops) {
        ops.put("SIGNUPLIST", ShopOps::signupList);
        ops.put("SIGNUPREG", ShopOps::signupReg);
        ops.put("CLIENTECARDADD", ShopOps::cardAdd);
        ops.put("COUPONLIST", ShopOps::couponList);
        ops.put("COUPONGET", ShopOps::couponGet);
        ops.put("COUPONIMMEDIATE", ShopOps::couponImmediate);
        ops.put("PREMIOLIST", ShopOps::premioList);
        ops.put("RICHIEDIPREMIO", ShopOps::richiediPremio);
        ops.put("BOOKINGLIST", ShopOps::bookingList);
        ops.put("BOOKINGFORMLIST", ShopOps::bookingFormList);
        ops.put("BOOKINGDATELIST", ShopOps::bookingDateList);
        ops.put("BOOKINGREQUEST", ShopOps::bookingRequest);
        ops.put("CONCORSOGIOCATALIST", ShopOps::gameCode);
        ops.put("CONCORSOGIOCA", ShopOps::gamePlay);
        ops.put("OPEPERSREG", ShopOps::opePersReg);
    }

    // ---- registration ----

    /**
     * SIGNUPLIST (v01 service, v02 card code), read by app/jalvoro/model/SignUpListResponse: the
     * form's colours and texts (AD_bc01, AD_c01, AD_t02...), then AD_ArrayOf_signuplist, one
     * AD_item per field with the tags of FormItem (AD_sezcodice, AD_codice, AD_titolo, AD_valore,
     * AD_param01..10).
     */
    private static void signupList(Map<String, String> req, Reply out) {
        Element form = part("signup");
        out.fields("AD_", form, "");
        formRows("AD_ArrayOf_signuplist", children(form, "field"), out);
    }

    /**
     * SIGNUPREG (v01 service, v02 card code, v03 field codes and v04 values, '|'-joined as
     * FormAdapter joins them), read by RegistraUtenteActivity's SignupResponse: AD_esito ("S" =
     * log straight in), AD_UTE_login, AD_UTE_pwd, AD_t10, AD_t11, from the data's result for the
     * service v01 (another service gets the first result). The new user logs in with the
     * e-mail and the password field; a card code v02 must be a free card, else a free virtual
     * card is given.
     */
    private static void signupReg(Map<String, String> req, Reply out) {
        Map<String, String> values = formValues(req.getOrDefault("v03", ""), req.getOrDefault("v04", ""));
        String email = values.getOrDefault("ANCLIENTE#EMAIL", "").trim();
        for (Element field : children(part("signup"), "field")) {
            if (field.getAttribute("param04").equals("S")
                    && values.getOrDefault(field.getAttribute("codice"), "").isBlank()) {
                out.fail(message("fieldmissing").replace("{field}", field.getAttribute("param10")));
                return;
            }
        }
        if (StandInServer.userByEmail(email) != null) {
            out.fail(message("emailused"));
            return;
        }
        String code = req.getOrDefault("v02", "");
        Element card = code.isEmpty() ? freeCard("S") : freeCard(code, "N");
        if (!code.isEmpty() && card == null) {
            out.fail(message(cardOwner(code) != null ? "cardused" : "cardunknown"));
            return;
        }
        Element user = create("user");
        user.setAttribute("login", email);
        String password = values.getOrDefault("ANCLIENTE#PASSWORD", "");
        user.setAttribute("pwd", password.isEmpty() ? UUID.randomUUID().toString().substring(0, 8) : password);
        user.setAttribute("datalastacc", password.isEmpty() ? "" : now());
        user.setAttribute("facebook", "");
        Element client = create("client");
        client.setAttribute("mostra", "S");
        client.setAttribute("clientedescr", (values.getOrDefault("ANCLIENTE#NOME", "") + " "
                + values.getOrDefault("ANCLIENTE#COGNOME", "")).trim());
        client.setAttribute("email", email);
        client.setAttribute("cell", values.getOrDefault("ANCLIENTE#CELL", ""));
        client.setAttribute("sesso", values.getOrDefault("ANCLIENTE#SESSO", ""));
        client.setAttribute("update", "S");
        user.appendChild(client);
        if (card != null) user.appendChild(card);
        part("users").appendChild(user);
        Element result = byAttribute(part("signupresults"), "result", "servizio", req.getOrDefault("v01", ""));
        if (result == null) result = first(part("signupresults"), "result");
        out.field("AD_esito", result.getAttribute("esito"));
        out.field("AD_UTE_login", user.getAttribute("login"));
        out.field("AD_UTE_pwd", user.getAttribute("pwd"));
        out.field("AD_t10", result.getAttribute("t10").replace("{email}", email));
        out.field("AD_t11", result.getAttribute("t11"));
    }

    // ---- cards ----

    /**
     * CLIENTECARDADD (v01 V virtual / P physical, v02 card code, v03 pin), read by
     * app/jalvoro/model/OperationResult: AD_esito, AD_messaggio. A physical code must be one of
     * the data's free cards (not already a user's), with its pin when it has one; a virtual card
     * is the next free virtual one.
     */
    private static void cardAdd(Map<String, String> req, Reply out) {
        Element user = authenticate(req, out);
        if (user == null) return;
        String code = req.getOrDefault("v02", "").trim();
        Element card;
        if (req.getOrDefault("v01", "").equals("V")) {
            card = freeCard("S");
            if (card == null) {
                out.fail(message("novirtualcard"));
                return;
            }
        } else {
            card = freeCard(code, "N");
            if (card == null) {
                out.fail(message(cardOwner(code) != null ? "cardused" : "cardunknown"));
                return;
            }
            String pin = req.getOrDefault("v03", "");
            if (!card.getAttribute("pwd").isEmpty() && !pin.isEmpty() && !pin.equals(card.getAttribute("pwd"))) {
                out.fail(message("badpin"));
                return;
            }
        }
        user.appendChild(card);
        out.field("AD_esito", "S");
        out.field("AD_messaggio", message("cardadded").replace("{code}", card.getAttribute("idcard")));
    }

    /** The free card (virtuale S/N) with that code, taken out of the free list; null if none. */
    private static Element freeCard(String code, String virtual) {
        for (Element card : children(part("freecards"), "card")) {
            if (card.getAttribute("idcard").equals(code) && card.getAttribute("virtuale").equals(virtual)) {
                return (Element) card.getParentNode().removeChild(card);
            }
        }
        return null;
    }

    /** The first free virtual card, taken out of the free list; null if none is left. */
    private static Element freeCard(String virtual) {
        for (Element card : children(part("freecards"), "card")) {
            if (card.getAttribute("virtuale").equals(virtual)) return (Element) card.getParentNode().removeChild(card);
        }
        return null;
    }

    private static Element cardOwner(String code) {
        for (Element user : users()) {
            for (Element card : children(user, "card")) {
                if (card.getAttribute("idcard").equals(code)) return user;
            }
        }
        return null;
    }

    // ---- coupons ----

    /**
     * COUPONLIST (nbloc, v01: U every coupon, R those issued to the user; SearchViewModel sends
     * U for tab 01 and R for the others), read by app/booking/CouponDataXml through AdXmlParser:
     * AD_ArrayOf_couponlist, one AD_item per coupon with its data attributes (AD_codice,
     * AD_titolo, AD_tipo, AD_rigatesto01...), AD_statocoupon (A issued to the user, N not) and
     * AD_richiedi (S while it can still be requested), in the data's sections. An empty block
     * answers the nocoupons message.
     */
    private static void couponList(Map<String, String> req, Reply out) {
        Element user = authenticate(req, out);
        if (user == null) return;
        boolean issuedOnly = req.getOrDefault("v01", "").equals("R");
        List<Element> list = new ArrayList<>();
        for (Element coupon : children(part("coupons"), "coupon")) {
            if (!issuedOnly || issued(user, coupon) != null) list.add(coupon);
        }
        List<Element> rows = page(list, req);
        // no row: an app error, so the list shows its no-data row (as EVENTLIST)
        if (rows.isEmpty()) {
            out.fail(message("nocoupons"));
            return;
        }
        out.open("AD_ArrayOf_couponlist");
        for (Element coupon : rows) {
            out.open("AD_item");
            couponFields(user, coupon, "AD_", out);
            out.close("AD_item");
        }
        out.close("AD_ArrayOf_couponlist");
    }

    /**
     * COUPONGET (v01 coupon code), read by app/jalvoro/model/Coupon: the coupon's attributes and
     * its <detail> as AD_COUP_*, AD_COUP_statocoupon, and AD_COUP_emissione once issued.
     */
    private static void couponGet(Map<String, String> req, Reply out) {
        Element user = authenticate(req, out);
        if (user == null) return;
        Element coupon = byAttribute(part("coupons"), "coupon", "codice", req.getOrDefault("v01", ""));
        if (coupon == null) {
            out.fail(message("unknowncoupon"));
            return;
        }
        couponFields(user, coupon, "AD_COUP_", out);
        out.fields("AD_COUP_", first(coupon, "detail"), "");
        Element issued = issued(user, coupon);
        if (issued != null) out.field("AD_COUP_emissione", issued.getAttribute("data"));
    }

    /**
     * COUPONIMMEDIATE (v01 coupon code), read by app/jalvoro/model/EmptyForm: envelope only. Issues
     * the coupon to the user once, taking one of its AD_ritiroresiduo; again, or none left, is
     * refused.
     */
    private static void couponImmediate(Map<String, String> req, Reply out) {
        Element user = authenticate(req, out);
        if (user == null) return;
        Element coupon = byAttribute(part("coupons"), "coupon", "codice", req.getOrDefault("v01", ""));
        if (coupon == null) {
            out.fail(message("unknowncoupon"));
        } else if (issued(user, coupon) != null) {
            out.fail(message("couponissued"));
        } else if (!coupon.getAttribute("richiedi").equals("S")) {
            out.fail(message("couponnotrequestable"));
        } else if (coupon.getAttribute("ritiroresiduo").equals("0")) {
            out.fail(message("couponsoldout"));
        } else {
            if (!coupon.getAttribute("ritiroresiduo").isEmpty()) {
                coupon.setAttribute("ritiroresiduo", String.valueOf(Integer.parseInt(coupon.getAttribute("ritiroresiduo")) - 1));
            }
            Element issued = create("couponissued");
            issued.setAttribute("codice", coupon.getAttribute("codice"));
            issued.setAttribute("data", now());
            user.appendChild(issued);
        }
    }

    /** The coupon's attributes, richiedi and statocoupon as they stand for the user. */
    private static void couponFields(Element user, Element coupon, String prefix, Reply out) {
        boolean issued = issued(user, coupon) != null;
        NamedNodeMap attributes = coupon.getAttributes();
        for (int i = 0; i < attributes.getLength(); i++) {
            String name = attributes.item(i).getNodeName();
            if (!name.equals("richiedi")) out.field(prefix + name, attributes.item(i).getNodeValue());
        }
        out.field(prefix + "richiedi", !issued && coupon.getAttribute("richiedi").equals("S")
                && !coupon.getAttribute("ritiroresiduo").equals("0") ? "S" : "N");
        out.field(prefix + "statocoupon", issued ? "A" : "N");
    }

    private static Element issued(Element user, Element coupon) {
        return byAttribute(user, "couponissued", "codice", coupon.getAttribute("codice"));
    }

    // ---- prizes ----

    /**
     * PREMIOLIST (nbloc, one of v01..v06 = S: the filter, as the data's <filter> says: all, the
     * prizes the points reach, or a category), read by app/booking/PrizeDataXml through
     * AdXmlParser: AD_ArrayOf_premiolist, one AD_item per prize (AD_idpremio, AD_descr,
     * AD_nrpunti...), AD_richiedi S when the user's points (first card's saldor) reach it, else
     * N with AD_richiedimessaggio. An empty block answers the noprizes message.
     */
    private static void premioList(Map<String, String> req, Reply out) {
        Element user = authenticate(req, out);
        if (user == null) return;
        Element filter = first(part("prizes"), "filter");
        for (Element f : children(part("prizes"), "filter")) {
            if (req.getOrDefault(f.getAttribute("key"), "").equals("S")) filter = f;
        }
        int points = points(user);
        List<Element> list = new ArrayList<>();
        for (Element prize : children(part("prizes"), "prize")) {
            boolean reached = Integer.parseInt(prize.getAttribute("nrpunti")) <= points;
            if (filter.getAttribute("reach").equals("S") && !reached) continue;
            if (filter.hasAttribute("categoria") && !filter.getAttribute("categoria").equals(prize.getAttribute("categoria"))) continue;
            list.add(prize);
        }
        List<Element> rows = page(list, req);
        // no row: an app error, so the list shows its no-data row (as EVENTLIST)
        if (rows.isEmpty()) {
            out.fail(message("noprizes"));
            return;
        }
        out.open("AD_ArrayOf_premiolist");
        for (Element prize : rows) {
            boolean reached = Integer.parseInt(prize.getAttribute("nrpunti")) <= points;
            out.open("AD_item").fields("AD_", prize, "");
            out.field("AD_richiedi", reached ? "S" : "N");
            out.field("AD_richiedimessaggio", reached ? "" : message("fewpoints"));
            out.close("AD_item");
        }
        out.close("AD_ArrayOf_premiolist");
    }

    /**
     * RICHIEDIPREMIO (v01 prize id, v02 note, v03 DOMICILIO / VIRTUALE / "", v04 address), read by
     * app/jalvoro/model/ExtraParamsResponse: the cards (AD_CRD_*, with the new balance), the extra
     * params, AD_messaggio01, AD_messaggio02. Takes the points from the first card's saldor and
     * records the request on the user; too few points are refused.
     */
    private static void richiediPremio(Map<String, String> req, Reply out) {
        Element user = authenticate(req, out);
        if (user == null) return;
        Element prize = byAttribute(part("prizes"), "prize", "idpremio", req.getOrDefault("v01", ""));
        if (prize == null) {
            out.fail(message("unknownprize"));
            return;
        }
        int cost = Integer.parseInt(prize.getAttribute("nrpunti"));
        List<Element> cards = children(user, "card");
        if (cards.isEmpty() || points(user) < cost) {
            out.fail(message("fewpoints"));
            return;
        }
        Element card = cards.get(0);
        card.setAttribute("saldor", String.valueOf(points(user) - cost));
        card.setAttribute("datalastr", now().substring(0, 10));
        Element request = create("prizerequest");
        request.setAttribute("idpremio", prize.getAttribute("idpremio"));
        request.setAttribute("nota", req.getOrDefault("v02", ""));
        request.setAttribute("modritiro", req.getOrDefault("v03", ""));
        request.setAttribute("indirizzo", req.getOrDefault("v04", ""));
        request.setAttribute("punti", String.valueOf(cost));
        request.setAttribute("data", now());
        user.appendChild(request);
        StandInServer.cards(user, out);
        StandInServer.extraParams(out);
        out.field("AD_messaggio01", message("prizeok").replace("{prize}", prize.getAttribute("descr")));
        out.field("AD_messaggio02", message("prizeok2").replace("{points}", card.getAttribute("saldor")));
    }

    /** The points of the user's first card (saldor), 0 without a card. */
    private static int points(Element user) {
        List<Element> cards = children(user, "card");
        return cards.isEmpty() ? 0 : Integer.parseInt(cards.get(0).getAttribute("saldor"));
    }

    // ---- bookings ----

    /**
     * BOOKINGLIST (nbloc), read by app/booking/BookingDataXml through AdXmlParser:
     * AD_ArrayOf_bookinglist, one AD_item per booking of the user: AD_codice, AD_dataora,
     * AD_stato, the event's <list> attributes (AD_titolo, AD_immagine, AD_sezcodice,
     * AD_seztitolo), then the lines the row shows (BookingItem binds only AD_rigatesto01..06):
     * the title, the booked date and time, the state. An empty block answers the nobookings message.
     */
    private static void bookingList(Map<String, String> req, Reply out) {
        Element user = authenticate(req, out);
        if (user == null) return;
        List<Element> rows = page(children(user, "booking"), req);
        // no row: an app error, so the list shows its no-data row (as EVENTLIST)
        if (rows.isEmpty()) {
            out.fail(message("nobookings"));
            return;
        }
        out.open("AD_ArrayOf_bookinglist");
        for (Element booking : rows) {
            Element event = byAttribute(part("bookingevents"), "event", "codice", booking.getAttribute("evento"));
            Element list = first(event == null ? booking : event, "list");
            out.open("AD_item");
            out.field("AD_codice", booking.getAttribute("codice"));
            out.field("AD_dataora", booking.getAttribute("dataora"));
            out.field("AD_stato", booking.getAttribute("stato"));
            out.fields("AD_", list, "");
            out.field("AD_rigatesto01", list.getAttribute("titolo"));
            out.field("AD_rigatesto02", LocalDateTime.parse(booking.getAttribute("dataora"), WHEN).format(SHOWN));
            out.field("AD_rigatesto03", booking.getAttribute("stato"));
            out.close("AD_item");
        }
        out.close("AD_ArrayOf_bookinglist");
    }

    /**
     * BOOKINGFORMLIST (v01 event code), read by app/jalvoro/model/BookingFormList (rows:
     * FormItem): AD_ArrayOf_bookingformlist, one AD_item per <field> of the event. The date field
     * TBPRENOTAZIONE.DATAORA makes FormSelectActivity ask BOOKINGDATELIST, which has no
     * parameter: the event is remembered on the user.
     */
    private static void bookingFormList(Map<String, String> req, Reply out) {
        Element user = authenticate(req, out);
        if (user == null) return;
        Element event = byAttribute(part("bookingevents"), "event", "codice", req.getOrDefault("v01", ""));
        if (event == null) {
            out.fail(message("unknownevent"));
            return;
        }
        user.setAttribute("formevent", event.getAttribute("codice"));
        formRows("AD_ArrayOf_bookingformlist", children(event, "field"), out);
    }

    /**
     * BOOKINGDATELIST, read by app/jalvoro/model/DataOraList (rows: InputField):
     * AD_ArrayOf_bookingdatelist, the slots of the user's last form's event, a section per day
     * (AD_sezcodice date, AD_seztitolo its label), each slot AD_codice "date time" (the value
     * sent back), AD_rigatesto01 time and free seats ("completo" when none), AD_rigaparam01 seats.
     */
    private static void bookingDateList(Map<String, String> req, Reply out) {
        Element user = authenticate(req, out);
        if (user == null) return;
        Element event = byAttribute(part("bookingevents"), "event", "codice", user.getAttribute("formevent"));
        if (event == null) {
            out.fail(message("unknownevent"));
            return;
        }
        out.open("AD_ArrayOf_bookingdatelist");
        for (Element slot : children(event, "slot")) {
            int free = freeSeats(event, slot);
            out.open("AD_item");
            out.field("AD_sezcodice", slot.getAttribute("data"));
            out.field("AD_seztitolo", slot.getAttribute("giorno"));
            out.field("AD_codice", slot.getAttribute("data") + " " + slot.getAttribute("ora"));
            out.field("AD_rigatesto01", slot.getAttribute("ora") + " - "
                    + (free > 0 ? message("seatsfree").replace("{n}", String.valueOf(free)) : message("seatsnone")));
            out.field("AD_rigaparam01", String.valueOf(free));
            out.close("AD_item");
        }
        out.close("AD_ArrayOf_bookingdatelist");
    }

    /**
     * BOOKINGREQUEST (v01 field codes, v02 values, '|'-joined; v03 event code), read by
     * app/jalvoro/model/MessagesPage: AD_messaggio01..03 of the event's <result>. Records the
     * booking on the user and takes a seat of the chosen slot; a full slot is refused.
     */
    private static void bookingRequest(Map<String, String> req, Reply out) {
        Element user = authenticate(req, out);
        if (user == null) return;
        String code = req.getOrDefault("v03", "");
        Element event = byAttribute(part("bookingevents"), "event", "codice", code.isEmpty() ? user.getAttribute("formevent") : code);
        if (event == null) {
            out.fail(message("unknownevent"));
            return;
        }
        Map<String, String> values = formValues(req.getOrDefault("v01", ""), req.getOrDefault("v02", ""));
        String when = values.getOrDefault("TBPRENOTAZIONE.DATAORA", "");
        Element slot = null;
        for (Element s : children(event, "slot")) {
            if ((s.getAttribute("data") + " " + s.getAttribute("ora")).equals(when)) slot = s;
        }
        if (slot == null) {
            out.fail(message("nodate"));
            return;
        }
        if (freeSeats(event, slot) <= 0) {
            out.fail(message("datefull"));
            return;
        }
        Element booking = create("booking");
        booking.setAttribute("codice", String.format("BK%04d", bookingCount() + 1));
        booking.setAttribute("evento", event.getAttribute("codice"));
        booking.setAttribute("dataora", when);
        booking.setAttribute("stato", message("bookedstate"));
        for (Map.Entry<String, String> e : values.entrySet()) {
            Element value = create("value");
            value.setAttribute("code", e.getKey());
            value.setTextContent(e.getValue());
            booking.appendChild(value);
        }
        user.appendChild(booking);
        out.fields("AD_", first(event, "result"), "");
    }

    /** The slot's seats less the bookings of every user for that event and date. */
    private static int freeSeats(Element event, Element slot) {
        String when = slot.getAttribute("data") + " " + slot.getAttribute("ora");
        int taken = 0;
        for (Element user : users()) {
            for (Element b : children(user, "booking")) {
                if (b.getAttribute("evento").equals(event.getAttribute("codice")) && b.getAttribute("dataora").equals(when)) taken++;
            }
        }
        return Integer.parseInt(slot.getAttribute("posti")) - taken;
    }

    private static int bookingCount() {
        int n = 0;
        for (Element user : users()) n += children(user, "booking").size();
        return n;
    }

    // ---- game and personal operations ----

    /**
     * CONCORSOGIOCATALIST, read by app/jalvoro/model/CodeMessageResponse (GameActivity, AUTO
     * mode): AD_codice, the user's next unplayed code of the data (play with utente = login),
     * and AD_messaggio; no code left gives an empty AD_codice.
     */
    private static void gameCode(Map<String, String> req, Reply out) {
        Element user = authenticate(req, out);
        if (user == null) return;
        for (Element play : children(part("game"), "play")) {
            if (play.getAttribute("utente").equals(user.getAttribute("login")) && playedBy(play.getAttribute("codice")) == null) {
                out.field("AD_codice", play.getAttribute("codice"));
                out.field("AD_messaggio", part("game").getAttribute("messaggio"));
                return;
            }
        }
        out.field("AD_codice", "");
        out.field("AD_messaggio", message("nogame"));
    }

    /**
     * CONCORSOGIOCA (v01 play code), read by app/jalvoro/model/ImageAudioResponse: AD_esito (OK
     * win, KO loss), AD_messaggio, AD_immagine, AD_audio, as the data's play says. A code plays
     * once (for any user); again, or unknown, is refused.
     */
    private static void gamePlay(Map<String, String> req, Reply out) {
        Element user = authenticate(req, out);
        if (user == null) return;
        String code = req.getOrDefault("v01", "").trim();
        Element play = byAttribute(part("game"), "play", "codice", code);
        if (play == null) {
            out.fail(message("unknowngame"));
            return;
        }
        if (playedBy(code) != null) {
            out.fail(message("gameplayed"));
            return;
        }
        Element played = create("played");
        played.setAttribute("codice", code);
        played.setAttribute("data", now());
        user.appendChild(played);
        for (String name : List.of("esito", "messaggio", "immagine", "audio")) out.field("AD_" + name, play.getAttribute(name));
    }

    private static Element playedBy(String code) {
        for (Element user : users()) {
            if (byAttribute(user, "played", "codice", code) != null) return user;
        }
        return null;
    }

    /**
     * OPEPERSREG (v01 code typed or scanned, v02 the menu entry's operation code), read by
     * app/jalvoro/model/MessagesDetailPage: AD_messaggio01..03 of the data's code. Records the
     * code on the user; a code already registered (by anyone) or unknown is refused.
     */
    private static void opePersReg(Map<String, String> req, Reply out) {
        Element user = authenticate(req, out);
        if (user == null) return;
        String code = req.getOrDefault("v01", "").trim();
        Element ope = byAttribute(part("opecodes"), "opecode", "codice", code);
        if (ope == null) {
            out.fail(message("unknownope"));
            return;
        }
        for (Element u : users()) {
            if (byAttribute(u, "opepers", "codice", code) != null) {
                out.fail(message("opeused"));
                return;
            }
        }
        Element done = create("opepers");
        done.setAttribute("codice", code);
        done.setAttribute("operazione", req.getOrDefault("v02", ""));
        done.setAttribute("data", now());
        user.appendChild(done);
        for (String name : List.of("messaggio01", "messaggio02", "messaggio03")) out.field("AD_" + name, ope.getAttribute(name));
    }

    // ---- helpers ----

    /** A form list: one AD_item per field, every attribute as AD_<name>. */
    private static void formRows(String array, List<Element> fields, Reply out) {
        out.open(array);
        for (Element field : fields) out.open("AD_item").fields("AD_", field, "").close("AD_item");
        out.close(array);
    }

    /** Pairs the '|'-joined codes with the '|'-joined values, as FormAdapter joins them. */
    private static Map<String, String> formValues(String codes, String values) {
        Map<String, String> map = new LinkedHashMap<>();
        List<String> v = Arrays.asList(values.split("\\|", -1));
        String[] c = codes.split("\\|", -1);
        for (int i = 0; i < c.length; i++) {
            if (!c[i].isEmpty()) map.put(c[i], i < v.size() ? v.get(i) : "");
        }
        return map;
    }

    /** Block nbloc (1-based, PAGE items) of the list; empty past the last block. */
    private static List<Element> page(List<Element> all, Map<String, String> req) {
        int block;
        try {
            block = Math.max(1, Integer.parseInt(req.getOrDefault("nbloc", "1")));
        } catch (NumberFormatException e) {
            block = 1;
        }
        int from = (block - 1) * PAGE;
        return from >= all.size() ? List.of() : all.subList(from, Math.min(all.size(), from + PAGE));
    }

    private static Element byAttribute(Element parent, String name, String attribute, String value) {
        for (Element e : children(parent, name)) {
            if (!value.isEmpty() && e.getAttribute(attribute).equals(value)) return e;
        }
        return null;
    }

    private static Element create(String name) {
        return part("users").getOwnerDocument().createElement(name);
    }

    /** A text of the data's <shopmessages>. */
    private static String message(String key) {
        return part("shopmessages").getAttribute(key);
    }
}
