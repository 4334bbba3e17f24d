/*
 * Produces canned HTTP responses for OkHttp requests without using the network. The from method
 * checks each request's method and URL path against a fixed list of endpoints and maps the first
 * match to a ResponseKey. buildJsonResponse then wraps the JSON stored under that key in
 * JsonRepository.jsonResponseMap as a 200 response. The map is shared mutable state that is read
 * on every call, so it should be filled before requests run. Requests to endpoints not in the list
 * throw EndpointNotMockedException.
 */
package ch.gartavik.dazit.activ.app.util.testing

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.Response
import okhttp3.ResponseBody

object MockResponseBuilder {

    /**
     * Constant names must equal OkHttp's method strings exactly, because isCall compares them with
     * name.
     */
    enum class CallMethod {

        GET, POST, PUT

    }

    /**
     * Matches when the path contains endpoint anywhere, not only when it equals it, so
     * "/activation/api/v2/accounts/42" counts as "/activation/api/v2/accounts"; the method
     * comparison is case-sensitive.
     */
    fun Request.isCall(method: CallMethod, endpoint: String) = this.url.toUrl().path.contains(endpoint) && this.method == method.name

    fun from(request: Request) : Response {
        // Branches are tried top to bottom and the first match wins. Because matching is by
        // substring, a new endpoint whose path contains an existing one must go above it.
        return when {
            request.isCall(CallMethod.GET, "/api/announcement") -> {
                buildJsonResponse(JsonRepository.ResponseKey.GET_MAINTENANCE_NOTIFICATIONS, request)
            }

            request.isCall(CallMethod.GET, "/activation/api/v1/minimalAppVersions") ->{
                buildJsonResponse(JsonRepository.ResponseKey.GET_MINIMAL_APP_VERSION, request)
            }
            request.isCall(CallMethod.POST, "/activation/api/v2/accounts") -> {
                buildJsonResponse(JsonRepository.ResponseKey.POST_ACCOUNT, request)
            }
            request.isCall(CallMethod.GET, "/activation/api/v2/accounts") -> {
                buildJsonResponse(JsonRepository.ResponseKey.GET_ACCOUNT_VALIDITY, request)
            }
            request.isCall(CallMethod.GET, "/activation/api/v2/countries") -> {
                buildJsonResponse(JsonRepository.ResponseKey.GET_ALL_COUNTRIES, request)
            }

            request.isCall(CallMethod.GET, "/activation/api/v1/customs-offices") ->{
                buildJsonResponse(JsonRepository.ResponseKey.GET_CUSTOMS_OFFICES, request)
            }
            request.isCall(CallMethod.GET, "/activation/api/v1/geofences") -> {
                buildJsonResponse(JsonRepository.ResponseKey.GET_GEOFENCES, request)
            }

            request.isCall(CallMethod.POST, "/activation/api/v3/documents" )-> {
                buildJsonResponse(JsonRepository.ResponseKey.POST_INIT_DOCUMENTS,request)
            }
            request.isCall(CallMethod.GET, "/activation/api/v3/documents") -> {
                buildJsonResponse(JsonRepository.ResponseKey.GET_POLL_DOCUMENTS, request)
            }
            // Polling on v3 and v4 of documents returns the same canned response.
            request.isCall(CallMethod.GET, "/activation/api/v4/documents") -> {
                buildJsonResponse(JsonRepository.ResponseKey.GET_POLL_DOCUMENTS, request)
            }
            request.isCall(CallMethod.POST, "/activation/api/v1/journey-declarations") -> {
               buildJsonResponse(JsonRepository.ResponseKey.POST_INIT_DECLARATION, request)
            }
            request.isCall(CallMethod.GET, "/activation/api/v1/journey-declarations") -> {
                buildJsonResponse(JsonRepository.ResponseKey.GET_POLL_DECLARATION, request)
            }
            request.isCall(CallMethod.PUT, "/activation/api/v1/journey-declarations") -> {
                buildJsonResponse(JsonRepository.ResponseKey.PUT_UPDATE_DECLARATION, request)
            }
            request.isCall(CallMethod.POST, "/activation/api/v2/journey-activations" )-> {
                buildJsonResponse(JsonRepository.ResponseKey.POST_INIT_ACTIVATION,request)
            }
            request.isCall(CallMethod.GET, "/activation/api/v3/journey-activations" )-> {
                buildJsonResponse(JsonRepository.ResponseKey.GET_POLL_ACTIVATION,request)
            }
            request.isCall(CallMethod.POST, "/activation/api/v1/journey-confirmations" )-> {
                buildJsonResponse(JsonRepository.ResponseKey.POST_CONFIRMATION,request)
            }
            else -> {
                // Any method or path not listed above, such as a DELETE to any path, ends here.
                throw EndpointNotMockedException(request.method, request.url.toUrl().path)
            }
        }
    }

    /**
     * Every mocked call gets status 200 over HTTP/1.1, whatever the key. If the map has no entry
     * for the key, the body falls back to "{}". OkHttp's build requires request, protocol, code
     * and message to be set, which is why all four are given.
     */
    private fun buildJsonResponse(key: JsonRepository.ResponseKey, request: Request) =
            Response.Builder()
                .code(200)
                .body(ResponseBody.create("application/json".toMediaTypeOrNull(), JsonRepository.jsonResponseMap[key] ?: "{}")

                )
                .request(request)
                .protocol(Protocol.HTTP_1_1)
                .message("Mocked Response")
                .build()


    /**
     * Holds the JSON bodies, keyed by ResponseKey, that buildJsonResponse reads.
     */
    object JsonRepository {

        enum class ResponseKey {
            GET_MAINTENANCE_NOTIFICATIONS,
            GET_MINIMAL_APP_VERSION,
            POST_ACCOUNT,
            GET_ACCOUNT_VALIDITY,
            GET_ALL_COUNTRIES,
            GET_CUSTOMS_OFFICES,
            GET_GEOFENCES,
            POST_INIT_DOCUMENTS,
            GET_POLL_DOCUMENTS,
            POST_INIT_DECLARATION,
            GET_POLL_DECLARATION,
            PUT_UPDATE_DECLARATION,
            POST_INIT_ACTIVATION,
            GET_POLL_ACTIVATION,
            POST_CONFIRMATION
        }


        // Starts empty, so until it is assigned every mocked call returns "{}". The map is
        // read-only, so changes replace it as a whole.
        var jsonResponseMap = emptyMap<ResponseKey, String>()
    }

}
