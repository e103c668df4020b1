/*
 * Checks the two history lists on the home screen against data written straight into the user's
 * database node. The earnings list should show only claimed coins and switch its empty-state text
 * on and off. The withdrawals list should show pending payouts, and a confirmed clear should empty
 * both the list and the database.
 */
package com.torrafen.dineroreward;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.DialogInterface;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.torrafen.helper.Constant;
import com.torrafen.helper.Model;
import com.torrafen.helper.Payment_model;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HistoryTest {
    private String uid;
    private DatabaseReference user;

    @Before
    public void setUp() {
        Support.reset();
        // Each test starts signed out with an empty database, then signs in and keeps a reference
        // to the user's node.
        user = FirebaseDatabase.getInstance().getReference().child("users").child(uid = Support.signIn());
    }

    /**
     * Measuring and laying out the list by hand makes the RecyclerView create its row views, which
     * getChildAt needs in a Robolectric test.
     */
    private RecyclerView show(MainActivity activity, int button) {
        activity.findViewById(button).performClick();
        Support.idle();
        RecyclerView list = activity.findViewById(R.id.recycleview);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 1000);
        return list;
    }

    private static String row(RecyclerView list, int position, int id) {
        return ((TextView) list.getChildAt(position).findViewById(id)).getText().toString();
    }

    @Test
    public void earningsListClaimedCoins() {
        MainActivity activity = Support.startMain();
        show(activity, R.id.earnings);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.txtnoitem).getVisibility());

        // Two entries are written, but only the one with Constant.claim should appear; the request
        // entry is left out, giving a count of 1.
        user.child("coin").push().setValue(new Model("Spin wheel", "14-12-2026", "20", Constant.claim, 0));
        user.child("coin").push().setValue(new Model("Watch Video", "13-12-2026", "10", Constant.request, 0));
        // Pressing earnings again rebuilds the fragment so it reads the new entries.
        RecyclerView list = show(activity, R.id.earnings);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("Spin wheel", row(list, 0, R.id.desc));
        assertEquals("14-12-2026", row(list, 0, R.id.date));
        assertEquals("20", row(list, 0, R.id.coin));
        assertEquals(View.GONE, activity.findViewById(R.id.txtnoitem).getVisibility());
    }

    @Test
    public void withdrawalsListedAndCleared() {
        // Written before the activity starts, so the list has it on first load.
        user.child("payment").push().setValue(new Payment_model("1.25 $", "paypal", "ana@paypal.example", "14-12-2026", "25000", Constant.pending, 0));
        MainActivity activity = Support.startMain();
        RecyclerView list = show(activity, R.id.withdrawals);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("1.25 $", row(list, 0, R.id.coin));
        assertEquals(Constant.pending, row(list, 0, R.id.desc));

        activity.findViewById(R.id.imgclear).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Support.idle();
        // A confirmed clear removes the whole payment node, not just the rows shown.
        assertNull(Support.read("users/" + uid + "/payment"));
        assertEquals(0, list.getAdapter().getItemCount());

        // Clearing again with nothing left shows a toast instead.
        activity.findViewById(R.id.imgclear).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Support.idle();
        assertEquals("No hay ningun historial", ShadowToast.getTextOfLatestToast());
    }
}
