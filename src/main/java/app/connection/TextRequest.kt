/*
 * Fetches one event's detail and pages through event lists with RequestClient; submit keeps a page
 * counter that restarts at 1 when reset is false and moves up only after a successful page.
 */
package app.connection

import app.api.ApiRequest.EventGetRequest
import app.api.ApiRequest.EventListRequest
import app.api.RequestClient
import app.api.Result
import app.booking.EventDataXml
import app.booking.EventDetailDataXml

class TextRequest {
    private var count: Int = 1

    /**
     * Stateless: does not read or change the page counter.
     */
    suspend fun fetch(code: String?): Result<EventDetailDataXml> {
        val item = EventGetRequest(code)
        val mapper: (org.w3c.dom.Element) -> EventDetailDataXml = ::EventDetailDataXml
        val response = RequestClient.fetchDocument(item, mapper)

        return response
    }

    suspend fun submit(text: CharSequence?, filter: String, reset: Boolean): Result<List<EventDataXml>> {
        if (!reset)
            this.count = 1

        // A null text becomes the string "null" here.
        val item = EventListRequest(this.count.toString(), text.toString(), filter)

        val mapper: (org.w3c.dom.Element) -> EventDataXml = ::EventDataXml
        val response = RequestClient.fetchDocumentFor(item, mapper)

        // Advances only on success, so the next call with true asks for a failed page again.
        if (response.isSuccess)
            this.count++

        return response
    }
}
