package com.norrenor.listings

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import backend.StandInServer
import com.norrenor.listings.ui.auth.SplashActivity
import java.io.File
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * The host's part of the README's start command, not a test: starts the stand-in server (unless
 * listings.base_url names a running one), starts the app from SplashActivity as the launcher does,
 * waits for the main screen, prints what it shows and writes target/screen.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
class AppHost {
    @Test
    fun run() {
        if (System.getProperty("listings.base_url").isNullOrEmpty()) {
            val port = StandInServer.launch(System.getProperty("admin.login", "admin"), System.getProperty("admin.password", ""), 0)
            System.setProperty("listings.base_url", "http://127.0.0.1:$port/")
        }
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        val main = Robolectric.buildActivity(MainActivity::class.java, waitFor { shadowOf(splash).nextStartedActivity }).setup().get()
        val list = main.findViewById<RecyclerView>(R.id.recyclerView)!!
        val empty = main.findViewById<TextView>(R.id.emptyView)!!
        // Settled: the list or the empty text has shown for half a second.
        var since = 0L
        waitFor {
            val shown = list.adapter!!.itemCount > 0 || empty.visibility == View.VISIBLE
            since = if (!shown) 0L else if (since == 0L) System.currentTimeMillis() else since
            (since > 0 && System.currentTimeMillis() - since > 500).takeIf { it }
        }
        println(main.findViewById<TextView>(R.id.tvTitle)!!.text)
        if (empty.visibility == View.VISIBLE) println(empty.text)
        for (i in 0 until list.childCount) {
            val item = list.getChildAt(i)
            println("- " + item.findViewById<TextView>(R.id.tvTitle)!!.text + "  " + item.findViewById<TextView>(R.id.tvPrice)!!.text)
        }
        val root = main.window.decorView
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        val file = File("target/screen.png")
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Screenshot: " + file.absolutePath)
    }
}
