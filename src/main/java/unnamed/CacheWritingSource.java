/*
 * Wraps a response source so that everything read from it is also written into a cache sink, and
 * tells the CacheRequest to abort when the copy cannot finish. read fills the caller's buffer
 * first and then copies the newly added bytes. At end of stream the cache sink is closed; a failed
 * read or an early close aborts instead. read and close share the done flag, so only one of these
 * endings ever runs.
 */
package unnamed;

import java.io.IOException;
import java.util.concurrent.TimeUnit;
import okhttp3.internal.Util;
import okhttp3.internal.cache.CacheRequest;
import okio.Buffer;
import okio.BufferedSink;
import okio.BufferedSource;
import okio.Source;
import okio.Timeout;

/**
 * Passes reads through from source while copying each chunk into sink. The done flag makes the end
 * or abandon handling run at most once.
 */
public class CacheWritingSource implements Source {
    public final CacheRequest callback;
    public boolean done;
    public final BufferedSource source;
    public final BufferedSink sink;

    public CacheWritingSource(Object timeoutConfig, BufferedSource source, CacheRequest callback, BufferedSink sink) {
        this.source = source;
        this.callback = callback;
        this.sink = sink;
    }

    @Override
    public long read(Buffer sink, long byteCount) throws IOException {
        long bytesRead;
        try {
            bytesRead = source.read(sink, byteCount);
        } catch (IOException e) {
            // A failed read reports the copy as abandoned (only once) and then rethrows the
            // exception.
            if (!done) {
                done = true;
                callback.abort();
            }
            throw e;
        }
        // At end of stream the cache sink is closed once.
        if (bytesRead == -1L) {
            if (!done) {
                done = true;
                this.sink.close();
            }
            return -1L;
        }
        // Copies the freshly read bytes into the cache sink
        long readOffset = sink.size() - bytesRead;
        sink.copyTo(this.sink.getBuffer(), readOffset, bytesRead);
        // emit passes the copied bytes on to the cache sink's underlying stream now, rather than
        // holding them until close.
        this.sink.emit();
        return bytesRead;
    }

    @Override
    public void close() throws IOException {
        // If the stream has not reached its end and discard with a 100 ms limit returns false, the
        // copy is reported abandoned.
        if (!done && !Util.discard(this, 100, TimeUnit.MILLISECONDS)) {
            done = true;
            callback.abort();
        }
        source.close();
    }

    @Override
    public Timeout timeout() {
        return source.timeout();
    }
}
