// Stand-in for the HTTP servers the program names: the object store behind the event-data hosts
// (signed image PUTs, {eventId}.json, published_event_list.json, images), the Identity Toolkit calls
// of data/user/UserRemoteSource.kt (accounts:signUp, accounts:lookup, accounts:sendOobCode) on the
// users of the local store, the pages of the e-mail links, and the checkout page. It listens on
// 127.0.0.1 at the port of the setting `standin.port` (default 8470, or a free port when that one is
// taken and no port is given); the program finds it through the setting `standin.baseUrl`, which
// start() sets when it is not given.
package standin

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.util.concurrent.Executors
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put

/**
 * Binds once and caches the base URL, so later start() calls, including the ones that build e-mail
 * links, return the same address. Each request passes through handle, inside a wrapper that turns
 * any exception into a plain-text 500 and closes the exchange. Uploads and reads go to
 * ObjectStore, while Identity Toolkit calls and the e-mail link pages read and change users and
 * action codes in LocalStore.get().
 */
object StandInServer {

    private const val DEFAULT_PORT = 8470

    /** The password policy of the sign-in service (the sign-up form asks for the same). */
    private const val MIN_PASSWORD_LENGTH = 16

    private var server: HttpServer? = null
    private var baseUrl: String? = null

    private val store: LocalStore get() = LocalStore.get()

    /** Starts the server once; answers its base URL (http://127.0.0.1:port). */
    @Synchronized
    fun start(): String {
        baseUrl?.let { return it }
        val configuredPort = System.getProperty("standin.port")?.toInt()
        val http = try {
            HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), configuredPort ?: DEFAULT_PORT), 0)
        } catch (e: java.net.BindException) {
            // The default port is taken (another copy of the program runs): any free port will do,
            // unless a port or a base URL was given.
            if (configuredPort != null || System.getProperty("standin.baseUrl") != null) throw e
            HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
        }
        http.createContext("/") { exchange ->
            try {
                handle(exchange)
            } catch (e: Exception) {
                respond(exchange, 500, "text/plain", (e.message ?: e.toString()).toByteArray())
            } finally {
                exchange.close()
            }
        }
        http.executor = Executors.newCachedThreadPool { Thread(it, "stand-in-http").apply { isDaemon = true } }
        // Threads started from a daemon thread are daemons, so the server never keeps the program alive.
        Thread { http.start() }.apply { isDaemon = true; start(); join() }
        server = http
        val url = "http://127.0.0.1:${http.address.port}"
        baseUrl = url
        if (System.getProperty("standin.baseUrl") == null) System.setProperty("standin.baseUrl", url)
        println("Stand-in server (object store, sign-in service, e-mail links) at $url")
        return url
    }

    private fun handle(exchange: HttpExchange) {
        val path = URLDecoder.decode(exchange.requestURI.rawPath, Charsets.UTF_8)
        val query = parseForm(exchange.requestURI.rawQuery.orEmpty())
        val method = exchange.requestMethod
        when {
            // Calls are routed by method and path alone; the key query parameter that the real
            // Identity Toolkit requires is never read.
            method == "POST" && path.startsWith("/v1/accounts:") -> identityToolkit(exchange, path.removePrefix("/v1/accounts:"))
            method == "GET" && path == "/auth/verify" -> verifyEmailPage(exchange, query["oobCode"].orEmpty())
            method == "GET" && path == "/auth/reset" -> resetPasswordForm(exchange, query["oobCode"].orEmpty(), null)
            method == "POST" && path == "/auth/reset" -> resetPassword(exchange)
            method == "GET" && path == "/checkout" -> page(
                exchange, 200, "Payment isn't available here",
                "This local version of the program takes no payments. Nothing was charged, and nothing was marked as paid."
            )
            method == "PUT" && path.startsWith("/upload/") -> upload(exchange, path.removePrefix("/upload/"), query["token"].orEmpty())
            method == "GET" || method == "HEAD" -> getObject(exchange, path.trimStart('/'))
            else -> respond(exchange, 405, "text/plain", "Method not allowed".toByteArray())
        }
    }

    // ---- object store ----

    private fun upload(exchange: HttpExchange, key: String, token: String) {
        // The token is used up before the metadata headers are checked, so a PUT with wrong
        // headers also spends it; an S3-style presigned URL, by contrast, can be reused until it
        // expires.
        val target = ObjectStore.useUploadTarget(token, key)
        val headers = exchange.requestHeaders
        if (target == null || headers.getFirst("x-amz-meta-ac") != target.account ||
            headers.getFirst("x-amz-meta-ev") != target.event || headers.getFirst("x-amz-meta-ow") != target.owner
        ) {
            respond(exchange, 403, "text/plain", "The upload link is not valid for this request".toByteArray())
            return
        }
        ObjectStore.put(key, exchange.requestBody.readBytes())
        respond(exchange, 200, "text/plain", ByteArray(0))
    }

    /** images/... as stored; every other path is {data set}/{file} of the event-data hosts, or events/{file}. */
    private fun getObject(exchange: HttpExchange, path: String) {
        val key = if (path.startsWith("images/")) path else "events/" + path.substringAfter('/')
        val bytes = ObjectStore.get(key)
        if (bytes == null) {
            respond(exchange, 404, "text/plain", "Not found".toByteArray())
            return
        }
        val type = when (key.substringAfterLast('.').lowercase()) {
            "json" -> "application/json"
            "png" -> "image/png"
            "jpg", "jpeg" -> "image/jpeg"
            "gif" -> "image/gif"
            "webp" -> "image/webp"
            "svg" -> "image/svg+xml"
            else -> "application/octet-stream"
        }
        respond(exchange, 200, type, if (exchange.requestMethod == "HEAD") null else bytes)
    }

    // ---- Identity Toolkit ----

    private fun identityToolkit(exchange: HttpExchange, call: String) {
        val body = try {
            Json.parseToJsonElement(exchange.requestBody.readBytes().decodeToString()).jsonObject
        } catch (_: Exception) {
            return toolkitError(exchange, "INVALID_JSON")
        }
        fun field(name: String) = body[name]?.jsonPrimitive?.contentOrNull
        when (call) {
            "signUp" -> {
                val email = field("email")?.trim().orEmpty()
                val password = field("password").orEmpty()
                if (!Regex("[^@\\s]+@[^@\\s]+\\.[^@\\s]+").matches(email)) return toolkitError(exchange, "INVALID_EMAIL")
                if (password.length < MIN_PASSWORD_LENGTH) return toolkitError(
                    exchange,
                    "PASSWORD_DOES_NOT_MEET_REQUIREMENTS : Missing password requirements: " +
                        "[Password must contain at least $MIN_PASSWORD_LENGTH characters]"
                )
                val user = store.createUser(email, password) ?: return toolkitError(exchange, "EMAIL_EXISTS")
                json(exchange, buildJsonObject {
                    put("kind", "identitytoolkit#SignupNewUserResponse")
                    // The idToken is a random hex string, not a signed JWT, and it does not expire
                    // after the stated 3600 seconds; it stays valid until setPassword clears it.
                    // Real Firebase ID tokens expire after an hour.
                    put("idToken", user.idToken)
                    put("email", user.email)
                    // No token service is called to renew the session, so the refresh token is never redeemed.
                    put("refreshToken", LocalStore.newSecret())
                    put("expiresIn", "3600")
                    put("localId", user.uid)
                })
            }
            "lookup" -> {
                // Only localId, email and emailVerified are returned, while the real lookup
                // response carries more user fields.
                val user = store.userByToken(field("idToken").orEmpty()) ?: return toolkitError(exchange, "INVALID_ID_TOKEN")
                json(exchange, buildJsonObject {
                    put("users", JsonArray(listOf(buildJsonObject {
                        put("localId", user.uid)
                        put("email", user.email)
                        put("emailVerified", user.emailVerified)
                    })))
                })
            }
            "sendOobCode" -> when (field("requestType")) {
                "VERIFY_EMAIL" -> {
                    val user = store.userByToken(field("idToken").orEmpty()) ?: return toolkitError(exchange, "INVALID_ID_TOKEN")
                    val code = store.newActionCode(user.uid, "VERIFY_EMAIL")
                    mail(user.email, "Verify your e-mail address", "Open this link to verify your e-mail address:", "${start()}/auth/verify?oobCode=$code")
                    json(exchange, buildJsonObject { put("email", user.email) })
                }
                "PASSWORD_RESET" -> {
                    val user = store.userByEmail(field("email").orEmpty()) ?: return toolkitError(exchange, "EMAIL_NOT_FOUND")
                    val code = store.newActionCode(user.uid, "PASSWORD_RESET")
                    mail(user.email, "Reset your password", "Open this link to choose a new password:", "${start()}/auth/reset?oobCode=$code")
                    json(exchange, buildJsonObject { put("email", user.email) })
                }
                else -> toolkitError(exchange, "INVALID_REQUEST_TYPE")
            }
            else -> respond(exchange, 404, "text/plain", "Not found".toByteArray())
        }
    }

    /** No mail leaves this machine: the mail is printed, with a local link that does what it says. */
    private fun mail(to: String, subject: String, text: String, link: String) {
        println(
            """
            |---- e-mail (stand-in: printed, not sent) ----
            |To: $to
            |Subject: $subject
            |$text
            |$link
            |----------------------------------------------
            """.trimMargin()
        )
    }

    private fun toolkitError(exchange: HttpExchange, message: String) = json(exchange, buildJsonObject {
        put("error", buildJsonObject {
            put("code", 400)
            put("message", message)
        })
    }, 400)

    // ---- e-mail link pages ----

    private fun verifyEmailPage(exchange: HttpExchange, code: String) {
        val uid = store.useActionCode(code, "VERIFY_EMAIL")
        if (uid == null) {
            page(exchange, 400, "Link not valid", "This link has expired or has already been used.")
        } else {
            store.setEmailVerified(uid)
            page(exchange, 200, "E-mail address verified", "Your e-mail address is verified. You can sign in now.")
        }
    }

    private fun resetPasswordForm(exchange: HttpExchange, code: String, problem: String?) {
        if (store.peekActionCode(code, "PASSWORD_RESET") == null) {
            page(exchange, 400, "Link not valid", "This link has expired or has already been used.")
            return
        }
        val form = """
            <form method="post" action="/auth/reset">
            <input type="hidden" name="oobCode" value="${escape(code)}">
            <p><label>New password <input type="password" name="password" minlength="$MIN_PASSWORD_LENGTH"></label></p>
            <p><button type="submit">Save</button></p>
            </form>
        """.trimIndent()
        page(exchange, if (problem == null) 200 else 400, "Choose a new password", (problem?.let { "<p>$it</p>" } ?: "") + form, html = true)
    }

    private fun resetPassword(exchange: HttpExchange) {
        val form = parseForm(exchange.requestBody.readBytes().decodeToString())
        val code = form["oobCode"].orEmpty()
        val password = form["password"].orEmpty()
        if (password.length < MIN_PASSWORD_LENGTH) {
            resetPasswordForm(exchange, code, "The password must have at least $MIN_PASSWORD_LENGTH characters.")
            return
        }
        val uid = store.useActionCode(code, "PASSWORD_RESET")
        if (uid == null) {
            page(exchange, 400, "Link not valid", "This link has expired or has already been used.")
        } else {
            store.setPassword(uid, password)
            page(exchange, 200, "Password changed", "Your password is changed. You can sign in with it now.")
        }
    }

    // ---- helpers ----

    private fun parseForm(text: String): Map<String, String> = text.split('&').filter { it.isNotEmpty() }.associate {
        URLDecoder.decode(it.substringBefore('='), Charsets.UTF_8) to URLDecoder.decode(it.substringAfter('=', ""), Charsets.UTF_8)
    }

    private fun escape(text: String) = text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;")

    private fun page(exchange: HttpExchange, status: Int, title: String, body: String, html: Boolean = false) {
        val content = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>${escape(title)}</title></head>" +
            "<body><h1>${escape(title)}</h1>${if (html) body else "<p>${escape(body)}</p>"}</body></html>"
        respond(exchange, status, "text/html; charset=utf-8", content.toByteArray())
    }

    private fun json(exchange: HttpExchange, body: JsonElement, status: Int = 200) =
        respond(exchange, status, "application/json", body.toString().toByteArray())

    private fun respond(exchange: HttpExchange, status: Int, type: String, bytes: ByteArray?) {
        exchange.responseHeaders.set("Content-Type", type)
        exchange.sendResponseHeaders(status, if (bytes == null || bytes.isEmpty()) -1 else bytes.size.toLong())
        bytes?.takeIf { it.isNotEmpty() }?.let { exchange.responseBody.write(it) }
    }
}
