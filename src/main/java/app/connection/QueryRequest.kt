package app.connection

import app.api.ApiRequest.CouponListRequest
import app.api.RequestClient
import app.api.Result
import app.booking.CouponDataXml

class QueryRequest {
    private var count: Int = 1
    val text: String = ""

    suspend fun query(term: String?, reset: Boolean): Result<List<CouponDataXml>> {
        // Passing false restarts paging at 1 before the term is sent.
        if (!reset)
            this.count = 1

        val item = CouponListRequest(this.count.toString(), term)

        val mapper: (org.w3c.dom.Element) -> CouponDataXml = ::CouponDataXml
        val response = RequestClient.fetchDocumentFor(item, mapper)

        // Advances only when the request succeeded, so a failed page is asked for again.
        if (response.isSuccess)
            this.count++

        return response
    }
}
