/*
 * Carries only a message; no cause is attached.
 */
package unnamed;

/**
 * A transport failure of an ApiClient request.
 */
public class FetchException extends Exception {
    public FetchException(String message) {
        super(message);
    }
}
