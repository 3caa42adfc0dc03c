package com.almeza.andrea.solidgeometry;

/**
 * Wrapper for the high-level manifest file of a package.
 */
public final class Manifest {
    /**
     * Wrapper for permissions made by this app
     */
    public static final class permission {
        /**
         * Permission checks compare this exact string against the manifest's declared name.
         */
        public static final String C2D_MESSAGE="appinventor.ai_sampleuser.Solid_Geometry.permission.C2D_MESSAGE";
    }
}
