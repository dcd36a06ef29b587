package app.runtime;

import androidx.annotation.Nullable;

import app.component.Component;
import app.component.ComponentContainer;
import app.component.Dependency;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Creates the registered components, dependencies first, and keeps each instance under every
 * interface it provides. A later registration of an interface replaces an earlier one.
 */
public class ComponentRuntime implements ComponentContainer {

    public final Map<Class<?>, Object> components = new HashMap<>();

    public List<Component> registrations;

    /**
     * Kept for components that ask for it; the runtime itself creates the same set either way.
     */
    public boolean privacyMode;

    public ComponentRuntime(List<Component> registrations, Component... additional) {
        this.registrations = new ArrayList<>(registrations);
        this.registrations.addAll(Arrays.asList(additional));
    }

    public void setPrivacyMode(boolean privacyMode) {
        this.privacyMode = privacyMode;
    }

    /**
     * Throws IllegalStateException when a REQUIRED dependency has no provider or dependencies form
     * a cycle. An OPTIONAL one without provider is skipped.
     */
    public void initialize() {
        Map<Class<?>, Component<?>> providers = new HashMap<>();
        for (Component<?> component : registrations) {
            for (Class<?> clz : component.getProvidedInterfaces()) {
                providers.put(clz, component);
            }
        }
        Set<Component<?>> created = new HashSet<>();
        for (Component<?> component : registrations) {
            create(component, providers, created, new HashSet<>());
        }
    }

    private void create(Component<?> component, Map<Class<?>, Component<?>> providers,
            Set<Component<?>> created, Set<Component<?>> path) {
        if (created.contains(component)) {
            return;
        }
        if (!path.add(component)) {
            throw new IllegalStateException("Dependency cycle at " + component);
        }
        for (Dependency dependency : component.getDependencies()) {
            Component<?> provider = providers.get(dependency.getDependencyClass());
            if (provider != null) {
                create(provider, providers, created, path);
            } else if (dependency.getType() == Dependency.DependencyType.REQUIRED) {
                throw new IllegalStateException("Missing dependency "
                        + dependency.getDependencyClass().getName() + " of " + component);
            }
        }
        Object instance = component.getProvider().create(this);
        for (Class<?> clz : component.getProvidedInterfaces()) {
            components.put(clz, instance);
        }
        created.add(component);
        path.remove(component);
    }

    @Nullable
    @Override
    public <T> T get(Class<T> interfaces) {
        return (T) components.get(interfaces);
    }

    /**
     * Keeps the provider under its own class and each extra interface.
     */
    @Override
    public <T> void register(Object provider, Class<T>... extraInterfaces) {
        components.put(provider.getClass(), provider);
        for (Class<T> clz : extraInterfaces) {
            components.put(clz, provider);
        }
    }
}
