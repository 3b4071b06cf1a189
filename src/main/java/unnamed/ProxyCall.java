/*
 * Named runnable that hands one HTTP/2 stream to a connection listener's onStream; name and code
 * go to NamedRunnable.
 */
package unnamed;

import java.io.IOException;
import okhttp3.internal.http2.Http2Connection;
import okhttp3.internal.http2.Http2Stream;

public class ProxyCall extends NamedRunnable {
    public final Http2Connection.Listener factory;
    public final Http2Stream invocation;

    public ProxyCall(Http2Connection.Listener factory, String name, Object[] code, Http2Stream invocation) {
        super(name, code);
        this.factory = factory;
        this.invocation = invocation;
    }

    @Override
    public void execute() {
        try {
            factory.onStream(invocation);
        }
        catch (IOException e) {

        }
    }
}
