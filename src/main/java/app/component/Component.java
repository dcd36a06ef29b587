/*
 * Describes one registrable component: the interfaces it is offered under, its dependencies, a
 * factory that builds it, and an eager flag. A Builder collects these values, and build hands the
 * builder to the constructor, which takes its references through the builder's static getters.
 * ofInstance covers the case of an object that already exists.
 */
package app.component;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class Component<T> {

    public List<Dependency> dependencies;
    public ComponentFactory<T> provider;
    public List<Class<? super T>> providedInterfaces;

    public boolean eager;

    /**
     * The lists are assigned, not copied, so changes made through the builder after build still
     * show in the component.
     */
    public Component(Builder<T> builder) {
        dependencies = Builder.getDependencies(builder);
        provider = Builder.getProvider(builder);
        providedInterfaces = Builder.getProvidedInterfaces(builder);
        eager = Builder.isEager(builder);
    }


    /**
     * The first class is the main interface and the rest follow it, so builder(A.class, B.class,
     * C.class) yields providedInterfaces [A, B, C].
     */
    public static <T> Builder<T> builder(Class<T> providedInterfaces,
            Class<? super T>... additionalInterfaces) {

        return new Builder<>(providedInterfaces, additionalInterfaces);
    }

    public static <T> Component<T> ofInstance(final T instance, Class<T> clz,
            Class<? super T>... additionalInterfaces) {
        Builder<T> builder = builder(clz, additionalInterfaces);
        // The factory ignores the container and returns the same instance on every call, including
        // null when null was passed.
        builder.setProvider(new ComponentFactory<T>() {
            @Override
            public T create(ComponentContainer container) {
                return instance;
            }
        });
        return builder.build();
    }


    public List<Dependency> getDependencies() {
        return dependencies;
    }

    public ComponentFactory<T> getProvider() {
        return provider;
    }

    public List<Class<? super T>> getProvidedInterfaces() {
        return providedInterfaces;
    }

    public boolean isEager() {
        return eager;
    }

    public static class Builder<T> {

        public List<Class<? super T>> providedInterfaces;
        public List<Dependency> dependencies;
        public ComponentFactory<T> provider;
        public boolean eager;

        public Builder(Class<T> providedInterfaces, Class<? super T>... additionalInterfaces) {
            this.dependencies = new ArrayList();
            this.providedInterfaces = new ArrayList();
            // Components start out non-eager unless eager() is called.
            this.eager = false;
            this.providedInterfaces.add(providedInterfaces);
            this.providedInterfaces.addAll(Arrays.asList(additionalInterfaces));
        }

        public Builder<T> addDependency(Dependency dependency) {
            this.dependencies.add(dependency);
            return this;
        }

        public Builder<T> setProvider(ComponentFactory<T> factory) {
            this.provider = factory;
            return this;
        }

        /**
         * No check is made here; provider stays null unless setProvider was called.
         */
        public Component<T> build() {
            return new Component(this);
        }

        public Builder<T> eager() {
            this.eager = true;
            return this;
        }

        public static boolean isEager(Builder builder) {
            return builder.eager;
        }

        public static ComponentFactory getProvider(Builder builder) {
            return builder.provider;
        }

        public static List getDependencies(Builder builder) {
            return builder.dependencies;
        }

        public static List getProvidedInterfaces(Builder builder) {
            return builder.providedInterfaces;
        }
    }

    @Override
    public String toString() {
        // Only providedInterfaces is printed.
        return "Component{" +
                "providedInterfaces=" + providedInterfaces +
                '}';
    }
}
