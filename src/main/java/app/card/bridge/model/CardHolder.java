/*
 * Declares a public class that has no fields or methods.
 */
package app.card.bridge.model;

public class CardHolder {

}
