/*
 * Final class with no fields or methods, so it holds nothing.
 */
package com.dortavex.DelhiRace;

public final class EmptyHolder {

   
}
