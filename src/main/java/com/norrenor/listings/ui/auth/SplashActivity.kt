/*
 * Shows an animated splash while a coroutine prepares the session, then opens MainActivity and
 * closes itself. It fetches a nonce first; if the session is logged in but has no API token, it
 * requests a refresh with that nonce. Exceptions in these steps are swallowed so navigation still
 * happens.
 */
package com.norrenor.listings.ui.auth

import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.norrenor.listings.MainActivity
import com.norrenor.listings.R
import com.norrenor.listings.api.ApiClient
import com.norrenor.listings.api.SessionManager
import com.norrenor.listings.api.models.AuthData
import com.bumptech.glide.Glide
import kotlinx.coroutines.launch

class SplashActivity : AppCompatActivity() {
    private lateinit var session: SessionManager

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash)

        session = SessionManager(this)
        // Initialized before the coroutine below calls ApiClient.get().
        ApiClient.init(this)

        // Display splash animation
        Glide.with(this)
            .asGif()
            .load(R.raw.splash_anim)
            .into(findViewById<ImageView>(R.id.iv_splash_gif))

        // Tied to the activity lifecycle: if the activity is destroyed first, this work is
        // cancelled and navigation is skipped.
        lifecycleScope.launch {
            try {
                session.fetchNonce()

                if (session.isLoggedIn && session.apiToken.isEmpty()) {
                    val api = ApiClient.get()
                    val tokenResponse = api.refreshToken(
                        "g24_refresh_token",
                        session.nonce
                    )
                    try {
                        val body = tokenResponse.body()
                        if (body?.success == true) {
                            // A non-AuthData payload or null token yields "", leaving the stored
                            // token unchanged.
                            val newToken = (body.data as? AuthData)?.apiToken ?: ""
                            if (newToken.isNotEmpty()) session.apiToken = newToken
                        }
                    } catch (e: Exception) {
                        // Token refresh failed — continue to the main screen anyway
                    }
                }
            } catch (e: Exception) {
                // Nonce/auth check failed — continue to the main screen anyway
            }

            startActivity(Intent(this@SplashActivity, MainActivity::class.java))
            // Finishing removes the splash from the back stack, so Back from MainActivity does not
            // return here.
            finish()
        }
    }
}
