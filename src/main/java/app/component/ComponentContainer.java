/*
 * Looks up a component by interface, possibly getting null, and registers providers.
 */
package app.component;

import androidx.annotation.Nullable;

public interface ComponentContainer {

    @Nullable
    <T> T get(Class<T> interfaces);


    <T> void register(Object provider, Class<T>... extraInterfaces);
}
