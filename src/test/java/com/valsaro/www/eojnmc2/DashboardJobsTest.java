package com.valsaro.www.eojnmc2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.support.design.widget.BottomNavigationView;
import android.view.View;
import android.widget.TextView;

import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.charts.PieChart;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DashboardJobsTest {
    private static final String NOW = "2026-12-02 12:00:00";
    private DashboardActivity dashboard;

    @Before
    public void openDashboard() throws Exception {
        dashboard = Plant.openDashboard();
    }

    /** Taps view and waits until the dashboard's pie shows a slice labelled first. */
    private void tapAndWaitForPie(int id, String first) throws Exception {
        dashboard.findViewById(id).performClick();
        Plant.waitFor(() -> new DataStorage(dashboard).getLivePiechartStatus().equals("ok")
                && Plant.drawn(dashboard.pieChart).get(0).startsWith(first + " "));
    }

    private String title() {
        return ((TextView) dashboard.findViewById(R.id.tvSelectedPie)).getText().toString();
    }

    /** The sum of a readings column for device over NOW's day up to NOW. */
    private static double today(String device, int column) throws Exception {
        double sum = 0;
        for (String[] r : Plant.csv("readings.csv")) {
            if (r[0].equals(device) && r[1].startsWith(NOW.substring(0, 10)) && r[1].compareTo(NOW) <= 0) {
                sum += Double.parseDouble(r[column]);
            }
        }
        return sum;
    }

    /** The value in a slice label "name value (xx%)". */
    private static double sliceValue(String label, String name) {
        return Double.parseDouble(label.substring(name.length() + 1, label.indexOf(" (")));
    }

    @Test
    public void eachCategoryCardLoadsItsPie() throws Exception {
        int[] cards = {R.id.card_transformers_pie, R.id.card_floor_pie, R.id.card_critical_pie, R.id.card_others_pie, R.id.card_common_pie};
        String[] names = {"Net Incomer", "Net Load", "Solar", "Other", "Common"};
        String[] firstSlices = {"Incomer 1", "Load Feeder A", "Solar Roof", "Pressing", "Lighting"};
        int[] pieCards = {R.id.card_transformers_pie, R.id.card_floor_pie, R.id.card_critical_pie, R.id.card_others_pie};
        for (int c = 0; c < cards.length; c++) {
            tapAndWaitForPie(cards[c], firstSlices[c]);
            assertEquals(names[c] + " (kWh) Import", title());
            for (int card : pieCards) {
                assertEquals(card == cards[c] ? 1f : 0.8f, dashboard.findViewById(card).getAlpha(), 0.001f);
            }
            assertEquals(1f, dashboard.findViewById(cards[c]).getAlpha(), 0.001f);
            assertEquals(c == 3 ? View.VISIBLE : View.INVISIBLE, dashboard.findViewById(R.id.showGraphsBtns).getVisibility());
            assertEquals(c < 2, dashboard.findViewById(R.id.status).isEnabled());
        }
    }

    @Test
    public void theToggleFlipsBetweenImportAndExport() throws Exception {
        TextView label = dashboard.findViewById(R.id.energyLable);
        dashboard.findViewById(R.id.status).performClick();
        assertEquals("Import", label.getText().toString());
        assertEquals("Net Incomer (kWh) Export", title());
        assertEquals(today("M11", 5), sliceValue(Plant.drawn(dashboard.pieChart).get(0), "Incomer 1"), 0.01);
        dashboard.findViewById(R.id.status).performClick();
        assertEquals("Export", label.getText().toString());
        assertEquals("Net Incomer (kWh) Import", title());
        assertEquals(today("M11", 4), sliceValue(Plant.drawn(dashboard.pieChart).get(0), "Incomer 1"), 0.01);
    }

    @Test
    public void aSliceTapShowsItsValueAndTheMetersCharts() throws Exception {
        final Dialog popup = Plant.dialogAfter(() -> Plant.tapSlice(dashboard.pieChart, 0));
        assertEquals("Incomer 1 (kWh)", Plant.text(popup, R.id.tvDialogField));
        assertEquals(today("M11", 4), Double.parseDouble(Plant.text(popup, R.id.tvDialogVal)), 0.01);

        Dialog day = Plant.dialogAfter(() -> popup.findViewById(R.id.btnShowGraph1).performClick());
        assertEquals("Incomer 1", Plant.text(day, R.id.tvGraphTitle));
        LineChart lines = day.findViewById(R.id.chart);
        assertEquals(3, lines.getData().getDataSets().size());
        assertTrue(Plant.drawn(lines).containsAll(java.util.Arrays.asList("08:00", "12:00")));
        Dialog month = Plant.dialogAfter(() -> popup.findViewById(R.id.btnShowGraph2).performClick());
        assertEquals("Incomer 1", Plant.text(month, R.id.tvGraphTitlePie));
        assertTrue(Plant.drawn(month.findViewById(R.id.barChart)).contains("2026-12-02"));
        Dialog year = Plant.dialogAfter(() -> popup.findViewById(R.id.btnShowGraph3).performClick());
        assertTrue(Plant.drawn(year.findViewById(R.id.barChart)).containsAll(java.util.Arrays.asList("2026-11", "2026-12")));

        // A month with no readings has an empty series: a toast, not a chart.
        new DataStorage(dashboard).setCurrentDateTime("2025-01-15 12:00:00");
        popup.findViewById(R.id.btnShowGraph2).performClick();
        Plant.waitFor(() -> "No Data Available".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(year, ShadowDialog.getLatestDialog());
    }
}
