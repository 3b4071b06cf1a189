package unnamed;

import androidx.annotation.NonNull;

import java.io.IOException;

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
    // The chain must be a RealChain. Any other Chain implementation throws ClassCastException
    // here.
    final HttpRequest originalRequest = ((RealChain)chain).request;
    Response response = ((RealChain)chain).proceed(originalRequest);
    // Only the returned response changes; the request is forwarded as received.
    return response.newBuilder()
        .header("Cache-Control", "no-cache")
        .build();
  }
}
