/*
 * Groups a stream's name, URL and label in final fields set once by the constructor.
 */
package unnamed;

import java.net.URL;

public final class StreamInfo {
    public final String name;
    public final URL url;
    public final String label;

    public StreamInfo(String name, URL url, String label) {
        this.name = name;
        this.url = url;
        this.label = label;
    }
}
