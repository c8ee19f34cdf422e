/*
 * Moves a point toward a target along cubic Bezier curves computed in 7-bit fixed point, handing
 * each short straight hop to a LineWalker. update is called once per step. When the current walker
 * finishes, update rebuilds a curve from the current position using the three queued points, aims
 * the walker at a point near that curve's start, and reads the new position back from the walker.
 * addPoint pushes a new target into the queue, and the next rebuild uses it. isOver turns true
 * once the position is within speed of the last curve's end point.
 */
package com.garlevel.defendthebunker2.view.Weapon;

public class BezierCurveVariable {

    int[] xpoints;
    int[] ypoints;



    /**
     * Created on the first curve rebuild.
     */
    LineWalker walker;

    int currentX;
    int currentY;
    private int speed;

    /**
     * Curve parameter in 1/128 units: 128 is the curve's end, and 4 is 1/32 of the way along.
     */
    int t;

    /**
     * Queue of pending P1, P2 and P3; its values are copied into xpoints on every rebuild.
     */
    int[] xpointsLatest;
    int[] ypointsLatest;

    private boolean isOver;
    private int checkX;
    private int checkY;

    /**
     * Flips on every update, so checkX and checkY are refreshed every second step.
     */
    private boolean alternet;

    /**
     * The queue starts equal to the given control points and target, so the first rebuild
     * reproduces this curve from the start position.
     */
    public BezierCurveVariable(int currentX, int currentY, int cpX1, int cpY1, int cpX2, int cpY2, int targetX, int targetY, int speed) {

        isOver = false;
        checkX = -1;
        checkY = -1;
        alternet = false;

        xpoints = new int[4];
        ypoints = new int[4];
        xpointsLatest = new int[ 3];
        ypointsLatest = new int[ 3];
        xpoints[0] = currentX;
        this.currentX = currentX;
        ypoints[0] = currentY;
        this.currentY = currentY;

        xpoints[1] = cpX1;
        xpointsLatest[0] = cpX1;
        ypoints[1] = cpY1;
        ypointsLatest[0] = cpY1;

        xpoints[2] = cpX2;
        xpointsLatest[1] = cpX2;
        ypoints[2] = cpY2;
        ypointsLatest[1] = cpY2;

        xpoints[3] = targetX;
        xpointsLatest[2] = targetX;
        ypoints[3] = targetY;
        ypointsLatest[2] = targetY;

        this.speed = speed;
        t = 4;
    }

    
    public int getCurrentX() {
        return currentX;
    }

    public int getCurrentY() {
        return currentY;
    }




    public boolean isOver() {
        return isOver;
    }


    public void update() {

        // The target zone is a square of side 2*speed around P3, with its edges included. With
        // speed 3 and target (100, 50), any position with x from 97 to 103 and y from 47 to 53
        // ends the motion.
        if (isOver = isInRect(xpoints[3] - speed, ypoints[3] - speed, 2 * speed, 2 * speed, currentX, currentY)) {
            return;
        }
        // A rebuild happens on the first update and whenever the walker reports its hop finished.
        if (walker == null || walker.isOver()) {
            refreshPoints();
            updateCurve();
        }

        walker.update( speed);

        // The snapshot is taken before the position is refreshed from the walker, so on alternate
        // steps the comparison below checks whether this step moved at all.
        if (alternet) {
            checkX = currentX;
            checkY = currentY;
        }
        alternet = !alternet;

        currentX = walker.getX();
        currentY = walker.getY();

        // stuck on the same point for two steps: head straight for the target
        if (checkX == currentX && checkY == currentY) {
            walker.init(currentX, currentY, xpoints[3], ypoints[3]);
        }
        
    }

    private void updateCurve() {

        int ax, bx, cx;

        int ay, by, cy;

        // The coefficients follow c = P3 - P0 - a - b. For example, with x points 0, 30, 60, 90, a
        // = 90, b = 0 and c = 0.
        ax = xpoints[1] - xpoints[0];	//  // notice that |A=3 (P1-P0)|
        ax = (ax << 1) + ax;

        bx = xpoints[2] - xpoints[1];
        bx = (bx << 1) + bx;	//  // notice that |B=3 (P2-P1) - 3(P1-P0)|
        bx -= ax;

        cx = xpoints[3] - xpoints[0];
        cx -= ax + bx;

        // compute for y points of curve

        ay = ypoints[1] - ypoints[0];
        ay = (ay << 1) + ay;

        by = ypoints[2] - ypoints[1];
        by = (by << 1) + by;
        by -= ay;

        cy = ypoints[3] - ypoints[0];
        cy -= ay + by;

        // compute the x,y pixel location of next point on the curve
        // f(t) = c*t^3 + b*t^2 + a*t + P0 in fixed point

        int currentCurveX = (((cx * t * t) >> 14) + ((bx * t) >> 7) + ax) * t;
        currentCurveX >>= 7;
        currentCurveX += xpoints[0];

        int currentCurveY = (((cy * t * t) >> 14) + ((by * t) >> 7) + ay) * t;
        currentCurveY >>= 7;
        currentCurveY += ypoints[0];

        lastX = currentCurveX;
        lastY = currentCurveY;

        // increment t
        t += CURVE_TIME_SPEED;


        if (walker == null) {
            walker = new LineWalker();

        }

        // The walker starts at the current position and heads to the computed curve point.
        walker.init(currentX, currentY, currentCurveX, currentCurveY);

    }
    private static final int CURVE_TIME_SPEED = 4;
    private int lastX;
    private int lastY;

    /**
     * Rebuilds P0 as the current position and copies the queue into P1 to P3. Because t is reset
     * to 4 here before every updateCurve, each rebuild aims 1/32 of the way along a fresh curve.
     */
    private void refreshPoints() {
        for (int i = 1; i <= 3; i++) {
            xpoints[i] = xpointsLatest[i - 1];
            ypoints[i] = ypointsLatest[i - 1];
        }
        xpoints[0] = currentX;
        ypoints[0] = currentY;

        t = 4; // for next curve
    }

    /**
     * Drops the oldest queued point; the new point becomes P3, the target, at the next rebuild.
     */
    public void addPoint(int x , int y){

        xpointsLatest[0] = xpointsLatest[1];
        xpointsLatest[1] = xpointsLatest[2];
        xpointsLatest[2] = x;

        ypointsLatest[0] = ypointsLatest[1];
        ypointsLatest[1] = ypointsLatest[2];
        ypointsLatest[2] = y;

    }

      /**
       * Both edges count as inside.
       */
      public  static boolean isInRect(int rectx, int recty, int rectw, int recth, int px, int py) {
        if (px >= rectx && px <= (rectx + rectw)) {
            if ((py >= recty) && py <= (recty + recth)) {
                return true;
            }
        }
        return false;
    }
    
}
