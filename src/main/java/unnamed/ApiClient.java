package unnamed;

/**
 * Each instance builds its own HttpClient. The NoCacheInterceptor is given this instance so it can
 * reach its fields.
 */
public class ApiClient {

  public int state = 0;

  public Call listener;

  public HttpClient client;

  public ApiClient() {

    HttpClient.HttpClientBuilder httpClientBuilder = new HttpClient.HttpClientBuilder();

    httpClientBuilder.interceptors.add(new NoCacheInterceptor(this));

    client = new HttpClient(httpClientBuilder);

  }

  public interface Callback {

    void onResponse(HttpResponse apiResponse, Reply reply);

    interface Reply {

    }

  }

  public interface ErrorCallback<T> {

    void onError(ApiClient client, Exception e, T callback);

  }

}
