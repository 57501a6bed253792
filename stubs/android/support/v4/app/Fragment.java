/*
 * Compile-time stand-in for the old support library's Fragment: arouter-compiler 1.5.2 looks this type
 * up for every @Route and fails when the class path lacks it (the app uses AndroidX, so nothing
 * extends or calls it).
 */
package android.support.v4.app;

/**
 * Empty here, unlike the support library's Fragment, which is a full class with lifecycle methods;
 * only the type name resolves.
 */
public class Fragment {
}
