/*
 * Wraps the adapter of every Collection or Map type so that a JSON null reads as a new empty
 * instance of the declared type; anything else goes to the adapter Gson would use anyway. Other
 * types get null, so Gson moves on to later factories.
 */
package notnull;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.internal.ConstructorConstructor;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.util.Collection;
import java.util.Map;

/** Reads a JSON null list or map as an empty one. */
public class NotNullTypeAdapterFactory implements TypeAdapterFactory {
    private final ConstructorConstructor constructor;

    public NotNullTypeAdapterFactory(ConstructorConstructor constructor) {
        this.constructor = constructor;
    }

    @Override
    public <T> TypeAdapter<T> create(Gson gson, final TypeToken<T> type) {
        Class<? super T> raw = type.getRawType();
        if (!Collection.class.isAssignableFrom(raw) && !Map.class.isAssignableFrom(raw)) {
            return null;
        }
        final TypeAdapter<T> delegate = gson.getDelegateAdapter(this, type);
        return new TypeAdapter<T>() {
            @Override
            public void write(JsonWriter out, T value) throws IOException {
                delegate.write(out, value);
            }

            @Override
            public T read(JsonReader in) throws IOException {
                if (in.peek() == JsonToken.NULL) {
                    // nextNull consumes the null token; the reader would otherwise stay on it, and
                    // the next read would fail.
                    in.nextNull();
                    // Builds an instance of the declared type, e.g. an ArrayList<String> field
                    // gets a new empty ArrayList.
                    return constructor.get(type).construct();
                }
                return delegate.read(in);
            }
        };
    }
}
