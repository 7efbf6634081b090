package notnull;

import com.google.gson.internal.ConstructorConstructor;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * Fills the null fields of a parsed object: strings with "", lists, maps and other objects of the
 * app with new empty instances. Boxed numbers and booleans stay null.
 */
public class NotNullFieldFilter {
    private final ConstructorConstructor constructor;

    public NotNullFieldFilter(ConstructorConstructor constructor) {
        this.constructor = constructor;
    }

    public void fill(Object target) {
        for (Class<?> c = target.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                Class<?> type = field.getType();
                if (Modifier.isStatic(field.getModifiers()) || type.isPrimitive() || type.isEnum()
                        || (type.getName().startsWith("java.lang.") && type != String.class)) {
                    continue;
                }
                try {
                    field.setAccessible(true);
                    if (field.get(target) == null) {
                        field.set(target, type == String.class ? "" : constructor.get(TypeToken.get(field.getGenericType())).construct());
                    }
                } catch (Exception ignored) {
                    // a field that cannot be set keeps its null
                }
            }
        }
    }
}
