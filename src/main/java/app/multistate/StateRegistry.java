package app.multistate;

import java.util.HashMap;
import java.util.Map;

/** Which state view class shows each named page state (filled by LuxConfig.registerStates). */
public final class StateRegistry {
    private static final Map<String, Class<?>> STATES = new HashMap<>();

    private StateRegistry() {
    }

    public static synchronized void register(String name, Class<?> stateClass) {
        STATES.put(name, stateClass);
    }

    public static synchronized Class<?> get(String name) {
        return STATES.get(name);
    }

    /** A new instance of the view registered under the name, or null if none is. */
    public static Object create(String name) {
        Class<?> c = get(name);
        try {
            return c == null ? null : c.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot create state " + name, e);
        }
    }
}
