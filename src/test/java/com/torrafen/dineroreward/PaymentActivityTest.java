/*
 * Checks the withdrawal screen: converting the coin total to dollars, storing a PayPal payout in
 * two places and marking the claimed coins. It also checks that a second request while one is in
 * flight is refused, as are too few coins and a short account, and that the screen warns when
 * offline. Each test opens PaymentActivity the way a user would, from the home screen's withdraw
 * button, with a chosen coin total.
 */
package com.torrafen.dineroreward;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.widget.EditText;
import android.widget.TextView;

import com.google.firebase.database.FirebaseDatabase;
import com.torrafen.helper.Constant;
import com.torrafen.helper.Model;
import com.torrafen.helper.PointPreference;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class PaymentActivityTest {
    private String uid;

    @Before
    public void setUp() {
        Support.reset();
        uid = Support.signIn();
    }

    /** Opens PaymentActivity from the home screen with these coins. */
    private PaymentActivity open(int coins) {
        // The total must be stored before MainActivity starts, since its onCreate reads it.
        new PointPreference(RuntimeEnvironment.getApplication()).setTotal(coins);
        MainActivity main = Support.startMain();
        main.findViewById(R.id.withdraw).performClick();
        // The activity is built from the intent the home screen started, so it gets whatever
        // extras MainActivity put in it.
        PaymentActivity activity = Robolectric.buildActivity(PaymentActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        Support.idle();
        return activity;
    }

    /**
     * Fills in the dialog the paypal button opens, confirms it, then idles so the database writes
     * finish.
     */
    private AlertDialog payout(PaymentActivity activity, String account) {
        activity.findViewById(R.id.paypal).performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edtact)).setText(account);
        dialog.findViewById(R.id.ok).performClick();
        Support.idle();
        return dialog;
    }

    @Test
    public void paypalPayoutIsStored() {
        FirebaseDatabase.getInstance().getReference().child("users").child(uid).child("coin").push()
                .setValue(new Model("Spin wheel", "15-12-2026", "25000", Constant.claim, 0));
        PaymentActivity activity = open(25000);
        // 25000 coins are shown as "1.25 $".
        assertEquals("1.25 $", ((TextView) activity.findViewById(R.id.rs)).getText().toString());
        payout(activity, "ana@paypal.example");

        // The payout lands under the user's own payment node with method, account, amount, coins
        // and pending status.
        Map<?, ?> userPayments = (Map<?, ?>) Support.read("users/" + uid + "/payment");
        String userKey = (String) userPayments.keySet().iterator().next();
        Map<?, ?> userPayment = (Map<?, ?>) userPayments.get(userKey);
        assertEquals("paypal", userPayment.get("method"));
        assertEquals("ana@paypal.example", userPayment.get("account"));
        assertEquals("1.25 $", userPayment.get("rs"));
        assertEquals("25000", userPayment.get("point"));
        assertEquals(Constant.pending, userPayment.get("status"));
        // A copy also lands in the top-level payment node, cross-linked: pid is the user-side key,
        // id is its own key and userid is the uid.
        Map<?, ?> payments = (Map<?, ?>) Support.read("payment");
        String key = (String) payments.keySet().iterator().next();
        Map<?, ?> payment = (Map<?, ?>) payments.get(key);
        assertEquals(userKey, payment.get("pid"));
        assertEquals(key, payment.get("id"));
        assertEquals(uid, payment.get("userid"));

        // The claimed coin entry is switched to request and points at the payout. The stored total
        // drops to 0 and payseries goes to 1, and the in-memory total and the shown amount follow.
        Map<?, ?> coin = (Map<?, ?>) ((Map<?, ?>) Support.read("users/" + uid + "/coin")).values().iterator().next();
        assertEquals(Constant.request, coin.get("status"));
        assertEquals(userKey, coin.get("payment"));
        assertEquals(0L, Support.read("users/" + uid + "/totalcoin"));
        assertEquals(1L, Support.read("users/" + uid + "/payseries"));
        assertEquals(0, MainActivity.point);
        assertEquals(0, MainActivity.pointPreference.getTotal());
        assertEquals("0 $", ((TextView) activity.findViewById(R.id.rs)).getText().toString());
    }

    @Test
    public void secondPayoutBeforeTheFirstIsStoredIsRefused() {
        PaymentActivity activity = open(25000);
        activity.findViewById(R.id.paypal).performClick();
        AlertDialog first = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        ((EditText) first.findViewById(R.id.edtact)).setText("ana@paypal.example");
        // The looper is not idled, so the first payout is still being stored when amazon is
        // tapped.
        first.findViewById(R.id.ok).performClick();
        activity.findViewById(R.id.amazon).performClick();
        AlertDialog second = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // The second dialog has no account field, so the request was refused, and only one payout
        // is stored.
        assertNull(second.findViewById(R.id.edtact));
        Support.idle();
        assertEquals(1, ((Map<?, ?>) Support.read("payment")).size());
    }

    @Test
    public void tooFewCoinsShowsDialogAndStoresNothing() {
        // One coin below Constant.PAYMENT_DOLLER is the largest total that must be refused.
        PaymentActivity activity = open((int) Constant.PAYMENT_DOLLER - 1);
        activity.findViewById(R.id.amazon).performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("No hay suficientes monedas..!!", ((TextView) dialog.findViewById(R.id.txttitle)).getText().toString());
        assertNull(dialog.findViewById(R.id.edtact));
        assertNull(Support.read("payment"));
    }

    @Test
    public void shortAccountIsRefused() {
        // A four-character account is rejected with a field error, and neither payment node is
        // written.
        AlertDialog dialog = payout(open(25000), "abcd");
        assertNotNull(((EditText) dialog.findViewById(R.id.edtact)).getError());
        assertNull(Support.read("payment"));
        assertNull(Support.read("users/" + uid + "/payment"));
    }

    @Test
    public void offlineShowsSnackbar() {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the device look offline before the screen opens.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        PaymentActivity activity = open(25000);
        TextView text = activity.findViewById(android.support.design.R.id.snackbar_text);
        assertEquals("No hay conexion a internet...!!", text.getText().toString());
        payout(activity, "ana@paypal.example");
        // A payout attempted offline stores nothing.
        assertNull(Support.read("payment"));
    }
}
