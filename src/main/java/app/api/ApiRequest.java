/*
 * Describes each call the app can make to the server as an immutable value: a fixed operation
 * code, an ordered list of name/value parameters, the reply's array element name, and flags saying
 * whether the call may be cached or retried. Every nested subclass builds its parameter array and
 * passes it up a chain of constructors. There a bit mask resolves the defaults, the array becomes
 * a list, and the private constructor stores the five fields once. The parameterless requests
 * exposed as a single INSTANCE override equality to match any instance of their class, with a
 * fixed hash and a short label. A few subclasses translate their arguments first, such as the
 * movement filter codes, the login type and the favorite flag.
 */
package app.api;

import app.util.CrashLog;
import kotlin.collections.ArraysKt;
import java.util.List;
import kotlin.KotlinNothingValueException;
import kotlin.jvm.internal.DefaultConstructorMarker;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Represents a remote request to the server.
 */
public abstract class ApiRequest {

    /**
     * Operation code sent to the server; each subclass fixes it in its constructor.
     */
    private final String operation;
    /**
     * Parameters in the order the subclass lists them; several subclasses depend on position-style
     * names such as v01, v02.
     */
    private final List<NameValue> params;
    /**
     * Name of the array element expected in the reply; "" for requests whose subclass passes null
     * with mask bit 4 set.
     */
    private final String rootName;
    /**
     * Read through isCacheable. It ends up true only where the subclass passes true and the mask
     * lacks bit 8: CodeScan, ForgotPassword, HelpList, Login, SignupList and Startup.
     */
    private final boolean cacheable;
    /**
     * Read through isRetryable. Only CodeScan, Login and SignupList keep it true; every other
     * subclass passes false or sets mask bit 16.
     */
    private final boolean retryable;

    /**
     * All other constructors end here; fields are set once and never change afterwards.
     */
    private ApiRequest(String operation, List<NameValue> params, String rootName, boolean cacheable, boolean retryable) {
        this.operation = operation;
        // Stored by reference, so getParams hands out this same list object.
        this.params = params;
        this.rootName = rootName;
        this.cacheable = cacheable;
        this.retryable = retryable;
    }

    /**
     * Converts the array form into the list held by the request.
     */
    private ApiRequest(String operation, @NotNull NameValue[] params, String rootName, boolean cacheable, boolean retryable) {
        // toList keeps the array's order, so parameters reach the list in the order each subclass
        // writes them.
        this(operation, ArraysKt.toList(params), rootName, cacheable, retryable);
    }

    // Bits of mask select defaults: 4 = empty root name, 8 = not cacheable, 16 = not retryable.
    ApiRequest(String operation, NameValue[] params, String rootName, boolean cacheable, boolean retryable, int mask, DefaultConstructorMarker marker) {
        // With the mask, 24 (8 + 16) keeps the given root name and forces both flags false. 28 (4
        // + 8 + 16) also replaces the root name with "", so callers passing null end up with "".
        // 20 (4 + 16) keeps the given cacheable flag, and 4 keeps both flags.
        this(operation, params, (mask & 4) != 0 ? "" : rootName, (mask & 8) != 0 ? false : cacheable, (mask & 16) != 0 ? false : retryable);
    }

    public final String getOperation() {
        return operation;
    }

    /**
     * Returns the stored list itself rather than a copy, in the order of the subclass's array.
     */
    public final List<NameValue> getParams() {
        return params;
    }

    /**
     * For every subclass here this is either an AD_ArrayOf_ name or the empty string produced by
     * mask bit 4.
     */
    public final String getRootName() {
        return rootName;
    }

    public final boolean isCacheable() {
        return cacheable;
    }

    public final boolean isRetryable() {
        return retryable;
    }

    /**
     * Paged coupon list: nbloc carries the block index and v01 the optional filter.
     */
    public static final class CouponListRequest extends ApiRequest {
        /**
         * Mask 24 keeps the array root name and makes the request neither cacheable nor retryable.
         */
        public CouponListRequest(@NotNull String dataIndex, @Nullable String filter) {
            // A null filter goes straight to NameValue.FACTORY.create for v01, unlike
            // CodeScanRequest, which swaps null for an empty string.
            super("COUPONLIST", new NameValue[]{NameValue.FACTORY.create("nbloc", dataIndex), NameValue.FACTORY.create("v01", filter)}, "AD_ArrayOf_couponlist", false, false, 24, null);
        }
    }

    /**
     * Looks up a single coupon by code; no array element name is set, so rootName ends up empty.
     */
    public static final class CouponGetRequest extends ApiRequest {
        public CouponGetRequest(@NotNull String code) {
            // Mask 28 turns the null root name into "" and clears both flags, whatever the literal
            // arguments say.
            super("COUPONGET", new NameValue[]{NameValue.FACTORY.create("v01", code)}, null, false, false, 28, null);
        }
    }

    /**
     * Same parameter layout and mask as CouponGetRequest; only the operation code differs.
     */
    public static final class CouponImmediateRequest extends ApiRequest {
        public CouponImmediateRequest(@NotNull String code) {
            super("COUPONIMMEDIATE", new NameValue[]{NameValue.FACTORY.create("v01", code)}, null, false, false, 28, null);
        }
    }

    /**
     * The three strings go out positionally as v01, v02 and v03, so argument order decides which
     * name each value gets.
     */
    public static final class ClientCardAddRequest extends ApiRequest {
        public ClientCardAddRequest(@NotNull String p1, @NotNull String p2, @NotNull String p3) {
            super("CLIENTECARDADD", new NameValue[]{NameValue.FACTORY.create("v01", p1), NameValue.FACTORY.create("v02", p2), NameValue.FACTORY.create("v03", p3)}, null, false, false, 28, null);
        }
    }

    public static final class CodeScanRequest extends ApiRequest {
        public CodeScanRequest(@Nullable String code) {
            // A null code is sent as an empty value rather than null. Mask 4 only blanks the root
            // name, so this request stays cacheable and retryable.
            super("CODESCAN", new NameValue[]{NameValue.FACTORY.create("v01", code != null ? code : "")}, null, true, true, 4, null);
        }
    }

    public static final class ForgotPasswordRequest extends ApiRequest {
        public ForgotPasswordRequest(@NotNull String email) {
            // Mask 20 keeps cacheable true but clears retryable.
            super("FORGOTPWD", new NameValue[]{NameValue.FACTORY.create("v01", email)}, null, true, false, 20, null);
        }
    }

    /**
     * Parameterless request reached only through INSTANCE; mask 16 keeps its array root name.
     */
    public static final class HelpListRequest extends ApiRequest {

        /**
         * Single shared instance; the constructor is private so no other copy can exist.
         */
        public static final HelpListRequest INSTANCE = new HelpListRequest();

        private HelpListRequest() {
            // Mask 16 keeps both the root name and cacheable true, clearing only retryable.
            super("HELPLIST", new NameValue[0], "AD_ArrayOf_helplist", true, false, 16, null);
        }

        @Override
        public boolean equals(Object other) {
            // Every instance of this class counts as equal, matching the fixed hash code below.
            if (this == other) return true;
            // instanceof is false for null, so equals(null) returns false without a separate
            // check.
            if (!(other instanceof HelpListRequest)) return false;
            return true;
        }

        @Override
        public int hashCode() {
            // Constant hash so that equal instances always hash alike.
            return -409484538;
        }

        @Override
        public String toString() {
            // A fixed label, not the HELPLIST operation code.
            return "HelpList";
        }
    }

    /**
     * Same singleton pattern as HelpListRequest, but mask 24 also makes it not cacheable.
     */
    public static final class BookingDateListRequest extends ApiRequest {

        public static final BookingDateListRequest INSTANCE = new BookingDateListRequest();

        private BookingDateListRequest() {
            super("BOOKINGDATELIST", new NameValue[0], "AD_ArrayOf_bookingdatelist", false, false, 24, null);
        }

        /**
         * Only INSTANCE is ever constructed through the private constructor, so this class-based
         * test agrees with identity in practice.
         */
        @Override
        public boolean equals(Object other) {
            if (this == other) return true;
            if (!(other instanceof BookingDateListRequest)) return false;
            return true;
        }

        @Override
        public int hashCode() {
            return 241173374;
        }

        @Override
        public String toString() {
            return "BookingDateList";
        }
    }

    /**
     * One value in v01. Mask 24 keeps the bookingformlist root name and clears both flags.
     */
    public static final class BookingFormListRequest extends ApiRequest {
        public BookingFormListRequest(@NotNull String p1) {
            super("BOOKINGFORMLIST", new NameValue[]{NameValue.FACTORY.create("v01", p1)}, "AD_ArrayOf_bookingformlist", false, false, 24, null);
        }
    }

    /**
     * Paged like the other list requests, but only nbloc is sent, with no filter parameter.
     */
    public static final class BookingListRequest extends ApiRequest {
        public BookingListRequest(@NotNull String dataIndex) {
            super("BOOKINGLIST", new NameValue[]{NameValue.FACTORY.create("nbloc", dataIndex)}, "AD_ArrayOf_bookinglist", false, false, 24, null);
        }
    }

    /**
     * Sends three positional values with no root name. Like the other mask 28 requests, it is
     * neither cacheable nor retryable.
     */
    public static final class BookingRequest extends ApiRequest {
        public BookingRequest(@NotNull String p1, @NotNull String p2, @NotNull String p3) {
            super("BOOKINGREQUEST", new NameValue[]{NameValue.FACTORY.create("v01", p1), NameValue.FACTORY.create("v02", p2), NameValue.FACTORY.create("v03", p3)}, null, false, false, 28, null);
        }
    }

    /**
     * Parameterless singleton without a root name.
     */
    public static final class CardSaldoRequest extends ApiRequest {

        public static final CardSaldoRequest INSTANCE = new CardSaldoRequest();

        private CardSaldoRequest() {
            // Mask 28 blanks the null root name and clears both flags.
            super("CARDSALDO", new NameValue[0], null, false, false, 28, null);
        }

        @Override
        public boolean equals(Object other) {
            if (this == other) return true;
            if (!(other instanceof CardSaldoRequest)) return false;
            return true;
        }

        @Override
        public int hashCode() {
            return -1345330926;
        }

        @Override
        public String toString() {
            return "CardSaldo";
        }
    }

    /**
     * Both passwords are sent unchanged as v01 and v02; nothing here checks that they match.
     */
    public static final class ChangePasswordRequest extends ApiRequest {
        public ChangePasswordRequest(@NotNull String newPassword, @NotNull String newPasswordConfirm) {
            super("CHANGEPWD", new NameValue[]{NameValue.FACTORY.create("v01", newPassword), NameValue.FACTORY.create("v02", newPasswordConfirm)}, null, false, false, 28, null);
        }
    }

    /**
     * Singleton with the clienteget root name. Its equality, hash and label follow the same
     * pattern as the other singletons.
     */
    public static final class ClienteGetRequest extends ApiRequest {

        public static final ClienteGetRequest INSTANCE = new ClienteGetRequest();

        private ClienteGetRequest() {
            super("CLIENTEGET", new NameValue[0], "AD_ArrayOf_clienteget", false, false, 24, null);
        }

        @Override
        public boolean equals(Object other) {
            if (this == other) return true;
            if (!(other instanceof ClienteGetRequest)) return false;
            return true;
        }

        @Override
        public int hashCode() {
            return 1714661571;
        }

        @Override
        public String toString() {
            return "ClienteGet";
        }
    }

    /**
     * Two positional values v01 and v02, no root name, both flags off.
     */
    public static final class ClienteUpdateRequest extends ApiRequest {
        public ClienteUpdateRequest(@NotNull String p1, @NotNull String p2) {
            super("CLIENTEUPDATE", new NameValue[]{NameValue.FACTORY.create("v01", p1), NameValue.FACTORY.create("v02", p2)}, null, false, false, 28, null);
        }
    }

    /**
     * Sends one code as v01 under mask 28, like the other single-code requests.
     */
    public static final class ConcorsoGiocataRequest extends ApiRequest {
        public ConcorsoGiocataRequest(@NotNull String code) {
            super("CONCORSOGIOCA", new NameValue[]{NameValue.FACTORY.create("v01", code)}, null, false, false, 28, null);
        }
    }

    /**
     * Parameterless singleton. Unlike the other list singletons, it passes a null root name with
     * mask 28, so getRootName gives an empty string.
     */
    public static final class ConcorsoGiocataListRequest extends ApiRequest {

        public static final ConcorsoGiocataListRequest INSTANCE = new ConcorsoGiocataListRequest();

        private ConcorsoGiocataListRequest() {
            super("CONCORSOGIOCATALIST", new NameValue[0], null, false, false, 28, null);
        }

        @Override
        public boolean equals(Object other) {
            if (this == other) return true;
            if (!(other instanceof ConcorsoGiocataListRequest)) return false;
            return true;
        }

        @Override
        public int hashCode() {
            return 1992237359;
        }

        @Override
        public String toString() {
            return "ConcorsoGiocataList";
        }
    }

    /**
     * Singleton with the contactformlist root name under mask 24.
     */
    public static final class ContactFormListRequest extends ApiRequest {

        public static final ContactFormListRequest INSTANCE = new ContactFormListRequest();

        private ContactFormListRequest() {
            super("CONTACTFORMLIST", new NameValue[0], "AD_ArrayOf_contactformlist", false, false, 24, null);
        }

        @Override
        public boolean equals(Object other) {
            if (this == other) return true;
            if (!(other instanceof ContactFormListRequest)) return false;
            return true;
        }

        @Override
        public int hashCode() {
            return -779875749;
        }

        @Override
        public String toString() {
            return "ContactFormList";
        }
    }

    /**
     * Sends two positional values; no array root name is set and both flags are off.
     */
    public static final class ContactFormSendRequest extends ApiRequest {
        public ContactFormSendRequest(@NotNull String p1, @NotNull String p2) {
            super("CONTACTFORMSEND", new NameValue[]{NameValue.FACTORY.create("v01", p1), NameValue.FACTORY.create("v02", p2)}, null, false, false, 28, null);
        }
    }

    public static final class EventGetRequest extends ApiRequest {
        public EventGetRequest(@Nullable String code) {
            // The code is declared nullable and is handed to create for v01 as is, without the
            // empty-string substitution CodeScanRequest does.
            super("EVENTGET", new NameValue[]{NameValue.FACTORY.create("v01", code)}, null, false, false, 28, null);
        }
    }

    /**
     * Paged event list that carries both a free-text search and a filter entry after nbloc.
     */
    public static final class EventListRequest extends ApiRequest {
        public EventListRequest(@NotNull String dataIndex, @NotNull String searchText, @NotNull String filter) {
            // As in PrizeListRequest, the filter becomes the parameter name with value S.
            super("EVENTLIST", new NameValue[]{NameValue.FACTORY.create("nbloc", dataIndex), NameValue.FACTORY.create("v01", searchText), NameValue.FACTORY.create(filter, "S")}, "AD_ArrayOf_eventlist", false, false, 24, null);
        }
    }

    /**
     * Login kinds this code can send; each constant carries the two-character value put in
     * tipologin.
     */
    public enum LoginType {
        FACEBOOK("03"),
        BARCODE("04");

        @NotNull
        private final String code;

        LoginType(@NotNull String code) {
            this.code = code;
        }

        @NotNull
        public final String getCode() {
            return this.code;
        }
    }

    /**
     * Login with up to five positional values plus the login kind; the convenience constructors
     * below fill the rest with null.
     */
    public static final class LoginRequest extends ApiRequest {
        public LoginRequest(@Nullable LoginType type, @Nullable String p1, @Nullable String p2, @Nullable String p3, @Nullable String p4, @Nullable String p5) {
            // A null type leaves the tipologin value null; all five values may also be null. Mask
            // 4 keeps this request cacheable and retryable, with an empty root name.
            super("LOGIN", new NameValue[]{NameValue.FACTORY.create("tipologin", type != null ? type.getCode() : null), NameValue.FACTORY.create("v01", p1), NameValue.FACTORY.create("v02", p2), NameValue.FACTORY.create("v03", p3), NameValue.FACTORY.create("v04", p4), NameValue.FACTORY.create("v05", p5)}, null, true, true, 4, null);
        }

        /**
         * Each set bit of i replaces the matching argument with null: 1 for type, 2 to 32 for p1
         * to p5 in turn.
         */
        public /* synthetic */ LoginRequest(LoginType loginType, String str, String str2, String str3, String str4, String str5, int i, DefaultConstructorMarker defaultConstructorMarker) {
            // Only the low six bits are tested, so higher bits have no effect. For example, i = 3
            // nulls type and p1 and keeps p2 to p5.
            this((i & 1) != 0 ? null : loginType, (i & 2) != 0 ? null : str, (i & 4) != 0 ? null : str2, (i & 8) != 0 ? null : str3, (i & 16) != 0 ? null : str4, (i & 32) != 0 ? null : str5);
        }

        public LoginRequest(@Nullable LoginType type, @Nullable String p1) {
            // 60 is 4 + 8 + 16 + 32, so p2 to p5 are null while type and p1 are kept.
            this(type, p1, null, null, null, null, 60, null);
        }

        public LoginRequest() {
            // 63 sets all six bits, so every login value is null.
            this(null, null, null, null, null, null, 63, null);
        }
    }

    /**
     * Paged movement list whose second parameter depends on the filter code. MovimentiRepository
     * passes its page counter as dataIndex.
     */
    public static final class MovListRequest extends ApiRequest {
        public MovListRequest(@NotNull String dataIndex, @NotNull String filter) {
            // The filter is translated before sending. An unknown code throws from inside the
            // constructor, so no request is built.
            super("MOVLIST", new NameValue[]{NameValue.FACTORY.create("nbloc", dataIndex), filterParam(filter)}, "AD_ArrayOf_movlist", false, false, 24, null);
        }

        // Maps a movement filter code to the parameter the server expects for it.
        private static NameValue filterParam(String filter) {
            // Each code selects a different parameter name, not just a value. For example, "01"
            // and "02" both use v01 with R or P, while "03" to "07" set v02 to v06 to S. A null
            // filter makes the string switch throw NullPointerException.
            switch (filter) {
                // Codes must match exactly, so "1" or "01 " falls through to the default branch.
                case "01":
                    return NameValue.FACTORY.create("v01", "R");
                case "02":
                    return NameValue.FACTORY.create("v01", "P");
                case "03":
                    return NameValue.FACTORY.create("v02", "S");
                case "04":
                    return NameValue.FACTORY.create("v03", "S");
                case "05":
                    return NameValue.FACTORY.create("v04", "S");
                case "06":
                    return NameValue.FACTORY.create("v05", "S");
                case "07":
                    return NameValue.FACTORY.create("v06", "S");
                // Any other code, including the empty string, ends here.
                default:
                    // Logged and thrown by CrashLog; the following throw only gives Java a
                    // terminating statement on this path.
                    CrashLog.logAndThrow("javaClass", new IllegalArgumentException("invalid MovList filter: '" + filter + "'"));
                    throw new KotlinNothingValueException();
            }
        }
    }

    /**
     * Single-item lookup with no root name, used by NewsRepository.fetch.
     */
    public static final class NewsGetRequest extends ApiRequest {
        public NewsGetRequest(@NotNull String code) {
            super("NEWSGET", new NameValue[]{NameValue.FACTORY.create("v01", code)}, null, false, false, 28, null);
        }
    }

    /**
     * Paged news list: nbloc takes NewsRepository's counter and v01 the key passed to submit.
     */
    public static final class NewsListRequest extends ApiRequest {
        public NewsListRequest(@NotNull String dataIndex, @NotNull String filter) {
            super("NEWSLIST", new NameValue[]{NameValue.FACTORY.create("nbloc", dataIndex), NameValue.FACTORY.create("v01", filter)}, "AD_ArrayOf_newslist", false, false, 24, null);
        }
    }

    /**
     * Same layout and mask as NewsGetRequest under a different operation code.
     */
    public static final class NewsReadRequest extends ApiRequest {
        public NewsReadRequest(@NotNull String code) {
            super("NEWSREAD", new NameValue[]{NameValue.FACTORY.create("v01", code)}, null, false, false, 28, null);
        }
    }

    /**
     * Sends the input code as v01 and the operation code argument as v02; the request's own
     * operation field stays OPEPERSREG.
     */
    public static final class PersonRegistrationRequest extends ApiRequest {
        public PersonRegistrationRequest(@NotNull String inputCode, @NotNull String operationCode) {
            super("OPEPERSREG", new NameValue[]{NameValue.FACTORY.create("v01", inputCode), NameValue.FACTORY.create("v02", operationCode)}, null, false, false, 28, null);
        }
    }

    /**
     * The order requests grow one step at a time. The shipping list sends v01 to v03, this date
     * list adds shippingCode as v04, the payment list adds dateCode as v05, the form list adds
     * paymentCode as v06, and OrderRequest adds the two summary strings as v07 and v08.
     */
    public static final class OrderDateListRequest extends ApiRequest {
        public OrderDateListRequest(@NotNull String codes, @NotNull String quantity, @NotNull String variants, @NotNull String shippingCode) {
            super("ORDERDATELIST", new NameValue[]{NameValue.FACTORY.create("v01", codes), NameValue.FACTORY.create("v02", quantity), NameValue.FACTORY.create("v03", variants), NameValue.FACTORY.create("v04", shippingCode)}, "AD_ArrayOf_orderdatelist", false, false, 24, null);
        }
    }

    /**
     * Six values: the five of OrderPaymentListRequest in the same order, plus paymentCode as v06.
     */
    public static final class OrderFormListRequest extends ApiRequest {
        public OrderFormListRequest(@NotNull String codes, @NotNull String quantity, @NotNull String variants, @NotNull String shippingCode, @NotNull String dateCode, @NotNull String paymentCode) {
            super("ORDERFORMLIST", new NameValue[]{NameValue.FACTORY.create("v01", codes), NameValue.FACTORY.create("v02", quantity), NameValue.FACTORY.create("v03", variants), NameValue.FACTORY.create("v04", shippingCode), NameValue.FACTORY.create("v05", dateCode), NameValue.FACTORY.create("v06", paymentCode)}, "AD_ArrayOf_orderformlist", false, false, 24, null);
        }
    }

    /**
     * Parameterless singleton with the orderitemlist root name.
     */
    public static final class OrderItemListRequest extends ApiRequest {

        public static final OrderItemListRequest INSTANCE = new OrderItemListRequest();

        private OrderItemListRequest() {
            super("ORDERITEMLIST", new NameValue[0], "AD_ArrayOf_orderitemlist", false, false, 24, null);
        }

        @Override
        public boolean equals(Object other) {
            if (this == other) return true;
            if (!(other instanceof OrderItemListRequest)) return false;
            return true;
        }

        @Override
        public int hashCode() {
            return -188161896;
        }

        @Override
        public String toString() {
            return "OrderItemList";
        }
    }

    /**
     * Same first four values as OrderDateListRequest, with dateCode appended as v05.
     */
    public static final class OrderPaymentListRequest extends ApiRequest {
        public OrderPaymentListRequest(@NotNull String codes, @NotNull String quantity, @NotNull String variants, @NotNull String shippingCode, @NotNull String dateCode) {
            super("ORDERPAYMENTLIST", new NameValue[]{NameValue.FACTORY.create("v01", codes), NameValue.FACTORY.create("v02", quantity), NameValue.FACTORY.create("v03", variants), NameValue.FACTORY.create("v04", shippingCode), NameValue.FACTORY.create("v05", dateCode)}, "AD_ArrayOf_orderpaymentlist", false, false, 24, null);
        }
    }

    /**
     * Final order step. It sets no root name and, under mask 28, is neither cacheable nor
     * retryable.
     */
    public static final class OrderRequest extends ApiRequest {
        public OrderRequest(@NotNull String codes, @NotNull String quantity, @NotNull String variants, @NotNull String shippingCode, @NotNull String dateCode, @NotNull String paymentCode, @NotNull String summaryCodes, @NotNull String summaryValues) {
            super("ORDERREQUEST", new NameValue[]{NameValue.FACTORY.create("v01", codes), NameValue.FACTORY.create("v02", quantity), NameValue.FACTORY.create("v03", variants), NameValue.FACTORY.create("v04", shippingCode), NameValue.FACTORY.create("v05", dateCode), NameValue.FACTORY.create("v06", paymentCode), NameValue.FACTORY.create("v07", summaryCodes), NameValue.FACTORY.create("v08", summaryValues)}, null, false, false, 28, null);
        }
    }

    /**
     * First of the order steps, with only the three item values.
     */
    public static final class OrderShippingListRequest extends ApiRequest {
        public OrderShippingListRequest(@NotNull String codes, @NotNull String quantity, @NotNull String variants) {
            super("ORDERSHIPPINGLIST", new NameValue[]{NameValue.FACTORY.create("v01", codes), NameValue.FACTORY.create("v02", quantity), NameValue.FACTORY.create("v03", variants)}, "AD_ArrayOf_ordershippinglist", false, false, 24, null);
        }
    }

    /**
     * Has no parameters like the singletons, but its constructor is public and equals is not
     * overridden, so each new instance equals only itself.
     */
    public static final class StoreCategoryListRequest extends ApiRequest {
        public StoreCategoryListRequest() {
            super("STORECATEGORYLIST", new NameValue[0], "AD_ArrayOf_storecategorylist", false, false, 24, null);
        }
    }

    /**
     * The entries are listed as nbloc, the filter entry, v02 and v10, which is not the argument
     * order. PdvRepository passes its counter as dataIndex and a category label as filterKey, or
     * null for both filters on its first-page call.
     */
    public static final class PdvListRequest extends ApiRequest {
        public PdvListRequest(@NotNull String categoryCode, @Nullable String filterKey, @Nullable String filter, @Nullable String dataIndex) {
            // filterKey is used as the parameter name with value S. Name and value positions are
            // swapped compared with the other entries.
            super("PDVLIST", new NameValue[]{NameValue.FACTORY.create("nbloc", dataIndex), NameValue.FACTORY.create(filterKey, "S"), NameValue.FACTORY.create("v02", filter), NameValue.FACTORY.create("v10", categoryCode)}, "AD_ArrayOf_pdvlist", false, false, 24, null);
        }

        public /* synthetic */ PdvListRequest(String str, String str2, String str3, String str4, int i, DefaultConstructorMarker defaultConstructorMarker) {
            // Bits 2, 4 and 8 null out filterKey, filter and dataIndex. categoryCode is always
            // taken as given.
            this(str, (i & 2) != 0 ? null : str2, (i & 4) != 0 ? null : str3, (i & 8) != 0 ? null : str4);
        }
    }

    public static final class PdvPreferenceRequest extends ApiRequest {
        public PdvPreferenceRequest(@NotNull String pdvCode, boolean active) {
            // The boolean is sent as A when active and D otherwise.
            super("PDVPREF", new NameValue[]{NameValue.FACTORY.create("v01", pdvCode), NameValue.FACTORY.create("v02", active ? "A" : "D")}, null, false, false, 28, null);
        }
    }

    /**
     * Paged prize list sent under operation code PREMIOLIST.
     */
    public static final class PrizeListRequest extends ApiRequest {
        public PrizeListRequest(@NotNull String dataIndex, @NotNull String filter) {
            // As in PdvListRequest, the filter becomes the parameter name with value S.
            super("PREMIOLIST", new NameValue[]{NameValue.FACTORY.create("nbloc", dataIndex), NameValue.FACTORY.create(filter, "S")}, "AD_ArrayOf_premiolist", false, false, 24, null);
        }
    }

    /**
     * Five positional values v01 to v05 with no root name.
     */
    public static final class GiftRequest extends ApiRequest {
        public GiftRequest(@NotNull String p1, @NotNull String p2, @NotNull String p3, @NotNull String p4, @NotNull String p5) {
            super("PRESENTAUNAMICO", new NameValue[]{NameValue.FACTORY.create("v01", p1), NameValue.FACTORY.create("v02", p2), NameValue.FACTORY.create("v03", p3), NameValue.FACTORY.create("v04", p4), NameValue.FACTORY.create("v05", p5)}, null, false, false, 28, null);
        }
    }

    public static final class PushRegisterRequest extends ApiRequest {
        public PushRegisterRequest(@NotNull String fcmToken) {
            // v01 is always the fixed literal GCM, and the token goes in v02.
            super("PUSHREG", new NameValue[]{NameValue.FACTORY.create("v01", "GCM"), NameValue.FACTORY.create("v02", fcmToken)}, null, false, false, 28, null);
        }
    }

    /**
     * Parameterless singleton with an empty root name and both flags off.
     */
    public static final class PushUnregisterRequest extends ApiRequest {

        public static final PushUnregisterRequest INSTANCE = new PushUnregisterRequest();

        private PushUnregisterRequest() {
            super("PUSHUNREG", new NameValue[0], null, false, false, 28, null);
        }

        @Override
        public boolean equals(Object other) {
            if (this == other) return true;
            if (!(other instanceof PushUnregisterRequest)) return false;
            return true;
        }

        @Override
        public int hashCode() {
            return -1866704486;
        }

        @Override
        public String toString() {
            return "PushUnReg";
        }
    }

    /**
     * Paged list where idCard goes in v01.
     */
    public static final class ReferenceListRequest extends ApiRequest {
        public ReferenceListRequest(@NotNull String dataIndex, @NotNull String idCard) {
            // v02 is always sent as A.
            super("REFERENZELIST", new NameValue[]{NameValue.FACTORY.create("nbloc", dataIndex), NameValue.FACTORY.create("v01", idCard), NameValue.FACTORY.create("v02", "A")}, "AD_ArrayOf_referenzelist", false, false, 24, null);
        }
    }

    /**
     * Four values sent in argument order as v01 to v04.
     */
    public static final class RequestPrizeRequest extends ApiRequest {
        public RequestPrizeRequest(@NotNull String idPremio, @NotNull String note, @NotNull String modRitiro, @NotNull String address) {
            super("RICHIEDIPREMIO", new NameValue[]{NameValue.FACTORY.create("v01", idPremio), NameValue.FACTORY.create("v02", note), NameValue.FACTORY.create("v03", modRitiro), NameValue.FACTORY.create("v04", address)}, null, false, false, 28, null);
        }
    }

    public static final class SignupListRequest extends ApiRequest {
        public SignupListRequest(@NotNull String p1, @NotNull String p2) {
            // Calls the unmasked constructor, so the root name is kept and both flags stay true.
            super("SIGNUPLIST", new NameValue[]{NameValue.FACTORY.create("v01", p1), NameValue.FACTORY.create("v02", p2)}, "AD_ArrayOf_signuplist", true, true);
        }
    }

    /**
     * Four positional values. Unlike SignupListRequest, it uses mask 28, so both flags are false
     * and rootName is empty.
     */
    public static final class SignupRequest extends ApiRequest {
        public SignupRequest(@NotNull String p1, @NotNull String p2, @NotNull String p3, @NotNull String p4) {
            super("SIGNUPREG", new NameValue[]{NameValue.FACTORY.create("v01", p1), NameValue.FACTORY.create("v02", p2), NameValue.FACTORY.create("v03", p3), NameValue.FACTORY.create("v04", p4)}, null, false, false, 28, null);
        }
    }

    /**
     * Singleton that, like ForgotPasswordRequest, stays cacheable but not retryable.
     */
    public static final class StartupRequest extends ApiRequest {

        public static final StartupRequest INSTANCE = new StartupRequest();

        private StartupRequest() {
            // Mask 20 blanks the root name and keeps cacheable true, with retryable false.
            super("STARTUP", new NameValue[0], null, true, false, 20, null);
        }

        @Override
        public boolean equals(Object other) {
            if (this == other) return true;
            if (!(other instanceof StartupRequest)) return false;
            return true;
        }

        @Override
        public int hashCode() {
            return 1994415638;
        }

        @Override
        public String toString() {
            return "Startup";
        }
    }

    /**
     * Singleton with the transferformlist root name and both flags off under mask 24.
     */
    public static final class TransferFormListRequest extends ApiRequest {

        public static final TransferFormListRequest INSTANCE = new TransferFormListRequest();

        private TransferFormListRequest() {
            super("TRANSFERFORMLIST", new NameValue[0], "AD_ArrayOf_transferformlist", false, false, 24, null);
        }

        @Override
        public boolean equals(Object other) {
            if (this == other) return true;
            if (!(other instanceof TransferFormListRequest)) return false;
            return true;
        }

        @Override
        public int hashCode() {
            return -1793847020;
        }

        @Override
        public String toString() {
            return "TransferFormList";
        }
    }

    /**
     * Two positional values, no root name, both flags off.
     */
    public static final class TransferRequest extends ApiRequest {
        public TransferRequest(@NotNull String p1, @NotNull String p2) {
            super("TRANSFERREQUEST", new NameValue[]{NameValue.FACTORY.create("v01", p1), NameValue.FACTORY.create("v02", p2)}, null, false, false, 28, null);
        }
    }
}
