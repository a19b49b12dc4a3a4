// Stand-in for the game server's API, written from this project's callers; not the server's code.
package org.bukkit.plugin;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.bukkit.Bukkit;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;

/** The loaded plugins, found whatever the case of their name, and the event handlers they registered. */
public class PluginManager {
    private final Map<String, Plugin> plugins = new LinkedHashMap<>();
    private final List<Handler> handlers = new CopyOnWriteArrayList<>();

    private record Handler(Listener listener, Method method, EventPriority priority, Plugin plugin) {
    }

    public Plugin getPlugin(String name) {
        return plugins.get(name.toLowerCase(Locale.ROOT));
    }

    public void addPlugin(Plugin plugin) {
        plugins.put(plugin.getName().toLowerCase(Locale.ROOT), plugin);
    }

    public void registerEvents(Listener listener, Plugin plugin) {
        for (Method method : listener.getClass().getDeclaredMethods()) {
            EventHandler handler = method.getAnnotation(EventHandler.class);
            if (handler != null && method.getParameterCount() == 1) {
                method.setAccessible(true);
                handlers.add(new Handler(listener, method, handler.priority(), plugin));
            }
        }
    }

    /** Hands the event to each handler that takes it, lowest priority first; a failing handler is logged. */
    public void callEvent(Object event) {
        for (EventPriority priority : EventPriority.values()) {
            for (Handler h : handlers) {
                if (h.priority() == priority && h.method().getParameterTypes()[0].isInstance(event)) {
                    try {
                        h.method().invoke(h.listener(), event);
                    } catch (InvocationTargetException | IllegalAccessException e) {
                        Bukkit.getServer().print("[SEVERE] Could not pass event " + event.getClass().getSimpleName() + " to " + h.plugin().getName());
                        (e.getCause() == null ? e : e.getCause()).printStackTrace();
                    }
                }
            }
        }
    }
}
