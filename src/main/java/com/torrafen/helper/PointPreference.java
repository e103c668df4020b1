/*
 * Keeps a user's coin state in a private SharedPreferences file: a running total, an updated flag,
 * a spin value, a per-day spin count, and a list of Model entries stored as one Gson JSON array
 * string. New entries go in through addPoint or addPointWithTotal, and the second also clears the
 * updated flag. setDataToFirebase writes the total under users/<uid>/totalcoin, pushes each stored
 * entry under coin, and removes the uploaded entries from the local list. All writes share one
 * Editor and commit synchronously, and every list change reads, edits and rewrites the whole JSON
 * array.
 */
package com.torrafen.helper;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.format.DateFormat;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class PointPreference {
    private static final String PREF_NAME = "nattypoint";
    private static final String TOTAL = "total";
    /**
     * Static and non-final, so each constructor call resets it to the current day's text, and
     * every instance then reads and writes the key of the most recently built one.
     */
    private static String SPINCOUNT;
    private static final String ISUPDATED = "isupdated";
    private static final String SPINDATA = "spindata";
    private static final String LISTDATA = "listdata";

    DatabaseReference mDatabase;
    String userid;
    SharedPreferences pref;
    Context context;
    SharedPreferences.Editor editor;

    public PointPreference(Context context) {
        this.context=context;
        // spin count is stored per day, keyed by today's date
        SPINCOUNT = new SimpleDateFormat("dd-MM-yyyy").format(new Date());
        pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        editor = pref.edit();
    }

    public void setIsupdated(Boolean isupdated) {
        editor.putBoolean(ISUPDATED, isupdated);
        editor.commit();
    }

    public int getSpinData() {
        return pref.getInt(SPINDATA, 0);
    }

    public void setSpinData(int amount) {
        editor.putInt(SPINDATA, amount);
        editor.commit();
    }

    public void setSpinCount(int amount) {
        editor.putInt(SPINCOUNT, amount);
        editor.commit();
    }

    public int getSpinCount() {
        return pref.getInt(SPINCOUNT, 0);
    }
    public void setTotal(int amount) {
        editor.putInt(TOTAL, amount);
        editor.commit();
    }

    public int getTotal() {
        return pref.getInt(TOTAL, 0);
    }

    public boolean isUpdated() {
        // Defaults to true when the flag was never written, so a fresh store reports updated until
        // addPointWithTotal stores false.
        return pref.getBoolean(ISUPDATED, true);
    }

    /**
     * Returns null when no list key exists, an empty list if reading or parsing throws (the
     * exception is only printed), otherwise a new mutable list of the stored entries.
     */
    public ArrayList<Model> getPointList(Context context) {
        List<Model> pointList=new ArrayList<>();
        try {
            if (!pref.contains(LISTDATA)) {
                return null;
            }
            String jsonPreferences = pref.getString(LISTDATA, null);
            Gson gson = new Gson();
            Model[] points = gson.fromJson(jsonPreferences, Model[].class);
            // Copying into an ArrayList is needed because Arrays.asList is fixed-size, and the add
            // and remove calls in addPoint and removePoint would throw on it.
            pointList = new ArrayList<Model>(Arrays.asList(points));
        }catch (Exception ex)
        {
            ex.printStackTrace();
        }
        return (ArrayList<Model>) pointList;
    }

    /**
     * The entry is saved first, then the total, then the flag, so isUpdated() returns false after
     * this call.
     */
    public void addPointWithTotal(Model model,int total) {
        addPoint(model);
        setTotal(total);
        setIsupdated(false);

    }

    /**
     * A missing list (null from getPointList) starts a new one, so the first entry creates the
     * key.
     */
    public void addPoint(Model model) {
        List<Model> pointList=getPointList(context);
        if(pointList==null)
        {
            pointList=new ArrayList<>();

        }
        pointList.add(model);
        setPointList(pointList);
    }
    public void removePoint(Model model) {
        ArrayList<Model> pointList=getPointList(context);
        if(pointList!=null)
        {
            // List.remove drops only the first element equal to model by Model's equals, so a
            // caller must pass an object that compares equal to a deserialized entry.
            pointList.remove(model);
            setPointList(pointList);
        }
    }
    public void clearPointList() {
        ArrayList<Model> pointList=getPointList(context);
        if(pointList!=null)
        {
            pointList.clear();
            // Putting null removes the key, so getPointList returns null afterwards; clearing the
            // loaded copy does not touch storage.
            editor.putString(LISTDATA,null);
            editor.commit();
        }
    }

    public void setPointList(List<Model> arrayList) {
        Gson gson = new Gson();
        // The whole list is serialized and replaces the previous array.
        String jsonString = gson.toJson(arrayList);
        editor.putString(LISTDATA, jsonString);
        editor.commit();
    }

    public void setDataToFirebase() {
        mDatabase = FirebaseDatabase.getInstance().getReference();
        userid = FirebaseAuth.getInstance().getCurrentUser().getUid();

        mDatabase.child("users").child(userid).child("totalcoin").setValue(getTotal());

        final ArrayList<Model> pointList=getPointList(context);
        if(pointList!=null && pointList.size()>0)
        {
            final int total=pointList.size();
            // A one-element array lets the anonymous listener change the counter, since captured
            // locals must be effectively final.
            final int[] count = {0};
            for (Model model : pointList
                    ) {
                // With three stored entries, the third success brings count to 3 and triggers
                // removal; if any push fails, count never reaches total and every entry stays
                // stored, so the next call pushes all of them again.
                mDatabase.child("users").child(userid).child("coin").push().setValue(model).addOnSuccessListener(new OnSuccessListener<Void>() {
                    @Override
                    public void onSuccess(Void aVoid) {
                        count[0] =count[0]+1;
                        // drop the uploaded points once all of them are stored, keeping those added since
                        if(count[0] ==total)
                        {
                            for (Model uploaded : pointList) {
                                removePoint(uploaded);
                            }
                        }
                    }
                });

            }
        }

    }

    public String getModifiedeDate(Long milis )
    {

        // The calendar uses the default time zone, so the same millis can give a different day on
        // another device.
        Calendar cal = Calendar.getInstance(Locale.ENGLISH);
        cal.setTimeInMillis(milis );
        return DateFormat.format("dd-MM-yyyy", cal).toString();
    }
}
