/*
 * Drives each click listener class directly on real activities and fragments built by Robolectric,
 * against a Backend that setUp seeds with one seller and one listing with a phone and two images.
 * Each listener is built with an index, and different indices on the same listener give different
 * effects in these tests. Every check calls onClick(null) and then reads a visible effect: a
 * toast, a dialog title, the next started activity, a finishing activity, or a change in
 * backend.server. The helpers read those effects through Robolectric's shadows, and tearDown stops
 * the backend after each test.
 */
package com.norrenor.listings

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.text.method.PasswordTransformationMethod
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.datepicker.MaterialDatePicker
import com.google.android.material.internal.CheckableImageButton
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.norrenor.listings.adapters.ImageMessageClickListener
import com.norrenor.listings.adapters.ListingActionClickListener
import com.norrenor.listings.api.SessionManager
import com.norrenor.listings.api.models.AdminUser
import com.norrenor.listings.api.models.Listing
import com.norrenor.listings.api.models.MessageThread
import com.norrenor.listings.ui.admin.AdminActivity
import com.norrenor.listings.ui.admin.AdminClickListener
import com.norrenor.listings.ui.admin.AdminDialogClickListener
import com.norrenor.listings.ui.auth.AuthClickListener
import com.norrenor.listings.ui.auth.LoginActivity
import com.norrenor.listings.ui.auth.LoginClickListener
import com.norrenor.listings.ui.auth.LoginLinkClickListener
import com.norrenor.listings.ui.auth.RegisterActivity
import com.norrenor.listings.ui.auth.RegisterClickListener
import com.norrenor.listings.ui.detail.DetailActivity
import com.norrenor.listings.ui.detail.DetailButtonClickListener
import com.norrenor.listings.ui.detail.DetailListingActionListener
import com.norrenor.listings.ui.detail.DetailListingClickListener
import com.norrenor.listings.ui.detail.DetailNavClickListener
import com.norrenor.listings.ui.detail.ImageGalleryActivity
import com.norrenor.listings.ui.listings.CreateListingActivity
import com.norrenor.listings.ui.listings.CreateListingClickListener
import com.norrenor.listings.ui.listings.ListingsFragment
import com.norrenor.listings.ui.listings.ListingsFragmentClickListener
import com.norrenor.listings.ui.messages.ChatActivity
import com.norrenor.listings.ui.messages.MessagesFragment
import com.norrenor.listings.ui.profile.ProfileFragment
import com.norrenor.listings.ui.profile.ProfileFragmentFirstClickListener
import com.norrenor.listings.ui.profile.ProfileFragmentSecondClickListener
import inputfield.ClearableInputHolder
import inputfield.PasswordFieldHolder
import inputfield.Refreshable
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

/** Each listener kind, clicked on a real screen, does what that screen's own control does. */
@RunWith(RobolectricTestRunner::class)
class ClickListenersTest {
    /**
     * Created anew in setUp before every test and stopped in tearDown after it.
     */
    private lateinit var backend: Backend
    /**
     * Whatever backend.user returns for the seller; it is passed back to backend.listing and
     * backend.call as the acting user.
     */
    private lateinit var seller: String
    /**
     * Id of the listing made in setUp; the detail, profile and admin tests open, delete or
     * moderate that post by this id.
     */
    private var postId = 0

    @Before
    fun setUp() {
        backend = Backend()
        seller = backend.user("seller", "Продавец")
        postId = backend.listing(seller, "Велосипед", phone = "+375291234567", images = 2)
    }

    @After
    fun tearDown() = backend.stop()

    /**
     * Runs the activity through Robolectric's full setup lifecycle with the given intent. The
     * default intent names only the class, so a screen that needs extras must be given its intent
     * by the caller.
     */
    private inline fun <reified T : Activity> start(intent: Intent = Intent(app, T::class.java)): T =
        Robolectric.buildActivity(T::class.java, intent).setup().get()

    /**
     * Gives the next started activity as its class name, or as its action when it has no
     * component, as with dial and chooser intents. Reading it removes it from the shadow's queue,
     * so each click is checked once, and null means nothing was started.
     */
    private fun started(from: Activity): String? = shadowOf(from).nextStartedActivity?.let { it.component?.className ?: it.action }
    private fun latestDialog() = ShadowDialog.getLatestDialog() as AlertDialog
    /**
     * Reads the title view inside the AppCompat alert layout; the cast in latestDialog and the
     * non-null assertion both fail if the latest dialog is not a titled AppCompat AlertDialog.
     */
    private fun dialogTitle() = latestDialog().findViewById<TextView>(androidx.appcompat.R.id.alertTitle)!!.text.toString()
    /**
     * Selects a bottom navigation tab, then idles the main looper so work posted by the selection
     * has run before the container is read. The cast means this works only on MainActivity.
     */
    private fun <A : Activity> A.fragment(item: Int): Any {
        findViewById<BottomNavigationView>(R.id.bottomNav)!!.selectedItemId = item
        shadowOf(android.os.Looper.getMainLooper()).idle()
        return (this as MainActivity).supportFragmentManager.findFragmentById(R.id.fragmentContainer)!!
    }
    /**
     * The block yields null while the list has no adapter, so the wait also covers a list that is
     * given its adapter only later.
     */
    private fun adapterOf(activity: Activity, list: Int) = waitFor { activity.findViewById<RecyclerView>(list)!!.adapter }

    /**
     * Uses LoginActivity and RegisterActivity with empty fields. The link listener's index 0 stops
     * at validation with a toast, and index 1 opens the password recovery dialog.
     * LoginClickListener 1 starts registration and 0 finishes the screen. On RegisterActivity,
     * AuthClickListener 0 leads back to login.
     */
    @Test
    fun loginAndRegisterListeners() {
        val login = start<LoginActivity>()
        LoginLinkClickListener(login, 0).onClick(null)
        assertEquals("Введите логин и пароль", toast())
        LoginLinkClickListener(login, 1).onClick(null)
        assertEquals("Восстановление пароля", dialogTitle())
        LoginClickListener(login, 1).onClick(null)
        assertEquals(RegisterActivity::class.java.name, started(login))
        LoginClickListener(login, 0).onClick(null)
        assertTrue(login.isFinishing)

        val register = start<RegisterActivity>()
        RegisterClickListener(register, 1).onClick(null)
        assertEquals("Заполните логин, email и пароль", toast())
        AuthClickListener(0, register).onClick(null)
        assertEquals(LoginActivity::class.java.name, started(register))
        RegisterClickListener(register, 0).onClick(null)
        assertTrue(register.isFinishing)
    }

    /**
     * AuthClickListener accepts a date picker or a password holder, and AdminClickListener accepts
     * an input holder or a Refreshable. Each pair of clicks here checks that a toggle flips and
     * then flips back.
     */
    @Test
    fun authListenerSwitchesADatePickerAndMasksAPassword() {
        val activity = start<LoginActivity>()
        val picker = MaterialDatePicker.Builder.datePicker().build()
        picker.show(activity.supportFragmentManager, "picker")
        // Idling lets the dialog fragment create its view, which requireView needs on the next
        // line.
        shadowOf(android.os.Looper.getMainLooper()).idle()
        val toggle = picker.requireView().findViewById<CheckableImageButton>(com.google.android.material.R.id.mtrl_picker_header_toggle)
        // Checked state and content description are compared as a pair, so a click that changed
        // only one of them would still count as a change.
        val before = toggle.isChecked to toggle.contentDescription
        AuthClickListener(2, picker).onClick(null)
        assertNotEquals(before, toggle.isChecked to toggle.contentDescription)
        AuthClickListener(2, picker).onClick(null)
        assertEquals(before, toggle.isChecked to toggle.contentDescription)

        val layout = TextInputLayout(activity).apply { endIconMode = TextInputLayout.END_ICON_PASSWORD_TOGGLE }
        layout.addView(TextInputEditText(layout.context))
        val holder = PasswordFieldHolder(layout)
        holder.passwordInput.setText("secret")
        holder.passwordInput.transformationMethod = PasswordTransformationMethod.getInstance()
        // The caret is set at 3 before toggling; both selectionEnd checks below show that it stays
        // there after each switch of the transformation method.
        holder.passwordInput.setSelection(3)
        AuthClickListener(3, holder).onClick(null)
        // Index 3 removes the mask by clearing the transformation method to null; the second click
        // puts a PasswordTransformationMethod back.
        assertNull(holder.passwordInput.transformationMethod)
        assertEquals(3, holder.passwordInput.selectionEnd)
        AuthClickListener(3, holder).onClick(null)
        assertTrue(holder.passwordInput.transformationMethod is PasswordTransformationMethod)
        assertEquals(3, holder.passwordInput.selectionEnd)

        // With a custom end icon, AdminClickListener index 6 on ClearableInputHolder must empty
        // the text and hide the icon.
        val clearable = TextInputLayout(activity).apply { endIconMode = TextInputLayout.END_ICON_CUSTOM }
        clearable.addView(EditText(clearable.context).apply { setText("abc") })
        AdminClickListener(6, ClearableInputHolder(clearable)).onClick(null)
        assertEquals("", clearable.editText!!.text.toString())
        assertFalse(clearable.isEndIconVisible)
        // Counts calls to the Refreshable lambda; index 7 must call it exactly once per click.
        var refreshed = 0
        AdminClickListener(7, Refreshable { refreshed++ }).onClick(null)
        assertEquals(1, refreshed)
    }

    @Test
    fun detailListenersAndTheImagePager() {
        val detail = start<DetailActivity>(Intent(app, DetailActivity::class.java).putExtra("post_id", postId))
        // Waits for the content layout, which is visible only after the listing has loaded; the
        // pager adapter read below depends on that.
        waitUntil { detail.findViewById<View>(R.id.contentLayout)!!.visibility == View.VISIBLE }
        // A hand-built Listing whose phone and authorViber the listeners read. These fields do not
        // come from the loaded screen, so the viber: number checked below is "375" from here.
        val listing = Listing(id = postId, title = "Велосипед", phone = "+375291234567", authorViber = "375")
        DetailListingClickListener(detail, listing, 0).onClick(null)
        // Index 0 dials and index 1 shares through a chooser, so both are reported by action
        // rather than by class.
        assertEquals(Intent.ACTION_DIAL, started(detail))
        DetailListingClickListener(detail, listing, 1).onClick(null)
        assertEquals(Intent.ACTION_CHOOSER, started(detail))
        DetailListingActionListener(detail, listing, 0).onClick(null)
        assertEquals("viber://chat?number=375", shadowOf(detail).nextStartedActivity.dataString)
        DetailListingActionListener(detail, listing, 1).onClick(null)
        // The session is a guest, so action 1 sends the user to LoginActivity.
        assertEquals(LoginActivity::class.java.name, started(detail))
        DetailNavClickListener(detail, 0).onClick(null)
        assertEquals(CreateListingActivity::class.java.name, started(detail))
        DetailNavClickListener(detail, 1).onClick(null)
        // The toast is not there at once, so it is waited for rather than asserted straight after
        // the click.
        waitUntil { toast() == "Требуется вход" }
        DetailButtonClickListener(detail, 0).onClick(null)
        assertEquals("Удалить объявление?", dialogTitle())
        // The pager's adapter, once loaded, is cast to the type ImageMessageClickListener takes.
        // The URL passed to it is what the started intent carries as current_url.
        val pager = detail.findViewById<ViewPager2>(R.id.viewPager)!!.adapter as com.norrenor.listings.adapters.ImagePagerAdapter
        ImageMessageClickListener(pager, "http://x/1.jpg", 0).onClick(null)
        assertEquals("http://x/1.jpg", shadowOf(detail).nextStartedActivity.getStringExtra("current_url"))
        DetailButtonClickListener(detail, 1).onClick(null)
        assertTrue(detail.isFinishing)

        // ImageGalleryActivity is started with no extras; AdminClickListener index 1 only has to
        // finish it.
        val gallery = start<ImageGalleryActivity>()
        AdminClickListener(1, gallery).onClick(null)
        assertTrue(gallery.isFinishing)
    }

    @Test
    fun listingsAndCreateListeners() {
        // Ten more posts on top of the one from setUp make 11. The first page shows 10, and
        // ListingsFragmentClickListener index 1 brings in the 11th.
        repeat(10) { backend.listing(seller, "Лот $it") }
        val main = start<MainActivity>()
        val fragment = main.supportFragmentManager.findFragmentById(R.id.fragmentContainer) as ListingsFragment
        val list = adapterOf(main, R.id.recyclerView)
        waitUntil { list.itemCount == 10 }
        ListingsFragmentClickListener(fragment, 1).onClick(null)
        waitUntil { list.itemCount == 11 }
        // setQuery with submit false only fills the box. After AdminClickListener index 3 on the
        // fragment, just one of the eleven titles, "Лот 3", is left.
        main.findViewById<androidx.appcompat.widget.SearchView>(R.id.searchView)!!.setQuery("Лот 3", false)
        AdminClickListener(3, fragment).onClick(null)
        waitUntil { list.itemCount == 1 }
        // Index 2 on the listings adapter opens the detail; the id travels as the post_id int
        // extra.
        ListingActionClickListener(list, Listing(id = postId), 2).onClick(null)
        assertEquals(postId, shadowOf(main).nextStartedActivity.getIntExtra("post_id", 0))
        ListingsFragmentClickListener(fragment, 0).onClick(null)
        assertEquals(LoginActivity::class.java.name, started(main))

        val create = start<CreateListingActivity>()
        CreateListingClickListener(create, 1).onClick(null)
        assertEquals("Введите заголовок", create.findViewById<TextView>(R.id.etTitle)!!.error.toString())
        AdminClickListener(2, create).onClick(null)
        // Index 2 on the create screen asks for READ_MEDIA_IMAGES and no other permission.
        assertEquals(listOf(android.Manifest.permission.READ_MEDIA_IMAGES), shadowOf(create).lastRequestedPermission.requestedPermissions.toList())
        CreateListingClickListener(create, 0).onClick(null)
        assertTrue(create.isFinishing)
    }

    @Test
    fun profileListenersAndMyPostsAdapter() {
        // As a guest, the profile tab shows two buttons: the first listener's index 0 leads to
        // login and the second's leads to registration.
        val guest = start<MainActivity>()
        val loggedOut = guest.fragment(R.id.nav_profile) as ProfileFragment
        ProfileFragmentFirstClickListener(loggedOut, 0).onClick(null)
        assertEquals(LoginActivity::class.java.name, started(guest))
        ProfileFragmentSecondClickListener(loggedOut, 0).onClick(null)
        assertEquals(RegisterActivity::class.java.name, started(guest))

        // The seller is signed in before a new MainActivity is built, so its profile tab holds
        // rvMyPosts with the seller's posts.
        backend.signIn("seller")
        val main = start<MainActivity>()
        val profile = main.fragment(R.id.nav_profile) as ProfileFragment
        ProfileFragmentFirstClickListener(profile, 1).onClick(null)
        assertEquals("Заполните имя и email", toast())
        val posts = adapterOf(main, R.id.rvMyPosts)
        // The seller owns only the post made in setUp.
        waitUntil { posts.itemCount == 1 }
        val mine = Listing(id = postId, title = "Велосипед")
        // ImageMessageClickListener index 2 on the my-posts adapter opens the detail;
        // ListingActionClickListener index 3 asks to confirm a delete.
        ImageMessageClickListener(posts, mine, 2).onClick(null)
        assertEquals(postId, shadowOf(main).nextStartedActivity.getIntExtra("post_id", 0))
        ListingActionClickListener(posts, mine, 3).onClick(null)
        assertEquals("Удалить объявление?", dialogTitle())
        // The dialog's positive button is simulated by calling the listener with BUTTON_POSITIVE;
        // success shows as the post missing from the server's store.
        AdminDialogClickListener(profile, 1, mine).onClick(latestDialog(), DialogInterface.BUTTON_POSITIVE)
        waitUntil { backend.server.posts[postId] == null }
        // Index 1 signs out. A new SessionManager is read on each poll, so the wait ends once the
        // stored session is gone.
        ProfileFragmentSecondClickListener(profile, 1).onClick(null)
        waitUntil { !SessionManager(app).isLoggedIn }
    }

    @Test
    fun adminListenersAndAdapters() {
        // Signs in with the admin login and password so AdminActivity loads its post and user
        // lists.
        backend.signIn("admin", "adminpw")
        val admin = start<AdminActivity>()
        val all = adapterOf(admin, R.id.rvAllPosts)
        waitUntil { all.itemCount == 1 }
        ListingActionClickListener(all, Listing(id = postId), 0).onClick(null)
        // ListingActionClickListener index 0 on the all-posts adapter must leave the post with
        // status "pending" on the server.
        waitUntil { backend.server.posts[postId]!!.status == "pending" }
        val users = adapterOf(admin, R.id.rvUsers)
        waitUntil { users.itemCount == 2 }
        val sellerUser = backend.server.users.values.first { it.login == "seller" }
        ListingActionClickListener(users, AdminUser(id = sellerUser.id, displayName = "Продавец"), 1).onClick(null)
        assertEquals("Удалить пользователя Продавец?", dialogTitle())
        // Waiting for both the server's user map and the adapter shows that the delete reached the
        // server and the list was reloaded after it.
        AdminDialogClickListener(admin, 0, AdminUser(id = sellerUser.id)).onClick(latestDialog(), DialogInterface.BUTTON_POSITIVE)
        waitUntil { backend.server.users.size == 1 && users.itemCount == 1 }
        AdminClickListener(0, admin).onClick(null)
        assertTrue(admin.isFinishing)
    }

    @Test
    fun messagesListeners() {
        val guest = start<MainActivity>()
        // As a guest, AdminClickListener index 5 on MessagesFragment sends the user to login.
        AdminClickListener(5, guest.fragment(R.id.nav_messages) as MessagesFragment).onClick(null)
        assertEquals(LoginActivity::class.java.name, started(guest))

        val buyer = backend.user("buyer")
        val sellerId = backend.server.users.values.first { it.login == "seller" }.id
        // The buyer messages the seller about the post directly through the backend, so the
        // seller's inbox holds one thread before the screen opens.
        backend.call("g24_send_message", buyer, "receiver_id" to sellerId, "post_id" to postId, "message" to "Привет")
        backend.signIn("seller")
        val main = start<MainActivity>()
        // The messages list uses the same view id as the listings list, so the tab must be
        // switched before adapterOf reads it.
        main.fragment(R.id.nav_messages)
        val inbox = adapterOf(main, R.id.recyclerView)
        waitUntil { inbox.itemCount == 1 }
        // A hand-built thread; only its otherName is checked, as the other_name extra of the chat
        // intent.
        ImageMessageClickListener(inbox, MessageThread(threadId = "t", otherName = "Покупатель"), 1).onClick(null)
        assertEquals("Покупатель", shadowOf(main).nextStartedActivity.getStringExtra("other_name"))

        val buyerId = backend.server.users.values.first { it.login == "buyer" }.id
        // ChatActivity gets the buyer as the other party and the post id. AuthClickListener index
        // 1 sends the typed text, which must then show up among the server's messages.
        val chat = start<ChatActivity>(Intent(app, ChatActivity::class.java).putExtra("other_id", buyerId).putExtra("post_id", postId))
        chat.findViewById<TextView>(R.id.etMessage)!!.text = "Ответ"
        AuthClickListener(1, chat).onClick(null)
        waitUntil { backend.server.messages.any { it.text == "Ответ" } }
        AdminClickListener(4, chat).onClick(null)
        assertTrue(chat.isFinishing)
    }
}
