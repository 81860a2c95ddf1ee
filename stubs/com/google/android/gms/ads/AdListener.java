package com.google.android.gms.ads;

/**
 * Stand-in for the ad service's listener, which no registry serves. The stand-in never loads an
 * ad, so onAdLoaded is never called.
 */
public abstract class AdListener {

    public void onAdLoaded() {
    }
}
