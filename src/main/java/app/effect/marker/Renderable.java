/*
 * Empty marker interface; implementing it only tags a type.
 */
package app.effect.marker;

public interface Renderable {
}
