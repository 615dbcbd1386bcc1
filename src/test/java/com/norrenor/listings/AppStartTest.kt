/*
 * Starts the app as a launcher would and checks each hand-off. SplashActivity must start
 * MainActivity, which must host ListingsFragment in its container. With the server unreachable,
 * the list screen must end on an error text in its empty view instead of a list.
 */
package com.norrenor.listings

import android.view.View
import android.widget.TextView
import com.norrenor.listings.api.ApiClient
import com.norrenor.listings.ui.auth.SplashActivity
import com.norrenor.listings.ui.listings.ListingsFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AppStartTest {
    @Test
    fun splashHandsOverToMainWhichShowsTheListingsScreen() {
        // Nothing listens on port 9 here, so every request fails at once.
        System.setProperty("listings.base_url", "http://127.0.0.1:9/")
        ApiClient.reset()
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        // The block yields null until the splash has recorded a started activity; that same intent
        // is then used to build MainActivity, so its extras carry over.
        val next = waitFor { shadowOf(splash).nextStartedActivity }
        assertEquals(MainActivity::class.java.name, next.component?.className)

        val main = Robolectric.buildActivity(MainActivity::class.java, next).setup().get()
        val fragment = main.supportFragmentManager.findFragmentById(R.id.fragmentContainer)
        assertTrue(fragment is ListingsFragment)
        val empty = main.findViewById<TextView>(R.id.emptyView)
        // Passes only once the empty view is both visible and showing text with the error prefix,
        // which is what the failed request leaves behind.
        waitFor { (empty.visibility == View.VISIBLE && empty.text.startsWith("Ошибка")).takeIf { it } }
    }
}
