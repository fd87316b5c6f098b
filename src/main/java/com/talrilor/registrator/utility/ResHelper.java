/*
 * Reads a raw Android resource or any input stream fully into a String, decoding bytes with the
 * platform default charset.
 */
package com.talrilor.registrator.utility;

import com.talrilor.registrator.RegistratorApplication;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class ResHelper {
    public static String readTextFile(int id) {
        // Needs the application singleton to exist; the stream is handed to the overload below,
        // which closes it after a complete read.
        InputStream inputStream = RegistratorApplication.getInstance().getApplicationContext().getResources().openRawResource(id);

        return readTextFile(inputStream);
    }

    public static String readTextFile(InputStream inputStream) {
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        // Copies in 1024-byte chunks until read returns -1 at end of stream.
        byte buf[] = new byte[1024];
        int len;
        try {
            while ((len = inputStream.read(buf)) != -1) {
                outputStream.write(buf, 0, len);
            }
            outputStream.close();
            inputStream.close();
        } catch (IOException e) {
            // Whatever was read so far is returned
        }

        return outputStream.toString();
    }
}
