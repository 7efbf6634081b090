/*
 * Gives Gson a reading adapter for app classes: Gson's usual reflective adapter builds the object,
 * and the filter then fills the fields that the JSON left null. Writing passes straight through.
 * Of the constructor's arguments, only the filter is kept.
 */
package notnull;

import com.google.gson.FieldNamingStrategy;
import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.internal.ConstructorConstructor;
import com.google.gson.internal.Excluder;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.util.Collection;
import java.util.Map;

/**
 * Placed before Gson's reflective factory (RetrofitFactory.addCustomReflectiveTypeAdapter): reads
 * an app object the reflective way, then has the filter fill its null fields.
 */
public class NotNullReflectiveTypeAdapterFactory implements TypeAdapterFactory {
    private final NotNullFieldFilter filter;

    public NotNullReflectiveTypeAdapterFactory(ConstructorConstructor constructor, FieldNamingStrategy naming, Excluder excluder, NotNullFieldFilter filter) {
        this.filter = filter;
    }

    @Override
    public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
        Class<? super T> raw = type.getRawType();
        // Returning null for primitives, arrays, enums, interfaces, collections, maps and java. or
        // android. classes makes Gson ask the next factory, so only other classes get filled.
        if (raw.isPrimitive() || raw.isArray() || raw.isEnum() || raw.isInterface() || Collection.class.isAssignableFrom(raw)
                || Map.class.isAssignableFrom(raw) || raw.getName().startsWith("java.") || raw.getName().startsWith("android.")) {
            return null;
        }
        // getDelegateAdapter skips this factory and returns what the later factories would give,
        // so the delegate never comes back here.
        final TypeAdapter<T> delegate = gson.getDelegateAdapter(this, type);
        return new TypeAdapter<T>() {
            @Override
            public void write(JsonWriter out, T value) throws IOException {
                delegate.write(out, value);
            }

            @Override
            public T read(JsonReader in) throws IOException {
                T value = delegate.read(in);
                // A JSON null reads as null and is returned as is. fill runs only after every JSON
                // field is set, so it touches only fields that are still null.
                if (value != null) {
                    filter.fill(value);
                }
                return value;
            }
        };
    }
}
