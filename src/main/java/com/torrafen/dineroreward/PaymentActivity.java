/*
 * Lets a signed-in user turn their coin balance into a payout request for one of three methods.
 * onCreate converts MainActivity.point into a currency amount r and shows it. Each method icon
 * calls btnClick, which either explains the minimum or opens a dialog for account details.
 * Confirming writes a server timestamp, reads it back as the request date, then stores the request
 * twice: once under the user and once in the shared payment list. ChangeCoinStatus then links the
 * user's claimed coins to it, and the balance is zeroed locally and in the database.
 */
package com.torrafen.dineroreward;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ServerValue;
import com.google.firebase.database.ValueEventListener;
import com.torrafen.helper.AppController;
import com.torrafen.helper.Constant;
import com.torrafen.helper.Payment_model;
import com.torrafen.helper.PointPreference;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class PaymentActivity extends AppCompatActivity {


    RadioButton paypal;
    ImageView imgqiwi, imgpaypal, imgamazon;
    Toolbar toolbar;
    TextView rs;
    /**
     * Payout amount in currency units, rounded down to two decimals; btnClick offers a payout only
     * while it is at least 1, and it drops to 0.0 once a request is under way.
     */
    double r;
    public String actype;

    /**
     * Request date as dd-MM-yyyy; it starts as the device's date in onCreate and is replaced by
     * the date derived from the server timestamp when one is read back. Static, so every instance
     * shares it.
     */
    static String date;
    /**
     * Root reference and the signed-in user's id, set in onCreate and set again by
     * ChangeCoinStatus; every user-specific write goes under users/<mUserId>.
     */
    public DatabaseReference mDatabase;
    public String mUserId;

    public FirebaseUser mFirebaseUser;
    public FirebaseAuth mFirebaseAuth;

    /**
     * Turns the server timestamp into the stored date string.
     */
    PointPreference pointPreference;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment);
        AppController.transparentStatusAndNavigation(PaymentActivity.this);
        toolbar = findViewById(R.id.tool_bar);
        toolbar.setTitle("Pago");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.back);
        pointPreference=new PointPreference(PaymentActivity.this);
        date = new SimpleDateFormat("dd-MM-yyyy").format(new Date());

        imgamazon = findViewById(R.id.amazon);
        imgqiwi = findViewById(R.id.qiwi);
        imgpaypal = findViewById(R.id.paypal);
        rs = findViewById(R.id.rs);
        // US symbols keep '.' as the decimal separator, so Double.parseDouble below can read the
        // text back under any device locale; rounding DOWN never rounds the amount up past what
        // the coins cover.
        DecimalFormat df2 = new DecimalFormat("#.##", new DecimalFormatSymbols(Locale.US));
        df2.setRoundingMode(RoundingMode.DOWN);

        // Example: a quotient of 2.5678 formats to "2.56" and r becomes 2.56; a quotient of 0.999
        // gives 0.99, which btnClick treats as too little.
        r = Double.parseDouble(df2.format(MainActivity.point / Constant.PAYMENT_DOLLER));
        rs.setText(r + " " + Constant.currency);

        // getUid throws when getCurrentUser returns null, so a signed-out user lands in the catch,
        // which opens LoginActivity and closes this screen.
        try {
            mFirebaseAuth = FirebaseAuth.getInstance();
            mFirebaseUser = mFirebaseAuth.getCurrentUser();
            mDatabase = FirebaseDatabase.getInstance().getReference();
            mUserId = mFirebaseUser.getUid();
        } catch (Exception e) {
            startActivity(new Intent(PaymentActivity.this, LoginActivity.class));
            finish();
        }

        // Only warns; the screen stays usable. The retry action relaunches this activity's own
        // intent with CLEAR_TOP so the checks in onCreate run again.
        if (!isNetworkAvailable()) {
            Snackbar.make(findViewById(android.R.id.content), "No hay conexion a internet...!!", Snackbar.LENGTH_INDEFINITE)
                    .setAction("REINTENTAR", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = getIntent();
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent);
                        }
                    }).show();
        }

        imgqiwi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                btnClick("qiwi");
            }
        });

        imgpaypal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                btnClick("paypal");
            }
        });

        imgamazon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                btnClick("amazon");
            }
        });
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }

    /**
     * Shared handler for the three method icons; actype picks the dialog's icon and title and is
     * stored with the request. Nothing is shown while the activity is finishing, so no dialog is
     * attached to a closing window.
     */
    public void btnClick(final String actype) {
        if (!PaymentActivity.this.isFinishing()) {
            // A payout needs at least 1 unit of currency; smaller balances get the explanatory
            // notice in the else branch.
            if (r >= 1) {
                AlertDialog.Builder builder = new AlertDialog.Builder(PaymentActivity.this);
                LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View layout = inflater.inflate(R.layout.payment_dialpg, null);
                builder.setView(layout);
                final android.app.AlertDialog dialogwindow = builder.create();
                dialogwindow.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                final EditText acdetail = layout.findViewById(R.id.edtact);
                Button ok = layout.findViewById(R.id.ok);
                Button cancel = layout.findViewById(R.id.cancel);
                TextView title=layout.findViewById(R.id.title);
                ImageView icon=layout.findViewById(R.id.icon);
                // Matching ignores case; an actype matching none of the three keeps the layout's
                // default icon and title.
                if (actype.equalsIgnoreCase("paypal")){
                    icon.setImageResource(R.drawable.paypal_icon);
                    title.setText("Paypal Payout");
                } else if (actype.equalsIgnoreCase("amazon")){
                    icon.setImageResource(R.drawable.amazon_icon);
                    title.setText("Amazon Payout");
                } else if (actype.equalsIgnoreCase("qiwi")){
                    icon.setImageResource(R.drawable.qiwi_icon);
                    title.setText("Qiwi Payout");
                }
                acdetail.setError(null);
                ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        final String act = acdetail.getText().toString();

                        // Account details shorter than five characters get an inline error and the
                        // dialog stays open.
                        if (act.length() >= 5) {
                            if (isNetworkAvailable()) {
                                // the coins are spoken for from here on, so that no second payout asks for them
                                final double amount = r;
                                r = 0.0;
                                // Writing ServerValue.TIMESTAMP and reading the field back gives
                                // the server's time rather than the device clock, so the stored
                                // date does not depend on the phone's setting.
                                mDatabase.child("users").child(mUserId).child("spintime").setValue(ServerValue.TIMESTAMP).addOnSuccessListener(new OnSuccessListener<Void>() {
                                    @Override
                                    public void onSuccess(Void aVoid) {
                                        mDatabase.child("users").child(mUserId).child("spintime").addListenerForSingleValueEvent(new ValueEventListener() {
                                            @Override
                                            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                                                if (dataSnapshot.exists()) {
                                                    Long spintime = dataSnapshot.getValue(Long.class);
                                                    date = pointPreference.getModifiedeDate(spintime);
                                                }
                                                // Per-user copy of the request; the amount is the
                                                // label text, e.g. "2.56 " plus the currency, and
                                                // the coin count is the balance before it is zeroed.
                                                Payment_model payment = new Payment_model(rs.getText().toString(), actype, act, date, String.valueOf(MainActivity.point), Constant.pending, MainActivity.payseries);
                                                // Two separate push keys: cmref names the user's
                                                // copy and opref the shared copy, and payment1
                                                // carries both plus the user id so either record
                                                // leads to the other.
                                                final String cmref = mDatabase.push().getKey();
                                                String opref = mDatabase.push().getKey();
                                                Payment_model payment1 = new Payment_model(rs.getText().toString(), actype, act, date, String.valueOf(MainActivity.point), mUserId, opref, Constant.pending, cmref, MainActivity.payseries);
                                                // The shared copy is written without waiting; the
                                                // follow-up steps run only once the user's copy has
                                                // been stored.
                                                mDatabase.child("payment").child(opref).setValue(payment1);
                                                mDatabase.child("users").child(mUserId).child("payment").child(cmref).setValue(payment).addOnSuccessListener(new OnSuccessListener<Void>() {
                                                    @Override
                                                    public void onSuccess(Void aVoid) {
                                                        ChangeCoinStatus(cmref);

                                                        // The balance is cleared in memory, in the database,
                                                        // in the label and in PointPreference, so every
                                                        // screen reading any of them shows zero.
                                                        MainActivity.point = 0;
                                                        mDatabase.child("users").child(mUserId).child("totalcoin").setValue(0);
                                                        rs.setText("0 " + Constant.currency);
                                                        r = 0.0;

                                                        // The database's payseries is set one past the value
                                                        // stored with this request.
                                                        mDatabase.child("users").child(mUserId).child("payseries").setValue(MainActivity.payseries + 1);

                                                        // Invalidating both menus makes onPrepareOptionsMenu
                                                        // run again, which redraws the points through
                                                        // MainActivity.showPoints.
                                                        invalidateOptionsMenu();

                                                        MainActivity.activity.invalidateOptionsMenu();
                                                        MainActivity.pointPreference.setTotal(0);
                                                        Toast.makeText(PaymentActivity.this, "Solicitud de pago enviada correctamente!", Toast.LENGTH_SHORT).show();

                                                    }
                                                });

                                            }

                                            @Override
                                            public void onCancelled(@NonNull DatabaseError databaseError) {
                                                // A failed read restores the amount, so the user can
                                                // try again from this screen.
                                                r = amount;
                                                Toast.makeText(PaymentActivity.this, "No se pudo enviar la solicitud de pago", Toast.LENGTH_SHORT).show();
                                            }
                                        });
                                    }
                                });
                                // Dismissed at once; the writes above finish in the background and
                                // report success through the toast.
                                dialogwindow.dismiss();
                            } else {
                                Snackbar.make(findViewById(android.R.id.content), "No hay conexion a internet...!!", Snackbar.LENGTH_INDEFINITE)
                                        .setAction("REINTENTAR", new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                Intent intent = getIntent();
                                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                                startActivity(intent);
                                            }
                                        }).show();
                            }
                        } else {
                            acdetail.setError("Escribe detalles validos");
                        }
                    }
                });
                cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialogwindow.dismiss();
                    }
                });
                dialogwindow.show();
            } else {

                // Any exception while building this notice is swallowed, so the click then shows
                // nothing.
                try {
                    View layoutRemove = getLayoutInflater().inflate(R.layout.lyt_claimdialog, null);

                    final TextView txttitle = layoutRemove.findViewById(R.id.txttitle);
                    TextView txt = layoutRemove.findViewById(R.id.txt);
                    TextView top_title = layoutRemove.findViewById(R.id.top_title);
                    top_title.setText("Pago");
                    txt.setText("Debes tener al menos " + Constant.PAYMENT_DOLLER + " Monedas para obtener $1 USD!!");
                    txttitle.setText("No hay suficientes monedas..!!");
                    Button btnCancel = layoutRemove.findViewById(R.id.btncancel);
                    Button btnClaim = layoutRemove.findViewById(R.id.btnclaim);
                    btnClaim.setText("OK");
                    btnCancel.setVisibility(View.GONE);

                    AlertDialog.Builder alertRemove = new AlertDialog.Builder(this);
                    alertRemove.setView(layoutRemove);
                    final AlertDialog alertDialog_sw = alertRemove.create();
                    alertDialog_sw.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                    btnClaim.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            alertDialog_sw.dismiss();
                        }
                    });
                    alertDialog_sw.show();

                } catch (Exception ignored) {
                }
            }
        }
    }

    /**
     * False when there is no active network or it is not connected; checked on open and again
     * before each request.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        MainActivity.showPoints(menu);
        return super.onPrepareOptionsMenu(menu);
    }

    /**
     * Finds every entry in the user's coin list whose status equals Constant.claim and, for each
     * one, records cmref as its payment and sets status to Constant.request. This ties those coins
     * to the request and keeps them out of a later claim query. With no matching entries nothing
     * changes; with no signed-in user nothing runs.
     */
    public void ChangeCoinStatus(final String cmref) {
        if (mFirebaseUser != null) {
            mUserId = mFirebaseUser.getUid();
            mDatabase = FirebaseDatabase.getInstance().getReference();
            mDatabase.child("users").child(mUserId).child("coin")
                    .orderByChild("status").equalTo(Constant.claim).addListenerForSingleValueEvent(new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot dataSnapshot) {
                    for (DataSnapshot dt : dataSnapshot.getChildren()) {

                        dt.getRef().child("payment").setValue(cmref);
                        dt.getRef().child("status").setValue(Constant.request);

                    }
                }

                @Override
                public void onCancelled(DatabaseError databaseError) {

                }
            });
        }
    }

}
