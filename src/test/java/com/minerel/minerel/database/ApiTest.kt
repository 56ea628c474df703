/*
 * Runs the real api against an HttpServer on a free loopback port that records each request's path
 * and decoded form and answers with whatever status and JSON body the test has set. startServer
 * must run before each call, because it points ActivityRefs.baseUrl at that server; forms then
 * collects one entry per request, in arrival order. The tests check the posted form, how JSON
 * fields map onto the model, and how an error code, an HTTP error and a dead server reach the
 * caller.
 */
package com.minerel.minerel.database

import app.clicks.ActivityRefs
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.net.URLDecoder
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import start.Host

// The rules every request rests on, through the real api against a small HTTP server of the test's own.
@RunWith(RobolectricTestRunner::class)
class ApiTest {
    private lateinit var server: HttpServer
    private val forms = ArrayList<Pair<String, Map<String, String>>>()
    private var status = 200
    private var answer = """{"Code":0,"Version":1,"ServerProcessingTime":0.1}"""
    /**
     * Signed in as user 42 with token tok, which every request is expected to post as APIUserID
     * and APIToken.
     */
    private val api = api().apply { userID = 42; token = "tok"; initialized = true }

    @Before
    fun startServer() {
        Host() // the device's part: Firebase initialized before the app's code runs
        // Port 0 lets the system pick a free port, which is read back from server.address below.
        server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/") { exchange ->
            val body = exchange.requestBody.readBytes().toString(Charsets.UTF_8)
            forms += exchange.requestURI.path to body.split('&').filter { it.isNotEmpty() }.associate {
                // limit = 2 keeps any further '=' inside the value.
                val (k, v) = it.split('=', limit = 2)
                URLDecoder.decode(k, "UTF-8") to URLDecoder.decode(v, "UTF-8")
            }
            val bytes = answer.toByteArray()
            exchange.sendResponseHeaders(status, bytes.size.toLong())
            exchange.responseBody.use { it.write(bytes) }
        }
        server.start()
        ActivityRefs.baseUrl = "http://127.0.0.1:${server.address.port}/"
    }

    @After
    fun stopServer() = server.stop(0)

    @Test
    fun aCallPostsTheSessionAndItsFieldsToItsRoute() {
        val response = runBlocking { api.reportUser(7, "spam") }
        assertEquals(0, response!!.code)
        val (path, form) = forms.single()
        assertEquals("/User/Report_api", path)
        assertEquals(mapOf("APIUserID" to "42", "APIToken" to "tok", "nSmallResult" to "1", "nReduceSize" to "1",
            "nTargetID" to "7", "Comment" to "spam"), form)
    }

    @Test
    fun aModelIsReadUnderItsWireNames() {
        answer = """{"Code":0,"Version":1,"ServerProcessingTime":0.1,"Model":{"Username":"ann","Summary":{"A":42,"C":3,"D":5}}}"""
        val model = runBlocking { api.getUserSummary() }!!.model!!
        assertEquals("ann", model.username)
        val summary = model.summary
        assertEquals(42L, summary.userID)
        assertEquals(3L, summary.unreadMessages)
        assertEquals(5L, summary.unseenGroupReplies)
    }

    @Test
    fun failuresReachTheCaller() {
        answer = """{"Code":-3,"Version":1,"ServerProcessingTime":0.1}"""
        assertEquals(-3, runBlocking { api.reportUser(7, "spam") }!!.code)
        status = 500
        // A 500 status throws, and the exception's message names the status, while code -3 above
        // came back as an ordinary response.
        assertTrue(runCatching { runBlocking { api.reportUser(7, "spam") } }.exceptionOrNull()!!.message!!.contains("500"))
        server.stop(0)
        assertTrue(runCatching { runBlocking { api.reportUser(7, "spam") } }.isFailure)
        // A started server replaces the stopped one, so stopServer after the test has a server to
        // stop.
        server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply { start() }
    }
}
