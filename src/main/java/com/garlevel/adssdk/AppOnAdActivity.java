/*
 * Base activity that ties the shared ad manager to the activity lifecycle, gathers ad consent
 * through the Google User Messaging Platform and schedules reminder alerts. onCreate stores the
 * instance in a static field, attaches the static AppOnAds object, starts the consent check that
 * may call initAds, and posts the alarm check. onPause detaches ads and pauses rewarded video, and
 * onResume reattaches and resumes them. onDestroy destroys the ad manager. Dialogs are built by id
 * and shown or dismissed through a Handler created in onCreate.
 */
package com.garlevel.adssdk;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Window;

import com.garlevel.adssdk.videoads.RewardedVideoAd;
import com.garlevel.billing.AppOnBillingActivity;
import com.garlevel.defendthebunker2.Utility.GameActivity;
import com.garlevel.defendthebunker2.Utility.GlobalStorage;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.UserMessagingPlatform;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class AppOnAdActivity extends AppOnBillingActivity {
    public static final  String   ALARM = "ALARMON";
    /**
     * Both statics are shared across instances. adsActivity is set by each onCreate to the newest
     * activity, and apponAds is created only while it is null.
     */
    public static  AppOnAdActivity adsActivity          = null;
    public static  AppOnAds       apponAds              = null;
    private Handler               adsHandler            = null;
    private Dialog                waitDialog;
    private ConsentInformation consentInformation;
    String TAG = "GDPR";
    /**
     * Makes initAds run setup at most once per activity instance, even though consent can report
     * success from two paths.
     */
    private final AtomicBoolean  isMobileAdsInitializeCalled = new AtomicBoolean(false);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
       // Set first because getAdsActivity, used by the storage init and the consent check below,
       // reads this static.
       adsActivity = this;
        adsHandler = new Handler();
        Analytics.getInstance().initFlurry(this);
        if(apponAds == null) {
            apponAds = new AppOnAds();
        }


        GlobalStorage.getInstance().init(getAdsActivity(),true);

        apponAds.attachActivity(adsActivity);

        try {
            // A failure while building or issuing the consent request is printed and does not stop
            // onCreate.
            checkConsentStatus();
        } catch (Exception e) {
            System.out.println("GDPR excption: ");
            e.printStackTrace();
        }


        // Runs 50 ms later; the alarm is checked once the stored setting is applied.
        GameActivity.handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Only the strings "true" and "false", case ignored, change the flag. A missing or
                // other stored value keeps the current default.
                if (GlobalStorage.getInstance().getValue(ALARM) != null) {
                    if (GlobalStorage.getInstance().getValue(ALARM).toString().equalsIgnoreCase("false")) {
                        AdsConstants.DEFAULT_ALERT_ON = false;
                    } else if (GlobalStorage.getInstance().getValue(ALARM).toString().equalsIgnoreCase("true")) {
                        AdsConstants.DEFAULT_ALERT_ON = true;
                    }
                }
                if(AdsConstants.DEFAULT_ALERT_ON) {
                    RemindersAlerts.resetAlarm(true, AppOnAdActivity.this,"1st");
                }
            }
        }, 50);
    }

    private void checkConsentStatus() {
        ConsentRequestParameters params = new ConsentRequestParameters
                .Builder()
                .setTagForUnderAgeOfConsent(false)
                .build();

        consentInformation = UserMessagingPlatform.getConsentInformation(getAdsActivity());

        // The update runs asynchronously. On success, the consent form is loaded and shown if
        // required, and ads start if consent then allows requests, even when the form reported an
        // error.
        consentInformation.requestConsentInfoUpdate(
                getAdsActivity(),
                params,
                () -> {
                    UserMessagingPlatform.loadAndShowConsentFormIfRequired(
                            this, loadAndShowError -> {
                                if (loadAndShowError != null) {
                                    System.out.println("GDPR Consent Failed... "+loadAndShowError.getMessage());
                                    // Consent gathering failed.
                                    Log.w(TAG, String.format("%s: %s",
                                            loadAndShowError.getErrorCode(),
                                            loadAndShowError.getMessage()));
                                }
                                System.out.println("GDPR Consent gathered: canRequestAds: ");
                                // Consent has been gathered.
                                if (consentInformation.canRequestAds()) {
                                    System.out.println("GDPR Consent 1 init ads ");
                                    initAds();
                                }
                            }
                    );
                },
                requestConsentError -> {
                    System.out.println("GDPR Consent Failed... "+requestConsentError.getMessage());
                    // Consent gathering failed.
                    Log.w(TAG, String.format("%s: %s",
                            requestConsentError.getErrorCode(),
                            requestConsentError.getMessage()));
                });

        // Checked right away using consent stored from an earlier session, so ads can start
        // without waiting for the update. initAds ignores the second call if both paths succeed.
        if (consentInformation.canRequestAds()) {
            System.out.println("GDPR Consent canRequestAds: ");
            // Initialize Ad SDK
            System.out.println("GDPR Consent 2 init ads ");
            initAds();
        } else {
            System.out.println("GDPR Consent not init ads: ");
        }
    }

    public void initAds() {
        // getAndSet returns the old value. The first call sees false and continues; later calls
        // see true and return.
        if (isMobileAdsInitializeCalled.getAndSet(true)) {
            return;
        }
        apponAds.setup(getAdsActivity());
    }


    @Override
    protected void onStart() {
        super.onStart();
        Analytics.getInstance().initAnalytics(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        Analytics.getInstance().endAnalytics(this);
    }

    public static AppOnAdActivity getAdsActivity() {
        return adsActivity;
    }

    public Handler getAdsHandler(){
        return adsHandler;
    }

    /**
     * Posted to the handler so the dismiss runs on the thread that created it. Nothing happens
     * before onCreate sets the handler, or when no wait dialog is showing.
     */
    public void dissmissAdsDialogue(){
        if(adsHandler != null){
            adsHandler.post(new Runnable() {
                @Override
                public void run() {
                    if(waitDialog != null){
                        if(waitDialog.isShowing()){
                            waitDialog.dismiss();
                        }
                    }

                }
            });
        }


    }

    /**
     * Only id 2 is acted on, and other ids are ignored. An exception from show is caught so a
     * failed dialog does not crash the posted task.
     */
    public void showAdsDialogue(final int id){
        if(adsHandler != null){
            // 2 = house ad dialog
            if(id == 2) {
                adsHandler.post(new Runnable() {
                    @Override
                    public void run() {

                        Dialog dialog = createAdsDialogue(id);
                        if (null != dialog) {
                            try {
                                dialog.show();
                            } catch (Exception e) {
                                System.out.println();
                            }
                        }
                    }
                });
            }
        }
    }

    /**
     * Id 0 builds a non-cancelable progress dialog and keeps it in waitDialog so that
     * dissmissAdsDialogue and onResume can dismiss it. Id 2 returns the ad manager's house-ad
     * dialog. Any other id gives null, which showAdsDialogue skips.
     */
    protected Dialog createAdsDialogue(final int id) {
        switch (id) {
            case 0: {
                ProgressDialog waitDialog = new ProgressDialog(AppOnAdActivity.this);
                waitDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                waitDialog.setMessage("Please wait...");
                waitDialog.setCancelable(false);
                this.waitDialog=waitDialog;
                return waitDialog;
            }

            case 2: {
                return apponAds.getHouseAdDialog();
            }
            default: {
                return null;
            }
        }
    }

    @Override
    protected void onPrepareDialog(int id, Dialog dialog) {
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Paired with attachActivity in onResume. Rewarded video is paused here and resumed there.
        apponAds.dettachActivity();
        RewardedVideoAd.getInstance().pause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // If the static is null, a new ad manager is created and attached without calling setup.
        // Otherwise the existing one is reattached and excecuteDismissEntry runs.
        if(apponAds==null){
            apponAds=new AppOnAds();
            apponAds.attachActivity(AppOnAdActivity.this);
        }else{
            apponAds.attachActivity(AppOnAdActivity.this);
            apponAds.excecuteDismissEntry();
        }

        if(waitDialog != null){
            if(waitDialog.isShowing()){
                dissmissAdsDialogue();
            }
        }

        RewardedVideoAd.getInstance().resume();
    }

    /**
     * Returns true for any installed package name; a NameNotFoundException means the package is
     * not installed.
     */
    public boolean isPackageExists(String packageName) {
        PackageManager pm = getPackageManager();
        try {
            pm.getPackageInfo(packageName, PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
        return true;
    }

    @Override
    public String getPackageName(){
        // Returns null instead of throwing if the application context cannot supply the name.
        try {
            return getApplicationContext().getPackageName();
        } catch(Exception ex){
            return null;
        }
    }

    @Override
    public void onDestroy() {
        // The ad manager is destroyed before super.onDestroy runs.
        if ( apponAds != null ) {
            apponAds.destroy();
        }
        super.onDestroy();
    }


}
