/*
 * Plays a fixed-size set of explosion animations at random positions in world coordinates, each
 * starting after its own random delay. The delays are counted from the first paintBlast call, and
 * the camera offset is subtracted at draw time. The explosion sound plays while an animation is on
 * its cycle 2, except when the pause menu is showing. The two completion checks report whether all
 * animations, or all but two, have ended. crateBlast must run before any other method, because it
 * allocates the arrays.
 */
package com.garlevel.defendthebunker2.view.Weapon;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.garlevel.defendthebunker2.TowerCanvas;
import com.garlevel.defendthebunker2.Utility.Constants;
import com.garlevel.defendthebunker2.Utility.SoundManager;
import com.garlevel.defendthebunker2.Utility.Util;
import com.garlevel.gtantra.GAnim;
import com.garlevel.gtantra.GTantra;

public class Blast {

    private GTantra gTantraBlast;
    private GAnim gAnimBlast[];
    private int blastCount;
    private int randomX[];
    private int randomY[];
    private long randomTime[];
    private boolean isBlast[];
    private long holdTime = 0;
    private int animIDBlast;
    /**
     * Recomputed from zero on each isGameGettingOver call.
     */
    private int overBlastCtr=0;

    public Blast(GTantra gTantraBlast, int animIDBlast) {
        super();
        this.gTantraBlast = gTantraBlast;
        this.animIDBlast = animIDBlast;
    }

    /**
     * New arrays replace the old ones, so the isBlast flags start false. Delays range from 1000 to
     * 4000 ms.
     */
    public void crateBlast(int blastCount, int x, int y, int rectWidth, int rectHeight) {
        if (holdTime != 0) {
            reset();
        }        
        this.blastCount = blastCount;
        gAnimBlast = new GAnim[blastCount];
        randomX = new int[blastCount];
        randomY = new int[blastCount];
        randomTime = new long[blastCount];
        isBlast = new boolean[blastCount];
        for (int i = 0; i < this.blastCount; i++) {
            gAnimBlast[i] = new GAnim(gTantraBlast, animIDBlast);
            randomX[i] = Util.getRandomNumber(0, rectWidth - 5) + x;
            randomY[i] = Util.getRandomNumber(0, rectHeight - 5) + y;
            randomTime[i] = Util.getRandomNumber(1000, 4000);
        }
    }

    public void paintBlast(Canvas canvas, Paint paint) {
        if (holdTime == 0) {
            holdTime = System.currentTimeMillis();
        }
        // The clock starts at the first paint, and each blast appears once the elapsed time
        // exceeds its delay.
        for (int i = 0; i < blastCount; i++) {
            if ((System.currentTimeMillis() - holdTime) > randomTime[i]) {
                isBlast[i] = true;
            }
            if (isBlast[i] && !gAnimBlast[i].isAnimationOver()) {
                // Positions are in world coordinates; subtracting the camera gives screen
                // coordinates.
                gAnimBlast[i].render(canvas, randomX[i] - Constants.CAMERA.getCamX(), randomY[i] - Constants.CAMERA.getCamY(), 0, false, paint);
                // The sound call repeats on every paint while the animation reports cycle 2, and
                // is skipped while the pause menu is the canvas state.
                if (gAnimBlast[i].getAnimationCurrentCycle() == 2&&TowerCanvas.getInstance().getCanvasGameState()!=Constants.INGAME_PAUSE_MENU) {
                    System.out.println("inside music********8");
                    SoundManager.getInstance().playSound(SoundManager.SOUND_COMMON_EXPLOSION);
                }                
            }
        }
    }
    
    /**
     * Returns true only when every animation has ended; an empty set counts as ended.
     */
    public boolean isBunkerBlastOver(){
        for (int i = 0; i < gAnimBlast.length; i++) {
            if(!gAnimBlast[i].isAnimationOver()){
                return false;
            }
        }
        return true;
    }
    /**
     * Counts finished animations. With 10 blasts, 8 finished is enough to return true; with 2 or
     * fewer, the threshold is at most 0, so it returns true at once.
     */
    public boolean isGameGettingOver(){
        overBlastCtr=0;
        for (int i = 0; i < gAnimBlast.length; i++) {
            if(gAnimBlast[i].isAnimationOver()){
                overBlastCtr++;
            }
        }
        if(overBlastCtr>=gAnimBlast.length-2){
            return true;
        }else{
            return false;
        }        
    }

    /**
     * Only the clock is cleared; crateBlast allocates new arrays right after calling this.
     */
    private void reset() {
        holdTime = 0;
    }
}
