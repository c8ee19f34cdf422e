/*
 * Scatters a group of timed explosion animations inside a rectangle and removes each one once its
 * animation ends. Each blast is stored at the same index in five parallel Vectors, with numbers
 * and flags held as strings and parsed back on every paint. crateBlast must run first, because
 * paintBlast, addBlast and reset use the Vectors it creates. Each blast's delay is counted from
 * the first paintBlast call after creation.
 */
package com.garlevel.defendthebunker2.view.Weapon;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.garlevel.defendthebunker2.Utility.Util;
import com.garlevel.gtantra.GAnim;
import com.garlevel.gtantra.GTantra;

import java.util.Vector;

public class AirBlast {

    private GTantra gTantraBlast;
    /**
     * Index i across gAnimBlast, randomX, randomY, randomTime and isBlast describes one blast;
     * every add and remove touches all five to keep them aligned.
     */
    private Vector gAnimBlast;
    private int blastCount;
    private Vector randomX;
    private Vector randomY;
    private Vector randomTime;
    private Vector isBlast;
    /**
     * Holds the start time of the sequence in milliseconds; 0 means the clock has not started.
     */
    private long holdTime = 0;
    private int animIDBlast;

    private int blastRectWidth;
    private int blastRectHeight;


    public AirBlast(GTantra gTantraBlast, int animIDBlast) {
        super();
        this.gTantraBlast = gTantraBlast;
        this.animIDBlast = animIDBlast;

    }

    /**
     * Clears a sequence that has already started painting, then builds fresh Vectors. Offsets
     * range up to the rectangle size minus 5, and delays range from 1000 to 5000 ms.
     */
    public void crateBlast(int blastCount, int x, int y, int rectWidth, int rectHeight) {
        if (holdTime != 0) {
            reset();
        }
        this.blastCount = blastCount;

        gAnimBlast = new Vector();
        randomX = new Vector();
        randomY = new Vector();
        randomTime = new Vector();
        isBlast = new Vector();

        for (int i = 0; i < this.blastCount; i++) {

            gAnimBlast.addElement(new GAnim(gTantraBlast, animIDBlast));
            randomX.addElement("" + (x + Util.getRandomNumber(0, rectWidth - 5)));
            randomY.addElement("" + (y + Util.getRandomNumber(0, rectHeight - 5)));

            randomTime.addElement("" + Util.getRandomNumber(1000, 5000));
            isBlast.addElement("false");

        }
    }

    public void paintBlast(Canvas canvas, Paint paint) {
        // The first paint after creation or reset starts the clock for every pending blast.
        if (holdTime == 0) {
            holdTime = System.currentTimeMillis();
        }
        for (int i = 0; i < gAnimBlast.size(); i++) {

            // A blast becomes visible once the elapsed time passes its delay. Its flag is never
            // set back, so it stays "true" until the entry is removed.
            if ((System.currentTimeMillis() - holdTime) > Integer.parseInt(randomTime.elementAt(i).toString())) {
                isBlast.setElementAt("true", i);

            }

            if (isBlast.elementAt(i).toString().equals("true")) {
                if (!((GAnim) gAnimBlast.elementAt(i)).isAnimationOver()) {

                    ((GAnim) gAnimBlast.elementAt(i)).render(canvas, Integer.parseInt(randomX.elementAt(i).toString()), Integer.parseInt(randomY.elementAt(i).toString()), 0, false, paint);

                }

            }

            // Finished entries are removed from all five Vectors at once. The entry that shifts
            // into index i is skipped this pass and examined on the next paint.
            if (((GAnim) gAnimBlast.elementAt(i)).isAnimationOver()) {
                blastCount--;

                gAnimBlast.removeElementAt(i);
                randomX.removeElementAt(i);
                randomY.removeElementAt(i);
                randomTime.removeElementAt(i);
                isBlast.removeElementAt(i);
            }

        }

    }

    /**
     * Appends one blast to a running sequence, using the full rectangle and a 1000 to 3000 ms
     * delay. The delay is measured from the existing holdTime. For example, a blast added 4000 ms
     * in with a 2000 ms delay shows on the next paint.
     */
    public void addBlast(long x, int y, int rectWidth, int rectHeight) {
        blastCount++;

        gAnimBlast.addElement(new GAnim(gTantraBlast, animIDBlast));
        randomX.addElement("" + ((x + Util.getRandomNumber(0, rectWidth))));
        randomY.addElement("" + (y + Util.getRandomNumber(0, rectHeight)));
        randomTime.addElement("" + Util.getRandomNumber(1000, 3000));
        isBlast.addElement("false");
    }

    public void reset() {
        // Zeroing the clock makes the next paintBlast restart timing from that moment.
        holdTime = 0;

        blastCount = 0;

        gAnimBlast.removeAllElements();
        randomX.removeAllElements();
        randomY.removeAllElements();
        randomTime.removeAllElements();
        isBlast.removeAllElements();


    }

    public Vector getgAnimBlast() {
        return gAnimBlast;
    }

}
