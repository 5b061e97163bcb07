/*
 * Lets a caller ask its implementer to put the given support-library Fragment in place.
 */
package com.obtalix.sonicapp.Interfaces;

import android.support.v4.app.Fragment;

public interface FragmentChangeListener
{
	public void replaceFragment(Fragment fragment);
}
