/*
 * Script mode constants whose toString returns the lowercase name each was built with.
 */
package unnamed;

public enum ScriptMode {
    NATIVE("native"),
    JAVASCRIPT("javascript"),
    NONE("none");
    
    public final String value;

    ScriptMode(String str) {
        this.value = str;
    }

    @Override
    public String toString() {
        return this.value;
    }
}
