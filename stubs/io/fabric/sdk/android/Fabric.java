// Stand-in for Fabric's kit loader: with(context, kits) accepts the kits and starts no service; nothing is sent.
package io.fabric.sdk.android;

import android.content.Context;

public class Fabric {

    /**
     * Returns nothing here, unlike Fabric, whose with returns the Fabric instance.
     */
    public static void with(Context context, Object... kits) {
    }
}
