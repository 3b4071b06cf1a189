/*
 * Wraps a compiled regex; matches requires the whole input to match, not just a part, and toString
 * returns the source pattern.
 */
package unnamed;

import java.io.Serializable;
import java.util.regex.Pattern;

public final class RegexPattern implements Serializable {
    public final Pattern nativePattern;

    public RegexPattern(String pattern) {
        this.nativePattern = Pattern.compile(pattern);
    }

    public final boolean matches(CharSequence input) {
        return this.nativePattern.matcher(input).matches();
    }

    @Override
    public String toString() {
        String pattern = this.nativePattern.toString();
        return pattern;
    }
}
