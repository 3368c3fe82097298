package app.api

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.coroutineScope
import app.connection.ConnectionConfig
import app.connection.PrefStore
import app.util.CrashLog
import java.io.IOException
import java.io.OutputStream
import java.net.HttpURLConnection
import java.net.URLEncoder
import java.util.Locale
import java.util.function.Consumer
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.w3c.dom.Document
import org.w3c.dom.Element
import app.api.ApiRequest as Request

/**
 * HTTP transport and operation-specific request orchestration.
 *
 * Responsibilities:
 * - build form-encoded payloads,
 * - execute network calls via [ConnectionConfig],
 * - parse responses into [Result],
 * - persist "session" metadata (db/hosts) when requests are retryable/cacheable.
 */
object RequestClient {
    private fun prefs() = PrefStore
    private fun settings() = ConnectionConfig

    /**
     * Form-encodes with UTF-8, turning spaces into '+' and reserved characters into %XX escapes,
     * so a login of "a b&c" is sent as "a+b%26c".
     */
    private fun urlEncode(s: String): String =
        URLEncoder.encode(s, "utf-8")

    // s_osvers, s_dispmarca and s_dispmodello are stored already encoded (DeviceParams)
    private fun buildRequestBody(request: Request): ByteArray {
        // The fixed fields go first in a fixed order, followed by the request's own params. Field
        // names are inserted as written, and every value except the three pre-encoded ones passes
        // through urlEncode.
        val bodyValues = buildString {
            // The language value is upper-cased before encoding. For example, "it" from the
            // preference or from the default locale is sent as "IT".
            append(
                "ope",
                '=',
                request.operation,
                '&',
                "user",
                '=',
                urlEncode(prefs().get("pref_login")),
                '&',
                "pwd",
                '=',
                urlEncode(prefs().get("pref_password", prefs().get("pref_pwd"))),
                '&',
                "dispid",
                '=',
                urlEncode(prefs().get("s_dispid")),
                '&',
                "appid",
                '=',
                urlEncode(prefs().get("s_appid")),
                '&',
                "appvers",
                '=',
                urlEncode(prefs().get("s_appvers")),
                '&',
                "os",
                '=',
                urlEncode(prefs().get("s_os")),
                '&',
                "osnome",
                '=',
                urlEncode(prefs().get("s_osnome")),
                '&',
                "osvers",
                '=',
                prefs().get("s_osvers"),
                '&',
                "dispmarca",
                '=',
                prefs().get("s_dispmarca"),
                '&',
                "dispcpu",
                '=',
                urlEncode(prefs().get("s_dispcpu")),
                '&',
                "dispserial",
                '=',
                urlEncode(prefs().get("s_dispserial")),
                '&',
                "dispfprint",
                '=',
                urlEncode(prefs().get("s_dispfprint")),
                '&',
                "dispmodello",
                '=',
                prefs().get("s_dispmodello"),
                '&',
                "dispnome",
                '=',
                urlEncode(prefs().get("s_dispnome")),
                '&',
                "displingua",
                '=',
                urlEncode(prefs().get("s_displingua")),
                '&',
                "dispscreen",
                '=',
                urlEncode(prefs().get("s_screen")),
                '&',
                "dispres",
                '=',
                urlEncode(prefs().get("s_screenres")),
                '&',
                "denv",
                '=',
                urlEncode(prefs().get("s_enviro")),
                '&',
                "lat",
                '=',
                urlEncode(prefs().get("s_lat")),
                '&',
                "lon",
                '=',
                urlEncode(prefs().get("s_lon")),
                '&',
                "lingua",
                '=',
                urlEncode(prefs().get("pref_lang", Locale.getDefault().language).uppercase()),
                '&',
                "dbname",
                '=',
                urlEncode(settings().getConnectionDB())
            )

            // Request params come after dbname, and only their values are encoded. A param whose
            // name matches a fixed field appears twice in the body.
            for (h in request.params) {
                append(
                    '&',
                    h.name,
                    '=',
                    urlEncode(h.value)
                )
            }
        }

        // encodeToByteArray yields UTF-8 bytes, which the caller writes unchanged to the
        // connection.
        return bodyValues.encodeToByteArray()
    }


    /**
     * This is computed on each access and gives the simple class name used as the log tag.
     */
    private val tag: String
        get() = RequestClient::class.java.simpleName

    /**
     * Opens a new connection per call, writes the form body, parses the reply as XML and
     * disconnects in finally on every path. An IOException, such as a timeout or an HTTP error
     * status raised by inputStream, becomes Status.Empty without logging. Any other exception,
     * such as a parse failure, is logged and becomes Status.Failure.
     */
    private suspend fun sendAndParseDocument(
        request: Request
    ): SimpleResult<Document> {
        val connection = settings().openConnection() as HttpURLConnection
        try {
            CrashLog.info(tag, "sendingRequest: ${request.operation} with parameters: ${request.params}")
            // The body has to be written and the stream closed before inputStream is read, because
            // reading it sends the request and waits for the response.
            writeRequestBody(connection.outputStream, request)
            val document = XmlParser.parse2(connection.inputStream)
            return SimpleResult(document, Status.Success)
        } catch (e: IOException) {
            return SimpleResult.EMPTY.withStatus(Status.Empty)
        } catch (e: Exception) {
            CrashLog.error(tag, "Error sending request '${request.operation}' with parameters: ${request.params} (sendAndParseDocument)", e)
            return SimpleResult.EMPTY.withStatus(Status.Failure())
        } finally {
            connection.disconnect()
        }
    }

    /**
     * The work runs on Dispatchers.IO inside the lifecycle's scope, so it is cancelled once the
     * lifecycle is destroyed. In that case onCompletion is not called. A failed request reaches
     * onCompletion as null.
     */
    @JvmStatic
    fun sendWithLifecycle(
        lifecycle: Lifecycle,
        request: Request,
        onCompletion: Consumer<Document?>
    ) {
        lifecycle.coroutineScope.launch(Dispatchers.IO) {
            val document = sendAndParseDocument(request).value
            // When saveSessionData reports a changed connection URL, the same request is launched
            // again and this coroutine ends without calling back. The callback therefore fires
            // once, from the attempt that finishes without a URL change.
            if (document != null && saveSessionData(request, document)) {
                sendWithLifecycle(lifecycle, request, onCompletion)
                return@launch
            }

            // This is a child launch on Dispatchers.Main, so the callback runs on the main thread
            // and is still cancelled with the lifecycle.
            launch(Dispatchers.Main) {
                onCompletion.accept(document)
            }
        }
    }

    /**
     * GlobalScope ties this to no lifecycle. The parsed document is used only to update session
     * data and is then dropped, and a failed request ends without any report.
     */
    @JvmStatic
    fun sendWithRetry(
        request: Request
    ) {
        @Suppress("OPT_IN_USAGE")
        GlobalScope.launch(Dispatchers.IO) {
            val document = sendAndParseDocument(request).value
            if (document != null && saveSessionData(request, document)) {
                sendWithRetry(request)
                return@launch
            }
        }
    }

    /**
     * Serves both fetch functions. A null document returns an empty result carrying the transport
     * status, and a URL change repeats the whole request through recursion. Otherwise the mapper
     * builds the final Result.
     */
    private suspend fun <T> sendAndTransform(
        request: Request,
        mapper: (Document) -> Result<T>
    ): Result<T> {
        val (document, status) = sendAndParseDocument(request)
        document ?: return SimpleResult.EMPTY.withStatus(status)

        if (saveSessionData(request, document)) {
            return sendAndTransform(request, mapper)
        }

        return mapper(document)
    }

    suspend fun <T> fetchDocument(
        request: Request,
        mapper: (Element) -> T
    ): Result<T> {
        return sendAndTransform(request) {
            // The mapper is applied through XmlParser2 and produces a single value.
            XmlParser2(it, mapper)
        }
    }

    suspend fun <T> fetchDocumentFor(
        request: Request,
        mapper: (Element) -> T
    ): Result<List<T>> {
        return sendAndTransform(request) {
            // AdXmlParser receives the request's rootName together with the mapper, giving a list
            // result.
            AdXmlParser(it, request.rootName, mapper)
        }
    }

    /**
     * Stores the database name and the connection URL carried by the response.
     * Returns true when the connection URL changed and the request has to be sent again.
     */
    private fun saveSessionData(request: Request, document: Document): Boolean {
        // Retryable requests store the database name from the response. buildRequestBody reads it
        // back as dbname on the next request, including a resend triggered below.
        if (request.isRetryable) {
            val rootElement = document.documentElement
            val dbName = XmlParser.getDbName(rootElement)
            settings().setConnectionDB(dbName)
        }

        if (request.isCacheable) {
            val rootElement = document.documentElement
            val hostsUrl = XmlParser.getHostsUrl(rootElement)
            // Only the boolean from setConnectionURL decides a resend. A request that is retryable
            // but not cacheable never triggers one.
            if (settings().setConnectionURL(hostsUrl)) return true
        }
        return false
    }

    /**
     * Writes the whole body at once, then flushes and closes the stream. Closing it finishes the
     * upload before sendAndParseDocument reads the response.
     */
    private fun writeRequestBody(stream: OutputStream, request: Request) {
        stream.write(buildRequestBody(request))
        stream.flush()
        stream.close()
    }
}
