/*
 * Runs the listings app end to end against a Backend holding users and posts. The tests cover
 * browsing with paging and pull to refresh, search, the category and city filters, the detail
 * screen's call, share, messaging and owner actions, the photo gallery, and creating or editing a
 * post. Each test starts through SplashActivity or builds one screen from its intent extras, waits
 * for it to settle, and then checks views, toasts, started intents or the server's stored posts.
 * Two tests act while holding the server object's lock, to click or choose during a load, and the
 * last one answers with a bare HttpServer to shape failures.
 */
package com.norrenor.listings

import android.Manifest
import android.app.Activity
import android.content.ClipData
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.content.pm.ResolveInfo
import android.net.Uri
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.norrenor.listings.ui.auth.LoginActivity
import com.norrenor.listings.ui.auth.SplashActivity
import com.norrenor.listings.ui.detail.DetailActivity
import com.norrenor.listings.ui.detail.ImageGalleryActivity
import com.norrenor.listings.ui.listings.CreateListingActivity
import com.norrenor.listings.ui.messages.ChatActivity
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

// Tall enough that every row of a page is laid out.
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h2000dp")
class ListingsTest {
    /**
     * Created in setUp for each test and stopped in tearDown after it.
     */
    private lateinit var backend: Backend
    /**
     * The seller's user as backend.user returns it; every post in these tests is made under it.
     */
    private lateinit var seller: String

    @Before
    fun setUp() {
        backend = Backend()
        seller = backend.user("seller", "Продавец")
    }

    @After
    fun tearDown() = backend.stop()

    /**
     * Builds MainActivity from the intent SplashActivity starts, the same path as at launch.
     */
    private fun main(): MainActivity = next(Robolectric.buildActivity(SplashActivity::class.java).setup().get())

    private fun MainActivity.list() = findViewById<RecyclerView>(R.id.recyclerView)!!
    private fun Activity.view(id: Int) = findViewById<View>(id)!!

    private fun MainActivity.titles(): List<String> =
        rows(R.id.recyclerView).map { it.findViewById<TextView>(R.id.tvTitle).text.toString() }

    /**
     * Settled means three things: the titles shown equal the wanted set, the adapter holds exactly
     * that many items, and the progress bar is gone. Together they keep a load still in flight, or
     * rows from an earlier result, from passing.
     */
    private fun MainActivity.waitForTitles(vararg titles: String) =
        waitUntil { titles().toSet() == titles.toSet() && list().adapter!!.itemCount == titles.size && view(R.id.progressBar).visibility == View.GONE }

    @Test
    fun browsePagesThroughListings() {
        // 21 posts make pages of 10, 10 and 1, and the header counts all 21.
        repeat(21) { backend.listing(seller, "Лот $it") }
        val main = main()
        waitUntil { main.text(R.id.tvTitle) == "Объявления (21)" && main.list().adapter!!.itemCount == 10 }
        assertEquals(View.VISIBLE, main.view(R.id.btnLoadMore).visibility)
        // A second tap while the next page loads neither loads nor skips a page.
        synchronized(backend.server) {
            main.view(R.id.btnLoadMore).performClick()
            main.view(R.id.btnLoadMore).performClick()
        }
        // 20 is 10 plus 10: the two taps together added exactly one page.
        waitUntil { main.list().adapter!!.itemCount == 20 && main.view(R.id.btnLoadMore).visibility == View.VISIBLE }
        main.view(R.id.btnLoadMore).performClick()
        waitUntil { main.list().adapter!!.itemCount == 21 }
        // After the last page of one item, all 21 of 21 are shown and the button is hidden.
        assertEquals(View.GONE, main.view(R.id.btnLoadMore).visibility)

        // Pull to refresh reloads from page 1, with what is new.
        backend.listing(seller, "Новый лот")
        val swipe = main.findViewById<SwipeRefreshLayout>(R.id.swipeRefresh)!!
        pull(swipe)
        // The refresh starts again at page 1 with 22 in total: 10 rows, the post added last at the
        // top, and more to load.
        waitUntil { main.text(R.id.tvTitle) == "Объявления (22)" && main.list().adapter!!.itemCount == 10 }
        assertEquals("Новый лот", main.titles().first())
        assertEquals(View.VISIBLE, main.view(R.id.btnLoadMore).visibility)
    }

    @Test
    fun browseRulesEmptyResultAndRefusedNonce() {
        val empty = main()
        // With no posts at all, the empty view shows the nothing-found text.
        waitUntil { empty.view(R.id.emptyView).visibility == View.VISIBLE }
        assertEquals("Ничего не найдено", empty.text(R.id.emptyView))

        // A nonce the server does not know is fetched again and the request made once more.
        backend.listing(seller, "Стол")
        com.norrenor.listings.api.SessionManager(app).setNonce("stale")
        // Built directly, not through the splash, so it starts with the stale nonce in the
        // session; afterwards the stored nonce has been replaced.
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.waitForTitles("Стол")
        assertFalse(com.norrenor.listings.api.SessionManager(app).nonce == "stale")
    }

    @Test
    fun searchByTypingAndByButton() {
        backend.listing(seller, "Велосипед горный")
        backend.listing(seller, "Диван")
        // The title lacks the word, but the content holds "велосипеда". Since the lower-case query
        // finds it along with "Велосипед горный", the search covers content, ignores case and
        // matches inside longer words.
        backend.listing(seller, "Детский стул", content = "для велосипеда не подходит")
        val main = main()
        main.waitForTitles("Велосипед горный", "Диван", "Детский стул")
        val search = main.findViewById<androidx.appcompat.widget.SearchView>(R.id.searchView)!!
        // Typing alone, with submit false, filters the list; the button then runs the search for
        // the new text.
        search.setQuery("велосипед", false)
        main.waitForTitles("Велосипед горный", "Детский стул")
        search.setQuery("Диван", false)
        main.view(R.id.btnSearch).performClick()
        main.waitForTitles("Диван")
    }

    @Test
    fun filtersByCategoryAndCity() {
        backend.listing(seller, "Квартира", category = 1, city = "Минск")
        backend.listing(seller, "Дом", category = 1, city = "Гомель")
        backend.listing(seller, "Машина", category = 2, city = "Минск")
        val main = main()
        main.waitForTitles("Квартира", "Дом", "Машина")
        val category = main.findViewById<android.widget.Spinner>(R.id.spinnerCategory)!!
        val city = main.findViewById<android.widget.Spinner>(R.id.spinnerCity)!!
        // Traced from the results: category position 1 gives the two category-1 posts, and city
        // position 2 narrows them to Минск. Position 0 clears each filter, so category 0 with
        // Минск gives Квартира and Машина.
        category.setSelection(1)
        main.waitForTitles("Квартира", "Дом")
        city.setSelection(2)
        main.waitForTitles("Квартира")
        category.setSelection(0)
        main.waitForTitles("Квартира", "Машина")
        city.setSelection(0)
        main.waitForTitles("Квартира", "Дом", "Машина")

        // A filter changed while a load is in flight loads again, and the later choice shows.
        synchronized(backend.server) {
            category.setSelection(1)
            // idleFor moves the main looper on so each selection is handled while the server is
            // held.
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100))
            city.setSelection(3)
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100))
        }
        // City position 3 with category 1 leaves only Дом, from Гомель, so the second choice is
        // the one shown.
        main.waitForTitles("Дом")
    }

    /**
     * Clicks the row with that title, takes the DetailActivity it starts, and returns once the
     * listing's content is visible.
     */
    private fun openDetail(main: MainActivity, title: String): DetailActivity {
        main.row(R.id.recyclerView, title).performClick()
        val detail = next<DetailActivity>(main)
        waitUntil { detail.view(R.id.contentLayout).visibility == View.VISIBLE }
        return detail
    }

    @Test
    fun detailShowsTheListing() {
        val id = backend.listing(seller, "Велосипед", category = 9, city = "Минск", content = "<b>Почти</b> новый",
            price = "300", images = 2)
        // Marks the post VIP directly in the server's store; the badge checks below rely on it.
        backend.server.posts[id]!!.vip = true
        backend.listing(seller, "Без фото")
        val main = main()
        // Both rows must be laid out as child views, not just counted, because openDetail clicks a
        // row view.
        waitUntil { main.list().adapter!!.itemCount == 2 && main.list().childCount == 2 }
        val detail = openDetail(main, "Велосипед")
        assertEquals("Велосипед", detail.text(R.id.tvTitle))
        assertEquals("Продавец", detail.text(R.id.tvAuthor))
        assertEquals("Хобби и спорт", detail.text(R.id.tvCategory))
        assertEquals("Минск", detail.text(R.id.tvCity))
        assertEquals(backend.server.posts[id]!!.date, detail.text(R.id.tvDate))
        assertEquals("300 BYN", detail.text(R.id.tvPrice))
        // The HTML in the content shows as plain text without tags; trim allows for whitespace
        // around it.
        assertEquals("Почти новый", detail.text(R.id.tvDescription).trim())
        assertEquals("ТОП", detail.text(R.id.tvVipBadge))
        assertEquals(View.VISIBLE, detail.view(R.id.tvVipBadge).visibility)
        // Two images give the photo count, the dots and a pager with two pages.
        assertEquals("2 фото", detail.text(R.id.tvPhotoCount))
        assertEquals(View.VISIBLE, detail.view(R.id.dotsIndicator).visibility)
        assertEquals(2, detail.findViewById<androidx.viewpager2.widget.ViewPager2>(R.id.viewPager)!!.adapter!!.itemCount)

        // A post with no price, no VIP and no images hides all five of these views.
        val plain = openDetail(main, "Без фото")
        for (hidden in listOf(R.id.tvPrice, R.id.tvVipBadge, R.id.viewPager, R.id.dotsIndicator, R.id.tvPhotoCount)) {
            assertEquals(View.GONE, plain.view(hidden).visibility)
        }
    }

    @Test
    fun detailOfAnUnknownListingSaysSoAndCloses() {
        val detail = Robolectric.buildActivity(DetailActivity::class.java, Intent(app, DetailActivity::class.java).putExtra("post_id", 999))
            .setup().get()
        // An id the server does not have ends with the not-found toast and the screen closing.
        waitUntil { detail.isFinishing }
        assertEquals("Объявление не найдено", toast())
    }

    /**
     * Builds DetailActivity for the id and returns once its content is visible.
     */
    private fun detail(id: Int): DetailActivity {
        val detail = Robolectric.buildActivity(DetailActivity::class.java, Intent(app, DetailActivity::class.java).putExtra("post_id", id))
            .setup().get()
        waitUntil { detail.view(R.id.contentLayout).visibility == View.VISIBLE }
        return detail
    }

    @Test
    fun galleryOpensAtTheTappedPhotoAndPages() {
        val detail = detail(backend.listing(seller, "Фото", images = 3))
        val pager = detail.findViewById<androidx.viewpager2.widget.ViewPager2>(R.id.viewPager)!!
        pager.setCurrentItem(1, false)
        val pages = pager.getChildAt(0) as RecyclerView
        // ViewPager2's first child is its inner RecyclerView; the block yields null until the
        // holder for position 1 is bound, then that page's image is clicked.
        waitFor { pages.findViewHolderForAdapterPosition(1) }.itemView.findViewById<ImageView>(R.id.ivImage).performClick()
        // peek leaves the intent queued, so next<ImageGalleryActivity> below can still take it.
        val intent = shadowOf(detail).peekNextStartedActivity()
        val urls = intent.getStringArrayListExtra("images")!!
        assertEquals(urls[1], intent.getStringExtra("current_url"))
        val gallery = next<ImageGalleryActivity>(detail)
        // The counter is one-based: page index 1 of three images reads "2 / 3".
        assertEquals("2 / 3", gallery.text(R.id.tvCounter))
        gallery.findViewById<androidx.viewpager2.widget.ViewPager2>(R.id.viewPager)!!.setCurrentItem(2, false)
        waitUntil { gallery.text(R.id.tvCounter) == "3 / 3" }
        gallery.view(R.id.btnClose).performClick()
        assertTrue(gallery.isFinishing)
    }

    @Test
    fun callViberAndShare() {
        // Gives the seller a viber number in the profile; the listing's own phone is set apart
        // below, and the call button dials that phone.
        backend.call("g24_update_profile", seller, "display_name" to "Продавец", "email" to "seller@mail.test", "phone" to "",
            "viber" to "375291112233", "password" to "")
        val id = backend.listing(seller, "Велосипед", phone = "+375291234567")
        val detail = detail(id)
        detail.view(R.id.btnCall).performClick()
        val dial = shadowOf(detail).nextStartedActivity
        assertEquals(Intent.ACTION_DIAL, dial.action)
        assertEquals("tel:+375291234567", dial.dataString)

        // With nothing to handle viber:, the web page opens instead.
        shadowOf(app).checkActivities(true)
        fun handles(uri: String) = shadowOf(app.packageManager).addResolveInfoForIntent(Intent(Intent.ACTION_VIEW, Uri.parse(uri)),
            ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = "handler"; name = "Handler" } })
        // Only the web page resolves, so the viber button opens it.
        handles("https://viber.com/")
        detail.view(R.id.btnViber).performClick()
        assertEquals("https://viber.com/", shadowOf(detail).nextStartedActivity.dataString)
        // Once the viber: link resolves as well, it is used in place of the web page.
        handles("viber://chat?number=375291112233")
        detail.view(R.id.btnViber).performClick()
        assertEquals("viber://chat?number=375291112233", shadowOf(detail).nextStartedActivity.dataString)

        // Checking is turned off again so the share chooser starts without a registered handler.
        shadowOf(app).checkActivities(false)
        detail.view(R.id.btnShare).performClick()
        val chooser = shadowOf(detail).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val text = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getStringExtra(Intent.EXTRA_TEXT)!!
        // The shared text must hold the title and a link that ends with the post id.
        assertTrue(text, text.contains("Велосипед") && text.contains("https://board.example/listing/$id/"))
    }

    @Test
    fun writingToTheAuthorNeedsALogin() {
        val id = backend.listing(seller, "Велосипед")
        // A guest tapping message is sent to LoginActivity.
        detail(id).also { it.view(R.id.btnMessage).performClick() }.let { next<LoginActivity>(it) }

        backend.user("buyer")
        backend.signIn("buyer")
        val detail = detail(id)
        // A signed-in user who is not the author sees no owner actions. The message button starts
        // ChatActivity with the seller's id and name and the post id.
        assertEquals(View.GONE, detail.view(R.id.layoutOwnerActions).visibility)
        detail.view(R.id.btnMessage).performClick()
        val chat = shadowOf(detail).nextStartedActivity
        assertEquals(ChatActivity::class.java.name, chat.component!!.className)
        assertEquals(backend.server.users.values.first { it.login == "seller" }.id, chat.getIntExtra("other_id", 0))
        assertEquals("Продавец", chat.getStringExtra("other_name"))
        assertEquals(id, chat.getIntExtra("post_id", 0))
    }

    @Test
    fun ownerEditsRequestsVipAndDeletes() {
        val id = backend.listing(seller, "Велосипед")
        backend.signIn("seller")
        val detail = detail(id)
        // For the author, the owner actions show and the message button is hidden.
        assertEquals(View.VISIBLE, detail.view(R.id.layoutOwnerActions).visibility)
        assertEquals(View.GONE, detail.view(R.id.btnMessage).visibility)

        detail.view(R.id.btnEdit).performClick()
        val edit = shadowOf(detail).nextStartedActivity
        assertEquals(CreateListingActivity::class.java.name, edit.component!!.className)
        assertEquals(id, edit.getIntExtra("post_id", 0))
        assertTrue(edit.getBooleanExtra("is_edit", false))

        // The VIP request shows a toast and sets vipRequested on the stored post.
        detail.view(R.id.btnVip).performClick()
        waitUntil { toast() == "Заявка на VIP отправлена" }
        assertTrue(backend.server.posts[id]!!.vipRequested)

        // Delete asks for confirmation first; once confirmed, the screen closes and the post is
        // gone from the server.
        detail.view(R.id.btnDelete).performClick()
        confirm()
        waitUntil { detail.isFinishing }
        assertNull(backend.server.posts[id])
    }

    @Test
    fun addButtonSendsAGuestToLoginAndAUserToTheCreateScreen() {
        val guest = main()
        guest.view(R.id.btnAdd).performClick()
        next<LoginActivity>(guest)
        backend.signIn("seller")
        val user = main()
        user.view(R.id.btnAdd).performClick()
        next<CreateListingActivity>(user)
    }

    /**
     * Int values go in as int extras and every other value is cast to Boolean, so any other type
     * throws.
     */
    private fun create(vararg extras: Pair<String, Any>): CreateListingActivity {
        val intent = Intent(app, CreateListingActivity::class.java)
        extras.forEach { (k, v) -> if (v is Int) intent.putExtra(k, v) else intent.putExtra(k, v as Boolean) }
        return Robolectric.buildActivity(CreateListingActivity::class.java, intent).setup().get()
    }

    @Test
    fun createSendsEveryFieldAndPhotosForModeration() {
        backend.signIn("seller")
        val screen = create()
        assertEquals("Новое объявление", screen.text(R.id.tvTitle))
        // Submitting with an empty title stops at the field error.
        screen.view(R.id.btnSubmit).performClick()
        assertEquals("Введите заголовок", screen.findViewById<TextView>(R.id.etTitle)!!.error.toString())

        // Photos: the permission first, then at most five in all.
        screen.view(R.id.btnAddPhoto).performClick()
        // The screen asks for READ_MEDIA_IMAGES only. The test grants it and delivers the result
        // itself, which lets the picker be started.
        val asked = shadowOf(screen).lastRequestedPermission
        assertEquals(listOf(Manifest.permission.READ_MEDIA_IMAGES), asked.requestedPermissions.toList())
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES)
        screen.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, intArrayOf(PackageManager.PERMISSION_GRANTED))
        // Six one-byte image files, one more than the limit of five.
        val uris = (1..6).map { Uri.fromFile(File(app.cacheDir, "p$it.jpg").apply { writeBytes(byteArrayOf(it.toByte())) }) }
        // Answers the pending GET_CONTENT request with the chosen URIs as ClipData, the first as
        // the clip's initial item and the rest added after it.
        fun pick(chosen: List<Uri>) {
            val request = shadowOf(screen).nextStartedActivityForResult
            assertEquals(Intent.ACTION_GET_CONTENT, request.intent.action)
            val clip = ClipData.newRawUri("", chosen[0]).apply { chosen.drop(1).forEach { addItem(ClipData.Item(it)) } }
            shadowOf(screen).receiveResult(request.intent, Activity.RESULT_OK, Intent().apply { clipData = clip })
        }
        pick(uris.take(3))
        assertEquals("3/5 фото выбрано", screen.text(R.id.tvPhotoCount))
        screen.view(R.id.btnAddPhoto).performClick()
        // Three plus three more would make six, but the count stops at 5/5. A further tap only
        // toasts the limit and starts no picker.
        pick(uris.drop(3))
        assertEquals("5/5 фото выбрано", screen.text(R.id.tvPhotoCount))
        screen.view(R.id.btnAddPhoto).performClick()
        assertEquals("Максимум 5 фото", toast())

        // The title is typed with spaces around it and stored trimmed, as the check below shows.
        screen.type(R.id.etTitle, " Велосипед ")
        screen.type(R.id.etContent, "Почти новый")
        screen.type(R.id.etPrice, "300")
        screen.type(R.id.etPhone, "+375291234567")
        screen.type(R.id.etCity, "Минск")
        screen.findViewById<android.widget.Spinner>(R.id.spinnerCategory)!!.setSelection(3)
        screen.findViewById<android.widget.Spinner>(R.id.spinnerCurrency)!!.setSelection(1)
        // Idling lets both spinner selections take effect before submit. Category position 3 is
        // stored as 3, and currency position 1 as "USD".
        shadowOf(android.os.Looper.getMainLooper()).idle()
        screen.view(R.id.btnSubmit).performClick()
        waitUntil { screen.isFinishing }
        assertEquals("Объявление отправлено на модерацию", toast())
        val post = backend.server.posts.values.single()
        assertEquals(listOf("Велосипед", "Почти новый", "300", "USD", "+375291234567", 3, "Минск", "pending", 5),
            listOf(post.title, post.content, post.price, post.currency, post.phone, post.category, post.city, post.status, post.images.size))
        // The new post is pending, so the public item query with no filters finds 0.
        assertEquals(0, backend.call("g24_get_items", null, "type" to "g24_listing", "paged" to 1, "search" to "", "category" to 0,
            "city" to "")["total"].asInt)
    }

    @Test
    fun editChangesTheSamePost() {
        val id = backend.listing(seller, "Старое")
        backend.signIn("seller")
        // post_id and is_edit open the screen in edit mode; the save must retitle the one existing
        // post rather than add another.
        val screen = create("post_id" to id, "is_edit" to true)
        assertEquals("Редактировать объявление", screen.text(R.id.tvTitle))
        screen.type(R.id.etTitle, "Новое")
        screen.view(R.id.btnSubmit).performClick()
        waitUntil { screen.isFinishing }
        assertEquals("Объявление обновлено", toast())
        assertEquals(listOf("Новое"), backend.server.posts.values.map { it.title })
    }

    /** A server that hands out nonces and answers every other call with [code] and [body]. */
    private fun failingServer(code: Int, body: String): HttpServer = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0).apply {
        createContext("/") { ex ->
            val nonce = String(ex.requestBody.readBytes()).contains("g24_get_nonce")
            val out = (if (nonce) """{"success":true,"data":{"nonce":"n"}}""" else body).toByteArray()
            ex.sendResponseHeaders(if (nonce) 200 else code, if (out.isEmpty()) -1 else out.size.toLong())
            ex.responseBody.use { it.write(out) }
        }
        start()
    }

    @Test
    fun submitFailuresShowTheBodyMessageTheErrorBodyMessageOrTheCode() {
        backend.signIn("seller")
        // The token is logged out on the server while the app still holds it, so the first submit
        // meets the login-required refusal.
        val token = com.norrenor.listings.api.SessionManager(app).apiToken
        backend.call("g24_logout", token)
        fun submit(): String? {
            val screen = create()
            screen.type(R.id.etTitle, "Велосипед")
            screen.view(R.id.btnSubmit).performClick()
            // Waits for the submit button to be enabled again and for a toast; the screen must
            // stay open, and resetting the toasts keeps each call's toast its own.
            waitUntil { screen.findViewById<View>(R.id.btnSubmit)!!.isEnabled && toast() != null }
            assertFalse(screen.isFinishing)
            return toast().also { ShadowToast.reset() }
        }
        assertEquals("Требуется вход", submit())
        // A 403 with a message under data shows that message; a 500 with an empty body falls back
        // to the code.
        for ((code, body, shown) in listOf(Triple(403, """{"data":{"message":"Доступ запрещён"}}""", "Доступ запрещён"),
                Triple(500, "", "Ошибка 500"))) {
            val server = failingServer(code, body)
            // Points the client at the failing server by setting the base URL, resetting the
            // client and initialising it again before the submit.
            System.setProperty("listings.base_url", "http://127.0.0.1:${server.address.port}/")
            com.norrenor.listings.api.ApiClient.reset()
            com.norrenor.listings.api.ApiClient.init(app)
            assertEquals(shown, submit())
            // Stopped after each round, so each case gets its own server and port.
            server.stop(0)
        }
    }
}
