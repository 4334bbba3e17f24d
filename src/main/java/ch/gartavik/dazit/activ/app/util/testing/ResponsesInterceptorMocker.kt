/*
 * OkHttp interceptor that answers every request from MockResponseBuilder and never calls
 * chain.proceed, so no request reaches the network.
 */
package ch.gartavik.dazit.activ.app.util.testing

import okhttp3.Interceptor
import okhttp3.Response

class ResponsesInterceptorMocker: Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        return MockResponseBuilder.from(request)
    }

}
