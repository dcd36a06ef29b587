/*
 * Returns a string value on request, taking no arguments.
 */
package app.tracker;

public interface StringSupplier {
    String getStringValue();
}
