/*
 * Robolectric tests that drive the opened dashboard by taps and check what it draws against sums
 * taken straight from the shipped readings.csv. Each test starts from Plant.openDashboard, so the
 * live load is in and the toggle is in its starting state. Taps that need an answer from the local
 * server are followed by Plant.waitFor or Plant.dialogAfter, which let the main looper and the
 * network run until the expected pie or dialog appears. Chart values are read through Plant.drawn,
 * which collects the text a view paints.
 */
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

import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DashboardJobsTest {
    /**
     * The time the server reports as now; the refresh test checks it is stored, and readings after
     * it are left out of every sum here.
     */
    private static final String NOW = "2026-12-02 12:00:00";
    private DashboardActivity dashboard;

    @Before
    public void openDashboard() throws Exception {
        dashboard = Plant.openDashboard();
    }

    /** Taps view and waits until the dashboard's pie shows a slice labelled first. */
    private void tapAndWaitForPie(int id, String first) throws Exception {
        // Both conditions are needed: the status turns "ok" before the callback redraws, and the
        // previous category's pie is still drawn until then, so the first label must also match;
        // the trailing space stops "Incomer 1" from matching "Incomer 10".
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
            // Rows are device, timestamp, then value columns; the timestamps share one fixed-width
            // format, so the prefix test picks NOW's day and the string compareTo keeps readings
            // at or before NOW.
            if (r[0].equals(device) && r[1].startsWith(NOW.substring(0, 10)) && r[1].compareTo(NOW) <= 0) {
                sum += Double.parseDouble(r[column]);
            }
        }
        return sum;
    }

    /** The value in a slice label "name value (xx%)". */
    private static double sliceValue(String label, String name) {
        // For example, "Incomer 1 12.5 (40%)" with name "Incomer 1" is cut from index 10, past the
        // name and its space, up to " (", and 12.5 is parsed.
        return Double.parseDouble(label.substring(name.length() + 1, label.indexOf(" (")));
    }

    @Test
    public void eachCategoryCardLoadsItsPie() throws Exception {
        // The three arrays are parallel: one index gives a card, its title name and the first
        // slice its pie must draw.
        int[] cards = {R.id.card_transformers_pie, R.id.card_floor_pie, R.id.card_critical_pie, R.id.card_others_pie, R.id.card_common_pie};
        String[] names = {"Net Incomer", "Net Load", "Solar", "Other", "Common"};
        String[] firstSlices = {"Incomer 1", "Load Feeder A", "Solar Roof", "Pressing", "Lighting"};
        for (int c = 0; c < cards.length; c++) {
            tapAndWaitForPie(cards[c], firstSlices[c]);
            assertEquals(names[c] + " (kWh) Import", title());
            for (int card : cards) {
                // The chosen card is fully opaque and every other card is dimmed to 0.8.
                assertEquals(card == cards[c] ? 1f : 0.8f, dashboard.findViewById(card).getAlpha(), 0.001f);
            }
            assertEquals(1f, dashboard.findViewById(cards[c]).getAlpha(), 0.001f);
            // Only the fourth card, index 3, shows the graph buttons, and only the first two cards
            // enable the Import/Export toggle.
            assertEquals(c == 3 ? View.VISIBLE : View.INVISIBLE, dashboard.findViewById(R.id.showGraphsBtns).getVisibility());
            assertEquals(c < 2, dashboard.findViewById(R.id.status).isEnabled());
        }
    }

    @Test
    public void theToggleFlipsBetweenImportAndExport() throws Exception {
        TextView label = dashboard.findViewById(R.id.energyLable);
        // openDashboard left the toggle on Export; after this tap the label reads Import, the
        // title says Export and the first slice holds the day's column 5 sum.
        dashboard.findViewById(R.id.status).performClick();
        assertEquals("Import", label.getText().toString());
        assertEquals("Net Incomer (kWh) Export", title());
        assertEquals(today("M11", 5), sliceValue(Plant.drawn(dashboard.pieChart).get(0), "Incomer 1"), 0.01);
        // The second tap flips back: the title says Import and the first slice holds the column 4
        // sum.
        dashboard.findViewById(R.id.status).performClick();
        assertEquals("Export", label.getText().toString());
        assertEquals("Net Incomer (kWh) Import", title());
        assertEquals(today("M11", 4), sliceValue(Plant.drawn(dashboard.pieChart).get(0), "Incomer 1"), 0.01);
    }

    @Test
    public void aSliceTapShowsItsValueAndTheMetersCharts() throws Exception {
        // Slice 0 of the starting pie is Incomer 1, metered as M11; its popup shows the column 4
        // sum as a plain number.
        final Dialog popup = Plant.dialogAfter(() -> Plant.tapSlice(dashboard.pieChart, 0));
        assertEquals("Incomer 1 (kWh)", Plant.text(popup, R.id.tvDialogField));
        assertEquals(today("M11", 4), Double.parseDouble(Plant.text(popup, R.id.tvDialogVal)), 0.01);

        // The three popup buttons open day, month and year charts: the day has three line series
        // labelled by hour, the month bars carry day labels and the year bars month labels.
        Dialog day = Plant.dialogAfter(() -> popup.findViewById(R.id.btnShowGraph1).performClick());
        assertEquals("Incomer 1", Plant.text(day, R.id.tvGraphTitle));
        LineChart lines = day.findViewById(R.id.chart);
        assertEquals(3, lines.getData().getDataSets().size());
        assertTrue(Plant.drawn(lines).containsAll(Arrays.asList("08:00", "12:00")));
        Dialog month = Plant.dialogAfter(() -> popup.findViewById(R.id.btnShowGraph2).performClick());
        assertEquals("Incomer 1", Plant.text(month, R.id.tvGraphTitlePie));
        assertTrue(Plant.drawn(month.findViewById(R.id.barChart)).contains("2026-12-02"));
        Dialog year = Plant.dialogAfter(() -> popup.findViewById(R.id.btnShowGraph3).performClick());
        assertTrue(Plant.drawn(year.findViewById(R.id.barChart)).containsAll(Arrays.asList("2026-11", "2026-12")));

        // A month with no readings has an empty series: a toast, not a chart.
        new DataStorage(dashboard).setCurrentDateTime("2025-01-15 12:00:00");
        // With a stored date time whose month has no readings, the month button opens nothing, so
        // the latest dialog is still the year chart; the month chart takes its month from the
        // stored date time.
        popup.findViewById(R.id.btnShowGraph2).performClick();
        Plant.waitFor(() -> "No Data Available".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(year, ShadowDialog.getLatestDialog());
    }

    @Test
    public void aSliceTapOnOtherDrillsDownToTheDepartment() throws Exception {
        // Under the Other card a slice tap drills into a department: its dialog holds a PieChart
        // of the department's meters in the view that a plain popup uses for text.
        tapAndWaitForPie(R.id.card_others_pie, "Pressing");
        final Dialog drill = Plant.dialogAfter(() -> Plant.tapSlice(dashboard.pieChart, 0));
        assertEquals("Pressing (KW)", Plant.text(drill, R.id.tvDialogField));
        final PieChart meters = drill.findViewById(R.id.tvDialogVal);
        List<String> slices = Plant.drawn(meters);
        assertTrue(slices.toString(), slices.get(0).startsWith("Press 1 (") && slices.get(1).startsWith("Press 2 ("));

        // Tapping Press 2, meter M42, gives the usual value popup with its column 4 sum.
        Dialog popup = Plant.dialogAfter(() -> Plant.tapSlice(meters, 1));
        assertEquals("Press 2 (kWh)", Plant.text(popup, R.id.tvDialogField));
        assertEquals(today("M42", 4), Double.parseDouble(Plant.text(popup, R.id.tvDialogVal)), 0.01);

        // The drill dialog's buttons map day to btnShowGraph1, month to btnShowGraph3 and year to
        // btnShowGraphPie2, each titled with the department name.
        Dialog day = Plant.dialogAfter(() -> drill.findViewById(R.id.btnShowGraph1).performClick());
        assertEquals("Pressing", Plant.text(day, R.id.tvGraphTitle));
        Dialog month = Plant.dialogAfter(() -> drill.findViewById(R.id.btnShowGraph3).performClick());
        assertTrue(Plant.drawn(month.findViewById(R.id.barChart)).contains("2026-12-01"));
        Dialog year = Plant.dialogAfter(() -> drill.findViewById(R.id.btnShowGraphPie2).performClick());
        assertEquals("Pressing", Plant.text(year, R.id.tvGraphTitlePie));
        assertTrue(Plant.drawn(year.findViewById(R.id.barChart)).contains("2026-11"));
    }

    @Test
    public void theOtherGraphButtonsShowTheCategorysCharts() throws Exception {
        tapAndWaitForPie(R.id.card_others_pie, "Pressing");
        // The dashboard's own graph buttons, shown only under Other, chart the category total:
        // five points in the day series and two bars in the month.
        Dialog day = Plant.dialogAfter(() -> dashboard.findViewById(R.id.btnShowGraph1).performClick());
        assertEquals("Total Load", Plant.text(day, R.id.tvGraphTitle));
        assertEquals(5, ((LineChart) day.findViewById(R.id.chart)).getData().getDataSets().get(0).getEntryCount());
        Dialog month = Plant.dialogAfter(() -> dashboard.findViewById(R.id.btnShowGraph2).performClick());
        assertEquals(2, ((CombinedChart) month.findViewById(R.id.barChart)).getData().getBarData().getEntryCount());
        Dialog year = Plant.dialogAfter(() -> dashboard.findViewById(R.id.btnShowGraph3).performClick());
        assertTrue(Plant.drawn(year.findViewById(R.id.barChart)).containsAll(Arrays.asList("2026-11", "2026-12")));
    }

    @Test
    public void eachTopBarFigureOpensItsGraph() throws Exception {
        // Parallel to titles: a figure and its title share an index, and two titles repeat.
        int[] figures = {R.id.incomer_import_kw, R.id.incomer_export_kw, R.id.load_import_kw, R.id.load_export_kw, R.id.solar_import_kw,
                R.id.solar_export_kw, R.id.total_load_export_kw, R.id.total_load_import_kw, R.id.total_common_import_kw, R.id.total_common_export_kw};
        String[] titles = {"Incomer [KWh]", "Incomer [KW]", "Net Load [KWh]", "Net Load [KW]", "Solar [KWh]",
                "Solar [KW]", "Net Load [KW]", "Net Load [KWh]", "Common [KWh]", "Common [KWh]"};
        for (int i = 0; i < figures.length; i++) {
            final View figure = dashboard.findViewById(figures[i]);
            Dialog graph = Plant.dialogAfter(figure::performClick);
            // The first seven figures open line graphs labelled by time of day; from index 7 on
            // they open bar graphs titled in tvGraphTitlePie and labelled by day.
            boolean bars = i >= 7;
            assertEquals(titles[i], Plant.text(graph, bars ? R.id.tvGraphTitlePie : R.id.tvGraphTitle));
            List<String> drawn = Plant.drawn(graph.findViewById(bars ? R.id.barChart : R.id.chart));
            assertTrue(drawn.toString(), drawn.contains(bars ? "2026-12-02" : "12:00:00"));
        }
        // Each tap opened exactly one graph.
        Thread.sleep(300);
        // The sleep lets any late network answer arrive, and this single pass idles the looper, so
        // a second dialog opened by the same tap would be counted.
        Plant.waitFor(() -> true);
        // The extra one is the loading dialog shown when the dashboard opened.
        assertEquals(1 + figures.length, ShadowDialog.getShownDialogs().size());
        // The bar graph: a kWh bar per day, and a line at PRICE times it.
        CombinedChart bars = ShadowDialog.getLatestDialog().findViewById(R.id.barChart);
        // Entry 1 of the last bar graph: its line value must be ten times the bar, so a 3.2 kWh
        // bar goes with a line point of 32.
        float kwh = bars.getData().getBarData().getDataSets().get(0).getEntries().get(1).getY();
        assertEquals(10 * kwh, bars.getData().getLineData().getDataSets().get(0).getEntries().get(1).getY(), 0.01);
    }

    @Test
    public void refreshFetchesEveryLiveValueAgain() throws Exception {
        TextView incomerKwh = dashboard.findViewById(R.id.incomer_kWh);
        // The shown text is saved and cleared, so the check below proves that refresh wrote it
        // again.
        String shown = incomerKwh.getText().toString();
        incomerKwh.setText("");
        ((BottomNavigationView) dashboard.findViewById(R.id.navigation)).setSelectedItemId(R.id.navigation_refresh);
        // Selecting refresh shows a loader at once, before any answer; waitForLiveLoad returns
        // only once polling has stopped, by which point the loader must be hidden.
        Dialog loader = ShadowDialog.getLatestDialog();
        assertTrue(loader.isShowing());
        Plant.waitForLiveLoad(dashboard);
        assertFalse(loader.isShowing());
        assertEquals(shown, incomerKwh.getText().toString());
        assertEquals(NOW, new DataStorage(dashboard).getCurrentDateTime());
    }

    @Test
    public void logoutOpensTheLoginScreen() {
        ((BottomNavigationView) dashboard.findViewById(R.id.navigation)).setSelectedItemId(R.id.navigation_logout);
        // Logout starts LoginActivity and finishes the dashboard.
        assertEquals(LoginActivity.class.getName(), shadowOf(dashboard).getNextStartedActivity().getComponent().getClassName());
        assertTrue(dashboard.isFinishing());
    }

    @Test
    public void storedDrillDownDataOpensAPie() throws Exception {
        // rowCount gives the number of rows, keyed "0" and "1"; values 30 and 10 make 75% and 25%
        // of 40.
        new DataStorage(dashboard).setDrillDownPieCharts("{\"data\":{\"rowCount\":2,\"0\":{\"val\":\"30\",\"title\":\"Main Feeder\"},"
                + "\"1\":{\"val\":\"10\",\"title\":\"Aux\"}}}");
        Dialog pie = Plant.dialogAfter(() -> new DynamicDialog(dashboard).showGraphDrillDownPieCharts("cat_1", "Feeders"));
        assertEquals("Feeders (KW)", Plant.text(pie, R.id.tvGraphTitlePie));
        final PieChart feeders = pie.findViewById(R.id.pieChart);
        // The space in "Main Feeder" is dropped from the slice label.
        assertEquals(Arrays.asList("MainFeeder (75%)", "Aux (25%)"), Plant.drawn(feeders).subList(0, 2));
        Dialog popup = Plant.dialogAfter(() -> Plant.tapSlice(feeders, 1));
        assertEquals("Aux (KW)", Plant.text(popup, R.id.tvDialogField));
    }

    @Test
    public void aPieRowWithNoValueIsDrawnAsAnEmptySlice() {
        DataStorage storage = new DataStorage(dashboard);
        // A null energy becomes a 0.0 slice of 0%, leaving T2 at 100%; these labels carry name,
        // value and share.
        storage.setLiveLinechartForOtherCategory("{\"day\":{\"data\":{\"pie\":[{\"lable\":\"T1\",\"device_id\":\"M1\",\"energy\":null},"
                + "{\"lable\":\"T2\",\"device_id\":\"M2\",\"energy\":\"40\"}]}}}");
        new DynamicDialog(dashboard).showPieCharts(dashboard.pieChart, "energy", dashboard, "cat_1");
        assertEquals(Arrays.asList("T1 0.0 (0%)", "T2 40.0 (100%)"), Plant.drawn(dashboard.pieChart).subList(0, 2));

        // The same in a department's pie of meters.
        storage.setLivePiechartForOtherCategory_drill("{\"day\":{\"data\":{\"pie\":[{\"device_name\":\"Press 1\",\"device_id\":\"M41\",\"energy\":null},"
                + "{\"device_name\":\"Press 2\",\"device_id\":\"M42\",\"energy\":\"40\"}]}}}");
        // Department pie labels carry only the device name and share, and a null value likewise
        // draws as 0%; the level string is Level-1 here, not the Level-2 that the request path
        // passes.
        new DynamicDialog(dashboard).showPieValueLevel2("Pressing/D1", "Pressing/D1", "Level-1");
        PieChart meters = ShadowDialog.getLatestDialog().findViewById(R.id.tvDialogVal);
        assertEquals(Arrays.asList("Press 1 (0%)", "Press 2 (100%)"), Plant.drawn(meters).subList(0, 2));
    }
}
