/*
 * Shows the second intro page by handing its layout to Fragment's layout constructor; nothing
 * else.
 */
package intro;

import androidx.fragment.app.Fragment;

import com.zentelin.icaller.callscreen.iphonedialer.R;

/** Page 2 of the intro in PermissionActivity. */
public class IntroFragment2 extends Fragment {

    public IntroFragment2() {
        super(R.layout.fragment_intro_2);
    }
}
