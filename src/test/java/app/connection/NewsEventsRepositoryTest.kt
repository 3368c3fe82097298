package app.connection

import app.api.ApiRequest
import app.api.RequestClient
import app.api.XmlParser
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.StandInServer

/** NEWSLIST/NEWSGET/NEWSREAD and EVENTLIST/EVENTGET through the app's repositories and the stand-in. */
@RunWith(RobolectricTestRunner::class)
class NewsEventsRepositoryTest {
    @Before
    fun login() {
        StandInServer.start()
        StandInServer.reset()
        PrefStore.instance.putString("pref_login", "mario.rossi@example.com")
        PrefStore.instance.putString("pref_password", "mario123")
    }

    @Test
    fun newsOfTheChosenTabAndTheirDetail() = runBlocking {
        val news = NewsRepository().submit("03", false)
        assertTrue(news.isSuccess)
        assertEquals(listOf("N03", "N05"), news.value!!.map { it.causaleId })

        val detail = NewsRepository().fetch("N03").value!!
        assertEquals("Serata degustazione", detail.title)
        assertEquals("03", detail.actionType)
    }

    @Test
    fun readMarkIsKept() = runBlocking {
        assertTrue(NewsRepository().fetch("N01").value!!.isRead)

        val reply = RequestClient.fetchDocument(ApiRequest.NewsReadRequest("N01")) { XmlParser.getText(it, "AD_messaggio") }
        assertTrue(reply.value!!.startsWith("Letta il"))

        val detail = NewsRepository().fetch("N01").value!!
        assertFalse(detail.isRead)
        assertTrue(detail.isReadConfirmed)
        assertEquals(reply.value, detail.readTitle)
    }

    @Test
    fun eventSearchAndDetail() = runBlocking {
        val events = TextRequest().submit("Milano", false)
        assertEquals(listOf("E01", "E03", "E04"), events.value!!.map { it.subtitleText })

        val detail = TextRequest().fetch("E01").value!!
        assertEquals("07/06/2024", detail.date)
        assertEquals("Bottega di Milano", detail.location)
        assertEquals("20", detail.seats)
    }

    @Test
    fun searchMatchingNothingGivesNoEvents() = runBlocking {
        val events = TextRequest().submit("nessuno", false)
        assertTrue(events.isSuccess)
        assertTrue(events.value!!.isEmpty())
    }
}
