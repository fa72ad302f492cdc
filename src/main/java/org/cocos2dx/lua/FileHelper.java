/*
 * Reads a whole file into a UTF-8 string and writes a string out to a file, replacing any earlier
 * content. Each method opens its own stream and closes it in a finally block, so the stream is
 * released even when reading or writing throws.
 */
package org.cocos2dx.lua;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class FileHelper {

    public String readSDFile(String fileName) throws IOException {
        File file = new File(fileName);
        FileInputStream fis = new FileInputStream(file);
        try {
            // The buffer is sized from the byte count the stream reports as available, then filled
            // by one read.
            int length = fis.available();
            byte[] buffer = new byte[length];
            fis.read(buffer);
            return new String(buffer, "UTF-8");
        } finally {
            fis.close();
        }
    }

    public void writeSDFile(String fileName, String fileContent) throws IOException {
        File file = new File(fileName);
        FileOutputStream fos = new FileOutputStream(file);
        try {
            byte[] bytes = fileContent.getBytes();
            fos.write(bytes);
        } finally {
            fos.close();
        }
    }
}
