/*
 * Wraps the Chartboost SDK for one activity, with one location, "Default", used for both
 * interstitial and rewarded ads. The constructor starts the SDK with an app id and signature from
 * resources, registers the delegate and records today's date as dd-MM-yyyy. Credits reach the user
 * through the delegate, and each credit builds a claimed Model, adds to MainActivity.point, saves
 * the result through MainActivity.pointPreference and refreshes the options menu. A displayed
 * interstitial credits the spinpoint amount stored by showInterstitial, while a completed rewarded
 * video credits the reward reported by the SDK. The lifecycle methods only forward to the SDK and
 * are meant to be called from the host activity's matching callbacks.
 */
package com.torrafen.helper;

import android.app.Activity;
import android.util.Log;
import android.widget.Toast;

import com.chartboost.sdk.Chartboost;
import com.chartboost.sdk.ChartboostDelegate;
import com.chartboost.sdk.Model.CBError;
import com.torrafen.dineroreward.MainActivity;
import com.torrafen.dineroreward.R;

import java.text.SimpleDateFormat;
import java.util.Date;

public class ChartBoostModel {
    public String spinpoint;
    Activity activity;
    Chartboost chartboost;
    /**
     * Static, so they are shared by every instance. The delegate sets them to true, and nothing in
     * this class sets them back to false.
     */
    public static boolean isCached=false;
    public static boolean isDismissed=false;
    public static  boolean isClosed=false;
    public static  boolean isCompleted=false;
    /**
     * Captured once in the constructor and used as the date of every Model this instance credits.
     */
    String date;
    public boolean isCBVideoCached(){
        return isCached;
    }

    public boolean isIsDismissed() {
        return isDismissed;
    }

    public boolean isIsClosed() {
        return isClosed;
    }

    public boolean isIsCompleted() {
        return isCompleted;
    }

    public ChartBoostModel(Activity activity){
        this.activity=activity;
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MM-yyyy");
        date = simpleDateFormat.format(new Date());
        // The SDK is started before onCreate is forwarded, and the delegate is registered last.
        Chartboost.startWithAppId(activity,activity.getResources().getString(R.string.chartboost_appid),activity.getResources().getString(R.string.chartboost_signature));
        Chartboost.onCreate(activity);
        Chartboost.setDelegate(chartboostDelegate);
    }

    /**
     * Stores the amount so that didDisplayInterstitial can credit it later. It must be a decimal
     * integer string, because it is parsed with Integer.parseInt when the ad displays.
     */
    public void showInterstitial(String spinpoint){
        this.spinpoint=spinpoint;
        Chartboost.showInterstitial("Default");
    }

    public void showRewardedVideoAds(){
        if(Chartboost.hasRewardedVideo("Default")){
            Chartboost.showRewardedVideo("Default");
        }else{
            // When no video is ready, one is requested and the user is told to try later; the
            // video is not shown automatically once it loads.
            Chartboost.cacheRewardedVideo("Default");
            Toast.makeText(activity,"Prueba despues, video no disponible",Toast.LENGTH_SHORT).show();
        }
    }


    public ChartboostDelegate chartboostDelegate=new ChartboostDelegate() {
        @Override
        public boolean shouldRequestInterstitial(String location) {
            return true;
        }

        @Override
        public boolean shouldDisplayInterstitial(String location) {
            return true;
        }

        @Override
        public void didCacheInterstitial(String location) {

        }

        @Override
        public void didFailToLoadInterstitial(String location, CBError.CBImpressionError error) {
          // A failed load immediately requests another interstitial, so one may be ready for the
          // next spin.
          Chartboost.cacheInterstitial("Default");
        }

        @Override
        public void didDismissInterstitial(String location) {

        }

        @Override
        public void didCloseInterstitial(String location) {

        }

        @Override
        public void didClickInterstitial(String location) {

        }

        @Override
        public void didDisplayInterstitial(String location) {
            // The credit happens when the ad is displayed, not when it is closed. For example, a
            // point value of 100 and a spinpoint of "25" give a new total of 125, which is saved
            // together with the model.
            Model model=new Model("Spin wheel",date,spinpoint,Constant.claim,MainActivity.payseries);
            MainActivity.point+= Integer.parseInt(spinpoint);
            MainActivity.pointPreference.addPointWithTotal(model,MainActivity.point);
            activity.invalidateOptionsMenu();
            Toast.makeText(activity,"Monedas agregadas correctamente!",Toast.LENGTH_SHORT).show();

        }

        @Override
        public void didInitialize() {
            Log.d("msg","Chartboost SDK is initialized and ready!");
            // Runs on the UI thread to register the delegate again and pre-cache both ad kinds.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Chartboost.setDelegate(chartboostDelegate);
                    Chartboost.cacheRewardedVideo("Default");
                    Chartboost.cacheInterstitial("Default");
                }
            });
        }

        @Override
        public boolean shouldDisplayRewardedVideo(String location) {
            Log.d("msg","Should display rewarded video at "+location + "?");

            return true;

        }

        @Override
        public void didCacheRewardedVideo(String location) {
            Log.d("msg","Did cache rewarded video "+ location);
            isCached=true;
        }

        @Override
        public void didFailToLoadRewardedVideo(String location, CBError.CBImpressionError error) {
            Log.d("msg","Rewarded Video failed to load at "+location+" with error: "+error.name());
            Chartboost.cacheRewardedVideo("Default");
        }

        @Override
        public void didDismissRewardedVideo(String location) {
            Log.d("msg","Rewarded video dismissed at "+location);
            isDismissed=true;
            // A dismissed video triggers caching of the next one, so a later showRewardedVideoAds
            // call can find it ready.
            Chartboost.cacheRewardedVideo("Default");

        }

        @Override
        public void didCloseRewardedVideo(String location) {
            Log.d("msg","Rewarded video closed at "+location);
            isClosed=true;
            // Closing a rewarded video caches an interstitial, not another video.
            Chartboost.cacheInterstitial("Default");

        }

        @Override
        public void didClickRewardedVideo(String location) {
            Log.d("msg","Rewarded video clicked at "+location);
        }

        @Override
        public void didCompleteRewardedVideo(String location, int reward) {
            Log.d("msg","Rewarded video completed at "+location+"for reward: "+reward);
            isCompleted=true;
            // The SDK's integer reward is stored as text in the model. For example, a reward of 10
            // on top of 50 points saves a total of 60.
            Model model=new Model("Watch Video",date,reward+"",Constant.claim,MainActivity.payseries);
            MainActivity.point+=reward;
            MainActivity.pointPreference.addPointWithTotal(model,MainActivity.point);
            activity.invalidateOptionsMenu();
            Chartboost.cacheRewardedVideo("Default");
        }

        @Override
        public void didDisplayRewardedVideo(String location) {
            Log.d("msg","Rewarded video displayed at "+location);
        }

        @Override
        public void willDisplayVideo(String location) {
            Log.d("msg","Will display rewarded video at "+location);
        }

    };



    public void onCreate(Activity activity){
        Chartboost.onCreate(activity);
    }

    public void onResume(Activity activity){
        Chartboost.onResume(activity);
    }

    public void onPause(Activity activity){
        Chartboost.onPause(activity);
    }

    public void onDestroy(Activity activity){
        Chartboost.onDestroy(activity);
    }

    public void onStart(Activity activity){
        Chartboost.onStart(activity);
    }

    public void onStop(Activity activity){
        Chartboost.onStop(activity);
    }

    /**
     * Returns the SDK's answer, which is true when the SDK handled the back press itself; the host
     * can then skip its own back handling.
     */
    public boolean onbackpressed(Activity activity){
       return Chartboost.onBackPressed();
    }
}
