/*
 * Holds one permission name as a public static string constant.
 */
package ir.renvinex.sami;

public final class Manifest {

    public static final class permission {
        public static final String C2D_MESSAGE = "ir.renvinex.itvnew.permission.C2D_MESSAGE";
    }
}
