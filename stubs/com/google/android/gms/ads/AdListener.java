// Stand-in for the Google Mobile Ads SDK's ad listener (not rebuilt here): no ad event ever comes.
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdClosed() {
    }
}
