/*
 * Robolectric tests that drive the splash, login, registration and profile screens against a
 * Backend created before each test and stopped after it. They then check what the session stores
 * and what the server recorded. Asynchronous outcomes are awaited with waitFor and waitUntil,
 * while validation toasts that need no request are asserted at once. The last three tests point
 * ApiClient at a local HttpServer through the listings.base_url property and rebuild it with reset
 * and init. This lets them observe request paths, error messages and what clearing the session
 * does.
 */
package com.norrenor.listings

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.norrenor.listings.api.ApiClient
import com.norrenor.listings.api.SessionManager
import com.norrenor.listings.ui.auth.LoginActivity
import com.norrenor.listings.ui.auth.RegisterActivity
import com.norrenor.listings.ui.auth.SplashActivity
import com.norrenor.listings.ui.detail.DetailActivity
import com.sun.net.httpserver.HttpServer
import java.io.IOException
import java.lang.reflect.Proxy
import java.net.InetAddress
import java.net.InetSocketAddress
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class AccountTest {
    private lateinit var backend: Backend
    /**
     * Each use builds a new SessionManager, so no test holds one instance across writes made
     * elsewhere.
     */
    private val session get() = SessionManager(app)

    @Before
    fun setUp() {
        backend = Backend()
    }

    @After
    fun tearDown() = backend.stop()

    /**
     * The !! fails the test at once when the id is not in the activity's layout.
     */
    private fun Activity.click(id: Int) = findViewById<View>(id)!!.performClick()
    /**
     * setup runs the activity through create, start and resume before it is returned.
     */
    private inline fun <reified T : Activity> start(): T = Robolectric.buildActivity(T::class.java).setup().get()

    /**
     * Starts the splash screen and passes it to next with MainActivity, the screen it should move
     * on to.
     */
    private fun splash() = start<SplashActivity>().also { next<MainActivity>(it) }

    @Test
    fun splashFetchesANonceAndATokenOnlyWhenMissing() {
        // With nothing stored, this splash run fetches a nonce.
        splash()
        assertTrue(session.nonce.isNotEmpty())

        backend.user("ann")
        backend.signIn("ann")
        // An empty token makes the next splash fetch one for the signed-in user.
        session.apiToken = ""
        splash()
        val token = session.apiToken
        assertTrue(token.isNotEmpty())
        // The refresh call resolves the new token back to ann, so the token belongs to the
        // signed-in account.
        assertEquals("ann", backend.call("g24_refresh_token", token)["display_name"].asString)

        // A token already stored is left untouched by the splash.
        session.apiToken = "kept"
        splash()
        assertEquals("kept", session.apiToken)
    }

    @Test
    fun loginStoresTheSessionAndOpensTheMainScreen() {
        backend.user("ann", "Анна")
        val login = start<LoginActivity>()
        // Typed with surrounding spaces, the login still signs in as ann.
        login.type(R.id.etUsername, " ann ")
        login.type(R.id.etPassword, "pw")
        login.click(R.id.btnLogin)
        val intent = waitFor { shadowOf(login).nextStartedActivity }
        assertEquals(MainActivity::class.java.name, intent.component!!.className)
        // Both flags together clear the back stack, so back from the main screen cannot return to
        // the login form.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK, intent.flags)
        val ann = backend.server.users.values.first { it.login == "ann" }
        assertEquals(listOf<Any>(ann.id, "ann", "Анна", "ann@mail.test", false),
            listOf(session.userId, session.username, session.displayName, session.email, session.isAdmin))
        assertEquals("Анна", backend.call("g24_refresh_token", session.apiToken)["display_name"].asString)
        // The unread-count call succeeds with only the stored nonce passed, so the session carries
        // over to later requests.
        assertTrue(runBlocking { ApiClient.get().getUnreadCount("g24_get_unread_count", session.nonce) }.body()!!.success)

        // A second login as admin must set isAdmin; waitUntil covers the asynchronous login.
        start<LoginActivity>().also { it.type(R.id.etUsername, "admin"); it.type(R.id.etPassword, "adminpw"); it.click(R.id.btnLogin) }
        waitUntil { session.isAdmin }
    }

    @Test
    fun loginRefusalsAndLinks() {
        backend.user("ann")
        val login = start<LoginActivity>()
        login.type(R.id.etUsername, "ann")
        login.click(R.id.btnLogin)
        // Asserted without waiting because a missing password is refused before any request.
        assertEquals("Введите логин и пароль", toast())
        login.type(R.id.etPassword, "wrong")
        login.click(R.id.btnLogin)
        // A wrong password needs a server round trip, hence waitUntil, and it leaves the session
        // logged out.
        waitUntil { toast() == "Неверный логин или пароль" }
        assertFalse(session.isLoggedIn)

        login.click(R.id.tvRegister)
        assertEquals(RegisterActivity::class.java.name, shadowOf(login).nextStartedActivity.component!!.className)
        login.click(R.id.btnBack)
        assertTrue(login.isFinishing)
    }

    @Test
    fun forgotPasswordAsksTheServer() {
        backend.user("ann")
        val login = start<LoginActivity>()
        for ((email, answer) in listOf("ann@mail.test" to "Инструкции по восстановлению отправлены на email",
                "nobody@mail.test" to "Пользователь с таким email не найден")) {
            // Each pass opens a new dialog, first with a known email and then with an unknown one,
            // and each gets its own server answer.
            login.click(R.id.tvForgot)
            val dialog = ShadowDialog.getLatestDialog() as AlertDialog
            // Walks the dialog's view tree depth-first and returns the first EditText it meets,
            // reaching the field by type rather than by id.
            fun edit(v: View): EditText? = v as? EditText ?: (v as? android.view.ViewGroup)?.let { g ->
                (0 until g.childCount).firstNotNullOfOrNull { edit(g.getChildAt(it)) } }
            edit(dialog.window!!.decorView)!!.setText(email)
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
            waitUntil { toast() == answer }
        }
    }

    @Test
    fun registerChecksTheFormAndLogsTheNewUserIn() {
        backend.user("taken")
        val register = start<RegisterActivity>()
        register.type(R.id.etUsername, "taken")
        register.type(R.id.etPassword, "pw")
        register.click(R.id.btnRegister)
        // The required fields are checked before the terms box, and without a request.
        assertEquals("Заполните логин, email и пароль", toast())
        register.type(R.id.etEmail, "bob@mail.test")
        register.click(R.id.btnRegister)
        assertEquals("Примите правила сайта", toast())
        register.findViewById<android.widget.CheckBox>(R.id.cbTerms)!!.isChecked = true
        register.click(R.id.btnRegister)
        // With the form valid, the server refuses the existing login and its message is shown.
        waitUntil { toast() == "Логин уже занят" }

        // Only the login changes and a name is added; email, password and the ticked box carry
        // over from the earlier attempts.
        register.type(R.id.etUsername, "bob")
        register.type(R.id.etName, "Боб")
        register.click(R.id.btnRegister)
        assertEquals(MainActivity::class.java.name, waitFor { shadowOf(register).nextStartedActivity }.component!!.className)
        assertEquals(listOf<Any>("bob", "Боб", "bob@mail.test"), listOf(session.username, session.displayName, session.email))
        // The session's user id matches the id the server assigned to bob.
        assertEquals(backend.server.users.values.first { it.login == "bob" }.id, session.userId)

        register.click(R.id.tvLogin)
        assertEquals(LoginActivity::class.java.name, shadowOf(register).nextStartedActivity.component!!.className)
        register.click(R.id.btnBack)
        assertTrue(register.isFinishing)
    }

    /**
     * Selects the profile tab and idles the main looper so the work queued by the selection runs.
     * The controller is returned so a test can drive the lifecycle.
     */
    private fun profileTab() = Robolectric.buildActivity(MainActivity::class.java).setup().also {
        it.get().findViewById<BottomNavigationView>(R.id.bottomNav)!!.selectedItemId = R.id.nav_profile
        shadowOf(android.os.Looper.getMainLooper()).idle()
    }

    private fun profile(): MainActivity = profileTab().get()

    @Test
    fun profileOffersLoginAndRegistrationWhenLoggedOut() {
        val controller = profileTab()
        val main = controller.get()
        assertEquals(View.VISIBLE, main.findViewById<View>(R.id.layoutNotLogged)!!.visibility)
        main.click(R.id.btnLogin)
        assertEquals(LoginActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
        main.click(R.id.btnRegister)
        assertEquals(RegisterActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)

        // Back on the tab after a login, it shows the user.
        backend.user("ann")
        backend.signIn("ann")
        // Pausing and resuming is what makes the tab show the user who signed in behind its back.
        controller.pause().resume()
        waitUntil { main.findViewById<View>(R.id.layoutLoggedIn)!!.visibility == View.VISIBLE }
    }

    @Test
    fun profileShowsAndSavesTheUser() {
        // With an empty display name, the profile shows the login as the name.
        backend.user("ann", "")
        backend.signIn("ann")
        val main = profile()
        assertEquals("ann", main.text(R.id.tvName))
        assertEquals("ann@mail.test", main.text(R.id.tvEmail))
        main.type(R.id.etName, "Анна")
        main.click(R.id.btnSaveProfile)
        // Refused locally with only the name typed, so no waiting is needed.
        assertEquals("Заполните имя и email", toast())
        main.type(R.id.etEmail, "anna@mail.test")
        main.type(R.id.etPassword, "new")
        main.click(R.id.btnSaveProfile)
        waitUntil { toast() == "Профиль сохранён" }
        assertEquals("Анна", main.text(R.id.tvName))
        assertEquals("Анна", session.displayName)
        val ann = backend.server.users.values.first { it.login == "ann" }
        // Name, email and the new password all reach the server's record.
        assertEquals(listOf("Анна", "anna@mail.test", "new"), listOf(ann.displayName, ann.email, ann.password))
    }

    @Test
    fun logoutClearsTheSessionEvenWhenTheServerFails() {
        backend.user("ann")
        // Runs once with the server answering and once with it stopped; logout must end the same
        // way in both.
        for (serverUp in listOf(true, false)) {
            backend.signIn("ann")
            val main = profile()
            if (!serverUp) backend.stop()
            main.click(R.id.btnLogout)
            val intent = waitFor { shadowOf(main).nextStartedActivity }
            assertEquals(MainActivity::class.java.name, intent.component!!.className)
            assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK, intent.flags)
            assertFalse(session.isLoggedIn)
            assertEquals("", session.apiToken)
            // Logout leaves no key at all in the preferences file.
            assertTrue(app.getSharedPreferences("gorod24_listings_prefs", Context.MODE_PRIVATE).all.isEmpty())
            // Clearing the session leaves ApiClient unusable, as the last test shows, so it is
            // rebuilt before the next pass.
            ApiClient.init(app)
        }
    }

    @Test
    fun myPostsListOpenAndDelete() {
        val token = backend.user("ann")
        val published = backend.listing(token, "Опубликованное")
        val pending = backend.listing(token, "На проверке", publish = false)
        val draft = backend.listing(token, "Черновое")
        // Created published, then set to draft through the admin call, so each of the three rows
        // has a different status.
        backend.call("g24_admin_set_status", backend.adminToken, "post_id" to draft, "status" to "draft")
        backend.signIn("ann")
        val main = profile()
        // The count covers all three statuses, not only published listings.
        waitUntil { main.text(R.id.tvMyPostsCount) == "Мои объявления (3)" }
        fun row(title: String) = main.row(R.id.rvMyPosts, title)
        assertEquals("✅ Опубликовано", row("Опубликованное").findViewById<TextView>(R.id.tvStatus).text.toString())
        assertEquals("⏳ На модерации", row("На проверке").findViewById<TextView>(R.id.tvStatus).text.toString())
        assertEquals("📝 Черновик", row("Черновое").findViewById<TextView>(R.id.tvStatus).text.toString())

        row("На проверке").performClick()
        val open = shadowOf(main).nextStartedActivity
        assertEquals(DetailActivity::class.java.name, open.component!!.className)
        // The detail screen gets the listing's id under post_id; 0 is only the default for a
        // missing extra.
        assertEquals(pending, open.getIntExtra("post_id", 0))

        row("Опубликованное").findViewById<View>(R.id.btnDelete).performClick()
        // The delete button is followed by confirm before the count drops, and the listing is then
        // gone from the server.
        confirm()
        waitUntil { main.text(R.id.tvMyPostsCount) == "Мои объявления (2)" }
        assertNull(backend.server.posts[published])
    }

    @Test
    fun cookiesAreStoredAndReadBackInTheirFormat() {
        backend.user("ann")
        backend.signIn("ann")
        // Cookies are saved under g24_cookies as Base64 entries joined by |; here there is exactly
        // one.
        val raw = app.getSharedPreferences("gorod24_listings_prefs", Context.MODE_PRIVATE).getString("g24_cookies", "")!!
        val entry = String(android.util.Base64.decode(raw.split("|").single(), android.util.Base64.NO_WRAP))
        // Each decoded entry is the host, a tab, then the cookie in Set-Cookie form.
        assertTrue(entry, Regex("127\\.0\\.0\\.1\tg24_session=[^;]+; Path=/").matches(entry))
        // What a restarted app loads from that text.
        val load = ApiClient::class.java.getDeclaredMethod("loadCookies").apply { isAccessible = true }
        @Suppress("UNCHECKED_CAST")
        val loaded = load.invoke(ApiClient) as Map<String, List<okhttp3.Cookie>>
        assertEquals(entry.substringAfter("g24_session=").substringBefore(";"), loaded["127.0.0.1"]!!.single().value)

        // A later response that sets another cookie keeps the session's.
        val jar = ApiClient::class.java.getDeclaredField("cookieJar").apply { isAccessible = true }.get(ApiClient) as okhttp3.CookieJar
        val url = okhttp3.HttpUrl.Builder().scheme("http").host("127.0.0.1").build()
        jar.saveFromResponse(url, listOf(okhttp3.Cookie.parse(url, "seen=1")!!))
        // Saving a response that sets only seen keeps the stored session cookie, and both are sent
        // in that order.
        assertEquals(listOf("g24_session", "seen"), jar.loadForRequest(url).map { it.name })
    }

    @Test
    fun apiTokenGoesOnlyOnAdminAjaxAndOnlyWhenStored() {
        val seen = mutableListOf<String>()
        // Port 0 lets the system pick a free port. Every request gets a 500 with no body, and its
        // path and query are recorded.
        val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0).apply {
            createContext("/") { ex -> seen += ex.requestURI.toString(); ex.sendResponseHeaders(500, -1); ex.close() }
            start()
        }
        System.setProperty("listings.base_url", "http://127.0.0.1:${server.address.port}/")
        // Calling reset and then init rebuilds the client so the new base URL takes effect.
        ApiClient.reset()
        ApiClient.init(app)
        // The client behind the Retrofit service, for a request to another path.
        val retrofit = Proxy.getInvocationHandler(ApiClient.get()).let { h -> h.javaClass.getDeclaredField("this\$0").apply { isAccessible = true }.get(h) }
        val client = (retrofit as retrofit2.Retrofit).callFactory() as OkHttpClient
        fun fetchNonceError() = runBlocking { try { session.fetchNonce(); null } catch (e: IOException) { e.message } }
        // The error text carries the HTTP code and reason phrase.
        assertEquals("Ошибка сервера 500: Internal Server Error", fetchNonceError())
        session.apiToken = "t1"
        fetchNonceError()
        // A request to another path on the same host goes through the same client, showing the
        // token is not added there.
        client.newCall(Request.Builder().url("http://127.0.0.1:${server.address.port}/other").build()).execute().close()
        server.stop(0)
        assertEquals(listOf("/wp-admin/admin-ajax.php", "/wp-admin/admin-ajax.php?api_token=t1", "/other"), seen)
    }

    @Test
    fun fetchNonceRefusesAnEmptyNonceAndClearDropsEverything() {
        // The server answers every request with success false and an empty nonce.
        val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0).apply {
            createContext("/") { ex -> val out = """{"success":false,"data":{"nonce":""}}""".toByteArray()
                ex.sendResponseHeaders(200, out.size.toLong()); ex.responseBody.use { it.write(out) } }
            start()
        }
        System.setProperty("listings.base_url", "http://127.0.0.1:${server.address.port}/")
        ApiClient.reset()
        ApiClient.init(app)
        session.setNonce("old")
        val error = runBlocking { try { session.fetchNonce(); null } catch (e: IOException) { e.message } }
        server.stop(0)
        assertTrue(error, error!!.startsWith("Сервер не вернул nonce"))
        // A refused fetch keeps the nonce that was stored before it.
        assertEquals("old", session.nonce)

        session.userId = 5
        session.apiToken = "t"
        session.clear()
        assertTrue(app.getSharedPreferences("gorod24_listings_prefs", Context.MODE_PRIVATE).all.isEmpty())
        // After clear, ApiClient.get fails until init runs again.
        assertNotEquals(true, runCatching { ApiClient.get() }.isSuccess)
    }
}
