/*
 * Keeps one static Vector of YPositionar objects in ascending getObjectPositionY order, using
 * binary search to find each insert index. binaryInsertion simply adds an item, while
 * addTOSortedPosition first removes an equal item already present, so an object whose y changed is
 * moved rather than listed twice.
 */
package com.garlevel.defendthebunker2.Utility;

import com.garlevel.defendthebunker2.view.YPositionar;

import java.util.Vector;

public class BinaryInsertionSort {

    private static Vector vSortedEmoticons = new Vector();

    public static void binaryInsertion( YPositionar nextYPositionarUTil ) {
        if ( nextYPositionarUTil != null )
            addTOPosition( findInsertLocation( nextYPositionarUTil.getObjectPositionY() ),
                    nextYPositionarUTil );
    }

    public static void seeSortedArray() {
        for ( int i = 0; i < vSortedEmoticons.size(); i++ ) {
            YPositionar element = (YPositionar) vSortedEmoticons.elementAt( i );
            System.out.print( "     ," + element.getObjectPositionY() );
        }
    }

    private static void addTOPosition( int index, YPositionar item ) {

        // An index at or past the end appends.
        if ( vSortedEmoticons.size() <= index ) {
            vSortedEmoticons.addElement( item );
        } else
            vSortedEmoticons.insertElementAt( item, index );
    }

    public static void addTOSortedPosition( YPositionar item ) {

        if ( vSortedEmoticons.contains( item ) ) {
            int index = vSortedEmoticons.indexOf( item );
            vSortedEmoticons.removeElementAt( index );
        }
        vSortedEmoticons.insertElementAt( item,
                findInsertLocation( item.getObjectPositionY() ) );
    }

    /**
     * Returns where position belongs: the index of any element with the same y, otherwise the
     * first element with a greater y, and 0 for an empty list. With ys 10, 20, 30 and position 25,
     * mid 1 (20) moves low to 2; the range is then one wide, element 2 has 30 > 25, and it returns
     * 2.
     */
    private static int findInsertLocation( int position ) {
        int low = 0;
        int high = vSortedEmoticons.size();
        int mid;

        while ( low < high ) {
            mid = (low + high) >> 1;
            YPositionar element = (YPositionar) vSortedEmoticons.elementAt( mid );
            int element_position = element.getObjectPositionY();

            if ( position == element_position )

                return mid;

            if ( (high - low) <= 1 ) {

                if ( ((YPositionar) vSortedEmoticons.elementAt( low )).getObjectPositionY() > position )
                    return low;
                else
                    return high;
            }

            if ( position > element_position )
                low = mid + 1;
            else
                high = mid;
        }
        return high;
    }

    public static Vector getvSortedEmoticons() {
        return vSortedEmoticons;
    }
}
