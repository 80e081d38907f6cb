// Stand-in for the ad service's SDK, which no registry serves here: an ad error.
package com.facebook.ads;

public class AdError {
}
