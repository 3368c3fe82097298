package app.connection

import app.api.ApiRequest.BookingListRequest
import app.api.RequestClient
import app.api.Result
import app.booking.BookingDataXml

class SequencedRequest {
    private var sequence: Int = 1

    /**
     * @param reset when false, the sequence index restarts from 1
     * @return request result
     */
    suspend fun send(reset: Boolean): Result<List<BookingDataXml>> {
        // Passing false restarts paging at 1; passing true continues from the page after the last
        // one sent, e.g. 1, 2, 3.
        if (!reset)
            this.sequence = 1

        val request = BookingListRequest(this.sequence.toString())
        val result = RequestClient.fetchDocumentFor(request, ::BookingDataXml)

        // Advances only past a page that came, so a failed page is asked for again.
        if (result.isSuccess)
            this.sequence++

        return result
    }
}
