package app.connection

import app.api.ApiRequest.PrizeListRequest
import app.api.RequestClient
import app.api.Result
import app.booking.PrizeDataXml

class PremioRepository {
    private var count: Int = 1

    suspend fun fetch(filter: String, reset: Boolean): Result<List<PrizeDataXml>> {
        // Passing false restarts paging at 1, while true continues with the next page.
        if (!reset)
            this.count = 1

        val item = PrizeListRequest(this.count.toString(), filter)

        val mapper: (org.w3c.dom.Element) -> PrizeDataXml = ::PrizeDataXml
        val response = RequestClient.fetchDocumentFor(item, mapper)

        // Advances only when the request succeeded, so a failed page is asked for again.
        if (response.isSuccess)
            this.count++

        return response
    }
}
