/*
 * Declares an empty interface with no methods in this package.
 */
package com.garlevel.defendthebunker2.view;

public interface poupListner {

}
