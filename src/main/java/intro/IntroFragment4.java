/*
 * Shows the fourth intro page by handing its layout to Fragment's layout constructor; nothing
 * else.
 */
package intro;

import androidx.fragment.app.Fragment;

import com.zentelin.icaller.callscreen.iphonedialer.R;

/** Page 4 of the intro in PermissionActivity. */
public class IntroFragment4 extends Fragment {

    public IntroFragment4() {
        super(R.layout.fragment_intro_4);
    }
}
