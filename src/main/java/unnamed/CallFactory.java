package unnamed;

import java.io.IOException;

/**
 * Creates a call for the given request tag, runs it and returns its response.
 */
public interface CallFactory {
  Response newCall(Tag request) throws IOException;

  interface Tag {}
}
