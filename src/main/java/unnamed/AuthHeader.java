/*
 * Value object pairing a username with a realm; equality and hashing use both fields, and toString
 * renders the username followed by a quoted realm= part.
 */
package unnamed;

public final class AuthHeader {
    public final String realm;
    public final String username;

    public AuthHeader(String user, String realm) {
        this.username = user;
        this.realm = realm;
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof AuthHeader)) {
            return false;
        }
        return java.util.Objects.equals(this.username, ((AuthHeader) other).username) && java.util.Objects.equals(this.realm, ((AuthHeader) other).realm);
    }

    @Override
    public int hashCode() {
        int result = this.realm != null ? this.realm.hashCode() : 0;
        // Null fields hash as 0, so with both fields null the result is (0 + 899) * 31 + 0 =
        // 27869.
        return ((result + 899) * 31) + (this.username != null ? this.username.hashCode() : 0);
    }

    @Override
    public String toString() {
        return Strings.appendBoth(new StringBuilder().append(this.username).append(" realm=\""), this.realm, "\"");
    }
}
