package melberio.com.wplofficialapp;

/**
 * Wrapper class for the permission features required by this app.
 */
public final class Manifest {

    public static final class permission {
        /**
         * Full name is this app's package name followed by ".permission.C2D_MESSAGE".
         */
        public static final String C2D_MESSAGE = "melberio.com.wplofficialapp.permission.C2D_MESSAGE";

    }

}
