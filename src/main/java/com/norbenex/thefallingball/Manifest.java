/*
 * Exposes the package-qualified C2D_MESSAGE permission name as a string constant.
 */
package com.norbenex.thefallingball;

public final class Manifest {
    public static final class permission {
        /**
         * Both parts are literals, so the concatenation is a compile-time constant.
         */
        public static final String C2D_MESSAGE = "com.norbenex.thefallingball" + ".permission.C2D_MESSAGE";
    }
}
