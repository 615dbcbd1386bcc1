package com.norrenor.listings

import android.app.Activity
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import backend.StandInServer
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.norrenor.listings.api.ApiClient
import com.norrenor.listings.api.SessionManager
import java.time.Duration
import kotlinx.coroutines.runBlocking
import okhttp3.FormBody
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** Runs the main looper, its clock moving on, until [value] gives non-null, for at most ten seconds. */
fun <T> waitFor(value: () -> T?): T {
    val end = System.currentTimeMillis() + 10_000
    while (true) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
        value()?.let { return it }
        check(System.currentTimeMillis() < end) { "timed out" }
        Thread.sleep(5)
    }
}

fun waitUntil(condition: () -> Boolean) = waitFor { condition().takeIf { it } }

fun toast(): String? = ShadowToast.getTextOfLatestToast()

fun Activity.text(id: Int) = findViewById<TextView>(id)!!.text.toString()

fun Activity.type(id: Int, text: String) = findViewById<TextView>(id)!!.setText(text)

/** The rows that [list] has laid out. */
fun Activity.rows(list: Int): List<View> = findViewById<RecyclerView>(list)!!.let { v -> (0 until v.childCount).map { v.getChildAt(it) } }

/** The row of [list] whose title is [title], once it is laid out. */
fun Activity.row(list: Int, title: String): View =
    waitFor { rows(list).firstOrNull { it.findViewById<TextView>(R.id.tvTitle).text == title } }

/** Presses the positive button of the dialog shown last. */
fun confirm() = (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()

/** What a pull on [swipe] runs: its refresh listener, which the layout keeps to itself. */
fun pull(swipe: SwipeRefreshLayout) = (SwipeRefreshLayout::class.java.getDeclaredField("mListener")
    .apply { isAccessible = true }.get(swipe) as SwipeRefreshLayout.OnRefreshListener).onRefresh()

/** The activity that [from] started last, started itself. */
inline fun <reified T : Activity> next(from: Activity): T {
    val intent = waitFor { shadowOf(from).nextStartedActivity }
    check(intent.component?.className == T::class.java.name) { "started $intent" }
    return Robolectric.buildActivity(T::class.java, intent).setup().get()
}

val app: android.app.Application get() = RuntimeEnvironment.getApplication()

/**
 * A stand-in server for one test with the app pointed at it. Data is made through the server's
 * actions, as a second client of it would.
 */
class Backend {
    val server = StandInServer("admin", "adminpw")
    val url = "http://127.0.0.1:${server.start(0)}/"
    private val http = OkHttpClient()
    val adminToken: String

    init {
        System.setProperty("listings.base_url", url)
        ApiClient.reset()
        ApiClient.init(app)
        adminToken = call("g24_login", null, "username" to "admin", "password" to "adminpw")["api_token"].asString
    }

    fun call(action: String, token: String?, vararg fields: Pair<String, Any>): JsonObject {
        val form = FormBody.Builder().add("action", action).add("nonce", nonce())
        fields.forEach { form.add(it.first, it.second.toString()) }
        return post(token, form.build())
    }

    private fun nonce() = post(null, FormBody.Builder().add("action", "g24_get_nonce").build())["nonce"].asString

    private fun post(token: String?, body: okhttp3.RequestBody): JsonObject {
        val request = Request.Builder().url(url + "wp-admin/admin-ajax.php" + (token?.let { "?api_token=$it" } ?: "")).post(body).build()
        return http.newCall(request).execute().use { JsonParser.parseString(it.body!!.string()).asJsonObject["data"].asJsonObject }
    }

    /** Registers [login] (password "pw") and returns its api token. */
    fun user(login: String, name: String = login): String = call("g24_register", null, "username" to login,
        "email" to "$login@mail.test", "password" to "pw", "display_name" to name, "phone" to "", "terms" to "1")["api_token"].asString

    /** Makes a listing as the owner of [token], published unless [publish] is false, and returns its id. */
    fun listing(token: String, title: String, category: Int = 0, city: String = "", content: String = "",
                price: String = "", phone: String = "", images: Int = 0, publish: Boolean = true): Int {
        val form = MultipartBody.Builder().setType(MultipartBody.FORM)
        listOf("action" to "g24_submit_listing", "nonce" to nonce(), "title" to title, "content" to content, "price" to price,
            "currency" to "BYN", "phone" to phone, "category" to "$category", "city" to city, "post_id" to "0")
            .forEach { form.addFormDataPart(it.first, it.second) }
        repeat(images) { form.addFormDataPart("images[]", "i$it.jpg", byteArrayOf(1, 2, it.toByte()).toRequestBody()) }
        post(token, form.build())
        val id = call("g24_get_my_posts", token)["posts"].asJsonArray[0].asJsonObject["id"].asInt
        if (publish) call("g24_admin_set_status", adminToken, "post_id" to id, "status" to "publish")
        return id
    }

    /** Logs the app in as [login] through its own ApiService and keeps the session as login does. */
    fun signIn(login: String, password: String = "pw") = runBlocking {
        val session = SessionManager(app)
        val data = ApiClient.get().login("g24_login", login, password, 1, session.fetchNonce()).body()!!.data
        session.userId = data.userId
        session.username = login
        session.displayName = data.displayName
        session.email = data.email
        session.isAdmin = data.isAdmin
        session.apiToken = data.apiToken
    }

    fun stop() = server.stop()
}
