/*
 * Runtime error that names a ResponseKey and points to JsonRepository.jsonResponseMap as the place
 * to add its JSON.
 */
package ch.gartavik.dazit.activ.app.util.testing

class MissingMockException(key: MockResponseBuilder.JsonRepository.ResponseKey)
    : RuntimeException("Following response key has no mock Response: $key. Please add a Json Response to MockResponseBuilder.JsonRepository.jsonResponseMap")
