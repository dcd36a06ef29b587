/*
 * Supplies a single key string from the implementation.
 */
package app.info;

public interface KeyProvider {

    String getKey();
}
