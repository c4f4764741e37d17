/*
 * Drives the PMS productivity screen under Robolectric and checks what it draws: machine rows with
 * status icons and pie labels, the graph dialog, the failure toasts and the bottom navigation.
 * openFromDashboard builds the screen from the intent the dashboard card fires, rows waits until
 * every row is bound, and shown flattens each row into one comparable string. Most tests chain
 * these three helpers. The last test hosts the Productivity fragment on its own to read its
 * spinner.
 */
package com.valsaro.www.eojnmc2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.design.widget.BottomNavigationView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.github.mikephil.charting.charts.LineChart;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The tall screen lets every row be laid out at once; rows() waits for the child count to reach
 * the item count, which a RecyclerView that left rows off screen would never do.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h900dp")
public class ProductivityTest {
    /** Opens the productivity screen from the dashboard's card, as far as its creation. */
    private static ActivityController<PMS> openFromDashboard() throws Exception {
        DashboardActivity dashboard = Plant.openDashboard();
        dashboard.findViewById(R.id.BtnPms).performClick();
        Intent next = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(PMS.class.getName(), next.getComponent().getClassName());
        // The dashboard hands over its current date time under the extra "key"; the date and time
        // labels checked in the first test show it.
        assertEquals("2026-12-02 12:00:00", next.getStringExtra("key"));
        // Opening the screen finishes the dashboard, so the dashboard is not left on the back
        // stack.
        assertTrue(dashboard.isFinishing());
        // Returns an unstarted controller so each test chooses how far to drive the lifecycle;
        // groupCardsShowTheLoadedMachinesOnly stops after create.
        return Robolectric.buildActivity(PMS.class, next);
    }

    private static RecyclerView rows(PMS pms) throws Exception {
        final RecyclerView rows = pms.findViewById(R.id.programminglist);
        // A null adapter means the data has not arrived yet; waiting on the adapter alone is not
        // enough, because rows are bound only after it is set.
        Plant.waitFor(() -> rows.getAdapter() != null && rows.getChildCount() == rows.getAdapter().getItemCount());
        return rows;
    }

    /** The name of each row, with its status icon and its pie's labels. */
    private static List<String> shown(RecyclerView rows) {
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < rows.getChildCount(); i++) {
            View row = rows.getChildAt(i);
            // The icon is told apart by the resource it was created from rather than by its
            // pixels, so any drawable other than the red power icon reads as black.
            int icon = shadowOf(((ImageView) row.findViewById(R.id.status)).getDrawable()).getCreatedFromResId();
            // Only the first two pie labels are kept, which are the running and off slices with
            // their percentages; subList throws if fewer than two are drawn.
            shown.add(((TextView) row.findViewById(R.id.tvSelectedPie)).getText() + (icon == R.drawable.ic_power_settings_new_red_24dp ? " red " : " black ")
                    + Plant.drawn(row.findViewById(R.id.piechart)).subList(0, 2));
        }
        return shown;
    }

    @Test
    public void theDashboardOpensTheMachinesOfGroundFloorSectionOne() throws Exception {
        // setup() runs the lifecycle through to visible, which is what starts the data load.
        PMS pms = openFromDashboard().setup().get();
        assertEquals("02", ((TextView) pms.findViewById(R.id.tvDate)).getText().toString());
        assertEquals("12:00:00", ((TextView) pms.findViewById(R.id.currentTime)).getText().toString());
        // Extruder 2 is off at its last sample; 180 of its 240 minutes were running.
        assertEquals(Arrays.asList("Extruder 1 black [running_time Time (100%), off_time Time (0%)]",
                "Extruder 2 red [running_time Time (75%), off_time Time (25%)]",
                "Cutter black [running_time Time (75%), off_time Time (25%)]"), shown(rows(pms)));
    }

    @Test
    public void groupCardsShowTheLoadedMachinesOnly() throws Exception {
        ActivityController<PMS> controller = openFromDashboard().create();
        PMS pms = controller.get();
        RecyclerView list = pms.findViewById(R.id.programminglist);
        // Before start the list has no adapter, so a group card clicked this early leaves it null.
        pms.findViewById(R.id.FF_sec_1).performClick();
        assertNull(list.getAdapter());
        controller.start().resume().visible();
        rows(pms);
        pms.findViewById(R.id.FF_sec_2).performClick();
        RecyclerView rows = rows(pms);
        // Splitting on " black" drops the icon and labels, so this also requires both Sheeter rows
        // to show the black icon; a red row would keep its whole string and fail.
        assertEquals(Arrays.asList("Sheeter 1", "Sheeter 2"), Arrays.asList(shown(rows).get(0).split(" black")[0], shown(rows).get(1).split(" black")[0]));
        pms.findViewById(R.id.FF_sec_1).performClick();
        // Going back to the first group rebuilds the list, with Former 1 as its first row.
        assertTrue(shown(rows(pms)).get(0).startsWith("Former 1 black"));
    }

    @Test
    public void aMachinesGraphIconShowsItsCurrent() throws Exception {
        PMS pms = openFromDashboard().setup().get();
        View icon = rows(pms).getChildAt(1).findViewById(R.id.pie_graph);
        icon.performClick();
        // The loader dialog shows as soon as the icon is clicked, before any data returns.
        Dialog loader = ShadowDialog.getLatestDialog();
        assertTrue(loader.isShowing());
        // The graph dialog is recognised by its machine_name view, because the loader has none.
        Plant.waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.machine_name) != null);
        // The loader must be dismissed once the graph dialog is up.
        assertFalse(loader.isShowing());
        Dialog graph = ShadowDialog.getLatestDialog();
        assertEquals("Extruder 2", Plant.text(graph, R.id.machine_name));
        LineChart chart = graph.findViewById(R.id.barChart);
        int samples = 0;
        // Counts the machine_log.csv rows with device id F102 on the shown day; the chart must
        // plot one entry for each.
        for (String[] sample : Plant.csv("machine_log.csv")) {
            samples += sample[0].equals("F102") && sample[1].startsWith("2026-12-02") ? 1 : 0;
        }
        assertEquals(samples, chart.getData().getEntryCount());
        assertTrue(Plant.drawn(chart).containsAll(Arrays.asList("08:00:00", "08:30:00", "12:00:00")));
    }

    @Test
    public void withTheServerOutOfReachTheLoaderGoesAndSaysSo() throws Exception {
        PMS pms = openFromDashboard().setup().get();
        View icon = rows(pms).getChildAt(0).findViewById(R.id.pie_graph);
        String port = System.getProperty("http.proxyPort");
        // Port 0 makes the system pick a free port; the socket closes when the try block ends, so
        // nothing listens there and every request through that proxy port fails.
        try (ServerSocket socket = new ServerSocket(0)) {
            System.setProperty("http.proxyPort", String.valueOf(socket.getLocalPort()));
        }
        try {
            icon.performClick();
            final Dialog graphLoader = ShadowDialog.getLatestDialog();
            // The loader must close on failure too, not only on success.
            Plant.waitFor(() -> !graphLoader.isShowing());
            assertEquals("Could not reach the server", ShadowToast.getTextOfLatestToast());
            // Exactly one toast, so the failure is reported once and not once for each retry.
            assertEquals(1, ShadowToast.shownToastCount());

            ((BottomNavigationView) pms.findViewById(R.id.navigation)).setSelectedItemId(R.id.navigation_refresh);
            final Dialog loader = ShadowDialog.getLatestDialog();
            assertTrue(loader.isShowing());
            // Refresh shows the loader again and, failing the same way, adds a second toast.
            Plant.waitFor(() -> !loader.isShowing());
            assertEquals(2, ShadowToast.shownToastCount());
        } finally {
            // The proxy port is restored so that later tests in the same JVM send requests as
            // before.
            System.setProperty("http.proxyPort", port);
        }
    }

    @Test
    public void theBottomNavigationRefreshesAndLeaves() throws Exception {
        PMS pms = openFromDashboard().setup().get();
        // Refresh installs a new adapter, so an adapter that differs from this one proves the list
        // was reloaded.
        RecyclerView.Adapter first = rows(pms).getAdapter();
        BottomNavigationView navigation = pms.findViewById(R.id.navigation);
        navigation.setSelectedItemId(R.id.navigation_refresh);
        Plant.waitFor(() -> rows(pms).getAdapter() != first);
        navigation.setSelectedItemId(R.id.navigation_dashboard);
        // The dashboard item starts DashboardActivity and finishes this screen.
        assertEquals(DashboardActivity.class.getName(), shadowOf(pms).getNextStartedActivity().getComponent().getClassName());
        assertTrue(pms.isFinishing());
        // Logout still starts LoginActivity after the screen has begun finishing.
        navigation.setSelectedItemId(R.id.navigation_logout);
        assertEquals(LoginActivity.class.getName(), shadowOf(pms).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theFragmentListsTheMachineKinds() {
        Activity host = Robolectric.setupActivity(Activity.class);
        // commitNow adds the fragment at once, so its spinner can be found on the next line
        // without running the main looper.
        host.getFragmentManager().beginTransaction().add(android.R.id.content, new Productivity()).commitNow();
        Spinner spinner = host.findViewById(R.id.machineDropDowns);
        List<Object> kinds = new ArrayList<>();
        for (int i = 0; i < spinner.getAdapter().getCount(); i++) {
            kinds.add(spinner.getAdapter().getItem(i));
        }
        // The spinner holds the raw keys, not display labels.
        assertEquals(Arrays.asList("all_machine", "vaccume_forming", "sheeting_line"), kinds);
    }
}
