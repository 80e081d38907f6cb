// Stand-in for the push service's SDK, which no registry serves here: no push server can be
// reached, so starting it does nothing.
package com.onesignal;

import android.content.Context;

public class OneSignal {

    public static Builder startInit(Context context) {
        return new Builder();
    }

    public static class Builder {
        /**
         * Empty here; the SDK's init starts push service.
         */
        public void init() {
        }
    }
}
