package com.norrenor.listings

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.norrenor.listings.ui.auth.LoginActivity
import com.norrenor.listings.ui.messages.ChatActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class MessagesTest {
    private lateinit var backend: Backend
    private lateinit var seller: String
    private lateinit var buyer: String
    private var sellerId = 0
    private var buyerId = 0
    private var postId = 0

    @Before
    fun setUp() {
        backend = Backend()
        seller = backend.user("seller", "Продавец")
        buyer = backend.user("buyer", "покупатель")
        // Registering returns only a token, so the id is looked up by login in the server's user
        // map; first throws if no user matches.
        sellerId = backend.server.users.values.first { it.login == "seller" }.id
        buyerId = backend.server.users.values.first { it.login == "buyer" }.id
        // Published by default, so it counts in the listings tab, as the "Объявления (1)" check
        // relies on.
        postId = backend.listing(seller, "Велосипед")
    }

    @After
    fun tearDown() = backend.stop()

    /**
     * Sends as the owner of token; post defaults to the shared listing, and 0 makes a thread tied
     * to no listing.
     */
    private fun send(token: String, to: Int, text: String, post: Int = postId) =
        backend.call("g24_send_message", token, "receiver_id" to to, "post_id" to post, "message" to text)

    /**
     * Returns the controller too, so tests can pause and resume the activity to make the tab
     * reload; idling the main looper lets the tab switch finish before rows are read.
     */
    private fun messagesTab(): Pair<org.robolectric.android.controller.ActivityController<MainActivity>, MainActivity> {
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        controller.get().findViewById<BottomNavigationView>(R.id.bottomNav)!!.selectedItemId = R.id.nav_messages
        shadowOf(android.os.Looper.getMainLooper()).idle()
        return controller to controller.get()
    }

    private fun Activity.rows() = rows(R.id.recyclerView)

    /**
     * Reads a TextView inside one row view, where the Activity extension of the same name would
     * search the whole screen.
     */
    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()

    @Test
    fun loggedOutTabOffersLogin() {
        val (controller, main) = messagesTab()
        assertEquals(View.VISIBLE, main.findViewById<View>(R.id.layoutNotLogged)!!.visibility)
        main.findViewById<View>(R.id.btnLogin)!!.performClick()
        // Only the started intent is checked; the login itself happens through the backend below.
        assertEquals(LoginActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)

        // Back on the tab after a login, it shows the inbox.
        send(buyer, sellerId, "Ещё продаёте?")
        backend.signIn("seller")
        // Resuming makes the tab load again after the sign-in, and the inbox then holds the
        // buyer's one thread.
        controller.pause().resume()
        waitUntil { main.rows().size == 1 }
    }

    @Test
    fun inboxListsThreadsRefreshesAndOpensThem() {
        send(buyer, sellerId, "Ещё продаёте?")
        backend.user("other", "Ольга")
        send(seller, backend.server.users.values.first { it.login == "other" }.id, "Здравствуйте", post = 0)
        backend.signIn("seller")
        val (controller, main) = messagesTab()
        // Threads come newest first: the thread with Olga got its last message after the buyer's,
        // so it is row 0.
        waitUntil { main.rows().size == 2 }
        val (olga, buyerRow) = main.rows()
        // The seller wrote last to Olga, so the preview carries the "Вы: " prefix; the avatar is
        // the name's first letter.
        assertEquals(listOf("Ольга", "О", "Вы: Здравствуйте"), listOf(olga.text(R.id.tvName), olga.text(R.id.tvAvatar), olga.text(R.id.tvPreview)))
        // The seller's own message leaves that thread with no unread badge.
        assertEquals(View.GONE, olga.findViewById<View>(R.id.tvUnreadBadge).visibility)
        assertEquals(listOf("покупатель", "П", "Ещё продаёте?", "Велосипед", "1"), listOf(buyerRow.text(R.id.tvName), buyerRow.text(R.id.tvAvatar),
            buyerRow.text(R.id.tvPreview), buyerRow.text(R.id.tvPostTitle), buyerRow.text(R.id.tvUnreadBadge)))

        send(buyer, sellerId, "Отвечайте")
        val swipe = main.findViewById<SwipeRefreshLayout>(R.id.swipeRefresh)!!
        // Runs the refresh listener directly, as a swipe gesture would.
        pull(swipe)
        // The buyer's newer message moves that thread back to the top.
        waitUntil { main.rows().firstOrNull()?.text(R.id.tvPreview) == "Отвечайте" }
        // The row that showed the post's title now shows a thread without one.
        assertEquals(listOf("Ольга", ""), listOf(main.rows()[1].text(R.id.tvName), main.rows()[1].text(R.id.tvPostTitle)))

        main.rows()[0].performClick()
        val open = shadowOf(main).nextStartedActivity
        assertEquals(ChatActivity::class.java.name, open.component!!.className)
        // Thread ids join the two user ids, smaller first, and the post id: users 3 and 2 on post
        // 5 give "2_3_5".
        assertEquals(listOf<Any?>("${minOf(buyerId, sellerId)}_${maxOf(buyerId, sellerId)}_$postId",
            buyerId, "покупатель", postId), listOf(open.getStringExtra("thread_id"), open.getIntExtra("other_id", 0),
            open.getStringExtra("other_name"), open.getIntExtra("post_id", 0)))

        send(buyer, sellerId, "Алло")
        // No pull here: resuming alone must also refresh the previews.
        controller.pause().resume()
        waitUntil { main.rows().firstOrNull()?.text(R.id.tvPreview) == "Алло" }
    }

    @Test
    fun leavingATabWhileItsListLoadsThrowsNothing() {
        backend.signIn("seller")
        // Thrown in a coroutine, a crash reaches the thread's handler, not the test.
        val thread = Thread.currentThread()
        // Kept so the finally block can restore it for later tests.
        val handler = thread.uncaughtExceptionHandler
        val thrown = mutableListOf<Throwable>()
        thread.setUncaughtExceptionHandler { _, e -> thrown += e }
        try {
            // The server answers under its lock: while the test holds it, every load stays in flight.
            val main = synchronized(backend.server) {
                val (_, main) = messagesTab()
                // Switching away while the inbox load is still blocked is the case under test.
                main.findViewById<BottomNavigationView>(R.id.bottomNav)!!.selectedItemId = R.id.nav_listings
                shadowOf(android.os.Looper.getMainLooper()).idle()
                main
            }
            // Leaving the lock lets the pending loads answer; the wait gives any crash from the
            // abandoned inbox load time to reach the handler.
            waitUntil { main.text(R.id.tvTitle) == "Объявления (1)" }
        } finally {
            thread.uncaughtExceptionHandler = handler
        }
        assertEquals(emptyList<Throwable>(), thrown)
    }

    /**
     * Builds and fully starts a chat screen from the intent, so its load begins at once.
     */
    private fun chat(intent: Intent): ChatActivity = Robolectric.buildActivity(ChatActivity::class.java, intent).setup().get()

    @Test
    fun chatFromAListingShowsBothSidesAndSends() {
        send(seller, buyerId, "Да, продаю")
        backend.signIn("buyer")
        // Opened as from a listing: with the other user's id, name and post, but no thread id.
        val chat = chat(Intent(app, ChatActivity::class.java).putExtra("other_id", sellerId).putExtra("other_name", "Продавец")
            .putExtra("post_id", postId))
        waitUntil { chat.rows().size == 1 }
        assertEquals("Продавец", chat.findViewById<TextView>(R.id.tvChatTitle)!!.text.toString())
        // Opened this way, the post title line stays hidden.
        assertEquals(View.GONE, chat.findViewById<View>(R.id.tvPostTitle)!!.visibility)
        assertEquals(View.VISIBLE, chat.rows()[0].findViewById<View>(R.id.layoutOther).visibility)
        assertEquals("Да, продаю", chat.rows()[0].text(R.id.tvMessageOther))

        val field = chat.findViewById<TextView>(R.id.etMessage)!!
        val button = chat.findViewById<View>(R.id.btnSend)!!
        field.text = "   "
        button.performClick()
        // Whitespace-only text is not sent: the server still holds only the seller's message.
        assertEquals(1, backend.server.messages.size)
        field.text = "Беру"
        button.performClick()
        assertEquals("", field.text.toString())
        // The field clears and the button stays disabled until the send completes, then re-enables
        // once the new row appears.
        assertFalse(button.isEnabled)
        waitUntil { chat.rows().size == 2 && button.isEnabled }
        assertEquals(View.VISIBLE, chat.rows()[1].findViewById<View>(R.id.layoutMine).visibility)
        assertEquals(View.GONE, chat.rows()[1].findViewById<View>(R.id.layoutOther).visibility)
        assertEquals("Беру", chat.rows()[1].text(R.id.tvMessage))
        // From the seller's side, the thread shows the buyer's reply as preview with one unread.
        val thread = backend.call("g24_get_inbox", seller)["threads"].asJsonArray[0].asJsonObject
        assertEquals(listOf("Беру", "1"), listOf(thread["preview"].asString, thread["unread"].asString))
    }

    @Test
    fun chatOpenedByThreadShowsThePostAndARefusal() {
        send(seller, buyerId, "Здравствуйте")
        backend.signIn("buyer")
        val threadId = "${minOf(sellerId, buyerId)}_${maxOf(sellerId, buyerId)}_$postId"
        val chat = chat(Intent(app, ChatActivity::class.java).putExtra("thread_id", threadId))
        waitUntil { chat.rows().size == 1 }
        assertEquals("Продавец", chat.findViewById<TextView>(R.id.tvChatTitle)!!.text.toString())
        // Loaded by thread id alone, the screen takes the other user's name and the post title
        // from the thread.
        assertEquals("По объявлению: Велосипед", chat.findViewById<TextView>(R.id.tvPostTitle)!!.text.toString())
        // Opened without the other user's id, a reply has no receiver, and the refusal is shown.
        chat.findViewById<TextView>(R.id.etMessage)!!.text = "Ответ"
        chat.findViewById<View>(R.id.btnSend)!!.performClick()
        waitUntil { ShadowToast.getTextOfLatestToast() == "Получатель не найден" }
    }

    @Test
    fun unreadBadgeFollowsTheCountAndDropsAfterReading() {
        backend.signIn("seller")
        // Signed in before start; the messages sent afterwards are only counted after the pause
        // and resume below.
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        val nav = controller.get().findViewById<BottomNavigationView>(R.id.bottomNav)!!
        send(buyer, sellerId, "Раз")
        send(buyer, sellerId, "Два")
        controller.pause().resume()
        // getBadge gives null until a badge exists, so the safe call keeps the poll going.
        waitUntil { nav.getBadge(R.id.nav_messages)?.number == 2 }

        // Opening the chat as the seller reads the buyer's two messages; after the next resume the
        // count is zero and the badge is removed rather than left at 0.
        val chat = chat(Intent(app, ChatActivity::class.java).putExtra("other_id", buyerId).putExtra("post_id", postId))
        waitUntil { chat.rows().size == 2 }
        controller.pause().resume()
        waitUntil { nav.getBadge(R.id.nav_messages) == null }
    }
}
