// Stand-in for the fund's REST server (the API that retrofit.ApiService calls), which can't be had here:
// a small HTTP server on 127.0.0.1 that keeps one member's data in memory, seeded from stub-data.json
// beside this file, and computes each answer from the request and that data. Errors are JSON
// {"error_code", "error_message"} with the HTTP status. An advance demand, its maximum and its net amount
// are for the "other" motivation. Start: StubServer(file).start(0) -> base URL, or main.
package it.melvaro.stubserver

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.math.BigInteger
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.time.LocalDate
import java.time.Period
import java.util.Locale
import java.util.UUID

class StubServer(dataFile: File = File(DATA_FILE)) {
    private val data: JsonObject = JsonParser.parseString(dataFile.readText()).asJsonObject
    private var server: HttpServer? = null

    /** A refused request: its HTTP status and message. */
    class Refused(val code: Int, message: String) : Exception(message)

    /** Listens on 127.0.0.1 at [port] (0: a free port) and returns the base URL for the app. */
    fun start(port: Int = 0): String {
        val http = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0)
        http.createContext(BASE_PATH) { handle(it) }
        http.start()
        server = http
        return "http://127.0.0.1:${http.address.port}$BASE_PATH"
    }

    fun stop() {
        server?.stop(0)
    }

    private fun handle(exchange: HttpExchange) {
        var code = 200
        var type = "application/json"
        val body: ByteArray = try {
            val path = exchange.requestURI.path.removePrefix(BASE_PATH).trim('/')
            val query = exchange.requestURI.rawQuery.orEmpty().split('&').filter { '=' in it }
                .associate { it.substringBefore('=') to URLDecoder.decode(it.substringAfter('='), "UTF-8") }
            val text = exchange.requestBody.reader().readText()
            val request = if (text.isBlank()) JsonObject() else JsonParser.parseString(text).asJsonObject
            if (path.startsWith("documents/")) {
                type = "application/pdf"
                synchronized(data) { pdf(document(path.removePrefix("documents/"))) }
            } else {
                val base = "http://" + exchange.requestHeaders.getFirst("Host") + BASE_PATH
                synchronized(data) { route(exchange.requestMethod, path, query, request, base) }.toString().toByteArray()
            }
        } catch (e: Exception) {
            code = (e as? Refused)?.code ?: 400
            type = "application/json"
            JsonObject().apply {
                addProperty("error_code", code)
                addProperty("error_message", e.message)
            }.toString().toByteArray()
        }
        exchange.responseHeaders.add("Content-Type", type)
        exchange.sendResponseHeaders(code, body.size.toLong())
        exchange.responseBody.use { it.write(body) }
    }

    private fun route(method: String, path: String, query: Map<String, String>, request: JsonObject, base: String): JsonElement =
        when ("$method $path") {
            "GET me" -> member().deepCopy().apply { remove("password") }
            "GET advance" -> advance()
            "GET advance/demand" -> demand("other")
            "GET advance/max" -> JsonObject().apply { addProperty("max_amount", maxAmount("other")) }
            "POST advance/net" -> netAmount(request)
            "GET bank" -> bank(query["iban"].orEmpty())
            "GET contribution" -> contribution()
            "GET bonus" -> bonuses()
            "POST bonus" -> addBonus(request)
            "GET contacts" -> data["contacts"]
            "GET privacy" -> privacy(base)
            "PUT privacy" -> updatePrivacy(request, base)
            "GET configuration" -> data["configuration"]
            "GET documents" -> JsonArray().apply {
                list("documents").filter { query["doc_section"] in listOf(null, it.str("doc_section")) }.sortedByDescending { it.str("date") }.forEach(::add)
            }
            "GET beneficiaries" -> beneficiaries()
            "GET not-invested" -> notInvested()
            "GET not-deducted" -> notDeducted()
            "POST link-fisca" -> linkFisca(request)
            else -> throw Refused(404, "No operation $method /$path")
        }

    private fun member() = data.getAsJsonObject("member")

    private fun list(name: String, from: JsonObject = data): List<JsonObject> = from.getAsJsonArray(name).map { it.asJsonObject }

    private fun rule(motivation: String): JsonObject =
        data.getAsJsonObject("advance_rules").getAsJsonObject(motivation) ?: throw Refused(422, "Unknown motivation $motivation")

    private fun advanced(motivation: String?) = list("advances").filter { motivation == null || it.str("motivation") == motivation }.sumOf { it.num("amount") }

    /** The share of the position the motivation allows, less what was already advanced for it. */
    private fun maxAmount(motivation: String) =
        maxOf(0.0, member().num("position_amount") * rule(motivation).num("max_percentage") / 100 - advanced(motivation)).round()

    private fun net(gross: Double, motivation: String) = (gross * (1 - rule(motivation).num("tax_rate") / 100)).round()

    private fun advance() = JsonObject().apply {
        listOf("position_amount", "first_subscription_date", "last_update").forEach { add(it, member()[it]) }
        add("advance_pending", data["advance_pending"])
        addProperty("num_advance_incomplete", list("advances").count { it.str("state") == "INCOMPLETE" })
        val years = Period.between(LocalDate.parse(member().str("first_subscription_date")), LocalDate.now()).years
        data.getAsJsonObject("advance_rules").entrySet().forEach { (motivation, rule) ->
            add("${motivation}_motivation", rule.deepCopy().asJsonObject.apply {
                listOf("tax_rate", "documents").forEach { remove(it) }
                addProperty("max_amount", maxAmount(motivation))
                addProperty("can_anticipate", years >= num("min_years") && maxAmount(motivation) > 0)
            })
        }
    }

    /** The limits of a new demand for the motivation and the member's payment data. */
    private fun demand(motivation: String) = JsonObject().apply {
        val max = maxAmount(motivation)
        val min = minOf(data.num("advance_min_amount"), max)
        val position = member().num("position_amount")
        addProperty("importo_lordo_anticipabile_min", min)
        addProperty("importo_lordo_anticipabile_max", max)
        addProperty("importo_netto_anticipabile_min", net(min, motivation))
        addProperty("importo_netto_anticipabile_max", net(max, motivation))
        add("percentuale_massimo_anticipabile", rule(motivation)["max_percentage"])
        addProperty("percentuale_posizione_residua", ((position - advanced(null)) / position * 100).round())
        add("cessione_attiva", member()["cessione_attiva"])
        add("iban", member()["iban"])
        addProperty("account_holder", "${member().str("name")} ${member().str("surname")}")
        add("documenti_richiesti", rule(motivation)["documents"])
    }

    /** The gross amount less the motivation's tax; the gross must be within the maximum. */
    private fun netAmount(request: JsonObject): JsonObject {
        val motivation = "other"
        val gross = request.num("imp_lordo")
        if (gross <= 0 || gross > maxAmount(motivation)) throw Refused(422, "The amount must be between 0 and ${maxAmount(motivation)}")
        return JsonObject().apply { addProperty("imp_netto_finale", String.format(Locale.US, "%.2f", net(gross, motivation))) }
    }

    /** The contributions of each year, and the part of the deductible limit the last year used. */
    private fun contribution() = JsonObject().apply {
        val years = list("contributions").sortedBy { it.num("year") }
        add("years", JsonArray().apply {
            years.forEach { add(JsonObject().apply { add("year", it["year"]); addProperty("amount", (it.num("member") + it.num("employer") + it.num("tfr")).round()) }) }
        })
        years.lastOrNull()?.let { addProperty("contribution_percentage", ((it.num("member") + it.num("employer")) / data.num("deductible_limit") * 100).round()) }
    }

    private fun bonuses() = JsonObject().apply {
        val years = list("contributions").map { it.num("year").toInt() }
        addProperty("start_year", years.minOrNull())
        addProperty("end_year", years.maxOrNull())
        add("list", JsonArray().apply { list("bonuses").sortedByDescending { it.num("year") }.forEach(::add) })
    }

    /** A bonus for a contribution year that has none yet, up to the maximum; it has no barcode until confirmed. */
    private fun addBonus(request: JsonObject): JsonObject {
        val year = request.num("year").toInt()
        val value = request.num("bonus_value")
        if (list("contributions").none { it.num("year").toInt() == year }) throw Refused(422, "No contributions in $year")
        if (list("bonuses").any { it.num("year").toInt() == year }) throw Refused(409, "A bonus for $year exists already")
        if (value <= 0 || value > data.num("bonus_max")) throw Refused(422, "The amount must be between 0 and ${data.num("bonus_max")}")
        data.getAsJsonArray("bonuses").add(JsonObject().apply {
            addProperty("year", year)
            addProperty("bonus_value", value)
        })
        return bonuses()
    }

    /** The privacy choices; each attachment with the URL of its file. */
    private fun privacy(base: String): JsonElement = data.getAsJsonObject("privacy").deepCopy().apply {
        (list("privacy_attachments", this) + getAsJsonObject("newsletter_attachment")).forEach {
            it.addProperty("url", base + "documents/" + it.str("barcode"))
        }
    }

    /** Keeps the checked state of the options the request names. */
    private fun updatePrivacy(request: JsonObject, base: String): JsonElement {
        listOf("consents", "communications").forEach { group ->
            request.getAsJsonArray(group)?.map { it.asJsonObject }?.forEach { choice ->
                val option = list(group, data.getAsJsonObject("privacy")).firstOrNull { it.str("code") == choice.str("code") }
                    ?: throw Refused(422, "Unknown option ${choice.str("code")}")
                option.addProperty("checked", choice.str("checked").toBoolean())
            }
        }
        return privacy(base)
    }

    private fun document(barcode: String): JsonObject =
        (list("documents") + list("advances") + data.getAsJsonObject("advance_pending") +
            list("privacy_attachments", data.getAsJsonObject("privacy")) + data.getAsJsonObject("privacy").getAsJsonObject("newsletter_attachment"))
            .firstOrNull { it.str("barcode") == barcode } ?: throw Refused(404, "No document $barcode")

    /** A one-page PDF naming the document. */
    private fun pdf(document: JsonObject): ByteArray {
        val text = "${document.str("description").ifEmpty { document.str("title") }} ${document.str("barcode")}".replace(Regex("[()\\\\]"), "")
        val stream = "BT /F1 14 Tf 50 780 Td ($text) Tj ET"
        val objects = listOf("<</Type/Catalog/Pages 2 0 R>>", "<</Type/Pages/Kids[3 0 R]/Count 1>>",
            "<</Type/Page/Parent 2 0 R/MediaBox[0 0 595 842]/Contents 4 0 R/Resources<</Font<</F1 5 0 R>>>>>>",
            "<</Length ${stream.length}>>stream\n$stream\nendstream", "<</Type/Font/Subtype/Type1/BaseFont/Helvetica>>")
        val out = StringBuilder("%PDF-1.4\n")
        val offsets = objects.mapIndexed { i, obj -> out.length.also { out.append("${i + 1} 0 obj$obj endobj\n") } }
        val xref = out.length
        out.append("xref\n0 ${objects.size + 1}\n0000000000 65535 f \n")
        offsets.forEach { out.append(String.format("%010d 00000 n \n", it)) }
        out.append("trailer<</Size ${objects.size + 1}/Root 1 0 R>>\nstartxref\n$xref\n%%EOF")
        return out.toString().toByteArray(Charsets.ISO_8859_1)
    }

    /** The natural and the legal persons designated, by order. */
    private fun beneficiaries() = data.getAsJsonObject("beneficiaries").deepCopy().apply {
        val people = list("people", this).sortedBy { it.num("order") }
        remove("people")
        listOf("NATURAL" to "natural_persons", "LEGAL" to "legal_persons").forEach { (kind, name) ->
            add(name, JsonArray().apply { people.filter { it.str("kind") == kind }.forEach(::add) })
        }
    }

    /** The member's years and, in each year, the member's and employer's contributions above the deductible limit, if any. */
    private fun notDeducted() = JsonObject().apply {
        val years = list("contributions")
        addProperty("start_year", years.minOfOrNull { it.num("year").toInt() })
        addProperty("end_year", years.maxOfOrNull { it.num("year").toInt() })
        add("list", JsonArray().apply {
            years.forEach {
                val over = (it.num("member") + it.num("employer") - data.num("deductible_limit")).round()
                if (over > 0) add(JsonObject().apply { add("year", it["year"]); addProperty("amount", over) })
            }
        })
    }

    /** The contributions waiting to be invested, newest first, each net of the entry fee. */
    private fun notInvested() = JsonArray().apply {
        list("not_invested").sortedByDescending { it.str("date_received") }.forEach {
            add(it.deepCopy().apply { addProperty("net_amount", (num("gross_amount") * (1 - data.num("not_invested_fee_rate") / 100)).round()) })
        }
    }

    /** An Italian IBAN with a valid check: the bank of its ABI and CAB codes. */
    private fun bank(raw: String): JsonObject {
        val iban = raw.replace(" ", "").uppercase()
        val digits = (iban.drop(4) + iban.take(4)).map { if (it.isLetter()) (it - 'A' + 10).toString() else it.toString() }.joinToString("")
        if (iban.length != 27 || !iban.startsWith("IT") || !digits.all { it.isDigit() } || BigInteger(digits).mod(BigInteger.valueOf(97)).toInt() != 1)
            throw Refused(422, "Invalid IBAN $iban")
        return list("banks").firstOrNull { it.str("abi") == iban.substring(5, 10) && it.str("cab") == iban.substring(10, 15) }
            ?: throw Refused(404, "Unknown bank for IBAN $iban")
    }

    /** Links the member's fiscal code to the credentials when they match, and opens a session. */
    private fun linkFisca(request: JsonObject): JsonObject {
        if (request.str("username") != member().str("username") || request.str("password") != member().str("password"))
            throw Refused(401, "Wrong username or password")
        if (!request.str("fiscal_code").equals(member().str("fiscal_code"), ignoreCase = true)) throw Refused(422, "The fiscal code is not the member's")
        member().addProperty("linked", true)
        return JsonObject().apply {
            addProperty("token", UUID.randomUUID().toString())
            add("is_device_registered", member()["is_device_registered"])
        }
    }

    private fun JsonObject.str(name: String): String = get(name)?.takeIf { !it.isJsonNull }?.asString.orEmpty()

    private fun JsonObject.num(name: String): Double = str(name).toDoubleOrNull() ?: throw Refused(422, "$name must be a number")

    private fun Double.round() = Math.round(this * 100) / 100.0

    companion object {
        const val BASE_PATH = "/api/v1/"
        const val DATA_FILE = "stubs/it/melvaro/stubserver/stub-data.json"

        /** Arguments: [port, default 8080] [data file, default stubs/.../stub-data.json]. */
        @JvmStatic
        fun main(args: Array<String>) {
            val url = StubServer(File(args.getOrElse(1) { DATA_FILE })).start(args.getOrNull(0)?.toInt() ?: 8080)
            println("Stub server at $url (run the app's tests with -Dproduct.api.url=$url)")
        }
    }
}
