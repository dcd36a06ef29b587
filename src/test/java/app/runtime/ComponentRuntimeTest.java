/*
 * Tests ComponentRuntime's ordering of dependencies. Components are passed as a list, initialize()
 * creates them, and get() returns the created instance by class. The needs helper builds a String
 * component that formats the value of its single dependency, so the resulting string shows what
 * was injected. Four runtimes cover a required dependency listed later, an absent optional one, an
 * absent required one and a cycle.
 */
package app.runtime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import app.component.Component;
import app.component.Dependency;

import org.junit.Test;

import java.util.Arrays;
import java.util.Collections;

public class ComponentRuntimeTest {

    /**
     * Yields "got " plus the injected value: "got 7" for Integer 7, "got null" when nothing is
     * supplied.
     */
    static Component<String> needs(Dependency dependency) {
        return Component.builder(String.class).addDependency(dependency)
                .setProvider(c -> "got " + c.get(dependency.getDependencyClass())).build();
    }

    @Test
    public void createsDependenciesFirstAndRejectsMissingOrCyclicOnes() {
        // Registered after the component that needs it, yet created before it.
        ComponentRuntime runtime = new ComponentRuntime(Arrays.asList(
                needs(Dependency.required(Integer.class)), Component.ofInstance(7, Integer.class)));
        runtime.initialize();
        assertEquals("got 7", runtime.get(String.class));

        ComponentRuntime optional = new ComponentRuntime(Collections.singletonList(
                needs(new Dependency(Dependency.DependencyType.OPTIONAL, Integer.class))));
        optional.initialize();
        // An absent optional dependency is passed as null and initialization still succeeds.
        assertEquals("got null", optional.get(String.class));

        ComponentRuntime missing = new ComponentRuntime(Collections.singletonList(
                needs(Dependency.required(Integer.class))));
        // A required dependency with no component registered makes initialize throw
        // IllegalStateException.
        assertThrows(IllegalStateException.class, missing::initialize);

        // Integer needs String while the String component needs Integer, a two-component cycle
        // that initialize rejects.
        Component<Integer> cyclic = Component.builder(Integer.class)
                .addDependency(Dependency.required(String.class)).setProvider(c -> 1).build();
        ComponentRuntime cycle = new ComponentRuntime(Arrays.asList(
                needs(Dependency.required(Integer.class)), cyclic));
        assertThrows(IllegalStateException.class, cycle::initialize);
    }
}
