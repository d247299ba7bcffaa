// Stands in for Giphy's API server, which can't be reached here: a small HTTP server on 127.0.0.1
// that answers v1/stickers/trending and v1/stickers/search in Giphy's JSON shape from the sticker
// list in stubs/stickers.txt (a rating and a title a line), and serves each sticker's image as a
// plain PNG of one colour of its own.
package giphy.server

import com.google.gson.Gson
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.io.File
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.util.Collections
import javax.imageio.ImageIO

class GiphyServer(var apiKey: String, list: File = File("stubs/stickers.txt")) {
    private val ratings = listOf("g", "pg", "pg-13", "r")

    /** Rating and title of each sticker; its id is its index. */
    private val stickers = list.readLines().filter { it.isNotBlank() }.map { it.substringBefore(' ') to it.substringAfter(' ') }
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
    val url = "http://127.0.0.1:${server.address.port}/"

    /** The path and query of every API request, in order. */
    val requests: MutableList<String> = Collections.synchronizedList(mutableListOf())

    init {
        server.createContext("/v1/stickers/trending") { answer(it, search = false) }
        server.createContext("/v1/stickers/search") { answer(it, search = true) }
        // /img/<size>/<id>.png
        server.createContext("/img/") { exchange ->
            val (size, id) = exchange.requestURI.path.split('/').drop(2).map { it.removeSuffix(".png").toIntOrNull() ?: -1 }
            if (size in 1..400 && id in stickers.indices) exchange.send(200, png(id, size), "image/png")
            else exchange.send(404, "{}".toByteArray())
        }
        server.start()
    }

    private fun answer(exchange: HttpExchange, search: Boolean) {
        val uri = exchange.requestURI
        requests += "${uri.path}?${uri.rawQuery}"
        // The lang parameter is never used here, while Giphy uses it for regional content.
        val params = uri.rawQuery.orEmpty().split('&').filter { '=' in it }
            .associate { it.substringBefore('=') to URLDecoder.decode(it.substringAfter('='), "UTF-8") }
        if (params["api_key"] != apiKey) return exchange.send(401, """{"message":"Invalid authentication credentials"}""".toByteArray())
        // A rating admits itself and the milder ones.
        val maxRating = ratings.indexOf(params["rating"] ?: "r")
        val words = if (search) params["q"].orEmpty().split(' ').filter { it.isNotBlank() } else emptyList()
        val found = stickers.withIndex().filter { (_, sticker) ->
            ratings.indexOf(sticker.first) <= maxRating && words.all { sticker.second.contains(it, ignoreCase = true) }
        }
        val offset = params["offset"]?.toInt() ?: 0
        val page = found.drop(offset).take(params["limit"]?.toInt() ?: 25)
        val data = page.map { (id, sticker) ->
            val original = "${url}img/100/$id.png"
            // No video here: the loop is the still image, its size given as a string as Giphy does.
            val looping = mapOf("mp4" to original, "mp4_size" to png(id, 100).size.toString())
            val images = mapOf("original" to mapOf("url" to original), "preview_gif" to mapOf("url" to "${url}img/50/$id.png"), "looping" to looping)
            mapOf("id" to "$id", "title" to sticker.second, "images" to images)
        }
        // Only data is sent, unlike Giphy, which also returns pagination and meta objects.
        exchange.send(200, Gson().toJson(mapOf("data" to data)).toByteArray())
    }

    private fun png(id: Int, size: Int): ByteArray {
        val image = BufferedImage(size, size, BufferedImage.TYPE_INT_RGB)
        val colour = java.awt.Color.HSBtoRGB(id * 0.618f % 1, 0.7f, 0.9f)
        image.setRGB(0, 0, size, size, IntArray(size * size) { colour }, 0, size)
        return ByteArrayOutputStream().also { ImageIO.write(image, "png", it) }.toByteArray()
    }

    private fun HttpExchange.send(status: Int, body: ByteArray, type: String = "application/json") {
        responseHeaders.add("Content-Type", type)
        sendResponseHeaders(status, body.size.toLong())
        responseBody.use { it.write(body) }
    }
}
