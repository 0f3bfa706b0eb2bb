/*
 * Shows CallButtonsFragment in a bare activity after style 2 has been stored, then checks that the
 * list of six styles marks row 2 as selected. Clicking row 3 must save 3 through AppSettings and
 * move the selection to that row. The main looper is idled after each step so that fragment and
 * adapter work posted to it has run before the asserts.
 */
package app.contact;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.quaronia.AppSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CallButtonsFragmentTest {
    private static View row(RecyclerView list, int position) {
        // findViewHolderForAdapterPosition gives null for a position that has not been laid out,
        // so this is only called after the looper has idled.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void pickingAStyleChecksItAndSavesIt() {
        FragmentActivity activity = Robolectric.setupActivity(FragmentActivity.class);
        AppSettings.setStyle(activity, 2);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new CallButtonsFragment()).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        // The list is the second child of the parent of the view with id 6666.
        RecyclerView list = (RecyclerView) ((ViewGroup) activity.findViewById(6666).getParent()).getChildAt(1);
        assertEquals(6, list.getAdapter().getItemCount());
        assertTrue(row(list, 2).isSelected());
        assertFalse(row(list, 3).isSelected());

        row(list, 3).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, AppSettings.getCallButtonStyle(activity));
        assertTrue(row(list, 3).isSelected());
        assertFalse(row(list, 2).isSelected());
    }
}
