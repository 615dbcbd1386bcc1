/*
 * Answers HTTP requests one at a time: a GET under /images/ returns stored bytes, and a request to
 * a path ending in /wp-admin/admin-ajax.php has its query, form or multipart fields merged and its
 * uploaded files collected before going to handle. The caller is found through a g24_session
 * cookie, which login and registration set, or else through an api_token query parameter. handle
 * answers in tiers: g24_get_nonce and g24_get_cities need nothing, the other known actions need a
 * nonce this server handed out, then a logged-in user, then an admin. A Refusal becomes status 200
 * with success false and its message, while any other result goes out as success true under data.
 * One counter, lastId, numbers users, listings, messages and image names alike.
 */
package backend

import com.google.gson.Gson
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.UUID
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartReader
import okio.Buffer

/**
 * Stand-in for the app's backend, a WordPress site whose admin-ajax.php answers the "g24_" actions,
 * which is not here. It keeps users, listings, images and messages in memory and computes every
 * answer from them. Only the actions that ApiService names are answered, with the JSON that the
 * app's models read. It listens on 127.0.0.1 only. g24_forgot_password sends no mail: it only
 * answers whether the e-mail is known.
 */
class StandInServer(adminLogin: String, adminPassword: String) {
    class User(val id: Int, var login: String, var password: String, var email: String, var displayName: String,
               var phone: String = "", var viber: String = "", val admin: Boolean = false, val registered: String = now())

    class Post(val id: Int, val authorId: Int, var title: String, var content: String, var price: String, var currency: String,
               var phone: String, var category: Int, var city: String, var status: String, val images: MutableList<String>,
               val date: String = now(), var vip: Boolean = false, var vipRequested: Boolean = false)

    class Message(val id: Int, val threadId: String, val from: Int, val to: Int, val postId: Int, val text: String,
                  val date: String = now(), var read: Boolean = false)

    private class Request(val fields: Map<String, String>, val files: List<ByteArray>, val user: User?, val host: String)

    private class Refusal(message: String) : Exception(message)

    val users = LinkedHashMap<Int, User>()
    val posts = LinkedHashMap<Int, Post>()
    val messages = mutableListOf<Message>()
    private val images = HashMap<String, ByteArray>()
    private val nonces = HashSet<String>()
    private val sessions = HashMap<String, Int>()
    private val tokens = HashMap<String, Int>()
    private var lastId = 0
    private val gson = Gson()
    private var http: HttpServer? = null

    init {
        val id = ++lastId
        users[id] = User(id, adminLogin, adminPassword, "$adminLogin@localhost", adminLogin, admin = true)
    }

    /** Starts listening on 127.0.0.1 at [port] (0 = any free port) and returns the port taken. */
    fun start(port: Int): Int {
        val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0)
        server.createContext("/") { exchange -> exchange.use { serve(it) } }
        server.start()
        http = server
        return server.address.port
    }

    fun stop() {
        http?.stop(0)
    }

    @Synchronized
    private fun serve(exchange: HttpExchange) {
        val path = exchange.requestURI.path
        if (exchange.requestMethod == "GET" && path.startsWith("/images/")) {
            val bytes = images[path.removePrefix("/images/")]
            if (bytes == null) exchange.sendResponseHeaders(404, -1) else {
                exchange.responseHeaders.add("Content-Type", "image/jpeg")
                exchange.sendResponseHeaders(200, bytes.size.toLong())
                exchange.responseBody.write(bytes)
            }
            return
        }
        if (!path.endsWith("/wp-admin/admin-ajax.php")) {
            exchange.sendResponseHeaders(404, -1)
            return
        }
        val query = parseForm(exchange.requestURI.rawQuery ?: "")
        val body = exchange.requestBody.readBytes()
        val type = exchange.requestHeaders.getFirst("Content-Type") ?: ""
        val fields = HashMap(query)
        val files = mutableListOf<ByteArray>()
        if (type.startsWith("multipart/")) {
            MultipartReader(Buffer().write(body), type.toMediaType().parameter("boundary")!!).use { reader ->
                while (true) {
                    val part = reader.nextPart() ?: break
                    val disposition = part.headers["Content-Disposition"] ?: ""
                    val name = Regex("name=\"([^\"]*)\"").find(disposition)?.groupValues?.get(1) ?: ""
                    if (disposition.contains("filename=")) files += part.body.readByteArray()
                    else fields[name] = part.body.readUtf8()
                }
            }
        } else {
            fields.putAll(parseForm(String(body)))
        }
        val session = exchange.requestHeaders["Cookie"].orEmpty().flatMap { it.split(";") }
            .map { it.trim() }.firstOrNull { it.startsWith("g24_session=") }?.substringAfter("=")
        val userId = sessions[session] ?: tokens[query["api_token"]]
        val request = Request(fields, files, users[userId], "http://" + exchange.requestHeaders.getFirst("Host") + "/")
        val reply = try {
            mapOf("success" to true, "data" to handle(fields["action"] ?: "", request, exchange))
        } catch (e: Refusal) {
            mapOf("success" to false, "data" to mapOf("message" to e.message))
        }
        val out = gson.toJson(reply).toByteArray()
        exchange.responseHeaders.add("Content-Type", "application/json; charset=UTF-8")
        exchange.sendResponseHeaders(200, out.size.toLong())
        exchange.responseBody.write(out)
    }

    private fun handle(action: String, r: Request, exchange: HttpExchange): Any {
        if (action == "g24_get_nonce") return mapOf("nonce" to newNonce())
        if (action == "g24_get_cities") {
            val cities = posts.values.filter { it.status == "publish" && it.city.isNotEmpty() }.map { it.city }.distinct()
            return mapOf("cities" to cities.mapIndexed { i, name -> mapOf("id" to i + 1, "name" to name) })
        }
        if (action !in ACTIONS) throw Refusal("Unknown action")
        if (r.fields["nonce"] !in nonces) throw Refusal("Bad nonce")
        val f = r.fields
        when (action) {
            "g24_login" -> {
                val user = users.values.firstOrNull { (it.login == f["username"] || it.email == f["username"]) && it.password == f["password"] }
                    ?: throw Refusal("Неверный логин или пароль")
                return logIn(user, exchange, "Добро пожаловать, ${user.displayName}")
            }
            "g24_register" -> {
                val login = f["username"].orEmpty().trim()
                val email = f["email"].orEmpty().trim()
                val password = f["password"].orEmpty()
                if (login.isEmpty() || email.isEmpty() || password.isEmpty()) throw Refusal("Заполните обязательные поля")
                if (f["terms"] != "1") throw Refusal("Примите правила сайта")
                if (users.values.any { it.login == login }) throw Refusal("Логин уже занят")
                if (users.values.any { it.email == email }) throw Refusal("Email уже зарегистрирован")
                val id = ++lastId
                val user = User(id, login, password, email, f["display_name"].orEmpty().ifEmpty { login }, f["phone"].orEmpty())
                users[id] = user
                return logIn(user, exchange, "Регистрация прошла успешно")
            }
            "g24_forgot_password" -> {
                users.values.firstOrNull { it.email == f["email"] } ?: throw Refusal("Пользователь с таким email не найден")
                return mapOf("message" to "Инструкции по восстановлению отправлены на email")
            }
            "g24_get_items" -> {
                val search = f["search"].orEmpty().lowercase()
                val category = f["category"]?.toIntOrNull() ?: 0
                val city = f["city"].orEmpty()
                val found = posts.values.reversed().filter {
                    it.status == "publish" && (category == 0 || it.category == category) && (city.isEmpty() || it.city == city) &&
                        (search.isEmpty() || it.title.lowercase().contains(search) || it.content.lowercase().contains(search))
                }
                val page = (f["paged"]?.toIntOrNull() ?: 1).coerceAtLeast(1)
                return listingData(found.drop((page - 1) * PAGE_SIZE).take(PAGE_SIZE), found.size, page, r)
            }
            "g24_get_single" -> return listing(post(f["post_id"]), r, full = true)
        }
        val user = r.user ?: throw Refusal("Требуется вход")
        when (action) {
            "g24_refresh_token" -> {
                tokens.values.removeAll { it == user.id }
                val token = UUID.randomUUID().toString()
                tokens[token] = user.id
                return auth(user, token, "Токен обновлён")
            }
            "g24_logout" -> {
                sessions.values.removeAll { it == user.id }
                tokens.values.removeAll { it == user.id }
                return mapOf("message" to "Вы вышли")
            }
            "g24_submit_listing" -> {
                val title = f["title"].orEmpty().trim()
                if (title.isEmpty()) throw Refusal("Введите заголовок")
                val postId = f["post_id"]?.toIntOrNull() ?: 0
                val post = if (postId == 0) {
                    val id = ++lastId
                    Post(id, user.id, title, "", "", "", "", 0, "", if (user.admin) "publish" else "pending", mutableListOf()).also { posts[id] = it }
                } else {
                    post(f["post_id"]).also { if (it.authorId != user.id) throw Refusal("Это не ваше объявление") }
                }
                post.title = title
                post.content = f["content"].orEmpty()
                post.price = f["price"].orEmpty()
                post.currency = f["currency"].orEmpty().ifEmpty { "BYN" }
                post.phone = f["phone"].orEmpty()
                post.category = f["category"]?.toIntOrNull() ?: 0
                post.city = f["city"].orEmpty()
                for (bytes in r.files) {
                    val name = "img${++lastId}.jpg"
                    images[name] = bytes
                    post.images += name
                }
                return mapOf("message" to when {
                    postId != 0 -> "Объявление обновлено"
                    post.status == "publish" -> "Объявление опубликовано"
                    else -> "Объявление отправлено на модерацию"
                })
            }
            "g24_delete_post" -> {
                val post = post(f["post_id"])
                if (post.authorId != user.id && !user.admin) throw Refusal("Нет прав на удаление")
                posts.remove(post.id)
                return mapOf("message" to "Объявление удалено")
            }
            "g24_request_vip" -> {
                val post = post(f["post_id"])
                if (post.authorId != user.id) throw Refusal("Это не ваше объявление")
                post.vipRequested = true
                return mapOf("message" to "Заявка на VIP отправлена")
            }
            "g24_get_my_posts" -> return mapOf("posts" to posts.values.reversed().filter { it.authorId == user.id }.map { listing(it, r) })
            "g24_update_profile" -> {
                user.displayName = f["display_name"].orEmpty()
                user.email = f["email"].orEmpty()
                user.phone = f["phone"].orEmpty()
                user.viber = f["viber"].orEmpty()
                if (f["password"].orEmpty().isNotEmpty()) user.password = f["password"]!!
                return mapOf("message" to "Профиль обновлён")
            }
            "g24_send_message" -> {
                val text = f["message"].orEmpty().trim()
                if (text.isEmpty()) throw Refusal("Пустое сообщение")
                val to = users[f["receiver_id"]?.toIntOrNull()] ?: throw Refusal("Получатель не найден")
                val postId = f["post_id"]?.toIntOrNull() ?: 0
                val threadId = "${minOf(user.id, to.id)}_${maxOf(user.id, to.id)}_$postId"
                messages += Message(++lastId, threadId, user.id, to.id, postId, text)
                return mapOf("message" to "Сообщение отправлено")
            }
            "g24_get_inbox" -> {
                val threads = messages.filter { it.from == user.id || it.to == user.id }.groupBy { it.threadId }.values
                    .sortedByDescending { it.last().id }.map { thread ->
                        val last = thread.last()
                        val other = users[if (last.from == user.id) last.to else last.from]
                        mapOf("thread_id" to last.threadId, "other_id" to (other?.id ?: 0), "other_name" to other?.displayName.orEmpty(),
                            "other_av" to other?.displayName.orEmpty().take(1).uppercase(), "post_id" to last.postId,
                            "post_title" to posts[last.postId]?.title.orEmpty(), "preview" to last.text, "is_mine" to (last.from == user.id),
                            "unread" to thread.count { it.to == user.id && !it.read }, "date" to last.date)
                    }
                return mapOf("threads" to threads)
            }
            "g24_get_thread" -> {
                val threadId = f["thread_id"].orEmpty()
                val ids = threadId.split("_").mapNotNull { it.toIntOrNull() }
                if (ids.size != 3 || user.id !in ids.take(2)) throw Refusal("Нет доступа к переписке")
                val thread = messages.filter { it.threadId == threadId }
                thread.filter { it.to == user.id }.forEach { it.read = true }
                val other = users[if (ids[0] == user.id) ids[1] else ids[0]]
                return mapOf("other_name" to other?.displayName.orEmpty(), "post_title" to posts[ids[2]]?.title.orEmpty(),
                    "messages" to thread.map { mapOf("id" to it.id, "is_mine" to (it.from == user.id), "message" to it.text, "date" to it.date) })
            }
            "g24_get_unread_count" -> return mapOf("count" to messages.count { it.to == user.id && !it.read })
        }
        if (!user.admin) throw Refusal("Доступ только для администратора")
        when (action) {
            "g24_admin_get_posts" -> {
                val found = posts.values.reversed().filter { it.status == f["status"] }
                return listingData(found, found.size, 1, r)
            }
            "g24_admin_set_status" -> {
                post(f["post_id"]).status = f["status"].orEmpty()
                return mapOf("message" to "Статус изменён")
            }
            "g24_admin_get_users" -> return mapOf("users" to users.values.map {
                mapOf("id" to it.id, "login" to it.login, "display_name" to it.displayName, "email" to it.email,
                    "role" to if (it.admin) "administrator" else "subscriber", "registered" to it.registered)
            })
            else -> {
                val target = users.remove(f["user_id"]?.toIntOrNull()) ?: throw Refusal("Пользователь не найден")
                posts.values.removeAll { it.authorId == target.id }
                sessions.values.removeAll { it == target.id }
                tokens.values.removeAll { it == target.id }
                return mapOf("message" to "Пользователь ${target.login} удалён")
            }
        }
    }

    private fun newNonce() = UUID.randomUUID().toString().take(10).also { nonces += it }

    private fun post(id: String?) = posts[id?.toIntOrNull()] ?: throw Refusal("Объявление не найдено")

    private fun logIn(user: User, exchange: HttpExchange, message: String): Any {
        val session = UUID.randomUUID().toString()
        sessions[session] = user.id
        exchange.responseHeaders.add("Set-Cookie", "g24_session=$session; Path=/")
        val token = UUID.randomUUID().toString()
        tokens[token] = user.id
        return auth(user, token, message)
    }

    private fun auth(user: User, token: String, message: String) = mapOf("user_id" to user.id, "display_name" to user.displayName,
        "email" to user.email, "is_admin" to user.admin, "nonce" to newNonce(), "api_token" to token, "message" to message)

    private fun listingData(items: List<Post>, total: Int, page: Int, r: Request) = mapOf("items" to items.map { listing(it, r) },
        "total" to total, "total_pages" to (total + PAGE_SIZE - 1) / PAGE_SIZE, "current" to page)

    private fun listing(p: Post, r: Request, full: Boolean = false): Map<String, Any> {
        val author = users[p.authorId]
        val urls = p.images.map { r.host + "images/" + it }
        val map = mutableMapOf<String, Any>("id" to p.id, "title" to p.title, "excerpt" to p.content.take(100),
            "thumb" to urls.firstOrNull().orEmpty(), "price" to p.price, "currency" to p.currency, "date" to p.date,
            "author" to author?.displayName.orEmpty(), "author_id" to p.authorId, "category" to CATEGORIES.getOrElse(p.category) { "" },
            "city" to p.city, "is_vip" to p.vip, "status" to p.status, "status_label" to STATUS_LABELS[p.status].orEmpty())
        if (full) map += mapOf("content" to p.content, "images" to urls, "phone" to p.phone, "author_viber" to author?.viber.orEmpty(),
            "is_owner" to (r.user?.id == p.authorId), "logged" to (r.user != null))
        return map
    }

    private fun parseForm(text: String): Map<String, String> = text.split("&").filter { it.isNotEmpty() }.associate {
        URLDecoder.decode(it.substringBefore("="), "UTF-8") to URLDecoder.decode(it.substringAfter("=", ""), "UTF-8")
    }

    companion object {
        const val PAGE_SIZE = 10

        private val ACTIONS = setOf("g24_login", "g24_register", "g24_refresh_token", "g24_logout", "g24_get_items", "g24_get_single",
            "g24_submit_listing", "g24_delete_post", "g24_request_vip", "g24_get_my_posts", "g24_update_profile", "g24_forgot_password",
            "g24_send_message", "g24_get_inbox", "g24_get_thread", "g24_get_unread_count", "g24_admin_get_posts",
            "g24_admin_set_status", "g24_admin_get_users", "g24_admin_delete_user")

        /** The category names of the ids that the app sends, 0 being none. */
        private val CATEGORIES = listOf("", "Недвижимость", "Транспорт", "Электроника", "Бытовая техника", "Дом и сад",
            "Одежда и обувь", "Детский мир", "Животные", "Хобби и спорт", "Красота и здоровье", "Продукты питания",
            "Услуги", "Бизнес", "Разное")

        private val STATUS_LABELS = mapOf("publish" to "Опубликовано", "pending" to "На модерации", "draft" to "Черновик")

        private fun now(): String = SimpleDateFormat("dd.MM.yyyy HH:mm", Locale.ROOT).format(Date())

        /**
         * Starts a server with the admin [login] and [password] (a made-up one when empty) on [port]
         * and prints where it listens and the admin's login and password.
         */
        fun launch(login: String, password: String, port: Int): Int {
            val pass = password.ifEmpty { UUID.randomUUID().toString().take(8) }
            val taken = StandInServer(login, pass).start(port)
            println("Stand-in server on http://127.0.0.1:$taken/ (admin login: $login, password: $pass)")
            return taken
        }

        /** Runs the server on its own: arguments admin login, admin password, port. */
        @JvmStatic
        fun main(args: Array<String>) {
            launch(args.getOrElse(0) { "admin" }, args.getOrElse(1) { "" }, args.getOrElse(2) { "8080" }.toInt())
        }
    }
}
