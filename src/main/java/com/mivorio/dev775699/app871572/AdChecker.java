/*
 * Turns an ad-type string into on or off without consulting the context: "none" is off, and any
 * other value, null included, is on.
 */
package com.mivorio.dev775699.app871572;

import android.content.Context;

/**
 * Tells from a screen's ad setting whether it shows ads: every type but "none" does.
 */
public class AdChecker {
    public boolean check(Context context, String adType) {
        return !"none".equals(adType);
    }
}
