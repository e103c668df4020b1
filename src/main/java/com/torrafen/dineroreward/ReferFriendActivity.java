/*
 * Shows the user's referral code, lets them copy it, and shares it through several social apps.
 * The code is read from the "nattypref" preferences; if none is cached, it is fetched once from
 * the user's database record, shown, and cached for the next launch. Every share and copy action
 * reads the code field at click time, so a click before the fetch completes uses an empty code.
 * Most messages combine Constant.REFER_POINT, the code and a store listing link built from the
 * package name.
 */
package com.torrafen.dineroreward;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.google.android.gms.plus.PlusShare;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.torrafen.helper.AppController;
import com.torrafen.helper.Constant;

public class ReferFriendActivity extends AppCompatActivity{
Toolbar toolbar;
TextView textcode;
ImageButton twitter,gplus,insta,fb;
 /**
  * Referral code, empty until found in preferences or the database; the value every share and copy
  * action sends.
  */
 String code;
 SharedPreferences.Editor editor;
 /**
  * Preferences file caching the referral code; editor writes a fetched code back into it.
  */
 SharedPreferences pref;
 ShareDialog shareDialog;
    private Menu menu;


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_refer_friend);
        AppController.transparentStatusAndNavigation(ReferFriendActivity.this);
        toolbar =findViewById(R.id.tool_bar);
        toolbar.setTitle("Referir a Amigo");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.back);
        // Initialized here, before the ShareDialog below is built.
        FacebookSdk.sdkInitialize(getApplicationContext());
        AppEventsLogger.activateApp(this);
        shareDialog=new ShareDialog(this);
        textcode=findViewById(R.id.code);
        twitter=findViewById(R.id.twitter);
        gplus=findViewById(R.id.gplus);
        fb=findViewById(R.id.fb);
        insta=findViewById(R.id.insta);

        pref = getSharedPreferences("nattypref", MODE_PRIVATE);
        editor = pref.edit();
        code=pref.getString("refercode","");
        textcode.setText(code);

        // Only an empty cache triggers the database read; a cached code is used without checking
        // the database.
        if (code.equalsIgnoreCase("")){
            DatabaseReference mDatabase = FirebaseDatabase.getInstance().getReference();

            String mUserId = FirebaseAuth.getInstance().getCurrentUser().getUid();

            mDatabase.child("users").child(mUserId).addListenerForSingleValueEvent(new ValueEventListener() {
                @Override
                public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                    // A record without refercode leaves the code empty and the cache untouched, so
                    // the next launch reads the database again.
                    if (dataSnapshot.hasChild("refercode")) {
                        code=dataSnapshot.child("refercode").getValue(String.class);
                        textcode.setText(dataSnapshot.child("refercode").getValue(String.class));

                        editor.putString("refercode",dataSnapshot.child("refercode").getValue(String.class));
                        // commit writes synchronously, so the code is stored before this callback
                        // returns.
                        editor.commit();
                    }

                }

                @Override
                public void onCancelled(@NonNull DatabaseError databaseError) {
                    Toast.makeText(ReferFriendActivity.this, "No se pudo leer el codigo de referido", Toast.LENGTH_SHORT).show();
                }
            });
        }

        // Copies the current code as plain text, which is still empty if it has not loaded yet.
        textcode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("label", code);
                clipboard.setPrimaryClip(clip);
                Toast.makeText(ReferFriendActivity.this, "Codigo de Referido copiado en el Portapapeles", Toast.LENGTH_SHORT).show();

            }
        });
        gplus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String referText = "Obten " + Constant.REFER_POINT+" Puntos con mi codigo de referido : " + code + "\n";
                referText += "https://play.google.com/store/apps/details?id=" + getApplicationContext().getPackageName() + "\n";


                // Launch the Google+ share dialog with attribution to your app.
                Intent shareIntent = new PlusShare.Builder(ReferFriendActivity.this)
                        .setType("text/plain")
                        .setText(referText)
                        .setContentUrl(Uri.parse("http://tutorials.example/google-plus-share/"))
                        .getIntent();

                // Launched for a result with request code 0.
                startActivityForResult(shareIntent, 0);
            }
        });
        insta.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A null launch intent means the app is not installed; the direct send is then
                // replaced by a toast and that package's store page, opened with NEW_TASK.
                if (getPackageManager().getLaunchIntentForPackage("com.instagram.android") != null) {

                    Intent sendIntent = new Intent();
                    sendIntent.setAction(Intent.ACTION_SEND);
                    String referText = "Obten " + Constant.REFER_POINT+" Puntos con mi codigo de referido : " + code + "\n";
                    referText += "https://play.google.com/store/apps/details?id=" + getApplicationContext().getPackageName() + "\n";

                    sendIntent.putExtra(Intent.EXTRA_TEXT, referText);
                    sendIntent.setType("text/plain");
                    sendIntent.setPackage("com.instagram.android");
                    startActivity(sendIntent);

                }
                else {
                    Toast.makeText(ReferFriendActivity.this, "APP no instalada", Toast.LENGTH_LONG).show();
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setData(Uri.parse("market://details?id=com.instagram.android"));
                    startActivity(intent);
                }
            }
        });

        fb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                // This button shares a fixed store link and puts the code in the quote, instead of
                // the text built for the other buttons.
                ShareLinkContent content = new ShareLinkContent.Builder()
                        .setContentUrl(Uri.parse("https://play.google.com/store/apps/details?id=com.torrafen.dineroreward"))
                       .setQuote("Obten " + Constant.REFER_POINT+" Puntos con mi codigo de referido : " + code)
                        .build();
                ShareDialog.show(ReferFriendActivity.this,content);
            }
        });

        twitter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String referText = "Obten " + Constant.REFER_POINT+" Puntos con mi codigo de referido : " + code + "\n";
                referText += "https://play.google.com/store/apps/details?id=" + getApplicationContext().getPackageName() + "\n";

                // Same install check as the insta button: send the text straight to the app when
                // present, otherwise open its store page.
                if (getPackageManager().getLaunchIntentForPackage("com.twitter.android") != null) {

                    Intent sendIntent = new Intent();
                    sendIntent.setAction(Intent.ACTION_SEND);
                    sendIntent.putExtra(Intent.EXTRA_TEXT, referText);
                    sendIntent.setType("text/plain");
                    sendIntent.setPackage("com.twitter.android");
                    startActivity(sendIntent);

                }
                else {
                    Toast.makeText(ReferFriendActivity.this, "APP no instalada", Toast.LENGTH_LONG).show();
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setData(Uri.parse("market://details?id=com.twitter.android"));
                    startActivity(intent);
                }
            }
        });
    }
    /**
     * The Up arrow just finishes, returning to the previous screen.
     */
    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
