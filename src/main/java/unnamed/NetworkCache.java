package unnamed;

import android.content.Context;
import android.net.Uri;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

/**
 * Downloads URIs over HTTP, backed by a disk cache.
 */
public class NetworkCache implements ImageDownloader {

  public final HttpClient httpClient;

  /**
   * Builds a client with a 15 s connect timeout and 20 s read and write timeouts, plus a disk
   * cache sized by CacheUtils.
   */
  public NetworkCache(Context ctx) {
    File cacheDir = CacheUtils.createCacheDir(ctx);
    long size = CacheUtils.cacheSize(cacheDir);
    HttpClient client = new HttpClient();

    TimeUnit connectUnit = TimeUnit.MILLISECONDS;
    if (connectUnit == null) {
      throw new IllegalArgumentException("unit == null");
    }
    // toMillis on MILLISECONDS keeps 15000 as is. The result must fit an int and be nonzero
    // because the client stores int milliseconds.
    long connectMillis = connectUnit.toMillis(15000L);
    if (connectMillis > Integer.MAX_VALUE) {
      throw new IllegalArgumentException("Timeout too large.");
    }
    if (connectMillis == 0L) {
      throw new IllegalArgumentException("Timeout too small.");
    }
    client.connectTimeout = (int) connectMillis;

    TimeUnit readUnit = TimeUnit.MILLISECONDS;
    if (readUnit == null) {
      throw new IllegalArgumentException("unit == null");
    }
    long readMillis = readUnit.toMillis(20000L);
    if (readMillis > Integer.MAX_VALUE) {
      throw new IllegalArgumentException("Timeout too large.");
    }
    if (readMillis == 0L) {
      throw new IllegalArgumentException("Timeout too small.");
    }
    client.readTimeout = (int) readMillis;

    TimeUnit writeUnit = TimeUnit.MILLISECONDS;
    if (writeUnit == null) {
      throw new IllegalArgumentException("unit == null");
    }
    long writeMillis = writeUnit.toMillis(20000L);
    if (writeMillis > Integer.MAX_VALUE) {
      throw new IllegalArgumentException("Timeout too large.");
    }
    if (writeMillis == 0L) {
      throw new IllegalArgumentException("Timeout too small.");
    }
    client.writeTimeout = (int) writeMillis;

    httpClient = client;
    try {
      httpClient.cache = new DiskCache(cacheDir, size);
      httpClient.internalCache = null;
    } catch (IOException e) { }
  }

  @Override
  public ImageDownloader.Result load(Uri uri, int policyFlag) throws IOException {
    CacheDirective policy = del(policyFlag);

    HttpRequest.Builder builder = new HttpRequest.Builder();
    builder.url(uri.toString());
    // A policy of 0 leaves Cache-Control alone. Otherwise an empty directive string removes the
    // header and a non-empty one replaces it.
    if (policy != null) {
      String value = policy.toString();
      if (value.isEmpty()) {
        builder.headers.removeAll("Cache-Control");
      } else {
        builder.headers.set("Cache-Control", value);
      }
    }
    HttpRequest request = builder.build();

    Response response = httpClient.prepareCall(request).execute();
    int code = response.code;

    // Any status of 300 or above, redirects included, counts as an error. The body is closed
    // before throwing so it is not left open.
    if (code >= 300) {
      response.body.close();
      throw new ImageDownloader.ResponseException(code + " " + response.message, policyFlag, code);
    }

    // The caller owns and must close the returned stream. The cache flag is true when the response
    // has a cache response.
    return new ImageDownloader.Result(response.body.source().inputStream(), response.cacheResponse != null, response.body.contentLength());
  }

  /**
   * Maps policy flags to a directive: 0 gives null, cache-only flags give CACHE_ONLY, and
   * otherwise the NO_CACHE and NO_STORE bits set the matching builder fields.
   */
  private static CacheDirective del(int policyFlag) {
    if (policyFlag == 0) return null;

    if (RequestPolicy.isCacheOnly(policyFlag)) {
      return CacheDirective.CACHE_ONLY;
    } else {
      CacheDirective.Builder b = new CacheDirective.Builder();

      if ((policyFlag & RequestPolicy.NO_CACHE.mask) != 0) b.noCache = true;
      if ((policyFlag & RequestPolicy.NO_STORE.mask) != 0) b.noStore = true;

      return b.build();
    }
  }
}
