/*
 * Fetches the store category list in one request with no page counter, turning each returned
 * element into a CatalogItemXml through its constructor.
 */
package app.connection

import app.api.ApiRequest.StoreCategoryListRequest
import app.api.RequestClient
import app.api.Result
import app.booking.CatalogItemXml

object PdvCategoryRepository {

    suspend fun requestPdvCategoryList(): Result<List<CatalogItemXml>> {
        val item = StoreCategoryListRequest()
        val mapper: (org.w3c.dom.Element) -> CatalogItemXml = ::CatalogItemXml
        return RequestClient.fetchDocumentFor(item, mapper)
    }
}
