/*
 * Checks that TransActivity hands the tn and mode extras to the payment screen it starts for a
 * result, and that once that screen answers it sets its own result and finishes.
 */
package com.uzmap.pkg.uzmodules.uzUnionPay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.unionpay.PayActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class TransActivityTest {

    @Test
    public void handsThePaymentOnAndItsAnswerBack() {
        // The padded tn checks that TransActivity trims it before passing it on.
        Intent intent = new Intent().putExtra("tn", " 201612120001 ").putExtra("mode", "01");
        Activity trans = Robolectric.buildActivity(TransActivity.class, intent).setup().get();

        ShadowActivity.IntentForResult started = shadowOf(trans).getNextStartedActivityForResult();
        assertEquals(PayActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals("201612120001", started.intent.getStringExtra("tn"));
        assertEquals("01", started.intent.getStringExtra("mode"));

        Activity pay = Robolectric.buildActivity(PayActivity.class, started.intent).setup().get();
        shadowOf(trans).receiveResult(started.intent, shadowOf(pay).getResultCode(),
                shadowOf(pay).getResultIntent());

        // -1 is Activity.RESULT_OK, even though the payment screen answered RESULT_CANCELED, and
        // pay_result is cancel, the screen's answer.
        assertEquals(-1, shadowOf(trans).getResultCode());
        assertEquals("cancel", shadowOf(trans).getResultIntent().getStringExtra("pay_result"));
        assertTrue(trans.isFinishing());
    }
}
