/*
 * Stand-in for Fabric (not served by the registry): with() does nothing else.
 */
package io.fabric.sdk.android;

import android.content.Context;

public class Fabric {
    public static void with(Context context, Object... kits) {
    }
}
