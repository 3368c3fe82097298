package standin;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.w3c.dom.Element;

/** What the stand-in server holds, for the tests' checks. */
public final class StandInData {

    private StandInData() {
    }

    /** The contact messages stored under the user, each as field code to value. */
    public static List<Map<String, String>> messages(String email) {
        // Messages keep their stored order, and the LinkedHashMap keeps each message's field
        // order. A repeated codice keeps its first position but the last value.
        return StandInServer.children(StandInServer.userByEmail(email), "message").stream().map(message -> {
            Map<String, String> fields = new LinkedHashMap<>();
            for (Element field : StandInServer.children(message, "field")) {
                fields.put(field.getAttribute("codice"), field.getAttribute("valore"));
            }
            return fields;
        }).collect(Collectors.toList());
    }
}
