/*
 * Relays a payment request: an invisible activity reads the transaction number and mode from its
 * launching intent, starts the UnionPay payment screen, and finishes once that screen returns.
 */
package com.uzmap.pkg.uzmodules.uzUnionPay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.LinearLayout;

import com.unionpay.UPPayAssistEx;

public class TransActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // An empty layout gives the activity a blank screen while payment runs.
        LinearLayout layout = new LinearLayout(this);
        setContentView(layout);
        Intent intent = this.getIntent();
        // The "tn" extra must be present, or trim throws.
        String tn = intent.getStringExtra("tn").trim();
        String mode = intent.getStringExtra("mode");
        Log.e("UnionPay", "tn:" + tn + ",mode:" + mode + ";");
        UPPayAssistEx.startPay(TransActivity.this, null, null, tn, mode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Hand the payment result back to the caller
        this.setResult(RESULT_OK, data);
        // Sets RESULT_OK whatever resultCode arrived, so callers must read the outcome from data.
        finish();
    }
}
