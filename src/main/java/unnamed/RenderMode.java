/*
 * Two render modes whose toString yields the lowercase value, html or native.
 */
package unnamed;

public enum RenderMode {
    HTML("html"), NATIVE("native");

    public final String value;

    RenderMode(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return value;
    }
}
