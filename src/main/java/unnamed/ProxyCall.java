package unnamed;

import java.io.IOException;

/**
 * Named task that hands the invocation stream to the stream listener of the connection owning the
 * reader task.
 */
public class ProxyCall extends NamedRunnable {
    public final StreamConnection.ReaderTask factory;
    public final DataStream invocation;

    public ProxyCall(StreamConnection.ReaderTask factory, String name, Object[] code, DataStream invocation) {
        super(name, code);
        this.factory = factory;
        this.invocation = invocation;
    }

    @Override
    public void execute() {
        try {
            factory.owner.streamListener.onStream(invocation);
        }
        catch (IOException e) {

        }
    }
}
