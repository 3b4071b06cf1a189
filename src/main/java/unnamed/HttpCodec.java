/*
 * Declares the operations one HTTP exchange needs: creating and writing a request body sink,
 * writing headers, flushing and finishing the request, reading response headers, opening the
 * response body, and reporting connection reuse.
 */
package unnamed;

import java.io.IOException;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Sink;

public interface HttpCodec {

  Sink createRequestBody(Request request, long contentLength) throws IOException;

  void writeRequestHeaders(Request request) throws IOException;

  void writeRequestBody(Sink requestBody) throws IOException;

  void flushRequest() throws IOException;

  void finishRequest() throws IOException;

  Response.Builder readResponseHeaders() throws IOException;

  ResponseBody openResponseBody(Response response) throws IOException;

  boolean isConnectionReusable();
}
