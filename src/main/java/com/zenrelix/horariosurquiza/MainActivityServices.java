/*
 * Forwards a typed system-service lookup to the given activity.
 */
package com.zenrelix.horariosurquiza;

public final class MainActivityServices {
    public static Object getSystemService(MainActivity activity, Class cls) {
        return activity.getSystemService(cls);
    }
}
