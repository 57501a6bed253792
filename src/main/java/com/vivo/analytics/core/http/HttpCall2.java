/*
 * Performs one HTTP GET or POST over HttpURLConnection and turns the outcome into an HttpResponse
 * or an HttpException. execute() checks the network service, compresses and then encrypts a POST
 * body through the service API, adds the resulting length as a query parameter, opens and
 * configures the connection, sends headers and body, and reads the response into pooled buffers
 * decoded with the charset from Content-Type. Failures are recorded through an HttpWarns object
 * and rethrown as HttpException. The connection is disconnected in execute's finally block unless
 * a ConnectionInputStream has taken it over, in which case closing that stream disconnects it.
 */
package com.vivo.analytics.core.http;

import android.os.SystemClock;
import android.text.TextUtils;

import com.vivo.analytics.core.dispatch.EventCallback;
import com.vivo.analytics.core.exception.HttpException;
import com.vivo.analytics.core.log.DLog;
import com.vivo.analytics.core.j.warning.HttpWarns;
import com.vivo.security.JVQException;

import java.io.ByteArrayInputStream;
import java.io.DataOutputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.URL;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

final class HttpCall2 {
  private static final String TAG = "HttpCallImpl";
  /**
   * Bodies larger than this (2 MiB) only cause a size warning in processBody; they are still sent.
   */
  private static final long MAX_STATS_BODY_SIZE = 2097152L;
  /**
   * Fallback charset used by getCharset when the Content-Type header names none.
   */
  private static final String DEFAULT_CHARSET = "ISO-8859-1";
  /**
   * Lower bound of the informational 1xx range, which hasResponseBody treats as having no body.
   */
  private static final int HTTP_CONTINUE_CODE = 100;
  /**
   * Shared by every instance: readFully takes its read buffer from this pool and its
   * PooledByteArrayOutputStream draws on it as well.
   */
  private static final PooledByteArrayOutputStream.ByteArrayPool BUFFER_POOL =
      new PooledByteArrayOutputStream.ByteArrayPool(8192);

  /**
   * getInputStream throws IOException for error statuses, so the error stream is used instead. For
   * example, a 404 with a body still yields that body. When both are null an empty stream is
   * returned, so readers never receive null.
   */
  private static InputStream getResponseStream(HttpURLConnection connection) {
    InputStream inputStream;
    try {
      inputStream = connection.getInputStream();
    } catch (IOException ignore) {
      inputStream = connection.getErrorStream();
    }
    return inputStream != null ? inputStream : new ByteArrayInputStream(new byte[0]);
  }


  /**
   * The Content-Type of the request is from {@link HttpRequest#getContentType()} unless already set
   */
  private void writeBody(HttpURLConnection connection, HttpRequest request, byte[] data)
      throws IOException {
    // Sets the flag of whether this URLConnection allows sending data.
    connection.setDoOutput(true);
    // Content-Type from the request's own headers wins, because execute sets those headers before
    // setMethodAndBody reaches this point.
    if (!connection.getRequestProperties().containsKey("Content-Type")) {
      connection.setRequestProperty("Content-Type", request.getContentType());
    }
    // getOutputStream commits the request headers, so every setRequestProperty call has to come
    // before it.
    DataOutputStream out = new DataOutputStream(connection.getOutputStream());
    out.write(data);
    out.close();
  }

  private HttpRequest request;
  /**
   * May be null. Each use checks for null, and a null value skips the network checks, compression,
   * encryption and traffic recording.
   */
  private HttpServiceApi networkMonitor;
  /**
   * When null, the platform's default TLS socket factory stays in place. It is only applied to
   * https URLs.
   */
  private final SSLSocketFactory sslSocketFactory;
  /**
   * When null, the platform's default hostname verifier is kept. It is only applied to https URLs.
   */
  private final HostnameVerifier hostnameVerifier;
  /**
   * Passed to HttpWarns.create so that warning objects know whether statistics are collected.
   */
  private final boolean statsEnabled;

  HttpCall2(HttpRequest request,
      HttpServiceApi serviceApi,
      SSLSocketFactory sslSocketFactory,
      HostnameVerifier hostnameVerifier,
      boolean statsEnabled) {
    this.request = request;
    this.networkMonitor = serviceApi;
    this.sslSocketFactory = sslSocketFactory;
    this.hostnameVerifier = hostnameVerifier;
    this.statsEnabled = statsEnabled;
  }

  public HttpResponse execute() throws HttpException {
    byte[] body = null;
    HttpURLConnection connection = null;
    // once the response stream is opened, closing it disconnects the connection
    boolean streamOwnsConnection = false;
    // -1 means no status line was received. The IOException handler uses it to tell a network
    // failure apart from an HTTP error status.
    int responseCode = -1;
    Map<String, String> responseHeaders;
    final boolean startUp;
    String content = "";
    Map<String, String> requestHeaders;
    // This check runs before the try block, so no warning is saved and no connection is opened
    // when the network is disabled.
    if (networkMonitor != null && !networkMonitor.isEnabled()) {
      throw HttpException.noNetwork(request.getUrl());
    }
    // -1 when there is no monitor. Report-enabled requests skip the net-type check; otherwise
    // isRetryable decides whether the required net type fits the current one.
    int netType = networkMonitor != null ? networkMonitor.getCode() : -1;
    //check net service
    if (!request.isReportEnabled()
        && networkMonitor != null && !networkMonitor
        .isRetryable(request.getNetType(), netType)) {
      throw HttpException.noMatchNetType(request.getUrl());
    }
    // Wall-clock start for the warning record. Durations use elapsedRealtime, which system clock
    // changes do not affect.
    long startTimeMs = System.currentTimeMillis();
    long startRealTimeMs = SystemClock.elapsedRealtime();
    // One warning object per call; it is saved only on the failure paths below.
    HttpWarns.HttpWarnApi warnHttp = HttpWarns.create(request, statsEnabled);
    try {
      int rspCode;
      switch (request.getMethod()) {
        case 1: // POST
          byte[] rawBody = request.getBodyBytes();
          body = processBody(request, rawBody);
          // A non-null raw body that processes to null is reported as an encryption length failure
          // with a new length of 0.
          if (rawBody != null && body == null) {
            throw HttpException.encryptBodyLengthFailed(request.getUrl(), rawBody.length, 0);
          }
          if (body != null) {
            // Holds the processed length. For example, a 500-byte body compressed to 120 bytes and
            // encrypted to 128 bytes gives len=128. It is added before getQueryString runs, so it
            // lands in the URL.
            request.addQueryParam("len", String.valueOf(body.length));
          }
          break;
        case 0: // GET
          break;
      }

      String url = request.getUrl();
      String queryString = request.getQueryString();
      if (!TextUtils.isEmpty(queryString)) {
        // Appends with & when the URL already has a query. For example, p?a=1 plus len=128 becomes
        // p?a=1&len=128.
        url += (url.contains("?") ? "&" : "?") + queryString;
      }

      URL parsedUrl = new URL(url);
      connection = openRequestConnection(parsedUrl, request);

      // The blocking DNS lookup runs only in debug mode and serves only the log line. A lookup
      // failure leaves the IP empty.
      startUp = DLog.isDebugMode();
      String ipAddress = "";
      if (startUp) {
        InetAddress address = null;
        try {
          address = InetAddress.getByName(parsedUrl.getHost());
        } catch (Exception ignored) {
        }
        ipAddress = address != null ? address.getHostAddress() : "";
      }
      if (DLog.fileLogEnabledAny) {
        DLog.debug(TAG, "request url: " + url + ", ip: " + ipAddress + ", sequence: " + request
            .getSequence());
      }
      requestHeaders = request.getHeaders();
      // Headers must be set before setMethodAndBody and getResponseCode, both of which commit the
      // request.
      for (Map.Entry<String, String> entry : requestHeaders.entrySet()) {
        String headName = entry.getKey();
        String headValue = entry.getValue();
        connection.setRequestProperty(headName, headValue);
        if (DLog.fileLogEnabledAny) {
          DLog.debug(TAG, "request header: " + headName + "->" + headValue);
        }
      }

      setMethodAndBody(connection, request, body);
      // Sends the request and reads the status line. An IOException here leaves responseCode at
      // -1, so the handler takes the network-failure path.
      responseCode = connection.getResponseCode();
      if (responseCode == -1) {
        // -1 is returned by getResponseCode() if the response code could not be retrieved.
        // Signal to the caller that something was wrong with the connection.
        throw new IOException("Could not retrieve response code from HttpUrlConnection.");
      }

      responseHeaders = flattenHeaders(connection.getHeaderFields());
      // For 1xx, 204 and 304 no body is read. The response size is 0, and rspCode carries the
      // length of the sent body.
      if (!hasResponseBody(request.getMethod(), responseCode)) {
        rspCode = body != null ? body.length : 0;
        return HttpResponse
            .create(responseCode, "", responseHeaders, netType, rspCode, 0);
      }

      // From here the stream owns the connection: readFully closes it, which disconnects, so the
      // finally block must not disconnect again.
      streamOwnsConnection = true;
      InputStream stream = new ConnectionInputStream(connection);
      // getContentLength is -1 when the header is absent; it only sizes the output buffer.
      byte[] rawData = readFully(stream, connection.getContentLength());
      if (rawData != null) {
        try {
          // A charset name the platform does not support falls back to the platform default.
          content = new String(rawData, getCharset(responseHeaders));
        } catch (UnsupportedEncodingException e) {
          content = new String(rawData, Charset.defaultCharset());
        }
      }
      if (DLog.fileLogEnabledAny) {
        DLog.debug(TAG, "http response: " + content);
      }
      rspCode = body != null ? body.length : 0;
      HttpResponse response = HttpResponse
          .create(responseCode, content, responseHeaders, netType, rspCode,
              rawData.length);
      // A warning is saved only when the request has an app id and the response is not OK.
      if (!TextUtils.isEmpty(request.getAppId()) && (response == null || !response.isOk())) {
        warnHttp
            .setResponse(netType, responseCode, content).save();
      }
      // Traffic is recorded only for non-empty content, with a callback, a request that is not
      // report-enabled, a monitor present, and a net code other than 1.
      if (!TextUtils.isEmpty(content)) {
        EventCallback callback = request.getCallback();
        if (callback != null && !request.isReportEnabled() && networkMonitor != null
            && networkMonitor.getCode() != 1) {
          boolean isCount = callback.recordTraffic(request.getPriority(),
              request.getEventCount(), rspCode, request.getConfig());
          if (DLog.fileLogEnabledAny) {
            DLog.debug(TAG, "traffic stats count of result: " + isCount);
          }
        }
      }
      return response;
    } catch (IOException e) {
      long duration = SystemClock.elapsedRealtime() - startRealTimeMs;
      if (!isSuccessCode(responseCode) && responseCode != -1) {
        warnHttp.setHttpError(netType, responseCode, e, startTimeMs, duration).save();
        throw HttpException.errorHttpCode(request.getUrl(), responseCode, duration, e);
      } else {
        warnHttp.setNetTimeout(netType, e, startTimeMs, duration).save();
        throw HttpException.requestHttpFailed(request.getUrl(), duration, e);
      }
    } catch (AssertionError | InternalError e) {
      long duration = SystemClock.elapsedRealtime() - startRealTimeMs;
      warnHttp.setNetTimeout(netType, e, startTimeMs, duration).save();
      throw HttpException.requestHttpThrowError(request.getUrl(), duration, e);
    } catch (Throwable e) {
      long duration = SystemClock.elapsedRealtime() - startRealTimeMs;
      warnHttp.setNetTimeout(netType, e, startTimeMs, duration).save();
      throw HttpException.requestHttpThrowError(request.getUrl(), duration, e);
    } finally {
      // Skipped once ConnectionInputStream has taken over; closing it in readFully already
      // disconnected.
      if (!streamOwnsConnection && connection != null) {
        connection.disconnect();
      }
    }
  }


  private void writeBodyIfPresent(final HttpURLConnection connection, final HttpRequest request,
      final byte[] body)
      throws IOException {
    // A POST with a null body sends no body and sets no Content-Type.
    if (body != null) {
      writeBody(connection, request, body);
    }
  }

  /**
   * Returns the charset specified in the Content-Type of the connection's headers, or the
   * {@link #DEFAULT_CHARSET} if none can be found.
   *
   * @param headers The connection of headers
   */
  public static String getCharset(Map<String, String> headers) {
    return parseCharset(headers, DEFAULT_CHARSET);
  }

  /**
   * Returns the proper body of the request object.
   * 1. compress the body, if needed
   * 2. encrypt the body, if needed
   */
  private byte[] processBody(HttpRequest request, byte[] rawData)
      throws HttpException {
    // A null body is returned unchanged, which execute treats as a request with no body.
    if (rawData == null) {
      return rawData;
    }

    boolean enableDebug = DLog.fileLogEnabledAny;
    if (enableDebug) {
      DLog.debug(TAG, "origin size: " + rawData.length);
    }
    HttpWarns.HttpWarnApi warnHttp = HttpWarns.create(request, statsEnabled);
    byte[] result = rawData;
    long ts = 0;
    long size = rawData.length;
    // An oversized body only produces a warning and is not rejected.
    if (size > MAX_STATS_BODY_SIZE) {
      warnHttp.setSize(size).save();
    }
    //compress the body
    if (request.isCompressed() && networkMonitor != null) {
      if (enableDebug) {
        ts = SystemClock.elapsedRealtime();
      }
      try {
        result = networkMonitor.compress(result);
      } catch (IOException ie) {
        warnHttp.setException(ie).save();
        throw HttpException.compressBodyFailed(request.getUrl(), ie);
      }

      if (enableDebug) {
        DLog.debug(TAG, "compress size: " + (result != null ? result.length : -1)
            + ", use: " + (SystemClock.elapsedRealtime() - ts) + " ms");
      }
    }

    int origLen = 0, newLen = 0;
    // Length after compression, or the raw length if compression did not run; encryption output is
    // checked against this value.
    origLen = result != null ? result.length : origLen;
    //encrypt the body
    if (request.isEncrypted() && networkMonitor != null) {
      if (enableDebug) {
        ts = SystemClock.elapsedRealtime();
      }
      try {
        result = networkMonitor.encrypt(result);
      } catch (JVQException e) {
        warnHttp.setException(e).save();
        throw HttpException.encryptBodyFailed(request.getUrl(), e);
      }

      newLen = result != null ? result.length : newLen;
      // Encrypted output must be non-empty and no shorter than its input. For example, 120 bytes
      // in and 100 out fails with (120, 100). The check is skipped when the input length is 0.
      if (origLen > 0 && (newLen <= 0 || newLen < origLen)) {
        warnHttp.setSizeChange(origLen, newLen).save();
        throw HttpException.encryptBodyLengthFailed(request.getUrl(), origLen, newLen);
      }

      if (enableDebug) {
        DLog.debug(TAG, "encrypt size: " + (result != null ? result.length : -1)
            + ", use: " + (SystemClock.elapsedRealtime() - ts) + " ms");
      }
    }
    return result;
  }

  /**
   * Reads to end of stream in pooled chunks. The finally block always closes the input, which
   * disconnects a ConnectionInputStream, returns the buffer to the pool and closes the output. A
   * failure while closing the input is only logged.
   */
  private byte[] readFully(final InputStream inputStream, final int contentLength)
      throws IOException {
    PooledByteArrayOutputStream out = new PooledByteArrayOutputStream(BUFFER_POOL, contentLength);
    byte[] buf = null;
    try {
      buf = BUFFER_POOL.acquire(1024);
      int count;
      while ((count = inputStream.read(buf)) != -1) {
        out.write(buf, 0, count);
      }
      return out.toByteArray();
    } finally {
      try {
        if (inputStream != null) {
          inputStream.close();
        }
      } catch (IOException e) {
        DLog.verbose(TAG, "Error occurred when closing InputStream");
      }
      BUFFER_POOL.release(buf);
      out.close();
    }
  }

  private HttpURLConnection openRequestConnection(final URL url,
      final HttpRequest request) throws IOException {
    final HttpURLConnection connection = openConnection(url);

    // The long timeouts are narrowed to int, because HttpURLConnection takes int milliseconds.
    connection.setConnectTimeout((int) request.getConnectTimeoutMs());
    connection.setReadTimeout((int) request.getReadTimeoutMs());
    connection.setUseCaches(false);
    connection.setDoInput(true);
    // use caller-provided custom SslSocketFactory, if any, for HTTPS
    if ("https".equals(url.getProtocol())) {
      if (sslSocketFactory != null) {
        ((HttpsURLConnection) connection).setSSLSocketFactory(sslSocketFactory);
      }
      if (hostnameVerifier != null) {
        ((HttpsURLConnection) connection).setHostnameVerifier(hostnameVerifier);
      }
    }
    return connection;
  }

  /**
   * Create an {@link HttpURLConnection} for the specified {@code url}.
   */
  protected HttpURLConnection openConnection(final URL url) throws IOException {
    final HttpURLConnection connection = (HttpURLConnection) url.openConnection();

    // Apply the global HttpURLConnection.setFollowRedirects() setting to this connection.
    connection.setInstanceFollowRedirects(HttpURLConnection.getFollowRedirects());

    return connection;
  }

  void setMethodAndBody(HttpURLConnection connection, HttpRequest request, byte[] body)
      throws IOException {
    // Method code 0 is GET and 1 is POST. Any other code throws here, after the connection has
    // been opened, because execute's earlier switch lets unknown codes through.
    switch (request.getMethod()) {
      case 0: // GET
        connection.setRequestMethod("GET");
        break;
      case 1: // POST
        connection.setRequestMethod("POST");
        writeBodyIfPresent(connection, request, body);
        break;
      default:
        throw new IllegalStateException("Unknown method type.");
    }
  }


  /**
   * The null key, which HttpURLConnection uses for the status line, is dropped. Repeated headers
   * keep the last value, so two Set-Cookie values a and b leave b. Keys keep the connection's
   * casing, so lookups are case-sensitive.
   */
  static Map<String, String> flattenHeaders(final Map<String, List<String>> headers) {
    final Map<String, String> singleValueHeaders = new HashMap<String, String>(headers.size());
    for (final Map.Entry<String, List<String>> entry : headers.entrySet()) {
      if (entry.getKey() != null) {
        for (final String value : entry.getValue()) {
          singleValueHeaders.put(entry.getKey(), value);
        }
      }
    }
    return singleValueHeaders;
  }

  /**
   * Returns the charset specified in the Content-Type of the connection's headers, or
   * defaultCharset if none can be found.
   *
   * @param headers        The connection of headers
   * @param defaultCharset Pass in null to get null when no charset is specified.
   */
  public static String parseCharset(Map<String, String> headers, String defaultCharset) {
    String contentType = headers.get("Content-Type");
    if (contentType != null) {
      // For "text/html; charset=UTF-8" the params are "text/html" and " charset=UTF-8". Index 0 is
      // the media type and is skipped; the trimmed pair splits into charset and UTF-8, so UTF-8 is
      // returned. The parameter name must be lowercase, and quotes are kept as they are.
      String[] params = contentType.split(";", 0);
      for (int i = 1; i < params.length; i++) {
        String[] pair = params[i].trim().split("=", 0);
        if (pair.length == 2) {
          if (pair[0].equals("charset")) {
            return pair[1];
          }
        }
      }
    }
    return defaultCharset;
  }


  private static boolean isSuccessCode(int statusCode) {
    // Only 2xx counts as success; execute uses this to pick the error kind.
    return statusCode >= 200 && statusCode < 300;
  }

  /**
   * The result depends only on the response code: 1xx, 204 and 304 carry no body.
   */
  private static boolean hasResponseBody(int requestMethod, int responseCode) {
    return !((HTTP_CONTINUE_CODE <= responseCode && responseCode < 200)
        || (responseCode == 204)
        || (responseCode == 304));
  }

  /**
   * An InputStream that delegates to another InputStream and trigger {@link
   * java.net.HttpURLConnection#disconnect()} upon {@link #close()}
   */
  static class ConnectionInputStream extends FilterInputStream {

    private final HttpURLConnection connection;

    ConnectionInputStream(HttpURLConnection connection) {
      super(HttpCall2.getResponseStream(connection));
      this.connection = connection;
    }

    /**
     * Disconnecting in finally releases the connection even when closing the underlying stream
     * throws.
     */
    @Override
    public void close() throws IOException {
      try {
        super.close();
      } finally {
        connection.disconnect();
      }
    }
  }
}
