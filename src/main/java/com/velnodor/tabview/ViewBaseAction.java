/*
 * Show and hide callbacks for the tab filter views; ViewLeft and NewViewMiddle leave both empty.
 */
package com.velnodor.tabview;

public interface ViewBaseAction {
	public void show();

	public void hide();
}
