package app.connection

import app.api.ApiRequest.NewsGetRequest
import app.api.ApiRequest.NewsListRequest
import app.api.RequestClient
import app.api.Result
import app.booking.NewsDataXml
import app.booking.NewsDetailDataXml

class NewsRepository {
    private var count: Int = 1

    /**
     * Single fetch by news code; it neither uses nor advances the page counter.
     */
    suspend fun fetch(code: String): Result<NewsDetailDataXml> {
        val item = NewsGetRequest(code)
        val mapper: (org.w3c.dom.Element) -> NewsDetailDataXml = ::NewsDetailDataXml
        return RequestClient.fetchDocument(item, mapper)
    }

    suspend fun submit(key: String, reset: Boolean): Result<List<NewsDataXml>> {
        // Passing false restarts paging at 1, while true continues with the next page.
        if (!reset)
            this.count = 1

        val item = NewsListRequest(this.count.toString(), key)

        val mapper: (org.w3c.dom.Element) -> NewsDataXml = ::NewsDataXml
        val response = RequestClient.fetchDocumentFor(item, mapper)

        // Advances only when the request succeeded, so a failed page is asked for again.
        if (response.isSuccess)
            this.count++

        return response
    }
}
