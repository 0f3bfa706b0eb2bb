/*
 * Shows the first intro page by handing its layout to Fragment's layout constructor; nothing else.
 */
package intro;

import androidx.fragment.app.Fragment;

import com.zentelin.icaller.callscreen.iphonedialer.R;

/** Page 1 of the intro in PermissionActivity. */
public class IntroFragment1 extends Fragment {

    public IntroFragment1() {
        super(R.layout.fragment_intro_1);
    }
}
