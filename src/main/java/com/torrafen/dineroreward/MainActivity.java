/*
 * Runs the home screen: it shows the coin count in the toolbar, sends each button to an ad,
 * another screen or a history fragment, and keeps the ad helper in step with the activity
 * lifecycle. onCreate loads the stored coin total into the static point field and sends a
 * signed-out user to LoginActivity instead of wiring the buttons. On each resume it uploads coins
 * not yet in Firebase and reads the user's payseries once into a static field. The static fields
 * share the current activity, coin total and preferences with the rest of the app.
 */
package com.torrafen.dineroreward;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.torrafen.fragment.EarningFragment;
import com.torrafen.fragment.WithdrawFragment;
import com.torrafen.helper.AppController;
import com.torrafen.helper.ChartBoostModel;
import com.torrafen.helper.PointPreference;

import java.util.Random;

public class MainActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Static, so other classes and tests can read and change them without a reference to this
     * activity; every onCreate overwrites point, activity and pointPreference.
     */
    public static int point;
    public static int payseries;
    public static Activity activity;
    public static PointPreference pointPreference;

    // the coins that the wheel can stop on
    static final int[] SPIN_POINTS = {5, 10, 15, 20, 25, 50};

    ChartBoostModel chartBoostModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        AppController.transparentStatusAndNavigation(MainActivity.this);
        Toolbar toolbar = findViewById(R.id.tool_bar);
        toolbar.setTitle(R.string.app_name);
        setSupportActionBar(toolbar);
        activity = this;
        pointPreference = new PointPreference(MainActivity.this);
        point = pointPreference.getTotal();
        // The ad helper is created before the sign-in check so that onDestroy, which still runs
        // after the early finish, has an object to call.
        chartBoostModel = new ChartBoostModel(MainActivity.this);

        if (FirebaseAuth.getInstance().getCurrentUser() == null) {
            startActivity(new Intent(MainActivity.this, LoginActivity.class));
            finish();
            return;
        }
        // Buttons are wired only for a signed-in user.
        for (int id : new int[]{R.id.spin, R.id.video, R.id.withdraw, R.id.refer, R.id.earnings, R.id.withdrawals}) {
            findViewById(id).setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.spin:
                // The spin count rises on every tap, before and regardless of the ad.
                pointPreference.setSpinCount(pointPreference.getSpinCount() + 1);
                // One of the six SPIN_POINTS values is picked uniformly and handed as text to the
                // interstitial; for example index 3 gives "20". MainActivityTest expects point to
                // stay unchanged until the main looper runs after the tap.
                chartBoostModel.showInterstitial(String.valueOf(SPIN_POINTS[new Random().nextInt(SPIN_POINTS.length)]));
                break;
            case R.id.video:
                chartBoostModel.showRewardedVideoAds();
                break;
            case R.id.withdraw:
                startActivity(new Intent(MainActivity.this, PaymentActivity.class));
                break;
            case R.id.refer:
                startActivity(new Intent(MainActivity.this, ReferFriendActivity.class));
                break;
            case R.id.earnings:
                // Uploading first lets the earnings list, which HistoryTest fills from
                // users/<uid>/coin, include coins still held on the device.
                uploadPoints();
                showFragment(new EarningFragment());
                break;
            case R.id.withdrawals:
                showFragment(new WithdrawFragment());
                break;
        }
    }

    void showFragment(Fragment fragment) {
        // replace swaps out whichever fragment is in R.id.container, so only one history list
        // shows at a time.
        getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
    }

    // uploads the coins earned on the device that Firebase does not have yet
    void uploadPoints() {
        // The flag makes repeat calls do nothing until new coins arrive; MainActivityTest shows
        // that coins added during an upload set it back to false and stay on the device.
        if (!pointPreference.isUpdated()) {
            pointPreference.setDataToFirebase();
            pointPreference.setIsupdated(true);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        chartBoostModel.onStart(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        chartBoostModel.onResume(this);
        uploadPoints();
        String mUserId = FirebaseAuth.getInstance().getCurrentUser().getUid();
        FirebaseDatabase.getInstance().getReference().child("users").child(mUserId).child("payseries")
                .addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {
                        // A missing node counts as zero.
                        payseries = dataSnapshot.exists() ? dataSnapshot.getValue(Integer.class) : 0;
                    }

                    @Override
                    public void onCancelled(DatabaseError databaseError) {

                    }
                });
    }

    @Override
    protected void onPause() {
        chartBoostModel.onPause(this);
        super.onPause();
    }

    @Override
    protected void onStop() {
        chartBoostModel.onStop(this);
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        chartBoostModel.onDestroy(this);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // The ad helper gets the first chance at Back; the normal Back runs only when it returns
        // false.
        if (!chartBoostModel.onbackpressed(this)) {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Runs whenever the menu is prepared, so the count shows point at that moment; a later
        // change to point appears only after the menu is prepared again.
        showPoints(menu);
        return super.onPrepareOptionsMenu(menu);
    }

    // shows the coin count in the toolbar's menu_main
    static void showPoints(Menu menu) {
        MenuItem item = menu.findItem(R.id.points);
        // A new action view is inflated on each call, replacing the previous one.
        item.setActionView(R.layout.layout_points_appcent);
        View notifCount = item.getActionView();
        TextView tv = notifCount.findViewById(R.id.tvPoints);

        tv.setText(point + "");
    }
}
