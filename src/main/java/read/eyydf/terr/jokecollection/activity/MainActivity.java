/*
 * Shows FirstHomezuixinFragment in the window's content area whenever the activity starts fresh.
 */
package read.eyydf.terr.jokecollection.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import read.eyydf.terr.jokecollection.fragment.FirstHomezuixinFragment;

/**
 * The launcher: shows the home list full screen.
 */
public class MainActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment is added only on a first start, because after recreation the fragment
        // manager restores the earlier one and adding again would stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, new FirstHomezuixinFragment()).commit();
        }
    }
}
