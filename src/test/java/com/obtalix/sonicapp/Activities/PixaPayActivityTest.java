package com.obtalix.sonicapp.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import com.obtalix.sonicapp.AppFlow;
import com.obtalix.sonicapp.R;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import standin.host.Host;

@RunWith(RobolectricTestRunner.class)
public class PixaPayActivityTest {
    @BeforeClass
    public static void startServer() {
        Host.server();
    }

    @Test
    public void firstPageThenNextPageInTheSameGridThenSearchesWithAndWithoutHits() {
        AppFlow.startApp();
        PixaPayActivity p = AppFlow.open(new Intent(RuntimeEnvironment.getApplication(), PixaPayActivity.class));
        RecyclerView grid = p.findViewById(R.id.recyclerViewPixa);
        // the empty query's first page holds 50 of the 51 catalogue images; its last tile asks for the next page
        assertTrue(Host.idleUntil(() -> grid.getChildCount() > 0, 5000));
        RecyclerView.Adapter<?> firstPage = grid.getAdapter();
        grid.scrollToPosition(49);
        assertTrue(Host.idleUntil(() -> grid.findViewHolderForAdapterPosition(50) != null, 5000));
        assertSame(firstPage, grid.getAdapter());
        // past the last page the app says it found no photo
        assertTrue(Host.idleUntil(() -> ShadowToast.shownToastCount() > 0, 5000));
        // the last tile bound again, as after scrolling away and back, asks for no further page
        grid.getAdapter().bindViewHolder(grid.findViewHolderForAdapterPosition(50), 50);
        Host.idleUntil(() -> false, 500);
        assertEquals(1, ShadowToast.shownToastCount());
        // a page that the grid asks for is added to it, and the grid is told where
        int[] told = new int[2];
        firstPage.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int start, int count) {
                told[0] = start;
                told[1] = count;
            }
        });
        p.loadMore(2);
        assertTrue(Host.idleUntil(() -> told[1] == 1, 5000));
        assertEquals(51, told[0]);

        EditText query = p.findViewById(R.id.search_pixaTxt);
        query.setText("green");
        int shown = ShadowToast.shownToastCount();
        p.findViewById(R.id.search_pixaBtn).performClick();
        // four hits replace the grid, then its last tile asks for a second page, which has none
        assertTrue(Host.idleUntil(() -> grid.getAdapter().getItemCount() == 4 && ShadowToast.shownToastCount() > shown, 5000));
        assertNotSame(firstPage, grid.getAdapter());

        int toasts = ShadowToast.shownToastCount();
        query.setText("unicorn");
        query.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertTrue(Host.idleUntil(() -> ShadowToast.shownToastCount() > toasts, 5000));
        assertEquals("No Photo to this search1", ShadowToast.getTextOfLatestToast());
        assertEquals(0, grid.getAdapter().getItemCount());
        assertTrue(p.findViewById(R.id.search_pixaBtn).isEnabled()); // a search without hits can be followed by another
    }
}
