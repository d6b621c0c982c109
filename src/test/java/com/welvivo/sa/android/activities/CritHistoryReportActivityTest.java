/*
 * Drives CritHistoryReportActivity under Robolectric against a CompanyServer started from
 * history.txt, and checks both the requests the screen sends and what it shows. Each test first
 * calls open(), which builds the screen through Start.act. The helpers click, choose and act then
 * drive it as a user would, and click aims at the latest dialog whenever one is showing. Filtering
 * is checked by calling filterResults and parseFlowTypes directly on hand-built RefundData lists.
 * parseHistoryDates is reached by reflection and called through Method.invoke.
 */
package com.welvivo.sa.android.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.Adapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.jalvimex.sa.android.data.RefundData;
import com.jalvimex.sa.android.helper.Constants;
import com.jalvimex.sa.android.transport.Connector;

import java.lang.reflect.Method;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.http.NameValuePair;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import standin.CompanyServer;

@RunWith(RobolectricTestRunner.class)
public class CritHistoryReportActivityTest {

    /**
     * Path and query of the dates request. The expected request lists show it sent once before the
     * login and once after it.
     */
    private static final String DATES = "/crit_history?ver=1.0";

    private CompanyServer server;
    /**
     * Set by open(). Every helper below reads it, so open() must run first in each test.
     */
    private CritHistoryReportActivity screen;

    /**
     * A new server is started before every test and stopped after it. The no-network test relies
     * on this when it expects received() to be empty.
     */
    @Before
    public void startServer() throws Exception {
        server = CompanyServer.start("src/test/resources/history.txt");
    }

    @After
    public void stopServer() throws Exception {
        server.stop();
    }

    /**
     * Passes null as the current activity because nothing is open yet, and keeps the activity that
     * Start.history returns, cast to the screen's class.
     */
    private void open(final String username, final String password) throws Exception {
        screen = (CritHistoryReportActivity) Start.act(null, new Start.Action() {
            @Override
            public Activity run(Activity current) {
                return Start.history(server, username, password);
            }
        });
    }

    /** Does it as a user does, and lets the work it starts run out. */
    private void act(final Runnable action) throws Exception {
        Start.act(screen, new Start.Action() {
            @Override
            public Activity run(Activity current) {
                action.run();
                return current;
            }
        });
    }

    /**
     * The view is looked up before the click runs: in the latest dialog while it is showing, else
     * in the screen. The same id therefore works whether or not a dialog is on top.
     */
    private void click(int id) throws Exception {
        final View view = dialog().isShowing() ? dialog().findViewById(id) : screen.findViewById(id);
        act(new Runnable() {
            @Override
            public void run() {
                view.performClick();
            }
        });
    }

    private static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    /**
     * Copies the adapter's items in position order. An empty adapter gives an empty list.
     */
    private static List<Object> items(Adapter adapter) {
        List<Object> items = new ArrayList<Object>();
        for (int i = 0; i < adapter.getCount(); i++) {
            items.add(adapter.getItem(i));
        }
        return items;
    }

    private String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Runs filterResults with both boolean arguments false and returns each kept record's flow
     * type link, so tests compare plain strings. The paid and approved spinner choices made
     * earlier through choose() decide what is kept.
     */
    private List<String> kept(ArrayList<RefundData> records, String selectedType) {
        List<String> links = new ArrayList<String>();
        for (RefundData record : screen.filterResults(records, false, false, selectedType)) {
            links.add(record.getFlowTypeLink());
        }
        return links;
    }

    /**
     * Calls the spinner's item-selected listener directly, with the position as both position and
     * id and a null row view, so the screen reacts at once without the spinner's own selection
     * step.
     */
    private void choose(int spinner, int position) {
        Spinner view = (Spinner) screen.findViewById(spinner);
        view.getOnItemSelectedListener().onItemSelected(view, null, position, position);
    }

    /**
     * The filter panel starts hidden, and the month dialog lists the months with records, newest
     * first. The requests show the dates request, a login, then the dates request again.
     */
    @Test
    public void openingLogsInOnceAndShowsTheMonthsWithRecords() throws Exception {
        open("dana", "dana-pass");
        assertEquals(View.GONE, screen.findViewById(R.id.scroller).getVisibility());
        assertTrue(dialog().isShowing());
        assertEquals(Arrays.asList("12/2026", "11/2026"), items(((ListView) dialog().findViewById(R.id.lvjobs)).getAdapter()));
        assertEquals(Arrays.asList("/check_connection", DATES, "/login", DATES), server.received());
    }

    /**
     * A wrong password still gets exactly one login and one repeat of the dates request, with no
     * further retry, and the dialog then reports that no dates were found.
     */
    @Test
    public void loginIsRetriedOnlyOnceAndThenNoDatesAreFound() throws Exception {
        open("dana", "wrong");
        assertEquals(Arrays.asList("/check_connection", DATES, "/login", DATES), server.received());
        assertEquals("Unable to find dates", text(dialog().getWindow().getDecorView(), R.id.textView1));
    }

    /**
     * With no active network nothing reaches the server. The alert shows the
     * no_internet_connection_alret_message string, and Ok dismisses it.
     */
    @Test
    public void withNoNetworkTheRedAlertSaysSo() throws Exception {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(null);
        open("dana", "dana-pass");
        assertEquals(screen.getString(R.string.no_internet_connection_alret_message),
                text(dialog().getWindow().getDecorView(), R.id.textView1));
        click(R.id.btnOk);
        assertFalse(dialog().isShowing());
        assertTrue(server.received().isEmpty());
    }

    /**
     * Clears the default cookie store first, so the month request goes out without the session
     * cookie. Requests 4 to 7, which follow the four sent on opening, then show that request, a
     * login, the request again and the refund types request.
     */
    @Test
    public void pickingAMonthLoadsItsHistoryAfterLoggingInAgain() throws Exception {
        open("dana", "dana-pass");
        ((CookieManager) CookieHandler.getDefault()).getCookieStore().removeAll();
        final ListView dates = (ListView) dialog().findViewById(R.id.lvjobs);
        act(new Runnable() {
            @Override
            public void run() {
                // Clicks position 1, the second month, whose request carries that month in its
                // date parameter.
                dates.performItemClick(dates.getChildAt(1), 1, 1);
            }
        });
        String month = "/crit_history?ver=12.0&date=11/2026";
        assertEquals(Arrays.asList(month, "/login", month, "/refund_types?ver=9.7"), server.received().subList(4, 8));
        assertEquals("11/2026", text(screen.getWindow().getDecorView(), R.id.jd_heder));
        // the record came as <1021>, which the screen prefixed "HIST" for the parser
        View row = ((ListView) screen.findViewById(R.id.refundList)).getChildAt(0);
        // Joins the first row's seven text fields with spaces, so one comparison covers every
        // column.
        assertEquals("1021 03/11/2026 Survey payment Store audit 120.50 Paid Approved", text(row, R.id.InvoiceNumber) + " "
                + text(row, R.id.Dates) + " " + text(row, R.id.FlowType) + " " + text(row, R.id.Description) + " "
                + text(row, R.id.Payment) + " " + text(row, R.id.Paid) + " " + text(row, R.id.Approved));

        // Update sends the month request again as the ninth request. The header and the filter
        // button each open a dialog, and Ok closes the header's dialog in between.
        click(R.id.update_button);
        assertEquals(month, server.received().get(8));
        click(R.id.jd_heder);
        assertTrue(dialog().isShowing());
        click(R.id.btnOk);
        click(R.id.filterbtn);
        assertTrue(dialog().isShowing());
    }

    /**
     * Ok closes the month dialog before showHideFilter shows the panel. Back then hides the panel
     * without finishing the screen, and only the back button finishes it.
     */
    @Test
    public void backHidesTheFilterPanelFirstAndItsSpinnersKeepTheChoice() throws Exception {
        open("dana", "dana-pass");
        click(R.id.btnOk);
        act(new Runnable() {
            @Override
            public void run() {
                screen.showHideFilter();
            }
        });
        assertEquals(View.VISIBLE, screen.findViewById(R.id.scroller).getVisibility());
        final Spinner paid = (Spinner) screen.findViewById(R.id.paidFilter);
        assertEquals(Arrays.asList((Object) "All", "Yes", "No"), items(paid.getAdapter()));
        assertEquals(18, ((Spinner) screen.findViewById(R.id.Flow_Type_Filter)).getAdapter().getCount());
        assertEquals("Group By Flow Type", ((Spinner) screen.findViewById(R.id.Report_Type_Filter)).getAdapter().getItem(2));
        act(new Runnable() {
            @Override
            public void run() {
                paid.setSelection(1);
            }
        });
        // Both records have approved 1. The first is paid 1 and the second paid 0, so with Yes
        // chosen for paid only the first is kept.
        ArrayList<RefundData> records = new ArrayList<RefundData>(Arrays.asList(
                new RefundData("paid", "1", "1"), new RefundData("unpaid", "0", "1")));
        assertEquals(Arrays.asList("paid"), kept(records, null));

        screen.onBackPressed();
        assertEquals(View.GONE, screen.findViewById(R.id.scroller).getVisibility());
        assertFalse(screen.isFinishing());
        click(R.id.back_button);
        assertTrue(screen.isFinishing());
    }

    /**
     * Fetches the refund types list with an empty form, as the screen does.
     */
    @Test
    public void recordsAreNamedByTheServersFlowTypesAndKeptByTheChosenOne() throws Exception {
        open("dana", "dana-pass");
        String types = Connector.postForm(Constants.getRefundTypeListURL("9.7"), new ArrayList<NameValuePair>());
        ArrayList<RefundData> records = new ArrayList<RefundData>(Arrays.asList(
                new RefundData("5", "1", "1"), new RefundData("2", "1", "1"), new RefundData("5", "0", "0")));
        // With null types, parseFlowTypes returns the list it was given and leaves each link as
        // the raw id.
        assertEquals(records, screen.parseFlowTypes(null, records));
        assertEquals("5", records.get(0).getFlowTypeLink());
        // With the server's list, each link becomes its type's name. Position 5 of the flow type
        // spinner then keeps the two records with id 5, and position 0 keeps all three.
        screen.parseFlowTypes(types, records);
        choose(R.id.Flow_Type_Filter, 5);
        assertEquals(Arrays.asList("Survey payment", "Survey payment"), kept(records, screen.selectedType));
        choose(R.id.Flow_Type_Filter, 0);
        assertEquals(Arrays.asList("Survey payment", "Cash", "Survey payment"), kept(records, screen.selectedType));
    }

    /**
     * Expected rows show that a record with "-" in either field is kept only when both choices are
     * All. For example "10" keeps 11 and 10 but not 1-.
     */
    @Test
    public void filterResultsKeepsRecordsByThePaidAndApprovedChoices() throws Exception {
        open("dana", "dana-pass");
        // flow type link = paid and approved; "-" is neither 0 nor 1
        ArrayList<RefundData> records = new ArrayList<RefundData>();
        for (String record : new String[] { "11", "10", "01", "00", "1-", "-1" }) {
            records.add(new RefundData(record, record.substring(0, 1), record.substring(1)));
        }
        // paid choice, approved choice (0 All, 1 Yes, 2 No) -> records kept
        String[] expected = { "00 [11, 10, 01, 00, 1-, -1]", "11 [11]", "12 [10]", "21 [01]", "22 [00]",
            "10 [11, 10]", "20 [01, 00]", "01 [11, 01]", "02 [10, 00]" };
        for (String row : expected) {
            choose(R.id.paidFilter, row.charAt(0) - '0');
            choose(R.id.ApprovedFilter, row.charAt(1) - '0');
            // The first three characters are the two choice digits and a space, so a failing row
            // shows which choice pair went wrong.
            assertEquals(row, row.substring(0, 3) + kept(records, null));
        }
    }

    /**
     * Only CRLF line ends split the dates. With plain LF, everything between the first <Date> and
     * the last </Date> comes back as one entry, and an empty self-closed block gives null.
     */
    @Test
    public void historyDatesAreReadFromTheCrlfLinesOfTheDatesBlock() throws Exception {
        open("dana", "dana-pass");
        Method parse = CritHistoryReportActivity.class.getDeclaredMethod("parseHistoryDates", String.class);
        parse.setAccessible(true);
        assertEquals(Arrays.asList("05/2017", "06/2017"),
                parse.invoke(screen, "x\r\n<Dates>\r\n<Date>05/2017</Date>\r\n<Date>06/2017</Date>\r\n</Dates>\r\n"));
        assertEquals(Arrays.asList("05/2017</Date>\n<Date>06/2017"),
                parse.invoke(screen, "<Dates>\n<Date>05/2017</Date>\n<Date>06/2017</Date>\n</Dates>"));
        assertNull(parse.invoke(screen, "<Dates/>"));
    }
}
