/*
 * Forwards a reply to the callback with the owner. On error the response is dropped and passed as
 * null; otherwise error is null and the response passes through.
 */
package unnamed;

public class ParseResultHandler implements ApiClient.Callback.Reply {
  public final ApiClient owner;
  public final ApiClient.ResultCallback callback;

  public ParseResultHandler(ApiClient owner, ApiClient.ResultCallback callback) {
    this.owner = owner;
    this.callback = callback;
  }

  @Override
  public void onReply(Exception error, Object response) {
    if (error != null) {
      callback.onResult(owner, error, null);
    } else {
      callback.onResult(owner, error, response);
    }
  }
}
