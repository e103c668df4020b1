/*
 * Signs a user in with email and password through Firebase Auth, then opens the main screen. After
 * a successful sign-in it reads the user's node under users/<uid> once. If that node has no
 * refercode child, it writes a fresh code from referCode(), then starts MainActivity and closes
 * itself. An empty email or password is refused on the screen and never reaches Firebase.
 */
package com.torrafen.dineroreward;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.torrafen.helper.AppController;
import com.torrafen.helper.Constant;

import java.security.SecureRandom;

public class LoginActivity extends AppCompatActivity {

    /**
     * Number of characters referCode() draws; LoginActivityTest checks stored codes against this
     * length.
     */
    static final int REFER_CODE_LENGTH = 8;

    EditText edtemail, edtpassword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        AppController.transparentStatusAndNavigation(LoginActivity.this);
        edtemail = findViewById(R.id.email);
        edtpassword = findViewById(R.id.password);
        findViewById(R.id.signin).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                signIn();
            }
        });
    }

    public void signIn() {
        // The email is trimmed but the password is not, so spaces in a password are kept as typed.
        String email = edtemail.getText().toString().trim();
        String password = edtpassword.getText().toString();
        if (email.isEmpty()) {
            edtemail.setError("Escribe tu correo");
            return;
        }
        if (password.isEmpty()) {
            edtpassword.setError("Escribe tu contrasena");
            return;
        }
        // Passing the activity ties the success listener to it, so the callback is dropped if the
        // activity stops before sign-in completes.
        FirebaseAuth.getInstance().signInWithEmailAndPassword(email, password).addOnSuccessListener(this, new OnSuccessListener<AuthResult>() {
            @Override
            public void onSuccess(AuthResult authResult) {
                final DatabaseReference user = FirebaseDatabase.getInstance().getReference().child("users").child(authResult.getUser().getUid());
                // A single read, not a live listener: the check runs once per sign-in and never
                // overwrites an existing code, so a returning user keeps the same code.
                user.addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {
                        // a new user gets a referral code to share
                        if (!dataSnapshot.hasChild("refercode")) {
                            // The write is not awaited; MainActivity starts at once while it
                            // completes.
                            user.child("refercode").setValue(referCode());
                        }
                        startActivity(new Intent(LoginActivity.this, MainActivity.class));
                        // Finishing removes the login screen from the back stack.
                        finish();
                    }

                    @Override
                    public void onCancelled(DatabaseError databaseError) {

                    }
                });
            }
        });
    }

    /**
     * Draws REFER_CODE_LENGTH characters independently from Constant.ALPHA_NUMERIC_STRING, each
     * index coming from nextInt(length), so every character of that string is equally likely and
     * repeats are allowed.
     */
    static String referCode() {
        SecureRandom random = new SecureRandom();
        StringBuilder code = new StringBuilder();
        for (int i = 0; i < REFER_CODE_LENGTH; i++) {
            code.append(Constant.ALPHA_NUMERIC_STRING.charAt(random.nextInt(Constant.ALPHA_NUMERIC_STRING.length())));
        }
        return code.toString();
    }
}
