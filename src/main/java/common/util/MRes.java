package common.util;

import android.app.Application;

/**
 * Looks up the app's resources by type and name, so the camera screens need no R class.
 */
public class MRes {
    private static Application app;

    public MRes(Application application) {
        app = application;
    }

    /** Id of resource name of type ("layout", "id", "string", "drawable"...); 0 if absent. */
    public static int id(String type, String name) {
        if (app == null) {
            return 0;
        }
        return app.getResources().getIdentifier(name, type, app.getPackageName());
    }
}
