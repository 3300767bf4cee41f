/*
 * Performs HTTP GETs through Apache HttpClient. fetchText returns a response body or one of
 * several marker strings from STRINGS, downloadBytes returns a body as bytes or null, and
 * fetchTextAsync hands work to an HttpTask on a new thread. Every attempt builds a fresh client
 * through newHttpClient, and both retry loops try again only when no response arrives at all; any
 * HTTP status ends the loop. isInvalidResult lets callers tell a marker from a usable body, and
 * the public requesting flag is the only shared mutable state.
 */
package cn.jpush.android.util;

import android.text.TextUtils;

import java.io.IOException;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.HttpVersion;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.util.EntityUtils;

public final class HttpUtils {

    private static final String[] STRINGS = {
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode("")
    };

    /**
     * Set to true before every execute in both request loops; nothing in this file sets it back to
     * false.
     */
    public static boolean requesting = false;

    // Stored strings are masked by XOR with a repeating five-character sequence.
    private static String decode(String masked) {
        char[] chars = masked.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            chars[i] = (char) (mask(i) ^ chars[i]);
        }
        return new String(chars).intern();
    }

    private static int mask(int index) {
        switch (index % 5) {
            case 0:
                return 90;
            case 1:
                return 51;
            case 2:
                return 60;
            case 3:
                return 43;
            default:
                return 41;
        }
    }

    /**
     * An interval outside 200 to 60000 ms becomes 2000, so 100 turns into 2000. retry is not
     * clamped: 1 or less still makes exactly one attempt, because the counter reaches 1 after the
     * first failure. With retry 3, up to three attempts are made with a fixed pause between them,
     * then the request is aborted and STRINGS[12] returned.
     */
    public static String fetchText(String url, int retry, long retryInterval) {
        // The log message is built but not written anywhere.
        new StringBuilder(STRINGS[0]).append(url).toString();

        Logger.logRequest();
        if ((retryInterval < 200L) || (retryInterval > 60000L)) {
            retryInterval = 2000L;
        }

        HttpGet request = new HttpGet(url);

        request.addHeader(STRINGS[9], STRINGS[4]);

        HttpEntity resEntity = null;

        int i = 0;
        while (true) {
            HttpResponse response = null;
            try {
                requesting = true;
                response = newHttpClient().execute(request);
            } catch (Exception e) {
                Logger.logError();
            }
            // A missing response or status line counts as a failed attempt and falls through to
            // the retry step below; anything else returns from this pass.
            if ((response != null) && (response.getStatusLine() != null)) {
                int code = response.getStatusLine().getStatusCode();
                String resBody = null;
                // 2xx bodies are decoded with the charset in STRINGS[13]; a null body or a read
                // error becomes STRINGS[14]. The entity is consumed in the finally block so the
                // connection is released even on error.
                if ((code >= 200) && (code < 300)) {
                    try {
                        resEntity = response.getEntity();
                        resBody = EntityUtils.toString(resEntity, STRINGS[13]);
                        if (resBody == null) {
                            Logger.logError();
                            resBody = STRINGS[14];
                        }
                    } catch (Exception e) {
                        Logger.logEmpty();

                        resBody = STRINGS[14];
                    } finally {
                        if (resEntity != null) {
                            try {
                                resEntity.consumeContent();
                            } catch (IOException e) {
                                Logger.logWarning();
                            }
                        }
                    }
                    return resBody;
                }
                // 400 maps to STRINGS[11] and the other listed codes to STRINGS[14]; any other
                // 4xx, such as 403, leaves resBody null, so null is returned.
                if ((code >= 400) && (code < 500)) {
                    if (HttpStatus.SC_BAD_REQUEST == code) {
                        new StringBuilder(STRINGS[3]).append(url).toString();
                        Logger.logRequest();
                        resBody = STRINGS[11];
                    } else if (HttpStatus.SC_UNAUTHORIZED == code) {
                        new StringBuilder(STRINGS[5]).append(url).toString();
                        Logger.logRequest();
                        resBody = STRINGS[14];
                    } else if (HttpStatus.SC_NOT_FOUND == code) {
                        new StringBuilder(STRINGS[7]).append(url).toString();
                        Logger.logRequest();
                        resBody = STRINGS[14];
                    } else if (HttpStatus.SC_NOT_ACCEPTABLE == code) {
                        new StringBuilder(STRINGS[8]).append(url).toString();
                        Logger.logRequest();
                        resBody = STRINGS[14];
                    } else if (HttpStatus.SC_REQUEST_TIMEOUT == code) {
                        new StringBuilder(STRINGS[15]).append(url).toString();
                        Logger.logRequest();
                        resBody = STRINGS[14];
                    } else if (HttpStatus.SC_CONFLICT == code) {
                        new StringBuilder(STRINGS[2]).append(url).toString();
                        Logger.logRequest();
                        resBody = STRINGS[14];
                    }
                    return resBody;
                }
                if ((code >= 500) && (code < 600)) {
                    new StringBuilder(STRINGS[6]).append(code).append(STRINGS[1]).append(url).toString();
                    Logger.logRequest();
                    return STRINGS[14];
                }
                // Statuses outside 200 to 599, such as 1xx or 3xx, also give STRINGS[14].
                new StringBuilder(STRINGS[10]).append(code).append(STRINGS[1]).append(url).toString();
                Logger.logRequest();
                return STRINGS[14];
            }

            i++;
            if (i >= retry) {
                request.abort();
                return STRINGS[12];
            }

            // An interrupt is swallowed and the loop goes on to the next attempt.
            try {
                Thread.sleep(retryInterval);
            } catch (InterruptedException e) {
            }
        }
    }

    /**
     * Each call returns a new client using HTTP/1.1, the charset in STRINGS[13], the user agent in
     * STRINGS[20], Nagle's algorithm disabled, and 30000 ms limits for both connecting and waiting
     * on data.
     */
    public static DefaultHttpClient newHttpClient() {
        BasicHttpParams params = new BasicHttpParams();

        HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
        HttpProtocolParams.setContentCharset(params, STRINGS[13]);
        HttpProtocolParams.setUserAgent(params, STRINGS[20]);
        HttpConnectionParams.setTcpNoDelay(params, true);
        HttpConnectionParams.setConnectionTimeout(params, 30000);
        HttpConnectionParams.setSoTimeout(params, 30000);
        return new DefaultHttpClient(params);
    }

    /**
     * The class lock covers only the check and the thread start; the request itself runs on the
     * new thread. An empty url or null httpBody calls back with false on the caller's thread at
     * once, so callback must be non-null. The url is trimmed before it is handed over.
     */
    public static synchronized void fetchTextAsync(String url, String httpBody, HttpCallback callback) {
        new StringBuilder(STRINGS[19]).append(url).toString();

        Logger.beginTrace();

        if ((TextUtils.isEmpty(url)) || (httpBody == null)) {
            callback.onResult(false, "");
            return;
        }
        new Thread(new HttpTask(url.trim(), httpBody, callback)).start();
    }

    /**
     * Matches empty or null results and four marker strings; a null from the 4xx branch of
     * fetchText counts as invalid through isEmpty. STRINGS[21] is not returned by any method here.
     */
    public static boolean isInvalidResult(String result) {
        return (TextUtils.isEmpty(result)) || (result.equals(STRINGS[14])) || (result.equals(STRINGS[11])) || (result.equals(STRINGS[12])) || (result.equals(STRINGS[21]));
    }

    /**
     * Calls doDownload up to times rounds, stopping at the first non-null result, so at most times
     * × retry requests are sent; times of 0 or less returns null without any request.
     */
    public static byte[] downloadBytes(String url, int retry, long retryInterval, int times) {
        int i = 0;
        byte[] result = null;
        while (i < times) {
            result = doDownload(url, retry, retryInterval);

            if (result != null) {
                break;
            }
            i++;
        }

        return result;
    }

    /**
     * retry is forced into 1 to 10, so 0 or 11 become 1, and the interval into 200 to 60000 ms. A
     * URL that HttpGet rejects returns null at once.
     */
    private static byte[] doDownload(String url, int retry, long retryInterval) {
        byte[] resBytes = null;
        if ((retry <= 0) || (retry > 10)) {
            retry = 1;
        }
        if ((retryInterval < 200L) || (retryInterval > 60000L)) {
            retryInterval = 2000L;
        }

        // The log message is built but not written anywhere.
        new StringBuilder(STRINGS[18]).append(url).toString();

        Logger.logRequest();

        HttpGet request;
        try {
            request = new HttpGet(url);
        } catch (Exception e) {
            return resBytes;
        }

        request.addHeader(STRINGS[9], STRINGS[4]);

        int i = 0;
        while (true) {
            HttpResponse response = null;
            try {
                requesting = true;

                response = newHttpClient().execute(request);
            } catch (Exception e) {
                Logger.logError();
            }
            // Any response ends the loop; only a missing one leads to another attempt.
            if (response != null) {
                int status = response.getStatusLine().getStatusCode();
                if (HttpStatus.SC_OK == status) {
                    HttpEntity resEntity = null;
                    try {
                        resEntity = response.getEntity();
                        if (resEntity == null) {
                            Logger.logRequest();
                            break;
                        }

                        // The body is accepted only when a Content-Length header is present and
                        // non-zero and at least that many bytes arrive; with a header of 1000 and
                        // 800 bytes read, null is returned. A non-numeric header throws in
                        // parseInt, which the catch turns into null.
                        Header lengthHeader = response.getFirstHeader(STRINGS[17]);
                        String lengthStr = null;

                        if (lengthHeader != null) {
                            lengthStr = lengthHeader.getValue();
                        }
                        int length = 0;
                        if (lengthStr != null) {
                            length = Integer.parseInt(lengthStr);
                        }
                        byte[] bytes = EntityUtils.toByteArray(response.getEntity());
                        // A missing or incomplete length yields no result.
                        if (length == 0) {
                            Logger.logRequest();
                            break;
                        }

                        if (bytes.length < length) {
                            Logger.logRequest();
                            break;
                        }

                        resBytes = bytes;
                    } catch (Exception e) {
                        Logger.logError();
                    } finally {
                        if (resEntity != null)
                            try {
                                resEntity.consumeContent();
                            } catch (IOException e) {
                                Logger.logError();
                            }
                    }
                    break;
                }
                // 400, 404 and every other non-200 status all give null; they differ only in the
                // message built.
                if (HttpStatus.SC_BAD_REQUEST == status) {
                    new StringBuilder(STRINGS[16]).append(url).toString();
                    Logger.logRequest();
                    break;
                }
                if (HttpStatus.SC_NOT_FOUND == status) {
                    new StringBuilder(STRINGS[7]).append(url).toString();
                    Logger.logRequest();
                    break;
                }
                new StringBuilder(STRINGS[10]).append(status).append(STRINGS[1]).append(url).toString();
                Logger.logRequest();
                break;
            }
            i++;
            if (i >= retry) {
                request.abort();
                break;
            }
            try {
                // The pause grows with the attempt number: with 2000 ms it is 2000, then 4000,
                // then 6000.
                Thread.sleep(retryInterval * i);
            } catch (InterruptedException e) {
            }
        }
        return resBytes;
    }
}
