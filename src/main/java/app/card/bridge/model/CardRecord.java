/*
 * Holds a long timestamp and a text label, both public fields.
 */
package app.card.bridge.model;

public class CardRecord {

    public long timestamp;

    public String label;

}
