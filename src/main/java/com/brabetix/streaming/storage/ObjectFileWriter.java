/*
 * Writes one object with Java serialization into a private app file, replacing earlier contents;
 * failures reach the caller as IOException.
 */
package com.brabetix.streaming.storage;

import android.content.Context;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;

public final class ObjectFileWriter {
    public static void writeObjectToFile(Context context, String fileName, Object obj) throws IOException {
        FileOutputStream fos = context.openFileOutput(fileName, Context.MODE_PRIVATE);
        ObjectOutputStream oos = new ObjectOutputStream(fos);
        // obj must be Serializable, or writeObject throws NotSerializableException.
        oos.writeObject(obj);
        oos.flush();
        oos.close();
        fos.close();
    }
}
