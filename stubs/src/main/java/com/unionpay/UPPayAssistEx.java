// Stand-in for the payment SDK, a billing service that isn't rebuilt here: it starts its stand-in
// payment screen, which always answers unpaid.
package com.unionpay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public class UPPayAssistEx {

    private static final int REQUEST_PAY = 10;

    public static void startPay(Context context, String spId, String sysProvider, String tn,
            String mode) {
        Intent intent = new Intent(context, PayActivity.class);
        intent.putExtra("tn", tn);
        intent.putExtra("mode", mode);
        ((Activity) context).startActivityForResult(intent, REQUEST_PAY);
    }
}
