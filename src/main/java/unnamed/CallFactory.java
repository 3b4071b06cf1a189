/*
 * Synchronous request hook: newCall turns a Tag marker into an OkHttp Response, or throws
 * IOException.
 */
package unnamed;

import java.io.IOException;
import okhttp3.Response;

public interface CallFactory {
  Response newCall(Tag request) throws IOException;

  interface Tag {}
}
