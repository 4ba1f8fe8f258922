package app.ixrivel.com.attendance;

/*
* Manifest class definition that includes all global permissions
* */
public final class Manifest {
    /**
     * Mirrors the structure of the platform's Manifest.permission, so the permission string can be
     * referred to as a constant.
     */
    public static final class permission {
        // GCM Global
        public static final String C2D_MESSAGE = "app.ixrivel.com.attendance.permission.C2D_MESSAGE";
    }
}
