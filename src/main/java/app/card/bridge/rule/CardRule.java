/*
 * Declares a public class with no fields or methods defined.
 */
package app.card.bridge.rule;

public class CardRule {
}
