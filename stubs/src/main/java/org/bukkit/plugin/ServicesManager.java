// Stand-in for the game server's API, written from this project's callers; not the server's code.
package org.bukkit.plugin;

import java.util.HashMap;
import java.util.Map;

/** Services that plugins offer each other, one provider a service. */
public class ServicesManager {
    private final Map<Class<?>, RegisteredServiceProvider<?>> providers = new HashMap<>();

    public <T> void register(Class<T> service, T provider, Plugin plugin) {
        providers.put(service, new RegisteredServiceProvider<>(provider));
    }

    @SuppressWarnings("unchecked")
    public <T> RegisteredServiceProvider<T> getRegistration(Class<T> service) {
        return (RegisteredServiceProvider<T>) providers.get(service);
    }
}
