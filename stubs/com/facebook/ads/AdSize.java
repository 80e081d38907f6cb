// Stand-in for the ad service's SDK, which no registry serves here: the banner sizes used.
package com.facebook.ads;

public enum AdSize {
    BANNER_HEIGHT_50
}
