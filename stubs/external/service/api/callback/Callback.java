/*
 * Stand-in for the vendor service SDK's callback type (external.service.api.callback), which no
 * registry serves. The SE initializer only declares a field of this type.
 */
package external.service.api.callback;

public interface Callback {
}
