/*
 * Implements Picasso's Downloader with one OkHttp client that is built in the constructor and
 * shared by every load. load maps Picasso's network-policy bits to a Cache-Control directive
 * through toCacheControl and runs the request synchronously. It turns any status of 300 or above
 * into a ResponseException and otherwise returns the open body stream. shutdown closes only the
 * disk cache.
 */
package unnamed;

import android.content.Context;
import android.net.Uri;

import com.squareup.picasso.Downloader;
import com.squareup.picasso.NetworkPolicy;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.CacheControl;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * Downloads URIs over HTTP, backed by a disk cache.
 */
public class OkHttpDownloader implements Downloader {

  /**
   * Built once and reused for every load, so all requests share its cache and timeouts.
   */
  public final OkHttpClient httpClient;

  /**
   * Builds a client with a 15 s connect timeout and 20 s read and write timeouts, plus a disk
   * cache of 50 MB.
   */
  public OkHttpDownloader(Context ctx) {
    // The application context is used so that the cache path does not depend on the Context passed
    // in.
    File cacheDir = new File(ctx.getApplicationContext().getCacheDir(), "picasso-cache");
    // 50 × 1024 × 1024 = 52,428,800 bytes.
    long size = 50L * 1024 * 1024;
    OkHttpClient.Builder client = new OkHttpClient.Builder();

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
    client.connectTimeout(connectMillis, TimeUnit.MILLISECONDS);

    // The read timeout follows the same steps as the connect timeout: 20000 ms fits an int and is
    // nonzero, so none of the checks throws.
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
    client.readTimeout(readMillis, TimeUnit.MILLISECONDS);

    // The write timeout is checked the same way, with the same 20000 ms value.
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
    client.writeTimeout(writeMillis, TimeUnit.MILLISECONDS);

    // The cache has to be attached before build(), because the built client is kept as the only
    // client.
    httpClient = client.cache(new Cache(cacheDir, size)).build();
  }

  @Override
  public Downloader.Response load(Uri uri, int policyFlag) throws IOException {
    // A null policy means no header change at all (policyFlag 0).
    CacheControl policy = toCacheControl(policyFlag);

    Request.Builder builder = new Request.Builder();
    builder.url(uri.toString());
    // A policy of 0 leaves Cache-Control alone. Otherwise an empty directive string removes the
    // header and a non-empty one replaces it.
    if (policy != null) {
      String value = policy.toString();
      if (value.isEmpty()) {
        builder.removeHeader("Cache-Control");
      } else {
        builder.header("Cache-Control", value);
      }
    }
    Request request = builder.build();

    // execute blocks the calling thread until headers arrive; Picasso calls load off the main
    // thread.
    okhttp3.Response response = httpClient.newCall(request).execute();
    int code = response.code();

    // Any status of 300 or above, redirects included, counts as an error. The body is closed
    // before throwing so it is not left open.
    if (code >= 300) {
      // Closing the body releases its connection even though the stream is never handed out.
      response.body().close();
      throw new Downloader.ResponseException(code + " " + response.message(), policyFlag, code);
    }

    // The caller owns and must close the returned stream. The cache flag is true when the response
    // has a cache response.
    return new Downloader.Response(response.body().source().inputStream(), response.cacheResponse() != null, response.body().contentLength());
  }

  @Override
  public void shutdown() {
    // Closing the cache can fail with IOException, which is dropped because nothing more can be
    // done during shutdown.
    try { httpClient.cache().close(); } catch (IOException ignored) { }
  }

  /**
   * Maps policy flags to a directive: 0 gives null, offline-only flags give FORCE_CACHE, and
   * otherwise the NO_CACHE and NO_STORE bits set the matching builder fields.
   */
  private static CacheControl toCacheControl(int policyFlag) {
    // 0 is Picasso's default policy: OkHttp's normal cache rules apply.
    if (policyFlag == 0) return null;

    if (NetworkPolicy.isOfflineOnly(policyFlag)) {
      // Offline-only wins over the other bits: FORCE_CACHE has OkHttp answer from the cache alone
      // and never from the network.
      return CacheControl.FORCE_CACHE;
    } else {
      CacheControl.Builder b = new CacheControl.Builder();

      // For example, a flag with only NO_CACHE set gives "no-cache"; NO_CACHE plus NO_STORE gives
      // a directive with both, "no-cache, no-store".
      if (!NetworkPolicy.shouldReadFromDiskCache(policyFlag)) b.noCache();
      if (!NetworkPolicy.shouldWriteToDiskCache(policyFlag)) b.noStore();

      return b.build();
    }
  }
}
