package ch.gartavik.dazit.activ.app.feature.main

/**
 * Deep link path for journey import, read together with the jrn query key.
 */
private const val DEEPLINK_PATH_JOURNEY_IMPORT = "/import"
private const val DEEPLINK_QUERY_KEY_JRN = "jrn"
