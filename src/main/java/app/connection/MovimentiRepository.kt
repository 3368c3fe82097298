package app.connection

import app.api.ApiRequest.MovListRequest
import app.api.RequestClient
import app.api.Result
import app.booking.MovementDataXml

class MovimentiRepository {
    private var count: Int = 1

    /**
     * One block of movements for the filter code ("01".."07", see MovListRequest).
     */
    suspend fun search(filter: String, reset: Boolean): Result<List<MovementDataXml>> {
        // Passing false restarts paging at 1, while true continues with the next page.
        if (!reset)
            this.count = 1

        val item = MovListRequest(this.count.toString(), filter)

        val mapper: (org.w3c.dom.Element) -> MovementDataXml = ::MovementDataXml
        val response = RequestClient.fetchDocumentFor(item, mapper)

        // Advances only when the request succeeded, so a failed page is asked for again.
        if (response.isSuccess)
            this.count++

        return response
    }
}
