/*
 * Hosts a ConfirmationFragment: onCreate sets the layout and puts a new fragment into the
 * confirmationContainer view through swapFragment. swapFragment replaces whatever fragment is in
 * that container, commits at once, drops any exception from replace or commit, and returns the
 * committed transaction. replaceFragment and showRatingDialog have empty bodies, so calls through
 * FragmentChangeListener or the base class change nothing here.
 */
package com.obtalix.sonicapp.Activities;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

import com.obtalix.sonicapp.BASE.BaseActivity;
import com.obtalix.sonicapp.Fragments.ConfirmationFragment;
import com.obtalix.sonicapp.Interfaces.FragmentChangeListener;
import com.obtalix.sonicapp.Models.ActivityPages;
import com.obtalix.sonicapp.R;

public class ConformationActivity extends BaseActivity implements FragmentChangeListener{
    public static final int ConformationActivityID = 13 ;
    public ConfirmationFragment confirmationFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_conformation);
        confirmationFragment = new ConfirmationFragment();
        swapFragment(confirmationFragment);
    }
    public FragmentTransaction swapFragment(Fragment fragment)
    {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        try
        {
            transaction.replace(R.id.confirmationContainer, fragment);
            transaction.commit();
        }
        catch (Exception e)
        {

        }
        // The transaction is returned already committed, so a caller must not commit it again; a
        // second commit throws IllegalStateException.
        return transaction;
    }
    @Override
    public void replaceFragment(Fragment fragment)
    {
    }

    @Override
    protected void showRatingDialog(ActivityPages activityPages) {

    }
}
