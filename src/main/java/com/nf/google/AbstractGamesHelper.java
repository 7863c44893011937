/*
 * Declares an empty abstract helper class with no members or behavior.
 */
package com.nf.google;

public abstract class AbstractGamesHelper  {
}
