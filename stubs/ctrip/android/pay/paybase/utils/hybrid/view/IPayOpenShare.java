package ctrip.android.pay.paybase.utils.hybrid.view;

import android.content.Context;

/** Stand-in for the pay SDK's share hook ("pay for me" links). */
public interface IPayOpenShare {
    void oneShare(Context context, String shareUrl);
}
