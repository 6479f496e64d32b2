// Stand-in for the RxActivityResult library, written from the app's calls: the app only registers its Application and asks no results through it.
package rx_activity_result2;

import android.app.Application;

public class RxActivityResult {
    /**
     * This does nothing, where the library's register watches the Application's activities.
     */
    public static void register(Application application) {
    }
}
