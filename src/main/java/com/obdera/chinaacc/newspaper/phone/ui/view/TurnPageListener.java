/*
 * Callbacks BBSWebView uses for swipe page turns and double-tap full-screen toggling.
 */
package com.obdera.chinaacc.newspaper.phone.ui.view;

public abstract interface TurnPageListener
{
  public abstract void showPreviousPage();

  public abstract void showNextPage();
  public abstract void toggleFullScreen();
}
