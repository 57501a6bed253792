package com.torviria.animation.google;

/**
 * Restricts usage of the API to be within the library or library group. This is used to hide APIs
 * that need to be public to be used between packages in support libraries but should not be used
 * by library clients.
 *
 * Annotations are treated transitively within a library and within "library-group". That is to say,
 * if a package is annotated with {@code Scope#LIBRARY_GROUP},
 * then a protected class in the package would be treated as if it was {@code Scope#LIBRARY}.
 * However a private method will be treated only as what it is marked as. i.e. a public method in
 * a package annotated {@code Scope#LIBRARY_GROUP} is still {@code Scope#LIBRARY_GROUP}.
 */
public enum RestrictTo$Scope {
    /**
     * Limits usage of an API to be only within the same library.
     */
    LIBRARY,

    /**
     * Limits usage of an API to be only within the same set of libraries having the same group id.
     */
    LIBRARY_GROUP,

    /**
     * Limits usage of an API to be only within the same library and groups with LIBRARY_GROUP_PREFIX
     * restrictions which have a pre-determined prefix. If the annotation processor parameter
     * groupid-requires-restrict-to-annotation is set, consider this as a LIBRARY_GROUP.
     */
    LIBRARY_GROUP_PREFIX,

    /**
     * Consider this as a LIBRARY_GROUP.
     *
     * @deprecated use LIBRARY_GROUP instead.
     */
    @Deprecated
    GROUP_ID,

    /**
     * Limits usage of an API to tests only.
     */
    TESTS,

    /**
     * Limits usage of an API to subclasses only.
     */
    SUBCLASSES,
}
