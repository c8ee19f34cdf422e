/*
 * Abstract base activity that shows the game's DrawView full screen, keeps one static instance for
 * static helpers, and carries the game canvas across pauses and recreation. onCreate builds the
 * view around savedObject and reads the premium flag. onPause saves and hides the canvas and stops
 * its thread, and onResume shows it again, restarts the thread and schedules a redraw. Subclasses
 * supply currencyReceived and onBackPressed, and static helpers such as getWidth or callBrowser
 * need onCreate to have run first.
 */
package com.garlevel.defendthebunker2.Utility;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.garlevel.adssdk.AppOnAdActivity;
import com.garlevel.adssdk.videoads.RewardedVideoAd;
import com.garlevel.adssdk.videoads.RewardedVideoAdListener;
import com.garlevel.localization.LocalizationManager;
import com.garlevel.rewards.RewardCallBack;
import com.garlevel.rewards.RewardEngine;

import java.util.Arrays;
import java.util.List;
import java.util.UUID;

public abstract class GameActivity extends AppOnAdActivity implements RewardCallBack, RewardedVideoAdListener {
    /**
     * Set in onCreate and read by the static helpers; null before the first onCreate.
     */
    private static GameActivity instance;
    
    /**
     * Holds the GameCanvas between activity instances: onCreate hands it to the new DrawView,
     * onPause stores it again, and notifyDestroyed shuts it down.
     */
    public static Object savedObject;
    /**
     * Created when the class loads, so its posts run on the looper of the thread that first loaded
     * the class.
     */
    public static Handler        handler                     = new Handler();

    private static boolean       failedToLoadLeadderboardAd  = false;

    public static boolean        premiumVesion               = false;
    /**
     * Set by onPause so that onResume knows to call showNotify; cleared by onResume and
     * notifyDestroyed.
     */
    public static boolean        wasPaused                   = false;
    private DrawView             canvas;
    private ViewGroup            controlsContainer;
    private ImageView            img;
    
    /**
     * Set by notifyDestroyed so that a later onPause or onResume does not save or show the canvas
     * again.
     */
    private boolean              destroied                   = false;
    String TAG = "";
    RewardEngine rewardEngine = new RewardEngine();
    RelativeLayout.LayoutParams lp = null;
    private final List<String> PERMISSIONS = Arrays.asList( new String[]{ "publish_actions" } );
    private final String PENDING_PUBLISH_KEY = "pendingPublishReauthorization";
    private boolean pendingPublishReauthorization = false;
    private final String PENDING_ACTION_BUNDLE_KEY = "com.facebook.samples.hellofacebook:PendingAction";

    public static Handler getHandler() {
        return handler;
    }

    RelativeLayout ll;

    public DrawView getCanvas() {
        return canvas;
    }

    @Override
    public void onCreate( Bundle icicle ) {
        try{
            super.onCreate( icicle );
        }
        catch (Exception e) {
          
        }

        // Assigned before the view is built, ahead of anything below that may reach the static
        // helpers.
        instance = this;
        setupTapJoy(); 

        // The DrawView receives the canvas kept from a previous instance, which is null on first
        // start. Its canvas is then kept in savedObject for the next pause or recreation.
        canvas = new DrawView( this, savedObject );
        savedObject = canvas.getCanvas(); 

        rewardEngine.checkReward( this, this, true ); 

        setContentView( ll = new RelativeLayout( this ) );
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams( RelativeLayout.LayoutParams.FILL_PARENT,
                RelativeLayout.LayoutParams.FILL_PARENT );
        lp.addRule( RelativeLayout.ALIGN_PARENT_LEFT );
        ll.addView( canvas, lp );

        lp = new RelativeLayout.LayoutParams( RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT );
        lp.addRule( RelativeLayout.ALIGN_PARENT_TOP );

        String str = (String) GlobalStorage.getInstance().getValue( "premium" );
        // Only the exact stored string "true" turns premium on, and nothing here turns it off.
        if ( str != null && str.equals( "true" ) ) {
            premiumVesion = true;
        }
      
    }

    /**
     * When online, opens the fan page and returns true; the first time, it also records FBLike and
     * grants 300 currency after a two-second wait. When offline, it shows localized entry 96 and
     * returns false.
     */
    public boolean doFaceBookLike() {
       
        if ( apponAds.isOnline() ) {
            Intent browserIntent = new Intent( Intent.ACTION_VIEW, Uri.parse( "http://fanpage.example/gamestudio" ) );
            this.startActivity( browserIntent );
            if ( !isFBLiked() ) {
                GlobalStorage.getInstance().addValue( "FBLike", "true" );        

                // The reward runs on a new background thread after sleeping, so currencyReceived
                // implementations must not assume the UI thread.
                Runnable runnable = new Runnable() {

                    @Override
                    public void run() {
                       
                        try {
                            Thread.sleep( 2 * 1000 );
                        } catch ( Exception e ) {
                        }
                        currencyReceived( 300 );
                    }
                };
                Thread thread = new Thread( runnable );
                thread.start();

            }
            return true; 
        } else {
            showToast( (String) LocalizationManager.getInstance().getVector().elementAt( 96 ) );
            return false;
        }
    }

    /**
     * Any stored value counts as liked, not only "true".
     */
    public boolean isFBLiked() {
        Object idFBLike = GlobalStorage.getInstance().getValue( "FBLike" );
        if ( idFBLike != null )
            return true;
        else
            return false;
    }

    private void resetAdMobAds() {
        if ( handler != null ) {
            if ( failedToLoadLeadderboardAd && ll != null ) {
                try {
                    handler.post( new Runnable() {
                        @Override
                        public void run() {
                            failedToLoadLeadderboardAd = false;

                        }
                    } );
                } catch ( Exception e ) {
                    e.printStackTrace();
                }

            }
        }
    }

    public static void showOfferWall()
    {
        
        // Needs a created instance, which becomes the listener for the rewarded ad's callbacks.
        RewardedVideoAd.getInstance().setListener( getInstance() );  
        RewardedVideoAd.getInstance().showRewardedAd();
    }

    public abstract void currencyReceived( int number );

    private static enum PendingAction {
        NONE,
        POST_PHOTO,
        POST_STATUS_UPDATE
    }

    public static GameActivity getInstance() {
        return instance;
    }

    public void print( int X[], int Y[] ) {
        StringBuffer buffer = new StringBuffer();
        for ( int i = 0; i < Y.length; i++ ) {
            buffer.append( "{" + X[i] + "," + Y[i] + "}," );
        }
      
    }

    public static void callBrowser( String url ) {

        Intent i = new Intent( Intent.ACTION_VIEW, Uri.parse( url ) );
        instance.startActivity( i );

    }

    public void destory() {
        SoundManager.getInstance().destroySound();
    }

    /**
     * Reports the display in its current orientation, unlike GameCanvas.getWidth and getHeight,
     * which always give the longer side as the width.
     */
    public static int getHeight() {
        return instance.getWindowManager().getDefaultDisplay().getHeight();
    }

    public static int getWidth() {
        return instance.getWindowManager().getDefaultDisplay().getWidth();
    }

    public static WindowManager getManager() {
        return instance.getWindowManager();
    }

    /**
     * The dialog is built and shown inside a handler post, so the caller's thread never touches
     * it.
     */
    public static void showInfoAlert( final String hs ) {
        handler.post( new Runnable() {
            @Override
            public void run() {
                AlertDialog.Builder builder = new AlertDialog.Builder( instance );
                builder.setTitle( "Information" );
                builder.setMessage( hs );
                builder.setCancelable( true );
                builder.setPositiveButton( "OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick( DialogInterface dialog, int id ) {
                        dialog.cancel();
                    }
                } );
                AlertDialog alert = builder.create();
                alert.show();
            }
        } );

    }

    @Override
    protected void onActivityResult( final int requestCode, final int resultCode,
            final Intent data ) {
        super.onActivityResult( requestCode, resultCode, data );
        
    }

    @Override
    public void showToast( final String msg ) {
        handler.post( new Runnable() {

            @Override
            public void run() {
                Toast.makeText( GameActivity.getInstance(), msg, Toast.LENGTH_LONG ).show();
            }
        } );
    }

    private boolean isForground = false;

    public boolean isInForground() {
        return isForground;
    }

    @Override
    public abstract void onBackPressed();

    @Override
    protected void onPause() {
        super.onPause();
        
        if(canvas != null)
		{
        	// Skipped once notifyDestroyed has run, so a shutting-down canvas is not saved as the
        	// state to restore.
        	if( !destroied )
        	{
        		wasPaused = true;
        		savedObject = canvas.getCanvas();
        		canvas.getCanvas().hideNotify();
        	}
			
		}
        // The drawing thread stops on every pause, and onResume restarts it.
        if(canvas!= null)
        	canvas.threadStop();
        isForground = false;
    }

    /**
     * Order matters: sounds are released and destroied is set before finish, so an onPause that
     * finish triggers skips saving. The process is then killed, so nothing after this call runs.
     */
    public void notifyDestroyed() {
        destory();
        
        destroied = true;
        if(savedObject != null){
            ((GameCanvas)savedObject).shutDown();
        }
        wasPaused = false;
        finish();
        android.os.Process.killProcess(android.os.Process.myPid());
        
    }

    /**
     * Returns an install id, not a device number: a random UUID is stored under "uid" on the first
     * call and reused afterwards. If none could be made, the current time in milliseconds is
     * stored instead.
     */
    public String getIMEINumber() {
        String uuid = (String) GlobalStorage.getInstance().getValue( "uid" );
        try {
           
            if ( uuid == null ) {
                uuid = UUID.randomUUID().toString();
                if ( uuid != null )
                    GlobalStorage.getInstance().addValue( "uid", uuid );
            }
        } catch ( Exception e ) {
            if ( uuid == null ) {
                uuid = "" + System.currentTimeMillis();
                GlobalStorage.getInstance().addValue( "uid", uuid );
            }
        } finally {
            if ( uuid == null ) {
                uuid = "" + System.currentTimeMillis();
                GlobalStorage.getInstance().addValue( "uid", uuid );
            }
        }
        Log.v( "UUID", "id: " + uuid );
        return uuid;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Asks for a 32-bit RGBA surface for the window.
        getWindow().setFormat( PixelFormat.RGBA_8888 );

    }

    @Override
    protected void onResume() {
        super.onResume();
        checkTapJoyPoints(); 
        // Only a resume that follows a pause of a live activity re-shows the canvas; the first
        // resume after onCreate skips this.
        if ( wasPaused && !destroied ) {
            canvas.getCanvas().showNotify();
            wasPaused = false;
            refreshView();
        }
        if ( canvas != null )
            canvas.threadStart();
        refreshView();
        isForground = true;
    }

    public void setupTapJoy() {

    }

    /**
     * invalidate is posted rather than called, so the redraw happens on the handler's thread.
     */
    public void refreshView() {
        handler.post( new Runnable() {
            @Override
            public void run() {
            	canvas.invalidate();
            }
        } );

    }

    public static void enableAdvertise() {
        // Only the lres and mres resource directories continue past this check.
        if ( !Resources.getResDirectory().equalsIgnoreCase( "lres" ) && !Resources.getResDirectory().equalsIgnoreCase( "mres" ) )
            return;

        disableAdvertise();

    }

    public static void disableAdvertise() 
    {

    } 

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void checkTapJoyPoints() {
        
    }
}
