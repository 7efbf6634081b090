/*
 * Converts between objects, strings, org.json values and byte arrays, using Java serialization for
 * objects and UTF-8 for text and JSON. Most methods catch failures, print the stack trace and
 * return null instead of throwing; stringToBytes instead falls back to the platform charset. The
 * text and JSON methods return null for null input before doing any work, so callers must check
 * every result for null.
 */
package app.util2;

import com.bx.calmelor.trace.core.AppMethodBeat;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.UnsupportedEncodingException;

import org.json.JSONArray;
import org.json.JSONObject;

public class SerializationUtils {
    private static final String CHARSET = "UTF-8";



    /**
     * The object and everything it references must be Serializable; otherwise the exception is
     * caught and null is returned. A null object still produces a valid stream.
     */
    public static byte[] serialize(final Object object) {

        AppMethodBeat.i(24196);
        ByteArrayOutputStream baos = new ByteArrayOutputStream();

        byte[] raw = null;

        try {
            ObjectOutputStream oos = new ObjectOutputStream(baos);

            oos.writeObject(object);

            // The flush must come before toByteArray, because ObjectOutputStream buffers block
            // data that would otherwise be missing from the snapshot.
            oos.flush();

            raw = baos.toByteArray();

            oos.close();
            baos.close();//无效果

        } catch (Exception e) {
            e.printStackTrace();
        }

        AppMethodBeat.o(24196);
        return raw;
    }



    /**
     * Returns null when raw is null, when the bytes are not a valid serialization stream, or when
     * a class in the stream can't be found.
     */
    public static Object deserialize(final byte[] raw) {

        AppMethodBeat.i(24198);
        Object obj = null;
        try {
            ByteArrayInputStream bais = new ByteArrayInputStream(raw);

            ObjectInputStream ois = new ObjectInputStream(bais);

            obj = ois.readObject();

            ois.close();
            bais.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        AppMethodBeat.o(24198);
        return obj;
    }


    public static byte[] stringToBytes(String str) {

        AppMethodBeat.i(24199);
        if (str == null) {

            AppMethodBeat.o(24199);
            return null;
        }

        try {

            byte[] data = str.getBytes(CHARSET);
            AppMethodBeat.o(24199);
            return data;

        } catch (Exception e) {

            e.printStackTrace();
            // Only reached if the UTF-8 lookup fails; it falls back to the platform default
            // charset instead of returning null.
            byte[] fallback = str.getBytes();
            AppMethodBeat.o(24199);
            return fallback;
        }

    }


    /**
     * Bytes that are not valid UTF-8 are replaced with replacement characters rather than raising
     * an error, so the catch only handles an unsupported charset.
     */
    public static String bytesToString(byte[] data) {

        AppMethodBeat.i(24200);
        if (data == null) {

            AppMethodBeat.o(24200);
            return null;
        }

        try {
            String text = new String(data, CHARSET);
            AppMethodBeat.o(24200);
            return text;
        } catch (Exception e) {
            e.printStackTrace();
        }

        AppMethodBeat.o(24200);
        return null;
    }


    /**
     * Malformed JSON, or text whose top level is an array, causes a caught JSONException; for
     * example, the bytes of "[1]" give null.
     */
    public static JSONObject bytesToJsonObject(byte[] json) {

        AppMethodBeat.i(24201);
        if (json == null) {

            AppMethodBeat.o(24201);
            return null;
        }

        try {
            JSONObject jsonObject = new JSONObject(new String(json, CHARSET));
            AppMethodBeat.o(24201);
            return jsonObject;
        } catch (Exception e) {
            e.printStackTrace();
        }

        AppMethodBeat.o(24201);
        return null;
    }


    public static byte[] jsonObjectToBytes(JSONObject jsonObject) {

        AppMethodBeat.i(24202);
        if (jsonObject == null) {
            AppMethodBeat.o(24202);
            return null;
        }


        try {
            String jsonStr = jsonObject.toString();
            byte[] bytes = jsonStr.getBytes(CHARSET);
            AppMethodBeat.o(24202);
            return bytes;
        } catch (Exception e) {
            e.printStackTrace();
        }

        AppMethodBeat.o(24202);
        return null;
    }


    /**
     * The reverse of bytesToJsonObject: if the top level is an object rather than an array, the
     * result is null.
     */
    public static JSONArray bytesToJsonArray(byte[] json) {

        AppMethodBeat.i(24203);
        if (json == null) {

            AppMethodBeat.o(24203);
            return null;
        }


        try {
            JSONArray jsonArray = new JSONArray(new String(json, CHARSET));
            AppMethodBeat.o(24203);
            return jsonArray;
        } catch (Exception e) {
            e.printStackTrace();
        }

        AppMethodBeat.o(24203);
        return null;
    }


    /**
     * Unlike its sibling methods, this catches only UnsupportedEncodingException, so any other
     * runtime exception reaches the caller.
     */
    public static byte[] jsonArrayToBytes(JSONArray jsonArray) {

        AppMethodBeat.i(24204);
        if (jsonArray == null) {
            AppMethodBeat.o(24204);
            return null;
        }


        try {
            String jsonStr = jsonArray.toString();
            byte[] bytes = jsonStr.getBytes(CHARSET);
            AppMethodBeat.o(24204);
            return bytes;
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }


        AppMethodBeat.o(24204);
        return null;
    }

}
