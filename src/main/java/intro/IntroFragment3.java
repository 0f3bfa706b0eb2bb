/*
 * Shows the third intro page by handing its layout to Fragment's layout constructor; nothing else.
 */
package intro;

import androidx.fragment.app.Fragment;

import com.zentelin.icaller.callscreen.iphonedialer.R;

/** Page 3 of the intro in PermissionActivity. */
public class IntroFragment3 extends Fragment {

    public IntroFragment3() {
        super(R.layout.fragment_intro_3);
    }
}
