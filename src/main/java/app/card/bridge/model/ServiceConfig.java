/*
 * Declares a class whose only constructor takes a boolean show flag.
 */
package app.card.bridge.model;

public class ServiceConfig {

    public ServiceConfig(boolean show) {
    }
}
