/*
 * Builds GET requests on one shared Volley queue and passes each through fetch, which records the
 * status and stores the raw answer in DataStorage under a fixed key before any per-request
 * callback runs. The callbacks then either parse part of the answer (the date time) or open a
 * DynamicDialog, which is handed titles and ids but not the answer itself. Some methods share a
 * key, such as the device and department line charts, so a later answer overwrites an earlier one.
 */
package com.valsaro.www.eojnmc2.requests;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.github.mikephil.charting.charts.PieChart;
import com.valsaro.www.eojnmc2.DashboardActivity;
import com.valsaro.www.eojnmc2.DataStorage;
import com.valsaro.www.eojnmc2.DynamicDialog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The plant-monitor requests. Each one marks its status "wait" when sent, stores the answer and
 * "ok" when it arrives, and blanks its status on an error so that the next poll sends it again.
 * Ids arrive as "label/id" and only the id is sent. Dialogs are built on the context given here.
 */
public class VolleyRequests {
    private static final String URL = "http://plant-monitor.example/api/";

    /** One queue for the app: each tap that makes a VolleyRequests shares it. */
    private static RequestQueue queue;

    private final Context context;
    private final DataStorage localDB;

    public VolleyRequests(Context context) {
        this.context = context;
        if (queue == null) {
            // Built from the application context, so the static queue does not keep the first
            // activity alive; later instances reuse it whatever context they are given.
            queue = Volley.newRequestQueue(context.getApplicationContext());
        }
        this.localDB = new DataStorage(context);
    }

    public void getCurrentDateTime() {
        fetch("date_time", "CurrentDateTime", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Replaces the raw JSON that fetch has just stored under the same key with only
                // its data.date_time field; if parsing fails, the raw answer stays stored.
                storeDateTime(response);
            }
        });
    }

    public void getAllAvailableDates() {
        // No callback: the answer stays as raw text under AllAvailableDates.
        fetch("available_dates", "AllAvailableDates", null);
    }

    public void getTopbarToday(String type, String date) {
        fetch("topbar/" + type + onDate(date), "TopbarToday", null);
    }

    public void getLivePiechart(final PieChart chart, final String category, String date, final Context chartContext) {
        fetch("piechart/" + category + onDate(date), "LivePiechart", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // The same answer is also kept under LiveLinechartForOtherCategory before the pie
                // dialog runs; the value key follows the energy toggle, kwh_delivered when it
                // reads Import and energy otherwise.
                localDB.setLiveLinechartForOtherCategory(response);
                String key = DashboardActivity.energyStatus.equals("Import") ? "kwh_delivered" : "energy";
                new DynamicDialog(context).showPieCharts(chart, key, chartContext, category);
            }
        });
    }

    /**
     * Blanks the stored date time and fetches it again. A new day makes the available dates stale,
     * so their status is blanked for the next poll.
     */
    public void getCheckDateChange(final String shownDate) {
        // Blanked first so that, if the answer cannot be parsed, the day test below compares a
        // non-date and blanks the dates' status.
        localDB.setCurrentDateTime(null);
        fetch("date_time", "CurrentDateTime", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Compares the parts before the first space, the day: stored "D T2" against shown
                // "D T1" keeps the dates, "E T" against "D T1" blanks their status. A failed
                // request never reaches here, so the dates' status is left as it was.
                if (!storeDateTime(response).split(" ")[0].equals(shownDate.split(" ")[0])) {
                    localDB.setAllAvailableDatesStatus(null);
                }
            }
        });
    }

    public void getLivePiecharts_drill(final String departmentId, String date) {
        fetch("piechart/department/" + id(departmentId) + onDate(date), "LivePiechartForOtherCategory_drill", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // The department id is passed twice in its labelled form, and the level string is
                // fixed to Level-2 on this path.
                new DynamicDialog(context).showPieValueLevel2(departmentId, departmentId, "Level-2");
            }
        });
    }

    public void getLiveLinechart(String deviceId, String date, String period) {
        getLinechart("device/", deviceId, date, period);
    }

    public void getLiveLinechart_drill(String departmentId, String date, String period) {
        getLinechart("department/", departmentId, date, period);
    }

    public void getTopbarLineGraph(String reference, String category, String date, final String title) {
        fetch("topbar/line/" + category + onDate(date), "TopbarLineGraph", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                new DynamicDialog(context).showTopbarLineGraph(title);
            }
        });
    }

    public void getTopbarBarGraph(String reference, String category, String date, final String title) {
        fetch("topbar/bar/" + category + onDate(date), "TopbarBarGraph", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                new DynamicDialog(context).showTopbarBarGraph(title);
            }
        });
    }

    /** A day is shown as a line chart, a month or a year as bars with lines. */
    private void getLinechart(String kind, final String labelledId, String date, final String period) {
        // Device and department charts share the LiveLinechart key, so only the latest answer is
        // kept.
        fetch("linechart/" + kind + id(labelledId) + onDate(date), "LiveLinechart", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                DynamicDialog dialog = new DynamicDialog(context);
                // Any period other than exactly "day", such as "month" or "year", goes to the bar
                // chart, which also receives the period.
                if (period.equals("day")) {
                    dialog.showGraphLinechartUsingPiechart(labelledId, "");
                } else {
                    dialog.showGraphBarchartUsingPiechart(labelledId, period);
                }
            }
        });
    }

    private String storeDateTime(String response) {
        try {
            // Only data.date_time is kept; on bad JSON or a missing field the stack trace is
            // printed, and the raw answer that fetch stored under the same key is left and
            // returned.
            localDB.setCurrentDateTime(new JSONObject(response).getJSONObject("data").getString("date_time"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return localDB.getCurrentDateTime();
    }

    private static String id(String labelledId) {
        // Keeps what follows the first slash: "Pressing/D1" gives "D1", "a/b/c" gives "b/c", and a
        // string with no slash (indexOf -1, plus 1 is 0) is kept whole.
        return labelledId.substring(labelledId.indexOf('/') + 1);
    }

    private static String onDate(String date) {
        // Uri.encode escapes spaces and colons, so a value like "day 12:00" is sent as
        // day%2012%3A00.
        return "?date=" + Uri.encode(date);
    }

    /** Sends the request; the answer is stored under key, then handed to then if there is one. */
    private void fetch(String path, final String key, final Response.Listener<String> then) {
        // Marked before queuing, so a reader can tell a pending request from one that must be sent
        // again.
        localDB.set(key + "Status", "wait");
        queue.add(new StringRequest(Request.Method.GET, URL + path, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // The answer is stored first, then "ok", then the callback runs, so code that sees
                // "ok" finds the answer already stored.
                localDB.set(key, response);
                localDB.set(key + "Status", "ok");
                if (then != null) {
                    then.onResponse(response);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d("VolleyRequests", path + ": " + error);
                // The status is blanked through set; an answer stored by an earlier success is
                // kept.
                localDB.set(key + "Status", null);
            }
        }));
    }
}
