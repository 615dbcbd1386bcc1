/*
 * Shows one listing, fetched by the post id from the launching intent, and carries out the user's
 * actions on it. onCreate reads the id and calls loadDetail. loadDetail gets a nonce from the
 * session and requests the listing, then either passes it to renderDetail or closes the screen.
 * renderDetail fills the views and wires each button to a private action method, and the companion
 * object exposes the same actions as static functions that take the activity. The delete and VIP
 * requests follow the same nonce-then-call pattern with postId, so each network action relies on
 * onCreate having set postId first.
 */
package com.norrenor.listings.ui.detail

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.Html
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.norrenor.listings.adapters.ImagePagerAdapter
import com.norrenor.listings.api.ApiClient
import com.norrenor.listings.api.SessionManager
import com.norrenor.listings.api.models.Listing
import com.norrenor.listings.databinding.ActivityDetailBinding
import com.norrenor.listings.ui.auth.LoginActivity
import com.norrenor.listings.ui.listings.CreateListingActivity
import com.norrenor.listings.ui.messages.ChatActivity
import kotlinx.coroutines.launch

class DetailActivity : AppCompatActivity() {

    private lateinit var binding: ActivityDetailBinding
    private lateinit var session: SessionManager

    private var listing: Listing? = null
    /**
     * Stays 0 when the intent has no post_id extra, and loadDetail then still sends 0 to the
     * server.
     */
    private var postId: Int = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityDetailBinding.inflate(layoutInflater)
        setContentView(binding.root)
        session = SessionManager(this)
        postId = intent.getIntExtra("post_id", 0)
        binding.btnBack.setOnClickListener { closeScreen() }
        loadDetail()
    }

    private fun loadDetail() {
        // Content stays hidden until renderDetail shows it, so a failed load never shows empty
        // views before the screen closes.
        binding.progressBar.visibility = View.VISIBLE
        binding.contentLayout.visibility = View.GONE

        lifecycleScope.launch {
            try {
                // A fresh nonce is fetched before each request and sent with the action name and
                // postId.
                val nonce = session.fetchNonce()
                val response = ApiClient.get().getSingle("g24_get_single", nonce, postId)
                val body = response.body()
                val data = body?.data
                // All three conditions must hold: a parsed body, its success flag, and non-null
                // data. Any other case, including an HTTP error with no body, shows the not-found
                // toast and closes the screen.
                if (body != null && body.success && data != null) {
                    listing = data
                    renderDetail(data)
                } else {
                    Toast.makeText(this@DetailActivity, "Объявление не найдено", Toast.LENGTH_SHORT).show()
                    finish()
                }
            } catch (e: Exception) {
                // Any exception from the nonce fetch or the request also closes the screen. The
                // text falls back to the exception's class name when the exception has no message.
                Toast.makeText(this@DetailActivity,
                    "Ошибка загрузки: ${e.message ?: e.javaClass.simpleName}",
                    Toast.LENGTH_LONG).show()
                finish()
            } finally {
                // Runs on every path, including after finish, so the spinner is hidden even while
                // the activity closes.
                binding.progressBar.visibility = View.GONE
            }
        }
    }

    private fun renderDetail(listing: Listing) {
        binding.contentLayout.visibility = View.VISIBLE

        with(binding) {
            // Основная информация
            tvTitle.text = listing.title
            tvDate.text = listing.date
            tvAuthor.text = listing.author
            tvCategory.text = listing.category
            tvCity.text = listing.city

            // Price and currency are joined with a space, e.g. "1500" and "EUR" give "1500 EUR".
            // An empty price hides the view whatever the currency is.
            if (listing.price.isNotEmpty()) {
                tvPrice.text = "${listing.price} ${listing.currency}"
                tvPrice.visibility = View.VISIBLE
            } else {
                tvPrice.visibility = View.GONE
            }

            // Описание (HTML)
            tvDescription.text = Html.fromHtml(
                listing.content,
                Html.FROM_HTML_MODE_COMPACT
            )

            // VIP
            if (listing.isVip) {
                tvVipBadge.visibility = View.VISIBLE
                tvVipBadge.text = listing.vipLabel
            } else {
                tvVipBadge.visibility = View.GONE
            }

            // Фотогалерея
            if (listing.images.isNotEmpty()) {
                viewPager.visibility = View.VISIBLE
                dotsIndicator.visibility = View.VISIBLE
                // The adapter's click callback receives the tapped image URL. The gallery gets the
                // whole list as an ArrayList extra and the tapped URL as current_url.
                val adapter = ImagePagerAdapter(listing.images) { imageUrl ->
                    // Полноэкранный просмотр
                    val intent = Intent(this@DetailActivity, ImageGalleryActivity::class.java)
                    intent.putStringArrayListExtra("images", ArrayList(listing.images))
                    intent.putExtra("current_url", imageUrl)
                    startActivity(intent)
                }
                viewPager.adapter = adapter
                dotsIndicator.attachTo(viewPager)
                // For three images the label reads "3 фото".
                tvPhotoCount.text = "${listing.images.size} фото"
                tvPhotoCount.visibility = View.VISIBLE
            } else {
                viewPager.visibility = View.GONE
                dotsIndicator.visibility = View.GONE
                tvPhotoCount.visibility = View.GONE
            }

            // Телефон
            if (listing.phone.isNotEmpty()) {
                btnCall.visibility = View.VISIBLE
                btnCall.text = "📞 ${listing.phone}"
                // The listener captures the listing parameter, not the field, so it dials the same
                // number the button shows.
                btnCall.setOnClickListener { callPhone(listing) }
            } else {
                btnCall.visibility = View.GONE
            }

            // Viber
            if (listing.authorViber.isNotEmpty()) {
                btnViber.visibility = View.VISIBLE
                btnViber.setOnClickListener { openViber(listing) }
            } else {
                btnViber.visibility = View.GONE
            }

            // Владелец: кнопки редактировать / удалить / VIP
            if (listing.isOwner) {
                layoutOwnerActions.visibility = View.VISIBLE
                btnEdit.setOnClickListener { openEditor() }
                btnDelete.setOnClickListener { confirmDelete() }
                btnVip.setOnClickListener { doRequestVip() }
            } else {
                layoutOwnerActions.visibility = View.GONE
            }

            // Кнопка написать
            if (!listing.isOwner) {
                btnMessage.visibility = View.VISIBLE
                btnMessage.setOnClickListener { openChat(listing) }
            } else {
                btnMessage.visibility = View.GONE
            }

            // Кнопка поделиться
            btnShare.setOnClickListener { shareListing(listing) }
        }
    }

    // ── Действия ─────────────────────────────────────────────────────────────

    private fun closeScreen() = finish()

    /**
     * Each function forwards to the private action with the same purpose on the given activity.
     * The view argument is not used.
     */
    companion object {
        @JvmStatic fun confirmDelete(activity: DetailActivity, view: View?) = activity.confirmDelete()
        @JvmStatic fun onBackClicked(activity: DetailActivity, view: View?) = activity.closeScreen()
        @JvmStatic fun openViber(activity: DetailActivity, listing: Listing, view: View?) = activity.openViber(listing)
        @JvmStatic fun openChat(activity: DetailActivity, listing: Listing, view: View?) = activity.openChat(listing)
        @JvmStatic fun dialListingPhone(activity: DetailActivity, listing: Listing, view: View?) = activity.callPhone(listing)
        @JvmStatic fun shareListing(activity: DetailActivity, listing: Listing, view: View?) = activity.shareListing(listing)
        @JvmStatic fun openEditScreen(activity: DetailActivity, view: View?) = activity.openEditor()
        @JvmStatic fun onVipClicked(activity: DetailActivity, view: View?) = activity.doRequestVip()
    }

    private fun callPhone(listing: Listing) {
        // ACTION_DIAL only opens the dialer with the number filled in, and no call is placed until
        // the user confirms it there.
        startActivity(Intent(Intent.ACTION_DIAL, Uri.parse("tel:${listing.phone}")))
    }

    private fun openViber(listing: Listing) {
        try {
            val viberIntent = Intent(Intent.ACTION_VIEW,
                Uri.parse("viber://chat?number=${listing.authorViber}"))
            startActivity(viberIntent)
        } catch (e: Exception) {
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://viber.com/")))
        }
    }

    private fun openChat(listing: Listing) {
        // Users who are not logged in are sent to the login screen, and the chat is not opened on
        // this tap.
        if (!session.isLoggedIn) {
            startActivity(Intent(this, LoginActivity::class.java))
            return
        }
        val intent = Intent(this, ChatActivity::class.java).apply {
            putExtra("other_id",   listing.authorId)
            putExtra("other_name", listing.author)
            // postId comes from the field, not the listing, so it is the id this screen was opened
            // with.
            putExtra("post_id",    postId)
        }
        startActivity(intent)
    }

    private fun shareListing(listing: Listing) {
        val shareIntent = Intent(Intent.ACTION_SEND).apply {
            type = "text/plain"
            // The shared text puts the title on the first line and a listing address built from
            // postId on the second.
            putExtra(Intent.EXTRA_TEXT,
                "Объявление: ${listing.title}\nhttps://board.example/listing/${postId}/")
        }
        startActivity(Intent.createChooser(shareIntent, "Поделиться"))
    }

    private fun openEditor() {
        // Передаём postId для редактирования
        startActivity(Intent(this, CreateListingActivity::class.java).apply {
            // The editor gets the same post_id key this screen reads, with is_edit set to true.
            // This screen stays open underneath it and does not reload its data when the user
            // returns.
            putExtra("post_id", postId)
            putExtra("is_edit", true)
        })
    }

    private fun confirmDelete() {
        AlertDialog.Builder(this)
            .setTitle("Удалить объявление?")
            .setMessage("Это действие необратимо")
            .setPositiveButton("Удалить") { _, _ -> doDelete() }
            .setNegativeButton("Отмена", null)
            .show()
    }

    private fun doDelete() {
        lifecycleScope.launch {
            try {
                val nonce = session.fetchNonce()
                val resp = ApiClient.get().deletePost("g24_delete_post", nonce, postId)
                val body = resp.body()
                // Only a body with its success flag set closes the screen. Otherwise the toast
                // shows the server's message if there is one, or a generic error, and the screen
                // stays open.
                if (body != null && body.success) {
                    Toast.makeText(this@DetailActivity, "Удалено", Toast.LENGTH_SHORT).show()
                    finish()
                } else {
                    Toast.makeText(this@DetailActivity,
                        resp.body()?.data?.message ?: "Ошибка удаления", Toast.LENGTH_SHORT).show()
                }
            } catch (e: Exception) {
                // A failed request only shows a toast here, unlike loadDetail, so the listing
                // stays on screen.
                Toast.makeText(this@DetailActivity,
                    "Ошибка: ${e.message ?: e.javaClass.simpleName}", Toast.LENGTH_LONG).show()
            }
        }
    }

    private fun doRequestVip() {
        lifecycleScope.launch {
            try {
                val nonce = session.fetchNonce()
                val resp = ApiClient.get().requestVip("g24_request_vip", nonce, postId)
                // The server's message is shown whenever it is present, even on success. The
                // success flag decides between the sent text and the error text only when there is
                // no message. For example, success true with no message shows "Запрос отправлен".
                val msg = resp.body()?.data?.message
                    ?: if (resp.body()?.success == true) "Запрос отправлен" else "Ошибка"
                Toast.makeText(this@DetailActivity, msg, Toast.LENGTH_LONG).show()
            } catch (e: Exception) {
                // Exceptions only show a toast, and the screen and its buttons stay as they were.
                Toast.makeText(this@DetailActivity,
                    "Ошибка: ${e.message ?: e.javaClass.simpleName}", Toast.LENGTH_LONG).show()
            }
        }
    }
}
