/*
 * Exercises ReportListActivity against the local API. Each test stores a centreid in MyPrefs,
 * opens the activity and waits until its SwipeRefreshLayout stops refreshing. rows() renders each
 * adapter position into a fresh holder and joins the row's TextView texts with '|', so assertions
 * compare whole rows. Tests cover a centre with reports, one without, offline and unreachable
 * loads, pull-to-refresh, scrolling during a refresh, the back arrow, and both answers to the
 * logout dialog.
 */
package com.dranelix.reloxlabs.pathlisimage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.dranelix.reloxlabs.R;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class ReportListActivityTest extends LabApiTest {

    private static ReportListActivity open(String centreid) throws Exception {
        // commit() writes at once, so the centreid is stored before the activity is built.
        RuntimeEnvironment.getApplication().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE).edit().putString("centreid", centreid).commit();
        ReportListActivity activity = Robolectric.buildActivity(ReportListActivity.class).setup().get();
        // The load counts as finished when refreshing turns off; rows and messages are checked
        // only after that.
        idleUntil(() -> !((SwipeRefreshLayout) activity.findViewById(R.id.report_swipeToRefresh)).isRefreshing());
        return activity;
    }

    /** The text of each row, as the adapter binds it. */
    private static List<String> rows(ReportListActivity activity) {
        RecyclerView list = activity.findViewById(R.id.recycleview);
        RecyclerView.Adapter adapter = list.getAdapter();
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // A new holder for each position, with view type 0, means the result doesn't depend on
            // which rows the RecyclerView has laid out.
            RecyclerView.ViewHolder holder = adapter.createViewHolder(list, 0);
            adapter.bindViewHolder(holder, i);
            ViewGroup row = (ViewGroup) holder.itemView;
            StringBuilder text = new StringBuilder();
            for (int c = 0; c < row.getChildCount(); c++) {
                // Every direct child of the row is cast to TextView, so the item_report root must
                // hold only text views, in this order: patient, lab ID, test type, date and time,
                // status.
                text.append(((TextView) row.getChildAt(c)).getText()).append('|');
            }
            rows.add(text.toString());
        }
        return rows;
    }

    @Test
    public void listShowsTheCentresReportsOnly() throws Exception {
        ReportListActivity activity = open("11");

        assertEquals("Reports", ((TextView) activity.findViewById(R.id.title)).getText().toString());
        // Only centre 11's two reports are expected, in this order.
        assertEquals(List.of(
                "Ravi Kumar|Lab ID: LAB-5001|Complete Blood Count|2026-12-01 09:15|Completed|",
                "Meera Shah|Lab ID: LAB-5002|Lipid Profile|2026-12-02 11:40|Pending|"), rows(activity));
        assertEquals("5002", activity.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE).getString("report_id", null));
    }

    @Test
    public void centreWithoutReportsShowsTheNoDataMessage() throws Exception {
        // Centre 13 has no reports, so the message block is shown in place of the list.
        ReportListActivity activity = open("13");

        assertEquals(View.VISIBLE, activity.findViewById(R.id.lnrMessage).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.recycleview).getVisibility());
        assertEquals(activity.getString(R.string.no_data_message), ((TextView) activity.findViewById(R.id.tvNodata)).getText().toString());
    }

    @Test
    public void offlineOrUnansweredLoadsShowTheirMessages() throws Exception {
        apiDown();
        // Each call opens a new activity. The closed port gives the server message, and then
        // dropping the network gives the offline text, whose wording and case differ from
        // LoginActivity's.
        assertEquals(UNABLE, snackbar(open("11")));
        goOffline();
        assertEquals("No internet connection", snackbar(open("11")));
    }

    /** Starts a refresh as a pull on the list does. */
    private static SwipeRefreshLayout pullToRefresh(ReportListActivity activity) throws Exception {
        SwipeRefreshLayout swipe = activity.findViewById(R.id.report_swipeToRefresh);
        // setRefreshing does not call the listener, so the private mListener field is read by
        // reflection and its onRefresh is called directly; this helper depends on that field's
        // name.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        return swipe;
    }

    @Test
    public void swipeRefreshReplacesTheRows() throws Exception {
        ReportListActivity activity = open("12");
        RecyclerView list = activity.findViewById(R.id.recycleview);
        RecyclerView.Adapter first = list.getAdapter();

        SwipeRefreshLayout swipe = pullToRefresh(activity);
        idleUntil(() -> !swipe.isRefreshing());

        // A refresh is expected to install a new adapter rather than update the old one, and
        // centre 12 has one row.
        assertNotSame(first, list.getAdapter());
        assertEquals(List.of("John Mathew|Lab ID: LAB-6001|Thyroid Panel|2026-12-03 14:05|Completed|"), rows(activity));
    }

    /** On a short screen only the first row is laid out, so a scroll must bind the second. */
    @Test
    @Config(qualifiers = "h180dp")
    public void scrollingWhileARefreshLoadsDoesNotCrash() throws Exception {
        ReportListActivity activity = open("11");
        SwipeRefreshLayout swipe = pullToRefresh(activity);
        ((RecyclerView) activity.findViewById(R.id.recycleview)).scrollBy(0, 300);
        // The scroll happens while the refresh request is still in flight, so binding must cope
        // with whatever list the adapter holds then; both rows are expected once it completes.
        idleUntil(() -> !swipe.isRefreshing());

        assertEquals(2, rows(activity).size());
    }

    @Test
    public void backArrowClosesTheList() throws Exception {
        ReportListActivity activity = open("11");
        activity.findViewById(R.id.ivBack).performClick();
        assertTrue(activity.isFinishing());
    }

    private static AlertDialog askToLogOut(ReportListActivity activity) {
        activity.findViewById(R.id.logout).performClick();
        // getLatestAlertDialog returns the dialog shown last, so the click must open the dialog at
        // once.
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.app_name), shadowOf(dialog).getTitle().toString());
        assertEquals("Are You Sure You Want To Logout..?", ((TextView) dialog.findViewById(R.id.txt_reminder_name)).getText().toString());
        return dialog;
    }

    @Test
    public void logoutYesClearsThePrefsAndOpensSignInOnANewTask() throws Exception {
        ReportListActivity activity = open("11");
        askToLogOut(activity).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idleUntil(activity::isFinishing);

        assertTrue(activity.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE).getAll().isEmpty());
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), started.getComponent().getClassName());
        // The mask checks that both NEW_TASK and CLEAR_TASK are set and ignores any other flags,
        // so sign-in starts on a cleared back stack.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, started.getFlags() & (Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
    }

    @Test
    public void logoutNoKeepsTheListAndTheProfile() throws Exception {
        ReportListActivity activity = open("11");
        AlertDialog dialog = askToLogOut(activity);
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // Dismissal is checked after idling, in case it is posted to the main looper.
        idleUntil(() -> !dialog.isShowing());

        assertFalse(activity.isFinishing());
        assertEquals("11", activity.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE).getString("centreid", null));
        assertEquals(2, rows(activity).size());
    }
}
