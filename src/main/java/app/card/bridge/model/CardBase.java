/*
 * Declares a public class with no members at all.
 */
package app.card.bridge.model;

public class CardBase {
}
