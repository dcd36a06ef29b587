package app.component;

import java.util.List;

/**
 * RalneLinApp passes this type to discovery, which collects the components its implementations
 * provide.
 */
public interface ComponentSource {

    List<Component> getComponents();
}
