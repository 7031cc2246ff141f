package f4;

import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * Turns a serializable list into a String that fits in the preferences.
 */
public class ListSerializer {
    public static String serialize(Serializable list) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ObjectOutputStream out = new ObjectOutputStream(bytes);
        out.writeObject(list);
        // Closing flushes the object stream's buffer, so the bytes are read only after it.
        out.close();
        // NO_WRAP leaves out line breaks, so the stored string is a single line.
        return Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP);
    }
}
