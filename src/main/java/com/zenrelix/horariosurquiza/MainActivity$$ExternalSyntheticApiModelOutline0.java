package com.zenrelix.horariosurquiza;

public final /* synthetic */ class MainActivity$$ExternalSyntheticApiModelOutline0 {
    public static /* synthetic */ Object m(MainActivity activity, Class cls) {
        return activity.getSystemService(cls);
    }
}
