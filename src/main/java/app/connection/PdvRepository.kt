/*
 * Loads points of sale as ScalableImageView lists and sends favorite changes. fetch pages through
 * results using a counter that restarts at 1 when favoritesOnly is false and grows after each
 * successful reply. fetchPdvList always asks for page "1" and leaves the counter alone.
 */
package app.connection

import app.api.ApiRequest.PdvListRequest
import app.api.ApiRequest.PdvPreferenceRequest
import app.api.RequestClient
import app.api.Result
import app.booking.ScalableImageView

class PdvRepository {
    private var count: Int = 1

    /**
     * The points of sale of one category, first page, with no filter.
     */
    suspend fun fetchPdvList(categoryCode: String): Result<List<ScalableImageView>> {
        // The label and search text are sent as null here, while fetch sends them as strings.
        val item = PdvListRequest(categoryCode, null, null, "1")
        val mapper: (org.w3c.dom.Element) -> ScalableImageView = ::ScalableImageView
        return RequestClient.fetchDocumentFor(item, mapper)
    }

    suspend fun addFavorite(id: String): Result<org.w3c.dom.Element> = sendPreference(id, true)

    suspend fun removeFavorite(id: String): Result<org.w3c.dom.Element> = sendPreference(id, false)

    /**
     * Both favorite calls share this request and differ only in the active flag; the mapper
     * returns the element it is given unchanged as the result value.
     */
    private suspend fun sendPreference(id: String, active: Boolean): Result<org.w3c.dom.Element> =
        RequestClient.fetchDocument(PdvPreferenceRequest(id, active)) { it }

    suspend fun fetch(categoryLabel: String, searchQuery: CharSequence?, categoryCode: String, favoritesOnly: Boolean): Result<List<ScalableImageView>> {
        if (!favoritesOnly)
            // Only a false flag resets the counter, so a true one continues paging: once pages 1
            // and 2 succeed the counter is 3, and the next call asks for page "3".
            this.count = 1

        // A null searchQuery is sent as an empty string.
        val item = PdvListRequest(categoryCode, categoryLabel, searchQuery?.toString().orEmpty(), this.count.toString())

        val mapper: (org.w3c.dom.Element) -> ScalableImageView = ::ScalableImageView
        val response = RequestClient.fetchDocumentFor(item, mapper)

        // Advances only when the request succeeded, so a failed page is asked for again.
        if (response.isSuccess)
            this.count++

        return response
    }
}
