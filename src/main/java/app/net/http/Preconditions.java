/*
 * Throws IllegalArgumentException whose message is formatted with String.format.
 */
package app.net.http;

public class Preconditions {
    public static void fail(String message, Object... format) {
        throw new IllegalArgumentException(String.format(message, format));
    }
}
