/*
 * Sends one HTTP request through HttpURLConnection and logs the decoded response.
 * callHttpRequestAndResponse writes the parameter string as UTF-8 bytes through the inner
 * UTFwriter. On status 200 it reads the body with readZipResponse, which buffers every byte and
 * hands them to decompressGZIPContent, or with readTextResponse. On any other status it takes the
 * URL-decoded "Exception" response header instead. The request method is synchronized on the
 * instance, and in this class the stored context only serves to fetch the WebView default user
 * agent.
 */
package com.ht.sdk.net;

import android.content.Context;
import android.webkit.WebSettings;

import com.ht.sdk.net.exception.NetworkException;
import com.ht.sdk.util.Logs;
import com.ht.sdk.util.common.StringUtil;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UTFDataFormatException;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPInputStream;

public class HttpUtility {
    /**
     * Used for both the connect timeout and the per-read timeout, in milliseconds.
     */
    protected static final int REQUEST_HTTP_TIMEOUT = 20000;
    protected Context httpContext;

    /**
     * Only CALLRESULT_OK is compared in this class, against the response status code.
     */
    public final static int CALLRESULT_OK = 200;
    public final static int CALLRESULT_TIMEOUT = 408;
    public final static int CALLRESULT_USER_ERROR = 444;
    public final static int CALLRESULT_SERVER_ERROR = 555;

    public enum HttpMethod {
        GET,
        POST
    }

    public HttpUtility(Context context) {
        this.httpContext = context;

    }

    /**
     * The result is only logged and never returned, and any exception is caught and printed, so
     * callers get no outcome from this method.
     */
    public synchronized void callHttpRequestAndResponse(String sUrl, String sEncode,
                                                        String sParameter, HttpMethod method) {
        HttpURLConnection objConn = null;

        String result = null;
        try {
            URL m_objURL = new URL(sUrl);

            objConn = (HttpURLConnection) m_objURL.openConnection();
            objConn.setDoInput(true);
            objConn.setRequestMethod(method.toString());
            objConn.setUseCaches(false);
            objConn.setRequestProperty("Accept-Charset", sEncode);
            objConn.setRequestProperty("Accept-Encoding", "gzip,deflate");
            objConn.setRequestProperty("Accept", "text/html,application/xhtml+xml,application/xml;q=0.9,*/*;q=0.8");
            objConn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            String userAgent = "";
            // getDefaultUserAgent needs a Context, which is why the constructor keeps one; ";
            // SHZT" is appended to the returned agent.
            userAgent = WebSettings.getDefaultUserAgent(httpContext);
            objConn.setRequestProperty("User-Agent", userAgent + "; SHZT");
            objConn.setRequestProperty("Cache-Control", "no-cache");
            objConn.setRequestProperty("Pragma", "no-cache");
            objConn.setReadTimeout(REQUEST_HTTP_TIMEOUT);
            objConn.setConnectTimeout(REQUEST_HTTP_TIMEOUT);
            objConn.setInstanceFollowRedirects(true);

            // The parameter string is sent as-is, so it must already be form-encoded to match the
            // Content-Type header; UTFwriter adds no length prefix.
            if (StringUtil.isNotBlank(sParameter)) {
                objConn.setDoOutput(true);
                DataOutputStream objOutStream = new DataOutputStream(objConn.getOutputStream());
                HttpUtility.UTFwriter utfWriter = new HttpUtility.UTFwriter(objOutStream);
                utfWriter.writeUTF(sParameter);
                objOutStream.close();
            }
            if (objConn.getResponseCode() == CALLRESULT_OK) {
                Map<String, List<String>> dicResponseHeaders = objConn.getHeaderFields();
                // Only a gzip encoding is decoded; any other Content-Encoding value leaves result
                // null, and null is what gets logged.
                if (dicResponseHeaders.containsKey("Content-Encoding")
                        || dicResponseHeaders.containsKey("content-encoding")) {
                    List<String> lsContentEncoding = dicResponseHeaders.get("Content-Encoding");
                    if (lsContentEncoding == null) {
                        lsContentEncoding = dicResponseHeaders.get("content-encoding");
                    }
                    if (lsContentEncoding.get(0).equals("gzip")) {
                        result = readZipResponse(objConn);
                    }
                } else {
                    result = readTextResponse(objConn);
                }
            } else {
                // For non-200 statuses the body is not read; the text comes from a custom
                // "Exception" header, URL-decoded as UTF-8, or "" when that header is absent.
                result = objConn.getHeaderField("Exception");
                if (result == null)
                    result = "";
                else
                    result = URLDecoder.decode(result, "utf8");
            }
            objConn.disconnect();
        } catch (Exception e) {
            e.printStackTrace();
            if (objConn != null)
                objConn.disconnect();
        }
        Logs.i("httputility", result);
    }

    /**
     * 读取HTTP通信返回的字符数据
     *
     * @param conn
     * @return
     * @throws IOException
     * @throws UnsupportedEncodingException
     * @throws NetworkException
     */
    public static String readTextResponse(HttpURLConnection conn) throws IOException, UnsupportedEncodingException, NetworkException {
        // getContentLength returns -1 when the length is unknown, which sends reading to the
        // line-based branch below.
        int nlength = conn.getContentLength();

        int nReadLength = 0;

        InputStream objInputStream = conn.getInputStream();
        if (nlength > 0) {
            byte[] tempBuffer = null;
            byte[] buffer = new byte[nlength];

            int nStepReadLength;

            // The first read that returns data keeps its array as tempBuffer, and later reads land
            // in a fresh buffer and are copied in at offset nReadLength. For length 10 read as 6
            // then 4, the 4 bytes go to tempBuffer[6..9]. A read longer than the bytes still
            // expected throws NetworkException.
            do {
                nStepReadLength = objInputStream.read(buffer, 0, nlength);
                if (nStepReadLength > 0) {
                    if (nStepReadLength > nlength - nReadLength)
                        throw new NetworkException("读取网络数据时出现数据逻辑错误");
                    if (tempBuffer == null) {
                        tempBuffer = buffer;
                        buffer = new byte[nlength];
                    } else {
                        for (int i = 0; i < nStepReadLength; i++) {
                            tempBuffer[nReadLength + i] = buffer[i];
                            buffer[i] = 0;
                        }
                    }
                    nReadLength += nStepReadLength;
                }
            }
            while (nReadLength < nlength && nStepReadLength != -1);

            objInputStream.close();
            if (tempBuffer != null)
                buffer = tempBuffer;
            if (nReadLength != nlength)
                throw new NetworkException("读取网络数据时出现数据不一致的缺陷");
            return new String(buffer, "utf-8");
        } else {
            // Without a positive length only the first line is returned, so later lines are
            // dropped and an empty body gives null.
            BufferedReader reader = new BufferedReader(new InputStreamReader(objInputStream, "utf-8"));
            String data = reader.readLine();
            objInputStream.close();
            return data;
        }
    }

    /**
     * 读取HTTP通信返回的gzip压缩数据并解压为字符数据
     *
     * @param conn
     * @return
     * @throws IOException
     */
    public static String readZipResponse(HttpURLConnection conn) throws IOException {
        // Each chunk of up to 128 bytes reallocates aryContent at the combined size and copies
        // both parts in. A 300-byte body read as 128, 128 and 44 grows the array to 128, 256 and
        // then 300 bytes.
        byte[] aryBuffer = new byte[128];
        byte[] aryContent = new byte[0];

        InputStream objResponseStream = conn.getInputStream();
        int bytesRead = 0;
        while ((bytesRead = objResponseStream.read(aryBuffer, 0, aryBuffer.length)) != -1) {
            int startPos = aryContent.length;
            byte[] bTemp = aryContent;
            aryContent = new byte[aryContent.length + bytesRead];
            System.arraycopy(bTemp, 0, aryContent, 0, bTemp.length);
            System.arraycopy(aryBuffer, 0, aryContent, startPos, bytesRead);
        }
        objResponseStream.close();
        return decompressGZIPContent(aryContent);
    }

    /**
     * Decompresses with the same grow-and-copy loop, closes the gzip stream in finally even when
     * reading throws, and decodes the bytes as UTF-8.
     */
    private static String decompressGZIPContent(byte[] aryContent) throws IOException {
        byte[] aryDecompressedContent = new byte[0];
        byte[] aryBuffer = new byte[128];
        GZIPInputStream gzipStream = null;
        try {
            gzipStream = new GZIPInputStream(new ByteArrayInputStream(aryContent));
            int bytesRead = 0;
            while ((bytesRead = gzipStream.read(aryBuffer)) != -1) {
                int startPos = aryDecompressedContent.length;
                byte[] aryTemp = aryDecompressedContent;
                aryDecompressedContent = new byte[aryDecompressedContent.length + bytesRead];
                System.arraycopy(aryTemp, 0, aryDecompressedContent, 0, aryTemp.length);
                System.arraycopy(aryBuffer, 0, aryDecompressedContent, startPos, bytesRead);
            }
        } catch (IOException ioe) {
            throw ioe;
        } finally {
            if (gzipStream != null) gzipStream.close();
        }
        return new String(aryDecompressedContent, "utf8");
    }

    // 将字符串按UTF-8字节写入输出流(不带长度前缀)
    private class UTFwriter {
        public DataOutputStream dataOutputStream;

        public UTFwriter(DataOutputStream dataOutputStream) {
            this.dataOutputStream = dataOutputStream;
        }

        /**
         * Counts bytes exactly as writeUTFBytes emits them: 1 for chars 1 to 127, 2 up to 2047
         * (char 0 included, since it fails the first test), and 3 otherwise. Each half of a
         * surrogate pair counts 3 on its own.
         */
        private long countUTFBytes(String str) {
            int utfCount = 0;
            int length = str.length();
            for (int i = 0; i < length; i++) {
                int charValue = str.charAt(i);
                if ((charValue > 0) && (charValue <= 127)) {
                    utfCount++;
                } else if (charValue <= 2047) {
                    utfCount += 2;
                } else {
                    utfCount += 3;
                }
            }
            return utfCount;
        }

        /**
         * Rejects strings over 65535 encoded bytes with UTFDataFormatException before anything is
         * written, though no length is ever written to the stream.
         */
        public final void writeUTF(String str) throws IOException {
            long utfCount = countUTFBytes(str);
            if (utfCount > 65535) {
                throw new UTFDataFormatException("UTFwrite");
            }
            writeUTFBytes(str, utfCount);
        }

        /**
         * Builds the whole array first and writes it in one call. For 'é' (233) the two-byte
         * branch gives 0xC3 then 0xA9, char 0 becomes 0xC0 0x80, and "a中" takes 4 bytes.
         */
        void writeUTFBytes(String str, long count) throws IOException {
            int size = (int) count;
            int length = str.length();
            byte[] utfBytes = new byte[size];
            int utfIndex = 0;
            for (int i = 0; i < length; i++) {
                int charValue = str.charAt(i);
                if ((charValue > 0) && (charValue <= 127)) {
                    utfBytes[utfIndex++] = (byte) charValue;
                } else if (charValue <= 2047) {
                    utfBytes[utfIndex++] = (byte) (0xc0 | (0x1f & (charValue >> 6)));
                    utfBytes[utfIndex++] = (byte) (0x80 | (0x3f & charValue));
                } else {
                    utfBytes[utfIndex++] = (byte) (0xe0 | (0x0f & (charValue >> 12)));
                    utfBytes[utfIndex++] = (byte) (0x80 | (0x3f & (charValue >> 6)));
                    utfBytes[utfIndex++] = (byte) (0x80 | (0x3f & charValue));
                }
            }
            dataOutputStream.write(utfBytes, 0, utfIndex);
        }
    }
}
