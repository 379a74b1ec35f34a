/*
 * Holds the whole content of one text file in memory and serves it in fixed windows. load reads
 * and decodes the file, partStart maps a char offset to the start of its window, and part cuts
 * that window out of the text. Until load succeeds, getPath returns null and the text is empty.
 */
package com.tallatix.android.view.readbook;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.Charset;
import java.nio.charset.CodingErrorAction;

/**
 * A local text file, read whole (UTF-8, else GBK) and shown in parts of PART_LENGTH chars.
 */
public class LocalBookManager {
    static final int PART_LENGTH = 8000;

    private String path;
    private String text = "";

    public String getPath() {
        return path;
    }

    public void load(String filePath) throws IOException {
        path = filePath;
        byte[] bytes = readAll(new File(filePath));
        try {
            // REPORT makes any malformed UTF-8 sequence throw instead of being replaced, and that
            // exception is what sends the bytes to the GBK decoder.
            text = Charset.forName("UTF-8").newDecoder().onMalformedInput(CodingErrorAction.REPORT)
                    .decode(ByteBuffer.wrap(bytes)).toString();
        } catch (CharacterCodingException e) {
            text = new String(bytes, "GBK");
        }
    }

    private static byte[] readAll(File file) throws IOException {
        InputStream in = new FileInputStream(file);
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } finally {
            in.close();
        }
    }

    /** Length of the book in chars. */
    public float getTotalLength() {
        return text.length();
    }

    /** Start of the part that holds offset. */
    int partStart(int offset) {
        // The offset is clamped to 0..length-1, then rounded down to a multiple of PART_LENGTH.
        // Offset 17500 gives 16000, -5 gives 0, and an offset past the end gives the start of the
        // last window.
        int clamped = Math.max(0, Math.min(offset, Math.max(0, text.length() - 1)));
        return clamped / PART_LENGTH * PART_LENGTH;
    }

    String part(int start) {
        // The last window is cut at the end of the text: with 16500 chars, part(16000) returns 500
        // chars.
        return text.substring(start, Math.min(text.length(), start + PART_LENGTH));
    }

    int length() {
        return text.length();
    }
}
