/*
 * Empty interface with no members; implementing it only marks a type.
 */
package app.info;

public interface ServiceMarker {
}
