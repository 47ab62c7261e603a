// A stand-in for the ad service's listener, which is not served here: the two callbacks that the
// screens override, doing nothing by default.
package com.google.android.gms.ads;

public abstract class AdListener
{
    public void onAdFailedToLoad(int errorCode)
    {
    }

    public void onAdClosed()
    {
    }
}
