/*
 * Defines the contract every transit document of a journey shares: an id and a validity check.
 */
package ch.gartavik.dazit.viadi.journey;

/**
 * A transit document of a journey. Kept as a Java interface so that implementations override
 * getId() / isValid() and Kotlin callers read them as the properties id / isValid.
 */
public interface Document {
    String getId();

    boolean isValid();
}
