/*
 * Runs OkgoNet's form post, query get, JSON post, multipart upload and header-less get against a
 * JDK HttpServer on a loopback port picked by the OS, with Robolectric standing in for Android.
 * The server's handler records each request as a Seen on a blocking queue and answers with the
 * current `answer` text. So a test sets `answer` first, then makes the call, then spins awaitMain
 * until its HoCallback sets a local, and only then polls the queue. awaitMain idles the main
 * looper between checks, which is where these tests expect the callbacks to run.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.http

import android.os.Looper
import com.lzy.okgo.model.HttpParams
import com.sun.net.httpserver.HttpServer
import io.dcloud.m.cangpinpiao.d3.pcz.cn.entity.LoginModel
import io.dcloud.m.cangpinpiao.d3.pcz.cn.utils.HawkUtils
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.net.InetSocketAddress
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit

/** The app's requests (OkgoNet + HoCallback) against a small server on the loopback address. */
@RunWith(RobolectricTestRunner::class)
class OkgoNetTest {

    /**
     * One recorded request. The query is the raw, still-encoded query string, or null when the URI
     * has none. The headers are the server's own map of lists, and the body is decoded as UTF-8.
     */
    class Seen(val method: String, val query: String?, val headers: Map<String, List<String>>, val body: String)

    /**
     * Filled on the server's handler thread and read on the test thread. Using a blocking queue
     * lets poll wait up to a second for a record instead of racing the handler.
     */
    private val seen = LinkedBlockingQueue<Seen>()
    /**
     * Sent as the body of every response until a test replaces it. The default has a code and a
     * msg but no data.
     */
    private var answer = """{"code":"200","msg":"ok"}"""
    private lateinit var server: HttpServer
    private lateinit var base: String

    @Before
    fun startServer() {
        // Port 0 asks the OS for any free port, which is read back below into base, so the tests
        // never depend on a fixed port.
        server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/") { exchange ->
            val body = exchange.requestBody.readBytes().toString(Charsets.UTF_8)
            // The request is queued before the response is written. So once a callback has fired
            // on the answer, its record is already waiting to be polled.
            seen.add(Seen(exchange.requestMethod, exchange.requestURI.rawQuery, exchange.requestHeaders.toMap(), body))
            val bytes = answer.toByteArray()
            // The content length is the byte count of the UTF-8 answer, not its character count.
            exchange.sendResponseHeaders(200, bytes.size.toLong())
            exchange.responseBody.use { it.write(bytes) }
        }
        server.start()
        base = "http://127.0.0.1:${server.address.port}"
    }

    @After
    fun stopServer() = server.stop(0)

    /**
     * Idles the main looper, sleeping 10 ms between rounds so the network thread can progress. It
     * stops as soon as done() holds or 10 seconds pass, and on timeout it fails with "no callback
     * arrived".
     */
    private fun awaitMain(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        assertTrue("no callback arrived", done())
    }

    /**
     * Stores a personal record where only the token varies. The first test expects this stored
     * token to come back as the Authorization header.
     */
    private fun storeUser(token: String) =
        HawkUtils.putPersonal(LoginModel(null, "13800138000", null, 1, token, 1, null, 7, false, null, null, null))

    @Test
    fun postSendsFormParamsWithTokenAndHandsOnParsedData() {
        // Header and response use different tokens (t-1 stored, t-2 in the answer). This shows the
        // header comes from the stored user and the parsed data comes from the answer.
        storeUser("t-1")
        answer = """{"code":"200","msg":"ok","data":{"phoneMobile":"13900000000","status":1,"token":"t-2","userId":9}}"""
        val params = HttpParams()
        params.put("phone", "13900000000")
        params.put("pageNum", 1)
        var user: LoginModel? = null
        OkgoNet.getInstance().post("$base/app/login", params, object : HoCallback<LoginModel>() {
            override fun handleSuccess(json: String, response: HoBaseResponse<LoginModel>) {
                user = response.data
            }

            override fun onErrorResponse(err: String) {}
        })
        awaitMain { user != null }
        val request = seen.poll(1, TimeUnit.SECONDS)!!
        assertEquals("POST", request.method)
        // Form fields arrive in the order they were put, encoded as the request body and not the
        // query.
        assertEquals("phone=13900000000&pageNum=1", request.body)
        assertEquals(listOf("t-1"), request.headers["Authorization"])
        // No setup in this file sets this header, yet its value is expected on every authorised
        // post.
        assertEquals(listOf("test"), request.headers["Versionvalidate"])
        assertEquals("t-2", user!!.token)
        assertEquals(9, user!!.userId)
    }

    @Test
    fun getPutsParamsInTheQueryAndJsonPostSendsTheText() {
        val params = HttpParams()
        params.put("pageNum", 2)
        // A list under one key repeats that key, so the expected query is pageNum=2&id=1&id=2.
        params.putUrlParams("id", listOf("1", "2"))
        var done = 0
        // One callback serves both calls, and done counts its successes. Waiting for 1 and then 2
        // keeps the two answers apart.
        val callback = object : HoCallback<Any>(true) {
            override fun handleSuccess(json: String, response: HoBaseResponse<Any>) {
                done++
            }

            override fun onErrorResponse(err: String) {}
        }
        OkgoNet.getInstance().get("$base/app/list", params, callback)
        awaitMain { done == 1 }
        assertEquals("pageNum=2&id=1&id=2", seen.poll(1, TimeUnit.SECONDS)!!.query)
        // The String overload sends the text unchanged as a JSON body.
        OkgoNet.getInstance().post("$base/app/order", """{"orderId":5}""", callback)
        awaitMain { done == 2 }
        // The first record was already taken off the queue, so this poll returns the JSON post.
        val json = seen.poll(1, TimeUnit.SECONDS)!!
        assertEquals("""{"orderId":5}""", json.body)
        assertTrue(json.headers["Content-type"]!![0].startsWith("application/json"))
    }

    @Test
    fun uploadSendsEveryFileUnderOneKey() {
        val dir = RuntimeEnvironment.getApplication().cacheDir
        val files = listOf(File(dir, "a.jpg").apply { writeText("AAA") }, File(dir, "b.jpg").apply { writeText("BBB") })
        answer = """{"code":"200","msg":"ok","data":["u/a.jpg","u/b.jpg"]}"""
        val params = HttpParams()
        // A list of files under one key puts both files in the multipart body under the same field
        // name.
        params.putFileParams("file", files)
        var urls: List<String>? = null
        OkgoNet.getInstance().postImage("$base/common/oss/uploadFile", params, object : HoCallback<List<String>>() {
            override fun handleSuccess(json: String, response: HoBaseResponse<List<String>>) {
                urls = response.data
            }

            override fun onErrorResponse(err: String) {}
        })
        awaitMain { urls != null }
        val upload = seen.poll(1, TimeUnit.SECONDS)!!
        assertTrue(upload.headers["Content-type"]!![0].startsWith("multipart/form-data"))
        // Exactly two part headers named file, each with a filename of a.jpg or b.jpg, shows that
        // neither file was dropped or renamed.
        assertEquals(2, Regex("name=\"file\"; filename=\"[ab].jpg\"").findAll(upload.body).count())
        assertTrue(upload.body.contains("AAA") && upload.body.contains("BBB"))
        assertEquals(listOf("u/a.jpg", "u/b.jpg"), urls)
    }

    @Test
    fun unreachableServerEndsInOnErrorResponse() {
        // Stopping the server before the call makes the connection fail, so the error path runs
        // instead of handleSuccess.
        server.stop(0)
        var error: String? = null
        OkgoNet.getInstance().getNoHead("$base/app/version", object : HoCallback<Any>() {
            override fun handleSuccess(json: String, response: HoBaseResponse<Any>) {}
            override fun onErrorResponse(err: String) {
                error = err
            }
        })
        awaitMain { error != null }
        // The error text this failure hands on is expected to be empty.
        assertEquals("", error)
    }
}
