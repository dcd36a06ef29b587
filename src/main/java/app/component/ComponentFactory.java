/*
 * Creates one component instance from a ComponentContainer; ofInstance's factory ignores the
 * container.
 */
package app.component;

public interface ComponentFactory<T> {

    T create(ComponentContainer container);
}
