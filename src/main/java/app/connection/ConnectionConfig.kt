package app.connection

import app.util.CrashLog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.net.HttpURLConnection
import java.net.URL

/**
 * network settings storage
 *
 * on creation instance always contains default URL and DB
 */
object ConnectionConfig {
    /**
     * class tag
     */
    private val tag = javaClass.simpleName
    /**
     * [java.net.URL] value
     */
    private var connectionURL: URL
    /**
     * [String] DB value
     */
    private var connectionDB: String

    init {
        connectionURL = buildDefaultUrl()
        connectionDB = ""
        CrashLog.info(tag, "initial connectionURL: '" + connectionURL.toString() + "'")
        CrashLog.info(tag, "initial connectionDB: '" + connectionDB + "'")
    }

    /**
     * @return [URL] connection url
     */
    @JvmStatic
    fun getConnectionURL(): URL {
        return connectionURL
    }

    /**
     * @return [String] connection db
     */
    fun getConnectionDB(): String {
        return connectionDB
    }

    /**
     * @return [Boolean] connection has default values
     */
    @JvmStatic
    fun isDefault(): Boolean {
        // Compares the URL's string form, so an equivalent URL written differently, e.g. without
        // ":443", counts as not default.
        return connectionURL.toString() == defaultUrl() && connectionDB == ""
    }

    /**
     * method resets connection
     */
    @JvmStatic
    fun reset() {
        // Resets both values; each setter only logs and assigns when its value actually differs.
        resetUrl()
        resetDb()
    }

    /**
     * @return default [URL] object
     */
    private fun buildDefaultUrl(): URL {
        CrashLog.debug(tag, "building default connectionURL")

        // The same literal is compared in isDefault and reused by resetUrl, so all three must stay
        // identical.
        return buildUrl(defaultUrl())
            ?: run {
                // Without a usable default URL the object cannot initialise, so startup fails
                // instead of leaving connectionURL unset.
                CrashLog.logAndThrow(tag, IllegalStateException("aborting: default connectionURL is invalid!"))
            }
    }

    /** The system property jalvoro.server.url when set (the stand-in server), else the app's server */
    private fun defaultUrl(): String = System.getProperty("jalvoro.server.url") ?: "https://app.server.example:443/hostapp.op"

    private fun getPolicy(): PrefStore {
        return PrefStore.instance
    }
    /**
     * @param newDB [String]
     * @return [Boolean] db has changed
     */
    private fun isDbChanged(newDB: String): Boolean {
        return newDB != connectionDB
    }

    /**
     * @param srcUrl [String] source
     * @return [Boolean] url has changed
     */
    private fun isUrlChanged(srcUrl: String): Boolean {
        return connectionURL.toString() != srcUrl
    }

    /**
     * reset DB value
     */
    private fun resetDb() {
        CrashLog.debug(tag, "resetting connectionDB to default")

        setConnectionDB("")
    }

    /**
     * method resets [ConnectionConfig.connectionURL] value
     */
    private fun resetUrl() {
        CrashLog.debug(tag, "resetting connectionURL to default")

        setConnectionURL(defaultUrl())
    }

    /**
     * @param candidate [String] of URL
     * @return [URL] object
     */
    private fun buildUrl(candidate: String): URL? {
        var result: URL? = null
        try {
            // Blank input yields null, so callers keep the current URL rather than storing an
            // empty one.
            if (candidate.isBlank()) {
                CrashLog.debug(tag, "received empty connectionURL - ignoring")
            } else {
                result = URL(candidate)
                CrashLog.debug(tag, "connectionURL building SUCCESS: '" + candidate + "'")
            }
        } catch (ex: Exception) {
            CrashLog.error(tag, "connectionURL building FAILURE: '" + candidate + "'", ex)
        }

        return result
    }

    /**
     * @return [HttpURLConnection] object
     */
    suspend fun openConnection(): HttpURLConnection {
        // Only opening the connection runs on the IO dispatcher; the property setters below just
        // configure the object and run on the caller's context.
        val connection = withContext (Dispatchers.IO) { getConnectionURL().openConnection() } as HttpURLConnection
        connection.requestMethod     = "POST"
        connection.doOutput          = true
        connection.connectTimeout    = 60000
        connection.readTimeout       = 60000
        connection.doInput           = true
        // Redirects are not followed, so a redirect response reaches the caller as is.
        connection.instanceFollowRedirects = false
        connection.setRequestProperty    ("Content-Type", "application/x-www-form-urlencoded; charset=utf-8")
        connection.setRequestProperty    ("charset", "utf-8")
        // Header values are read from PrefStore on every open, so preference changes apply to the
        // next request.
        connection.setRequestProperty    ("User-Agent", getPolicy().getString("s_useragent"))
        connection.setRequestProperty    ("API-Key", getPolicy().getString("s_apikey"))
        connection.useCaches = false

        return connection
    }

    /**
     * method setting value of [ConnectionConfig.connectionDB]
     *
     * @param dbName [String]
     * @return [Boolean] connectionDB was assigned
     */
    fun setConnectionDB(dbName: String): Boolean {
        var result = false
        if (isDbChanged(dbName)) {
            CrashLog.info(tag, "connectionDB has changed from '" + connectionDB + "' to '" + dbName + "'")
            connectionDB = dbName
            result = true
        }

        return result
    }

    /**
     * method setting value of [ConnectionConfig.connectionURL]
     *
     * @param stringURL [String]
     * @return [Boolean] connectionURL was assigned
     */
    fun setConnectionURL(stringURL: String) : Boolean {
        // An unchanged string skips parsing entirely and reports false, the same as an invalid
        // one.
        val newUrl = if (isUrlChanged(stringURL))
            buildUrl(stringURL)
        else
            null

        val result: Boolean
        // Null covers both "unchanged" and "invalid or blank", so false does not tell them apart.
        if (newUrl != null) {
            CrashLog.info(tag, "connectionURL has changed from '" + connectionURL.toString() + "' to '" + stringURL + "'")
            connectionURL = newUrl
            result = true
        } else {
            CrashLog.debug(tag, "connectionURL remains the same: '" + connectionURL.toString() + "'")
            result = false
        }

        return result
    }
}
