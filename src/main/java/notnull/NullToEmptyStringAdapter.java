/*
 * Reads strings so that a JSON null becomes "" and a boolean or number becomes its text; writing
 * is unchanged.
 */
package notnull;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

/** Reads a JSON null string as "" (and any scalar as its text). */
public class NullToEmptyStringAdapter extends TypeAdapter<String> {
    @Override
    public void write(JsonWriter out, String value) throws IOException {
        out.value(value);
    }

    @Override
    public String read(JsonReader in) throws IOException {
        JsonToken token = in.peek();
        if (token == JsonToken.NULL) {
            in.nextNull();
            return "";
        }
        if (token == JsonToken.BOOLEAN) {
            return String.valueOf(in.nextBoolean());
        }
        // nextString also takes a number token as its text, e.g. 12 as "12"; an object or array
        // makes it throw.
        return in.nextString();
    }
}
