/*
 * Drives the domain search screen against Host.server(). A search shows a shimmer placeholder and
 * hides the list until the answer comes back. The answer then fills the list and may show a notice
 * that the searched name is taken. Tapping a row tries to take that domain. The tests also cover a
 * search with an empty query and a failed request.
 */
package com.obtalix.sonicapp.Activities;

import static com.obtalix.sonicapp.Activities.WebActivityTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;
import com.obtalix.sonicapp.R;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import standin.host.Host;

@RunWith(RobolectricTestRunner.class)
public class DomainsActivityTest {
    @BeforeClass
    public static void startServer() {
        Host.server();
    }

    /**
     * Reads the domain text of a laid-out row; i must be below list.getChildCount(), so callers
     * wait for rows first.
     */
    static String row(RecyclerView list, int i) {
        return ((TextView) list.getChildAt(i).findViewById(R.id.item_domain_txt)).getText().toString();
    }

    @Test
    public void searchTakenNoticeAndTakeADomain() {
        siteMade("Doctor");
        DomainsActivity page = open(DomainsActivity.class);
        RecyclerView list = page.findViewById(R.id.RecyclerViewDomains);
        View shimmer = page.findViewById(R.id.shimmer_view_container);
        ((EditText) page.findViewById(R.id.search_DoimainsTxt)).setText("Doctor.com");
        page.findViewById(R.id.search_DoimainsBtn).performClick();
        // Straight after the tap, the placeholder shows and the list stays hidden until the answer
        // arrives.
        assertEquals(View.VISIBLE, shimmer.getVisibility());
        assertEquals(View.GONE, list.getVisibility());
        assertTrue(Host.idleUntil(() -> list.getChildCount() > 0, 5000));
        assertEquals(View.GONE, shimmer.getVisibility());
        // The notice shows the searched name lower-cased, and the taken name is not offered, so
        // the first row is an alternative.
        assertEquals("Unfortunately doctor.com is taken", ((TextView) page.findViewById(R.id.domain_status)).getText().toString());
        assertEquals("doctor.org", row(list, 0));

        // Taking a free domain leads on to the confirmation screen once the server has agreed.
        list.getChildAt(0).performClick();
        assertTrue(Host.idleUntil(() -> shadowOf(page).peekNextStartedActivity() != null, 5000));
        assertEquals(ConformationActivity.class.getName(), next(page));
        // The same row again is refused, and the server's own text is shown as a toast.
        list.getChildAt(0).performClick(); // now taken: the server's text shows
        assertTrue(Host.idleUntil(() -> "Domain taken".equals(ShadowToast.getTextOfLatestToast()), 5000));
    }

    @Test
    public void keyboardSearchEmptySearchAndFailedRequest() {
        siteMade("Doctor");
        DomainsActivity page = open(DomainsActivity.class);
        RecyclerView list = page.findViewById(R.id.RecyclerViewDomains);
        View shimmer = page.findViewById(R.id.shimmer_view_container);
        View status = page.findViewById(R.id.domain_status);
        EditText search = page.findViewById(R.id.search_DoimainsTxt);
        // An empty query sends nothing, so the placeholder never appears.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH); // empty: nothing is sent
        assertEquals(View.GONE, shimmer.getVisibility());

        search.setText("ada-works.net"); // free, so first in the answer: no notice
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertTrue(Host.idleUntil(() -> list.getChildCount() > 0, 5000));
        assertEquals("ada-works.net", row(list, 0));
        assertEquals(View.GONE, status.getVisibility());

        search.setText("ada.com");
        page.findViewById(R.id.search_DoimainsBtn).performClick();
        // Calling the callback directly with null right after a search started must hide the
        // placeholder again and show no notice.
        page.onDomainsFetched("ada.com", null); // what a failed request delivers
        assertEquals(View.GONE, shimmer.getVisibility());
        assertEquals(View.GONE, status.getVisibility());
    }
}
