/*
 * Builds and sends a multipart/form-data POST in one pass. The constructor opens the connection
 * and its output stream, addFormField and addFilePart write their parts straight into that stream,
 * and finish writes the closing boundary and reads the reply. Calls must follow that order, with
 * no part added after finish, and each instance sends exactly one request.
 */
package com.obtalix.sonicapp.utils;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * A multipart/form-data POST over HttpURLConnection. Each part is written as it is added; file
 * parts report their progress in percent to the listener, on the calling thread.
 */
public class MultipartUtility {

    private static final String LINE_FEED = "\r\n";
    /**
     * The millisecond clock makes the boundary differ between instances. Part data must not
     * contain it.
     */
    private final String boundary = "===" + System.currentTimeMillis() + "===";
    private final String charset;
    private final HttpURLConnection httpConn;
    private final OutputStream outputStream;
    private final UploadToServer.UploadListener listener;

    public MultipartUtility(Context context, String requestURL, String charset, UploadToServer.UploadListener listener) throws IOException {
        this.charset = charset;
        this.listener = listener;
        httpConn = (HttpURLConnection) new URL(requestURL).openConnection();
        httpConn.setUseCaches(false);
        httpConn.setDoOutput(true);
        httpConn.setDoInput(true);
        // Chunked mode sends the body in 4096-byte chunks as it is written, instead of buffering
        // it all to learn its length.
        httpConn.setChunkedStreamingMode(4096);
        httpConn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
        // Getting the output stream connects, so every request property has to be set before this
        // line.
        outputStream = httpConn.getOutputStream();
    }

    private void write(String text) throws IOException {
        outputStream.write(text.getBytes(charset));
    }

    public void addFormField(String name, String value) throws IOException {
        write("--" + boundary + LINE_FEED
                + "Content-Disposition: form-data; name=\"" + name + "\"" + LINE_FEED
                + "Content-Type: text/plain; charset=" + charset + LINE_FEED + LINE_FEED
                + value + LINE_FEED);
    }

    public void addFilePart(String fieldName, File uploadFile) throws IOException {
        // The file's length drives the percent calculation. The private overload closes the
        // stream.
        addFilePart(fieldName, uploadFile.getName(), new FileInputStream(uploadFile), uploadFile.length());
    }

    public void addFilePart(String fieldName, Bitmap bitmap) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // Compresses at quality 100 into memory, so the byte count is known before any byte is
        // sent.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
        addFilePart(fieldName, "image" + System.currentTimeMillis() + ".jpg", new ByteArrayInputStream(bytes.toByteArray()), bytes.size());
    }

    /**
     * The percent is sent*100/length in long arithmetic. For a 10000-byte file, reads of 4096,
     * 4096 and 1808 bytes report 40, 81 and 100. An empty stream reports nothing.
     */
    private void addFilePart(String fieldName, String fileName, InputStream inputStream, long length) throws IOException {
        write("--" + boundary + LINE_FEED
                + "Content-Disposition: form-data; name=\"" + fieldName + "\"; filename=\"" + fileName + "\"" + LINE_FEED
                + "Content-Type: " + HttpURLConnection.guessContentTypeFromName(fileName) + LINE_FEED
                + "Content-Transfer-Encoding: binary" + LINE_FEED + LINE_FEED);
        // try-with-resources closes the input stream even if a write throws.
        try (InputStream in = inputStream) {
            byte[] buffer = new byte[4096];
            long sent = 0;
            int read;
            while ((read = in.read(buffer)) != -1) {
                outputStream.write(buffer, 0, read);
                sent += read;
                listener.onProgressUpdate((int) (sent * 100 / length));
            }
        }
        // Each part's data ends with CRLF before the next boundary line.
        write(LINE_FEED);
    }

    /**
     * Closes the body and returns the reply's lines; a status other than 200 throws.
     */
    public List<String> finish() throws IOException {
        // The closing boundary carries a trailing "--", which tells the server no parts follow.
        write("--" + boundary + "--" + LINE_FEED);
        outputStream.close();
        // Blocks until the server answers.
        int status = httpConn.getResponseCode();
        // Any status other than 200 throws here, including other 2xx codes.
        if (status != HttpURLConnection.HTTP_OK)
            throw new IOException("Server returned non-OK status: " + status);
        List<String> response = new ArrayList<>();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(httpConn.getInputStream(), charset))) {
            String line;
            while ((line = reader.readLine()) != null) response.add(line);
        }
        // Disconnects only after every reply line has been read.
        httpConn.disconnect();
        return response;
    }
}
