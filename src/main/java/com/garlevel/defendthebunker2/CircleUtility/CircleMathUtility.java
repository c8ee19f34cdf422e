/*
 * Builds the pixel path of a rope drawn as the half of a circle below its center, so every point
 * has y >= cy, and classifies the direction between two anchors into 16 sectors. getRopeArcPixels
 * sizes four octant buffers, fills them, sorts them and joins them into ropeArcPixelsX/Y.
 * returnSubQuadrant chains findSlope, getSubQuadrant and getQuadrant. All state is static and
 * shared, so rope builds must not overlap.
 */
package com.garlevel.defendthebunker2.CircleUtility;

import com.garlevel.defendthebunker2.Utility.Constants;
import com.garlevel.defendthebunker2.Utility.LineCoordinets;
import com.garlevel.defendthebunker2.Utility.Utility;

/*
 *	All the rope drawing related method and calculations should be added in this class
 */
public class CircleMathUtility {

    public static int         _iAnchorCenterX;
    public static int         _iAnchorCenterY;
    public static int         _iAnchorRopeColX;
    public static int         _iAnchorRopeColY;
    public static int[]       _iAnchorPixlesX;
    public static int[]       _iAnchorPixlesY;
    public static int         _iAnchorRopeColIndex;
    public static int         _iAnchorArcLength;

    /**
     * Output of the latest getRopeArcPixels call, holding 4 times its returned length in points,
     * from the left end of the half circle through its bottom to the right end.
     */
    public static int         ropeArcPixelsX[];
    public static int         ropeArcPixelsY[];

    /**
     * Returns the length of one octant, not of the whole path: for r = 5 that is 4, so 16 points
     * are joined, and r = 0 gives an empty path. The temp buffers are dropped at the end, so the
     * helpers it calls only work inside it.
     */
    public static int getRopeArcPixels( int cx, int cy, int r ) {
        int arcLength = miniArcPixelLength( cx, cy, r );
        tmpPixelsX = new int[4][];
        tmpPixelsY = new int[4][];
        for ( int i = 0; i < tmpPixelsX.length; i++ ) {
            tmpPixelsX[i] = new int[arcLength];
            tmpPixelsY[i] = new int[arcLength];
        }

        CircleMathUtility.getTempArcPixels( cx, cy, r );
        CircleMathUtility.getSortedMiniArcs();
        ropeArcPixelsX = new int[arcLength * 4];
        ropeArcPixelsY = new int[arcLength * 4];

        // join the four mini arcs in the order 3, 1, 0, 2
        System.arraycopy( tmpPixelsX[3], 0, ropeArcPixelsX, 0, arcLength );

        System.arraycopy( tmpPixelsX[1], 0, ropeArcPixelsX, arcLength, arcLength );

        System.arraycopy( tmpPixelsX[0], 0, ropeArcPixelsX, arcLength * 2, arcLength );

        System.arraycopy( tmpPixelsX[2], 0, ropeArcPixelsX, arcLength * 3, arcLength );

        System.arraycopy( tmpPixelsY[3], 0, ropeArcPixelsY, 0, arcLength );

        System.arraycopy( tmpPixelsY[1], 0, ropeArcPixelsY, arcLength, arcLength );

        System.arraycopy( tmpPixelsY[0], 0, ropeArcPixelsY, arcLength * 2, arcLength );

        System.arraycopy( tmpPixelsY[2], 0, ropeArcPixelsY, arcLength * 3, arcLength );

        tmpPixelsX = null;
        tmpPixelsY = null;
        return arcLength;
    }

    static int[][]            tmpPixelsX;
    static int[][]            tmpPixelsY;

    static LineCoordinets     _CAnchorCalculation = new LineCoordinets();

    /**
     * Stores each point (x, y) of the octant next to the bottom of the circle together with its
     * three mirror images: buffers 0 and 1 near the bottom on the right and left, and buffers 2
     * and 3 near the right and left ends. The loop must match miniArcPixelLength, because that
     * method sized the buffers that count indexes.
     */
    static void getTempArcPixels( int cx1, int cy1, int r ) {
        // midpoint circle algorithm, storing one octant per mini arc
        int f = 1 - r;
        int ddFx = 0;
        int ddFy = -2 * r;
        int x = 0;
        int y = r;

        int count = 0;

        while ( x < y ) {
            if ( f >= 0 ) {
                y--;
                ddFy += 2;
                f += ddFy;
            }
            x++;
            ddFx += 2;
            f += ddFx + 1;
            tmpPixelsX[0][count] = cx1 + x;
            tmpPixelsY[0][count] = cy1 + y;

            tmpPixelsX[1][count] = cx1 - x;
            tmpPixelsY[1][count] = cy1 + y;

            tmpPixelsX[2][count] = cx1 + y;
            tmpPixelsY[2][count] = cy1 + x;

            tmpPixelsX[3][count] = cx1 - y;
            tmpPixelsY[3][count] = cy1 + x;
            count++;
        }

    }

    /**
     * Bubble sorts each buffer in place, swapping X and Y together so points stay paired: buffers
     * 0, 1 and 3 by ascending x, and buffer 2 by descending y. Buffers 0 and 3 are generated in
     * that order already, so in effect buffers 1 and 2 are reversed. Swaps happen only on strict
     * inequality, so points with equal keys keep their order. Needs the buffers filled by
     * getTempArcPixels.
     */
    public static void getSortedMiniArcs() {
        int temp = 0;
        int index = 0;

        for ( int ii = 0; ii < tmpPixelsX[0].length; ii++ ) {
            for ( int i = 0; i < tmpPixelsX[0].length - 1 - index; i++ ) {
                if ( tmpPixelsX[0][i] > tmpPixelsX[0][i + 1] ) {
                    temp = tmpPixelsX[0][i];
                    tmpPixelsX[0][i] = tmpPixelsX[0][i + 1];
                    tmpPixelsX[0][i + 1] = temp;

                    temp = tmpPixelsY[0][i];
                    tmpPixelsY[0][i] = tmpPixelsY[0][i + 1];
                    tmpPixelsY[0][i + 1] = temp;
                }

                if ( tmpPixelsX[1][i] > tmpPixelsX[1][i + 1] ) {
                    temp = tmpPixelsX[1][i];
                    tmpPixelsX[1][i] = tmpPixelsX[1][i + 1];
                    tmpPixelsX[1][i + 1] = temp;

                    temp = tmpPixelsY[1][i];
                    tmpPixelsY[1][i] = tmpPixelsY[1][i + 1];
                    tmpPixelsY[1][i + 1] = temp;
                }

                if ( tmpPixelsY[2][i] < tmpPixelsY[2][i + 1] ) {
                    temp = tmpPixelsX[2][i];
                    tmpPixelsX[2][i] = tmpPixelsX[2][i + 1];
                    tmpPixelsX[2][i + 1] = temp;

                    temp = tmpPixelsY[2][i];
                    tmpPixelsY[2][i] = tmpPixelsY[2][i + 1];
                    tmpPixelsY[2][i + 1] = temp;
                }

                if ( tmpPixelsX[3][i] > tmpPixelsX[3][i + 1] ) {
                    temp = tmpPixelsX[3][i];
                    tmpPixelsX[3][i] = tmpPixelsX[3][i + 1];
                    tmpPixelsX[3][i + 1] = temp;

                    temp = tmpPixelsY[3][i];
                    tmpPixelsY[3][i] = tmpPixelsY[3][i + 1];
                    tmpPixelsY[3][i + 1] = temp;
                }
            }
            index++;
        }

    }

    /**
     * Runs the same loop as getTempArcPixels without storing anything, so it can size that
     * method's buffers; cx1 and cy1 do not affect the count. For r = 5 the points (1,5), (2,5),
     * (3,4) and (4,3) give 4.
     */
    static int miniArcPixelLength( int cx1, int cy1, int r ) {
        // counts the points of one octant of the midpoint circle
        int f = 1 - r;
        int ddFx = 0;
        int ddFy = -2 * r;
        int x = 0;
        int y = r;

        int count = 0;

        while ( x < y ) {
            if ( f >= 0 ) {
                y--;
                ddFy += 2;
                f += ddFy;
            }
            x++;
            ddFx += 2;
            f += ddFx + 1;
            count++;
        }
        return count;
    }

    public static void getPerpendicularLine( int x1, int y1, int x2, int y2 ) {
        int x1Temp = x1 - x2;
        int y1Temp = y1 - y2;
        int length = Utility.sqrt( x1Temp * x1Temp + y1Temp * y1Temp );
        x1Temp /= length;
        y1Temp /= length;
    }

    /**
     * Returns 0 to 15: the quadrant of the current anchor relative to the other picks a block of
     * four, and the steepness of the line between them picks the place within it. For example,
     * quadrant 1 with subquadrant 2 gives 4 + (4 - 2) = 6.
     */
    public static int returnSubQuadrant( int otherAnchorX, int otherAnchorY, int currentAnchorX, int currentAnchorY ) {

        int slope = findSlope( otherAnchorX, otherAnchorY, currentAnchorX, currentAnchorY );
        int subQuadrant = getSubQuadrant( slope );
        int coodrinateSystem = getQuadrant( currentAnchorX, currentAnchorY, otherAnchorX, otherAnchorY );

        int gridNo = getOthersubQuadrants( subQuadrant, coodrinateSystem );

        return gridNo;
    }

    private static int getOthersubQuadrants( int subQuadrant, int coodrinateSystem ) {

        int conversion = 4;
        // Odd quadrants count backwards, so quadrants sharing an axis agree on it: 0 and 1 both
        // give 4 for a vertical line, 1 and 2 both give 8 for a horizontal one, and 3 with
        // subquadrant 0 gives 16, which wraps to 0 as in quadrant 0.
        int gridNo = coodrinateSystem * conversion + (coodrinateSystem % 2 != 0 ? conversion - subQuadrant : subQuadrant);
        return (gridNo > 15 ? gridNo % 16 : gridNo);
    }

    // slope in 14-bit fixed point; vertical lines give 32768
    private static int findSlope( int X1, int Y1, int X2, int Y2 ) {
        // Absolute deltas keep the slope non-negative, so direction comes only from getQuadrant. A
        // zero x delta, including identical points, takes the vertical value.
        int deltaY = 0;
        int deltaX = X1 - X2;
        int slope;
        if ( deltaX == 0 ) {
            slope = 32768;
        } else {
            deltaY = Math.abs( Y1 - Y2 );
            deltaX = Math.abs( X1 - X2 );
            slope = (deltaY << Constants.FP_CONST) / deltaX;
        }

        return slope;
    }

    /**
     * The tests run in order, so points on a shared axis go to the lower quadrant number, and
     * equal points give 0.
     */
    private static int getQuadrant( int curntAnchorCx, int curntAnchorCy, int otherAnchorCx, int otherAnchorCy ) {
        if ( curntAnchorCx >= otherAnchorCx && curntAnchorCy >= otherAnchorCy )
            return 0;
        else if ( curntAnchorCx <= otherAnchorCx && curntAnchorCy >= otherAnchorCy )
            return 1;
        else if ( curntAnchorCx <= otherAnchorCx && curntAnchorCy <= otherAnchorCy )
            return 2;
        else if ( curntAnchorCx >= otherAnchorCx && curntAnchorCy <= otherAnchorCy )
            return 3;

        throw new RuntimeException( "Wrong Quadrant.......check getQuadrant method" );

    }

    /**
     * Earlier tests win at boundaries: 4096 gives 0, 3 * 4096 gives 1 and 5 * 4096 gives 2.
     * Anything over 7 * 4096, including the vertical value 32768, gives 4.
     */
    public static int getSubQuadrant( int slope ) {
        if ( slope >= 0 && slope <= 4096 )
            return 0;
        else if ( slope >= 4096 && slope <= 3
                * 4096 )
            return 1;
        else if ( slope > 3 * 4096 && slope <= 5
                * 4096 )
            return 2;
        else if ( slope >= 5 * 4096 && slope <= 7
                * 4096 )
            return 3;
        else
            return 4;
    }

}
