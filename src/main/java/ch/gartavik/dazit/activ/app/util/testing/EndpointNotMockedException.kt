/*
 * Runtime error naming the HTTP method and path that MockResponseBuilder has no branch for.
 */
package ch.gartavik.dazit.activ.app.util.testing

class EndpointNotMockedException(method: String, endpoint: String)
    : RuntimeException("Following Endpoint has not been mocked yet: $method - $endpoint. Please add an implementation to MockResponseBuilder!")
