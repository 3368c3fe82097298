/*
 * Maps each binding's class to its provider in a `HashMap` built once at construction.
 */
package app.registry;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import javax.inject.Provider;

public class ServiceRegistry {
    private final Map entries;

    public ServiceRegistry(Set bindings) {
        entries = new HashMap();
        // Elements are cast to `Binding`, so any other element type throws `ClassCastException`.
        // When two bindings share a type, the one iterated later replaces the earlier.
        for (Binding binding : (Set<Binding>) bindings)
            entries.put(binding.getType(), binding.getProvider());
    }

    public static class Binding {
        private final Class type;
        private final Provider provider;

        final Provider getProvider() {
            return provider;
        }

        final Class getType() {
            return type;
        }

        public Binding(Class type, Provider provider) {
            this.type = type;
            this.provider = provider;
        }
    }
}
