// Stand-in under the short name the app calls for Universal Image Loader 1.9.5's FailReason.
package com.b.a.b.a;

import com.nostra13.universalimageloader.core.assist.FailReason;

public final class b {
    public final FailReason reason;

    public b(FailReason reason) {
        this.reason = reason;
    }
}
