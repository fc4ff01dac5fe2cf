/*
 * Keeps one provider object per interface class in a process-wide map; both methods are
 * synchronized so threads share it.
 */
package com.galvivo.plugin;

import java.util.HashMap;
import java.util.Map;

/**
 * Plugin providers by interface. None is registered by this app itself.
 */
public class ComponentManager {
    private static final ComponentManager INSTANCE = new ComponentManager();
    private final Map<Class<?>, Object> providers = new HashMap<>();

    public static ComponentManager getInstance() {
        return INSTANCE;
    }

    public synchronized <T> void registerProvider(Class<T> type, T provider) {
        // A second registration for the same type replaces the first.
        providers.put(type, provider);
    }

    public synchronized <T> T getProvider(Class<T> type) {
        // Null when nothing is registered for the type, as cast passes null through.
        return type.cast(providers.get(type));
    }
}
