package unnamed;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Response;

/**
 * Each instance builds its own OkHttpClient from AppHelper.getHttpClient(). The NoCacheInterceptor
 * is given this instance so it can reach its fields.
 */
public class ApiClient {

  public int state = 0;

  public Call call;

  public OkHttpClient client;

  public ApiClient() {

    OkHttpClient.Builder httpClientBuilder = AppHelper.getHttpClient().newBuilder();

    httpClientBuilder.addInterceptor(new NoCacheInterceptor(this));

    client = httpClientBuilder.build();

  }

  public interface Callback {

    void onResponse(Response apiResponse, Reply reply);

    interface Reply {

      void onReply(Exception error, Object result);

    }

  }

  public interface ResultCallback<T> {

    void onResult(ApiClient client, Exception e, T result);

  }

}
