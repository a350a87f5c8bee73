/*
 * Loads a whole asset into memory for callers that parse it as text. Read errors are logged and
 * become "", so callers must treat an empty result as no data.
 */
package com.renrirex.cxpatrol.utils;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

public class MyMapUtils {

    /**
     * The text of a file in the app's assets (UTF-8), or "" when it cannot be read.
     */
    public static String getJson(Context context, String fileName) {
        try (InputStream in = context.getAssets().open(fileName)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            int n;
            // read returns -1 at the end; each pass may fill only part of the buffer, so just the
            // first n bytes are copied.
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
            // Decoding happens once after all bytes are gathered, so multi-byte characters split
            // between reads still decode correctly.
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            LogUtil.e("读取" + fileName + "失败：" + e.getMessage());
            return "";
        }
    }
}
