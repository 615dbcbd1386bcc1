/*
 * Robolectric tests of the admin area against a Backend rebuilt for each test, with a seller
 * account created in setUp. They check that only the admin sees the admin entry. They also check
 * that the counters and the three tab sections follow approve, reject and delete actions, that
 * deleting a user removes its listings, and that another user gets zero counts. Server state is
 * read directly through backend.server or through the public listing query in published.
 */
package com.norrenor.listings

import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.tabs.TabLayout
import com.norrenor.listings.ui.admin.AdminActivity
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
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class AdminTest {
    private lateinit var backend: Backend
    /**
     * The value backend.user returns for the seller; listing takes it to create the seller's
     * listings.
     */
    private lateinit var seller: String

    @Before
    fun setUp() {
        backend = Backend()
        seller = backend.user("seller", "Продавец")
    }

    @After
    fun tearDown() = backend.stop()

    private fun AdminActivity.tab(index: Int) {
        findViewById<TabLayout>(R.id.tabLayout)!!.getTabAt(index)!!.select()
        // Idling the main looper lets the tab change apply before the test reads visibility.
        shadowOf(android.os.Looper.getMainLooper()).idle()
    }

    /**
     * Unlike the activity lookups, this searches inside one list row.
     */
    private fun View.click(id: Int) = findViewById<View>(id).performClick()

    /**
     * Titles on the first page of public listings, fetched with no token and no filters, which is
     * what anyone can see.
     */
    private fun published() = backend.call("g24_get_items", null, "type" to "g24_listing", "paged" to 1, "search" to "",
        "category" to 0, "city" to "")["items"].asJsonArray.map { it.asJsonObject["title"].asString }

    @Test
    fun onlyAnAdminSeesTheWayIn() {
        backend.signIn("seller")
        val user = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // For the seller the admin item stays hidden; for the admin it shows and opens
        // AdminActivity.
        assertFalse(user.findViewById<BottomNavigationView>(R.id.bottomNav)!!.menu.findItem(R.id.nav_admin).isVisible)

        backend.signIn("admin", "adminpw")
        val admin = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val nav = admin.findViewById<BottomNavigationView>(R.id.bottomNav)!!
        assertTrue(nav.menu.findItem(R.id.nav_admin).isVisible)
        nav.selectedItemId = R.id.nav_admin
        next<AdminActivity>(admin)
    }

    @Test
    fun listsModerationAndDeletion() {
        backend.listing(seller, "Ждёт", publish = false)
        backend.listing(seller, "Тоже ждёт", publish = false)
        val live = backend.listing(seller, "Висит")
        backend.signIn("admin", "adminpw")
        val admin = Robolectric.buildActivity(AdminActivity::class.java).setup().get()
        // The users count is two: the seller and the admin.
        waitUntil { admin.text(R.id.tvPendingCount) == "На модерации: 2" && admin.text(R.id.tvAllCount) == "Опубликовано: 1" &&
            admin.text(R.id.tvUsersCount) == "Пользователей: 2" }
        val sections = listOf(R.id.sectionPending, R.id.sectionAll, R.id.sectionUsers)
        // Walks the tabs from last to first; each time only the selected tab's section is visible.
        for (index in 2 downTo 0) {
            admin.tab(index)
            assertEquals(sections.map { if (it == sections[index]) View.VISIBLE else View.GONE },
                sections.map { admin.findViewById<View>(it)!!.visibility })
        }

        admin.row(R.id.rvPendingPosts, "Ждёт").click(R.id.btnApprove)
        // Approval moves one listing from the pending count to the published count.
        waitUntil { admin.text(R.id.tvPendingCount) == "На модерации: 1" && admin.text(R.id.tvAllCount) == "Опубликовано: 2" }
        assertEquals(setOf("Ждёт", "Висит"), published().toSet())

        admin.tab(1)
        // Rejecting from the all-listings tab sends the listing back to moderation, so it drops
        // out of the public list.
        admin.row(R.id.rvAllPosts, "Ждёт").click(R.id.btnReject)
        waitUntil { admin.text(R.id.tvPendingCount) == "На модерации: 2" && admin.text(R.id.tvAllCount) == "Опубликовано: 1" }
        assertEquals(listOf("Висит"), published())

        // waitFor holds until the list has exactly one row, the remaining published listing.
        waitFor { admin.rows(R.id.rvAllPosts).singleOrNull() }.click(R.id.btnDelete)
        confirm()
        waitUntil { admin.text(R.id.tvAllCount) == "Опубликовано: 0" }
        assertNull(backend.server.posts[live])
    }

    @Test
    fun deletingAUserRemovesItAndItsListings() {
        backend.listing(seller, "Его объявление")
        backend.signIn("admin", "adminpw")
        val admin = Robolectric.buildActivity(AdminActivity::class.java).setup().get()
        admin.tab(2)
        val row = waitFor { admin.rows(R.id.rvUsers).firstOrNull { it.findViewById<TextView>(R.id.tvLogin).text == "@seller" } }
        // The avatar shows the first letter of the display name.
        assertEquals(listOf("П", "Продавец", "subscriber"), listOf(R.id.tvAvatar, R.id.tvName, R.id.tvRole).map { row.findViewById<TextView>(it).text.toString() })
        row.click(R.id.btnDelete)
        confirm()
        waitUntil { ShadowToast.getTextOfLatestToast() == "Пользователь seller удалён" && admin.text(R.id.tvUsersCount) == "Пользователей: 1" }
        // The seller's only listing goes with the account.
        assertTrue(backend.server.posts.isEmpty())
    }

    @Test
    fun theAdminScreenShowsOthersNothing() {
        // A listing waits for moderation, so the zero below is a refusal, not an empty queue.
        backend.listing(seller, "Ждёт", publish = false)
        backend.signIn("seller")
        val screen = Robolectric.buildActivity(AdminActivity::class.java).setup().get()
        waitUntil { screen.text(R.id.tvPendingCount) == "На модерации: 0" && screen.text(R.id.tvUsersCount) == "Пользователей: 0" }
    }
}
