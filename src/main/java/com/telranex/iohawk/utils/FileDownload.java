/*
 * Downloads a URL to a file in the background without reporting back. Each call starts its own
 * thread, streams the response into a temporary file and renames it into place once the transfer
 * completes.
 */
package com.telranex.iohawk.utils;

import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class FileDownload {

    private static final FileDownload instance = new FileDownload();

    public static FileDownload getInstance() {
        return instance;
    }

    /** Downloads url into dir/fileName on a background thread, through a temp file. */
    public void downloadFile(final String url, final File dir, final String fileName) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Writing to name + ".tmp" first means the final name only appears after the whole
                // body has arrived. A failed transfer deletes the temp file, while a failed rename
                // leaves it behind.
                File tmp = new File(dir, fileName + ".tmp");
                try {
                    HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                    try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(tmp)) {
                        byte[] buf = new byte[4096];
                        int n;
                        while ((n = in.read(buf)) != -1) {
                            out.write(buf, 0, n);
                        }
                    } finally {
                        conn.disconnect();
                    }
                    if (!tmp.renameTo(new File(dir, fileName))) {
                        Log.w("FileDownload", "rename failed: " + fileName);
                    }
                } catch (Exception e) {
                    Log.w("FileDownload", "download failed: " + url, e);
                    tmp.delete();
                }
            }
        }).start();
    }
}
