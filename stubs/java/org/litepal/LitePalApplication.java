// Stand-in for the LitePal library's application class: a small working replacement written from this app's calls.
package org.litepal;

import android.app.Application;
import android.content.Context;

/**
 * Remembers the running application so that the database can be opened without a context.
 */
public class LitePalApplication extends Application {
    private static Context context;

    public LitePalApplication() {
        context = this;
    }

    public static Context getContext() {
        if (context == null) {
            throw new IllegalStateException("The application must extend LitePalApplication");
        }
        return context;
    }
}
