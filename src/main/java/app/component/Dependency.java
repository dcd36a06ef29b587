/*
 * Pairs a class with whether it is OPTIONAL or REQUIRED; Component.Builder.addDependency stores
 * these. required(X.class) is shorthand for new Dependency(DependencyType.REQUIRED, X.class).
 */
package app.component;

public class Dependency {

    public DependencyType type;
    public Class<?> dependencyClass;

    public Dependency(DependencyType type, final Class<?> dependencyClass) {
        this.type = type;
        this.dependencyClass = dependencyClass;
    }

    public static Dependency required(Class<?> depClass) {
        return new Dependency(DependencyType.REQUIRED, depClass);
    }

    public Class<?> getDependencyClass() {
        return dependencyClass;
    }

    public DependencyType getType() {
        return type;
    }

    public enum DependencyType {
        OPTIONAL,
        REQUIRED,
    }
}
