/*
 * Recomputes the dashboard's first-screen figures from the shipped meters.csv and readings.csv and
 * compares them with what the opened dashboard shows: date and time, per-category day sums,
 * current kW, net values and the starting pie's slices. Readings are grouped by category through a
 * meter-to-category map, then each figure is found by a resource id built from its row and column
 * names. assertFigure expects "--" wherever the computed value is NaN.
 */
package com.valsaro.www.eojnmc2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.TextView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class DashboardLiveLoadTest {
    private static final String NOW = "2026-12-02 12:00:00";

    @Test
    public void theDashboardShowsTheLiveFiguresOfTheStandIn() throws Exception {
        DashboardActivity dashboard = Plant.openDashboard();
        // The first dialog shown is the loader, which must be closed once the live load is in.
        Dialog loader = ShadowDialog.getShownDialogs().get(0);
        assertFalse(loader.isShowing());
        assertTrue(new DataStorage(dashboard).getAllAvailableDates().contains(NOW.substring(0, 10)));
        // The day of month shows without its leading zero, and currentTime shows the time part of
        // NOW.
        assertEquals("2", text(dashboard, R.id.tvDate));
        assertEquals("12:00:00", text(dashboard, R.id.currentTime));

        // The day's sums up to NOW, and the kW of each category's latest reading, from the data.
        Map<String, String> category = new HashMap<>();
        // In meters.csv, column 0 is the meter id, column 1 the name drawn in the pie and column 2
        // its category.
        for (String[] meter : Plant.csv("meters.csv")) {
            category.put(meter[0], meter[2]);
        }
        Map<String, double[]> sums = new HashMap<>();
        for (String[] r : Plant.csv("readings.csv")) {
            // Per category: day kWh, day delivered, kW at NOW and export kW at NOW, each summed
            // over the category's meters.
            double[] s = sums.computeIfAbsent(category.get(r[0]), k -> new double[4]);
            if (r[1].startsWith(NOW.substring(0, 10)) && r[1].compareTo(NOW) <= 0) {
                s[0] += Double.parseDouble(r[4]);
                s[1] += Double.parseDouble(r[5]);
            }
            if (r[1].equals(NOW)) {
                s[2] += Double.parseDouble(r[2]);
                // One empty export cell makes the whole sum NaN, which assertFigure expects as
                // "--".
                s[3] += r[3].isEmpty() ? Double.NaN : Double.parseDouble(r[3]);
            }
        }
        String[] rows = {"incomer", "load", "solar", "total_load", "total_common"};
        for (int i = 0; i < rows.length; i++) {
            // Row i belongs to category cat_(i+1): incomer is cat_1 and total_common is cat_5.
            double[] s = sums.get("cat_" + (i + 1));
            assertFigure(s[0], dashboard, rows[i] + "_kWh");
            assertFigure(s[1], dashboard, rows[i] + "_Kwh_delivered");
            // Net is kWh minus delivered, so 120 and 20 must show 100.
            assertFigure(s[0] - s[1], dashboard, rows[i] + "_net_kwh");
            assertFigure(s[2], dashboard, rows[i] + "_import_kw");
            assertFigure(s[3], dashboard, rows[i] + "_export_kw");
            assertTrue(Double.parseDouble(text(dashboard, id(rows[i] + "_yesterday_net_kwh"))) != 0);
        }

        List<String> slices = Plant.drawn(dashboard.pieChart);
        int meters = 0;
        for (String[] meter : Plant.csv("meters.csv")) {
            if (meter[2].equals("cat_1")) {
                meters++;
                assertTrue(slices.toString(), slices.stream().anyMatch(t -> t.startsWith(meter[1] + " ")));
            }
        }
        // Exactly one slice per cat_1 meter, no more.
        assertEquals(meters, dashboard.pieChart.getData().getEntryCount());
    }

    private static void assertFigure(double expected, DashboardActivity dashboard, String name) {
        String shown = text(dashboard, id(name));
        if (Double.isNaN(expected)) {
            assertEquals(name, "--", shown);
        } else {
            assertEquals(name, expected, Double.parseDouble(shown), 0.01);
        }
    }

    private static int id(String name) {
        return RuntimeEnvironment.getApplication().getResources().getIdentifier(name, "id", "com.valsaro.www.eojnmc2");
    }

    private static String text(DashboardActivity dashboard, int id) {
        return ((TextView) dashboard.findViewById(id)).getText().toString();
    }
}
