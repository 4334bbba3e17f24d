// Stand-in for the app's backend, which can't be had here: a small HTTP server on the loopback
// interface that answers the app's calls (activation API and announcements) from the requests and
// its own data files in stubs/backend/data. Not part of the app; used by the start command and tests.
package ch.gartavik.dazit.stub.backend

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.time.Instant
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.Executors
import java.util.concurrent.atomic.AtomicLong
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.boolean
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.int
import kotlinx.serialization.json.intOrNull
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put
import kotlinx.serialization.json.putJsonArray

class StubBackend private constructor(private val server: HttpServer, dataDir: File) {

    val port: Int get() = server.address.port
    val baseUrl: String get() = "http://127.0.0.1:$port/"

    private val config = read(dataDir, "config.json")
    private val countries = read(dataDir, "countries.json").getValue("countries").jsonArray
    private val customsOffices = read(dataDir, "customs-offices.json").getValue("customsOffices").jsonArray
    private val geofences = read(dataDir, "geofences.json").getValue("geofences").jsonArray
    private val register = read(dataDir, "register.json")
    private val announcements =
        CopyOnWriteArrayList(read(dataDir, "announcements.json").getValue("data").jsonArray.map { it.jsonObject })

    private val documents = register.getValue("documents").jsonArray.map { it.jsonObject }.associate {
        it.str("mrn") to RegisteredDocument(it.str("numberPlate"), it.str("numberPlateCountry"), it.getValue("ie114First").jsonPrimitive.boolean)
    }
    private val accounts = ConcurrentHashMap.newKeySet<String>()
    private val plausibilities = ConcurrentHashMap<String, PlausibilityCheck>()
    private val declarations = ConcurrentHashMap<String, Declaration>()
    private val activations = ConcurrentHashMap<String, Activation>()
    private val referenceCounter = AtomicLong(1000)

    init {
        // the journeys customs already hold: successful declarations under their reference (JRN)
        register.getValue("journeys").jsonArray.map { it.jsonObject }.forEach {
            val declaration = Declaration(
                UUID.randomUUID().toString(), it.getValue("mrns").jsonArray.map { m -> m.jsonPrimitive.content },
                it.str("numberPlate"), it.str("numberPlateCountry")
            )
            declaration.state = DECLARATION_SUCCESSFUL
            declaration.reference = it.str("journeyReferenceId")
            declaration.ended = it["ended"]?.jsonPrimitive?.booleanOrNull ?: false
            declarations[declaration.id] = declaration
        }
        server.createContext("/") { exchange -> handle(exchange) }
        server.executor = Executors.newFixedThreadPool(4) { Thread(it, "stub-backend").apply { isDaemon = true } }
        server.start()
    }

    /** Adds an announcement (a JSON object in the shape of announcements.json's entries) at run time. */
    fun addAnnouncement(announcement: String) {
        announcements.add(json.parseToJsonElement(announcement).jsonObject)
    }

    fun stop() = server.stop(0)

    private class RegisteredDocument(val numberPlate: String, val country: String, val ie114First: Boolean)

    private class PlausibilityCheck(val id: String, val mrn: String, val code: String, val ie114First: Boolean, val time: Instant) {
        var polls = 0
    }

    private class Declaration(val id: String, var mrns: List<String>, var numberPlate: String, var country: String) {
        var state = DECLARATION_PENDING
        var polls = 0
        var reference: String? = null
        var ended = false
    }

    private class Activation(
        val id: String, val declaration: Declaration, val officeId: String, val direction: String, val time: Instant
    ) {
        var polls = 0
        var state = "PENDING"
        var hasJourneyEnded = false
    }

    private class Answer(val status: Int, val body: JsonElement?, val note: String = "")

    private fun handle(exchange: HttpExchange) {
        val answer = try {
            route(exchange)
        } catch (e: IllegalArgumentException) {
            Answer(400, error(e.message ?: "bad request"), "bad request")
        } catch (e: Exception) {
            Answer(500, error(e.toString()), "error")
        }
        val query = exchange.requestURI.rawQuery?.let { "?$it" } ?: ""
        println("[stub-backend] ${exchange.requestMethod} ${exchange.requestURI.rawPath}$query -> ${answer.status} ${answer.note}".trimEnd())
        val bytes = answer.body?.toString()?.toByteArray() ?: ByteArray(0)
        if (bytes.isNotEmpty()) exchange.responseHeaders.add("Content-Type", "application/json; charset=utf-8")
        exchange.sendResponseHeaders(answer.status, if (bytes.isEmpty()) -1 else bytes.size.toLong())
        if (bytes.isNotEmpty()) exchange.responseBody.use { it.write(bytes) }
        exchange.close()
    }

    private fun route(exchange: HttpExchange): Answer {
        val method = exchange.requestMethod
        val path = exchange.requestURI.rawPath
        val query = parseQuery(exchange.requestURI.rawQuery)
        val accountId = exchange.requestHeaders.getFirst("accountId")
        // a call that names an account must name one this server created
        if (accountId != null && accountId !in accounts) return Answer(401, error("unknown account"), "unknown account")

        if (method == "GET" && path == "/api/announcement") {
            val appId = query["appid"]?.toIntOrNull()
            val data = announcements.filter { appId == null || it["applicationID"]?.jsonPrimitive?.intOrNull == appId }
            return Answer(200, buildJsonObject { put("data", JsonArray(data)) }, "${data.size} announcement(s)")
        }
        if (!path.startsWith(API)) return Answer(404, error("no such endpoint"))
        val parts = path.removePrefix(API).trim('/').split('/').map { URLDecoder.decode(it, "UTF-8") }
        val body = { parseBody(exchange) }
        val account = { accountId ?: throw UnknownAccount() }
        return try {
            when {
                method == "GET" && parts == listOf("v1", "minimalAppVersions") -> minimalAppVersion(query["os"])
                method == "POST" && parts == listOf("v2", "accounts") -> createAccount()
                method == "GET" && parts.size == 4 && parts.take(2) == listOf("v2", "accounts") && parts[3] == "validity" ->
                    if (parts[2] in accounts) Answer(204, null, "known account") else Answer(404, error("unknown account"), "unknown account")
                method == "GET" && parts == listOf("v2", "countries") -> Answer(200, countries, "${countries.size} countries")
                method == "GET" && parts == listOf("v1", "customs-offices") -> Answer(200, customsOffices, "${customsOffices.size} offices")
                method == "GET" && parts == listOf("v1", "geofences") -> Answer(200, geofences, "${geofences.size} geofences")
                method == "POST" && parts.size == 4 && parts[0] == "v3" && parts[1] == "documents" && parts[3] == "plausibility" ->
                    { account(); startPlausibility(parts[2], body()) }
                method == "GET" && parts.size == 5 && parts[0] == "v4" && parts[1] == "documents" && parts[3] == "plausibility" ->
                    { account(); pollPlausibility(parts[2], parts[4]) }
                method == "POST" && parts == listOf("v1", "journey-declarations", "validate") -> { account(); validateJourney(body()) }
                method == "POST" && parts == listOf("v1", "journey-declarations") -> { account(); declare(null, body()) }
                method == "PUT" && parts.size == 3 && parts.take(2) == listOf("v1", "journey-declarations") ->
                    { account(); declare(parts[2], body()) }
                method == "GET" && parts.size == 3 && parts.take(2) == listOf("v1", "journey-declarations") ->
                    { account(); pollDeclaration(parts[2], query["lastTry"] == "true") }
                method == "POST" && parts == listOf("v2", "journey-activations") -> { account(); activate(body()) }
                method == "GET" && parts.size == 3 && parts.take(2) == listOf("v3", "journey-activations") ->
                    { account(); pollActivation(parts[2], query["lastTry"] == "true") }
                method == "POST" && parts == listOf("v1", "journey-confirmations") -> {
                    val confirmation = body()
                    Answer(201, JsonObject(emptyMap()), "received $confirmation")
                }
                else -> Answer(404, error("no such endpoint"))
            }
        } catch (e: UnknownAccount) {
            Answer(401, error("no account"), "no account")
        }
    }

    private class UnknownAccount : Exception()

    private fun minimalAppVersion(os: String?): Answer {
        val version = config.getValue("minimalAppVersions").jsonObject[os ?: ""]
            ?: return Answer(404, error("no minimal version for os=$os"))
        return Answer(200, buildJsonObject { put("minimalVersion", version.jsonPrimitive.int) }, "minimalVersion ${version.jsonPrimitive.int}")
    }

    private fun createAccount(): Answer {
        val id = UUID.randomUUID().toString()
        accounts.add(id)
        return Answer(201, buildJsonObject { put("accountId", id) }, "created account $id")
    }

    private fun startPlausibility(mrn: String, body: JsonObject): Answer {
        val registered = documents[mrn]
        val plausible = registered != null && matches(registered.numberPlate, registered.country, body.str("numberPlate"), body.str("numberPlateCountry"))
        val check = PlausibilityCheck(UUID.randomUUID().toString(), mrn, if (plausible) "VALID" else "INVALID", plausible && registered!!.ie114First, Instant.now())
        plausibilities[check.id] = check
        return Answer(201, buildJsonObject { put("plausibilityId", check.id) }, "check ${check.id} for $mrn")
    }

    private fun pollPlausibility(mrn: String, id: String): Answer {
        val check = plausibilities[id]?.takeIf { it.mrn == mrn } ?: return Answer(404, error("unknown plausibility check"))
        // first poll pending; a document so marked then shows IE114_STARTED once; then the result
        val steps = listOfNotNull("PENDING", "IE114_STARTED".takeIf { check.ie114First }, check.code)
        val code = synchronized(check) { steps[minOf(check.polls++, steps.size - 1)] }
        return Answer(200, buildJsonObject {
            put("preCheckTime", format(check.time))
            put("plausibilityCode", code)
        }, "$mrn $code")
    }

    /** POST creates a declaration (reference == null); PUT updates the one named by its id or reference. */
    private fun declare(reference: String?, body: JsonObject): Answer {
        val mrns = body.getValue("mrns").jsonArray.map { it.jsonPrimitive.content }
        val declaration = if (reference == null) {
            Declaration(UUID.randomUUID().toString(), mrns, body.str("numberPlate"), body.str("numberPlateCountry"))
                .also { declarations[it.id] = it }
        } else {
            findDeclaration(reference)?.apply {
                synchronized(this) {
                    this.mrns = mrns; numberPlate = body.str("numberPlate"); country = body.str("numberPlateCountry")
                    state = DECLARATION_PENDING; polls = 0
                }
            } ?: return Answer(404, error("unknown journey declaration"))
        }
        return Answer(if (reference == null) 201 else 200, buildJsonObject {
            put("journeyDeclarationId", declaration.id)
            put("state", declaration.state)
        }, "declaration ${declaration.id} ${declaration.mrns} ${declaration.numberPlate}/${declaration.country}")
    }

    private fun pollDeclaration(id: String, lastTry: Boolean): Answer {
        val declaration = findDeclaration(id) ?: return Answer(404, error("unknown journey declaration"))
        synchronized(declaration) {
            if (declaration.state == DECLARATION_PENDING && (declaration.polls++ > 0 || lastTry)) {
                val plausible = declaration.mrns.isNotEmpty() && declaration.mrns.all { mrn ->
                    documents[mrn]?.let { matches(it.numberPlate, it.country, declaration.numberPlate, declaration.country) } == true
                }
                declaration.state = if (plausible) DECLARATION_SUCCESSFUL else DECLARATION_FAILED
                if (plausible && declaration.reference == null) declaration.reference = newReference()
            }
        }
        val passarReferenceId = declaration.reference.takeIf { declaration.state == DECLARATION_SUCCESSFUL }
        return Answer(200, buildJsonObject {
            put("journeyDeclarationId", declaration.id)
            put("state", declaration.state)
            put("passarReferenceId", passarReferenceId)
        }, "${declaration.id} ${declaration.state} ${passarReferenceId ?: ""}")
    }

    private fun validateJourney(body: JsonObject): Answer {
        val reference = body.str("journeyReferenceId")
        val declaration = declarations.values.firstOrNull { it.reference == reference && it.state == DECLARATION_SUCCESSFUL }
        val result = when {
            declaration == null -> "UNKNOWN"
            declaration.ended -> "REJECTED"
            normalize(declaration.numberPlate) != normalize(body.str("numberPlate")) -> "INVALID_NUMBERPLATE"
            !declaration.country.equals(body.str("numberPlateCountry"), ignoreCase = true) -> "INVALID_COUNTRY_CODE"
            else -> "ACCEPTED"
        }
        return Answer(200, buildJsonObject {
            put("journeyDeclarationId", declaration?.id)
            put("validationResult", result)
            putJsonArray("numberPlates") {
                if (declaration != null) add(buildJsonObject {
                    put("journeyNumberPlate", declaration.numberPlate)
                    put("journeyNumberPlateNormalized", normalize(declaration.numberPlate))
                    put("journeyNumberPlateCountry", declaration.country)
                })
            }
        }, "$reference $result")
    }

    private fun activate(body: JsonObject): Answer {
        // the app sends the journey's reference (passarReferenceId / JRN) or the declaration's id
        val declaration = findDeclaration(body.str("journeyDeclarationId"))
            ?: return Answer(404, error("unknown journey declaration"), "unknown declaration ${body.str("journeyDeclarationId")}")
        val officeId = body.str("customsOfficeId")
        if (customsOffices.none { it.jsonObject.str("id") == officeId }) return Answer(404, error("unknown customs office"), "unknown office $officeId")
        val direction = body.str("transitDirection")
        require(direction == "IN" || direction == "OUT") { "transitDirection must be IN or OUT" }
        val activation = Activation(UUID.randomUUID().toString(), declaration, officeId, direction, Instant.now())
        activations[activation.id] = activation
        return Answer(201, buildJsonObject { put("journeyActivationId", activation.id) }, "activation ${activation.id} at $officeId $direction")
    }

    private fun pollActivation(id: String, lastTry: Boolean): Answer {
        val activation = activations[id] ?: return Answer(404, error("unknown journey activation"))
        synchronized(activation) {
            if (activation.state == "PENDING" && (activation.polls++ > 0 || lastTry)) {
                val declaration = activation.declaration
                val rule = config.getValue("controlRules").jsonObject[activation.officeId]?.jsonPrimitive?.content ?: "FREE"
                val free = declaration.state == DECLARATION_SUCCESSFUL && !declaration.ended && rule != "CONTROL"
                activation.state = if (free) "FREE" else "BLOCKED"
                // leaving the country ends the transit journey
                activation.hasJourneyEnded = free && activation.direction == "OUT"
                if (activation.hasJourneyEnded) declaration.ended = true
            }
        }
        return Answer(200, buildJsonObject {
            put("journeyActivationId", activation.id)
            put("state", activation.state)
            put("hasJourneyEnded", activation.hasJourneyEnded)
            put("activationTime", if (activation.state == "PENDING") null else format(activation.time))
        }, "${activation.id} ${activation.state}")
    }

    private fun findDeclaration(idOrReference: String) =
        declarations[idOrReference] ?: declarations.values.firstOrNull { it.reference == idOrReference }

    /** A new journey reference: year, CH, J, a 12-digit number and the MRN check digit. */
    private fun newReference(): String {
        val year = DateTimeFormatter.ofPattern("yy").format(Instant.now().atZone(CET))
        val base = "${year}CHJ" + referenceCounter.incrementAndGet().toString().padStart(12, '0')
        return base + checkDigit(base)
    }

    private fun parseBody(exchange: HttpExchange): JsonObject {
        val text = exchange.requestBody.use { it.readBytes().decodeToString() }
        return try {
            json.parseToJsonElement(text).jsonObject
        } catch (e: Exception) {
            throw IllegalArgumentException("body is not a JSON object")
        }
    }

    companion object {
        private const val API = "/activation/api/"
        private const val DECLARATION_PENDING = "JOURNEY_DECLARATION_PENDING"
        private const val DECLARATION_SUCCESSFUL = "JOURNEY_DECLARATION_SUCCESSFUL"
        private const val DECLARATION_FAILED = "JOURNEY_DECLARATION_FAILED"
        private val CET: ZoneId = ZoneId.of("CET")
        private val TIME_FORMAT: DateTimeFormatter = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSSXXX")
        private val json = Json { ignoreUnknownKeys = true }

        /** Setting ACTIV_BACKEND_PORT (system property or environment), default 8089; 0 picks a free port. */
        fun configuredPort(): Int = setting("ACTIV_BACKEND_PORT")?.toInt() ?: 8089

        /** Setting ACTIV_BACKEND_DATA (system property or environment), default stubs/backend/data of the working dir. */
        fun configuredDataDir(): File = File(setting("ACTIV_BACKEND_DATA") ?: "stubs/backend/data")

        fun start(port: Int = configuredPort(), dataDir: File = configuredDataDir()): StubBackend {
            val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0)
            return StubBackend(server, dataDir)
        }

        private fun setting(name: String) = System.getProperty(name) ?: System.getenv(name)

        private fun read(dir: File, name: String) = json.parseToJsonElement(File(dir, name).readText()).jsonObject

        private fun JsonObject.str(key: String): String {
            val value = get(key) ?: throw IllegalArgumentException("missing $key")
            require(value is JsonPrimitive && value !is JsonNull) { "$key must be a string" }
            return value.content
        }

        private fun parseQuery(raw: String?): Map<String, String> = raw.orEmpty().split('&').filter { it.isNotEmpty() }
            .associate { URLDecoder.decode(it.substringBefore('='), "UTF-8") to URLDecoder.decode(it.substringAfter('=', ""), "UTF-8") }

        private fun normalize(plate: String) = plate.uppercase().filter { it.isLetterOrDigit() }

        private fun matches(plate: String, country: String, otherPlate: String, otherCountry: String) =
            normalize(plate) == normalize(otherPlate) && country.equals(otherCountry, ignoreCase = true)

        private fun format(time: Instant) = TIME_FORMAT.format(time.atZone(CET))

        private fun error(message: String) = buildJsonObject { put("error", message) }

        /** MRN check character: letters valued 10..38 skipping multiples of 11, weights 2^i, sum mod 11 mod 10. */
        private fun checkDigit(base: String): Char {
            var sum = 0L
            base.forEachIndexed { i, c ->
                val value = if (c.isDigit()) c - '0' else (c - 'A' + 10).let { it + (it - 1) / 10 }
                sum += value.toLong() shl i
            }
            return '0' + (sum % 11 % 10).toInt()
        }
    }
}
