/*
 * Builds one shared Retrofit ApiService whose OkHttp client keeps cookies per host in memory and
 * copies them to shared preferences, sets a fixed User-Agent, and adds the saved API token to
 * admin-ajax requests. init must run first, because it stores the application context that the
 * lazy cookie map, the token interceptor and the preference writes all read, and get() throws
 * until init has built the service. reset wipes the stored and in-memory cookies and drops the
 * service, so the next init builds a new client.
 */
package com.norrenor.listings.api

import android.content.Context
import java.util.concurrent.TimeUnit
import okhttp3.Cookie
import okhttp3.CookieJar
import okhttp3.HttpUrl
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

object ApiClient {
    private var _service: ApiService? = null
    private var appContext: Context? = null

    private const val COOKIES_KEY = "g24_cookies"

    /**
     * The server's address, read by init(); the system property listings.base_url points the app
     * at another server, such as the stand-in on this machine.
     */
    private val baseUrl: String get() = System.getProperty("listings.base_url") ?: "https://board.example/"

    /**
     * Loaded only once, on the first cookie access; if that happens before init sets appContext,
     * loadCookies returns an empty map and the stored cookies are never read for the life of this
     * object.
     */
    private val cookieStore: MutableMap<String, List<Cookie>> by lazy { loadCookies() }

    private val cookieJar = object : CookieJar {
        @Synchronized
        override fun saveFromResponse(url: HttpUrl, cookies: List<Cookie>) {
            if (cookies.isNotEmpty()) {
                // Keyed by host only. A cookie from the latest response replaces the stored one of
                // the same name, the others stay, and loadForRequest sends them all whatever the
                // request path.
                cookieStore[url.host] = cookieStore[url.host].orEmpty().filter { old -> cookies.none { it.name == old.name } } + cookies
                // The whole map is encoded again and written on each change, not just the host
                // that changed.
                saveCookies(cookieStore)
            }
        }
        @Synchronized
        override fun loadForRequest(url: HttpUrl): List<Cookie> = cookieStore[url.host] ?: emptyList()
    }

    // Stored format: entries joined by '|', each entry is Base64 of "host\tname=value; Path=path"
    private fun loadCookies(): MutableMap<String, List<Cookie>> {
        val prefs = appContext?.getSharedPreferences("gorod24_listings_prefs", Context.MODE_PRIVATE) ?: return mutableMapOf()
        val raw = prefs.getString(COOKIES_KEY, "") ?: return mutableMapOf()
        if (raw.isEmpty()) return mutableMapOf()

        val result = mutableMapOf<String, MutableList<Cookie>>()
        // Cookie.parse needs a URL, so one is rebuilt from each stored host with this scheme.
        val scheme = if ("https://board.example/".startsWith("https")) "https" else "http"
        for (entry in raw.split("|")) {
            // Bad Base64 is caught here and entries without a tab or with unparseable cookie text
            // are skipped, so one damaged entry does not lose the others.
            try {
                val decoded = String(android.util.Base64.decode(entry, android.util.Base64.NO_WRAP))
                // For decoded text host\tsid=abc; Path=/ the part before the tab is the host and
                // sid=abc; Path=/ is parsed as the cookie.
                val tabIdx = decoded.indexOf('\t')
                if (tabIdx < 0) continue
                val host = decoded.substring(0, tabIdx)
                val cookieStr = decoded.substring(tabIdx + 1)
                val httpUrl = HttpUrl.Builder().scheme(scheme).host(host).build()
                val cookie = Cookie.parse(httpUrl, cookieStr) ?: continue
                result.getOrPut(host) { mutableListOf() }.add(cookie)
            } catch (_: Exception) {}
        }
        return result.mapValuesTo(mutableMapOf()) { it.value }
    }

    private fun saveCookies(cookies: Map<String, List<Cookie>>) {
        val prefs = appContext?.getSharedPreferences("gorod24_listings_prefs", Context.MODE_PRIVATE) ?: return
        // Only name, value and path are written, so other attributes such as expiry are not kept
        // across restarts.
        val parts = cookies.flatMap { (host, list) ->
            list.map { cookie ->
                val value = "${cookie.name}=${cookie.value}; Path=${cookie.path}"
                android.util.Base64.encodeToString(
                    "$host\t$value".toByteArray(),
                    android.util.Base64.NO_WRAP
                )
            }
        }.joinToString("|")
        prefs.edit().putString(COOKIES_KEY, parts).apply()
    }

    fun get(): ApiService = _service ?: throw IllegalStateException("ApiClient not initialized")

    fun init(context: Context): ApiService {
        appContext = context.applicationContext
        _service?.let { return it }

        val logging = HttpLoggingInterceptor().apply {
            level = HttpLoggingInterceptor.Level.BASIC
        }

        // Appends the stored API token to admin-ajax requests
        val tokenInterceptor = Interceptor { chain ->
            val request = chain.request()
            val url = request.url

            // Read on every request, so a token saved after init takes effect without rebuilding
            // the client; with no context or an empty token the request passes through unchanged.
            val prefs = appContext?.getSharedPreferences("gorod24_listings_prefs", Context.MODE_PRIVATE)
            val token = prefs?.getString("api_token", "") ?: ""

            // Every ApiService path contains admin-ajax.php, so all of its calls get the token
            // once one is stored.
            val newRequest = if (token.isNotEmpty() && url.encodedPath.contains("admin-ajax.php", ignoreCase = true)) {
                request.newBuilder()
                    .url(url.newBuilder().addQueryParameter("api_token", token).build())
                    .build()
            } else {
                request
            }
            chain.proceed(newRequest)
        }

        val uaInterceptor = Interceptor { chain ->
            val request = chain.request().newBuilder()
                .header("User-Agent", "BoardApp/1.0 Android")
                .build()
            chain.proceed(request)
        }

        // Application interceptors run in the order they are added, so logging sees the request
        // before the User-Agent and token are set and does not print the api_token query.
        val client = OkHttpClient.Builder()
            .cookieJar(cookieJar)
            .addInterceptor(logging)
            .addInterceptor(uaInterceptor)
            .addInterceptor(tokenInterceptor)
            .connectTimeout(30, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .writeTimeout(30, TimeUnit.SECONDS)
            .followRedirects(true)
            .followSslRedirects(true)
            .build()

        val retrofit = Retrofit.Builder()
            .baseUrl(baseUrl)
            .client(client)
            .addConverterFactory(GsonConverterFactory.create())
            .build()

        _service = retrofit.create(ApiService::class.java)
        return _service!!
    }

    /**
     * Clearing keeps the same map object that the lazy delegate holds, so later saves still go to
     * it; init must run again before get() works.
     */
    fun reset() {
        cookieStore.clear()
        appContext?.getSharedPreferences("gorod24_listings_prefs", Context.MODE_PRIVATE)
            ?.edit()?.remove(COOKIES_KEY)?.apply()
        _service = null
    }
}
