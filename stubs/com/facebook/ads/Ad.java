// Stand-in for the ad service's SDK, which no registry serves here: an ad, as handed to listeners.
package com.facebook.ads;

public interface Ad {
}
