package unnamed;

import androidx.annotation.NonNull;

import java.io.IOException;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class NoCacheInterceptor
    implements Interceptor
//this class adds the Cache-Control header with value no-cache
//to every response passing through the chain
{
  public NoCacheInterceptor(ApiClient client)
  {
  }

  @Override
  public Response intercept(@NonNull Chain chain) throws IOException
  {
    // Any Chain works: the request is read through the chain's public API.
    final Request originalRequest = chain.request();
    Response response = chain.proceed(originalRequest);
    // Only the returned response changes; the request is forwarded as received.
    return response.newBuilder()
        .header("Cache-Control", "no-cache")
        .build();
  }
}
