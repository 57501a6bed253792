/*
 * Declares a public class with no fields or methods.
 */
package app.card.bridge.data.state;

public class CardSpec {


}
