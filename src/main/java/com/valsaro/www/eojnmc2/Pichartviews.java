/*
 * RecyclerView adapter that draws each device's running and off time as a pie chart and, on
 * request, a line chart of one device's readings. Rows come from the device objects PMS builds.
 * onBindViewHolder reads a row's name, status and piedata, sets the power icon, calls Showpiechart
 * and wires the graph icon to getLinechartData. That method fetches the device's series for its
 * date and passes the points and time labels to ShowLineChart, which draws them in a dialog. The
 * context, piechart and dynamicDialog fields are set while holders are created and bound, and
 * later calls read them from there.
 */
package com.valsaro.www.eojnmc2;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.formatter.PercentFormatter;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One row per device in deviceList, drawn as a pie of its piedata. Tapping the graph icon fetches
 * that device's time series and shows it in a line-chart dialog.
 */
public class Pichartviews extends RecyclerView.Adapter<Pichartviews.ViewHolder> implements View.OnClickListener {
    private String[] data;
    ArrayList<String> arrayLists = new ArrayList<String>();
    /**
     * Array of device objects holding device_id, device_name, status, date, eff and piedata; its
     * length is the row count.
     */
    JSONArray deviceList = new JSONArray();
    RecyclerView recyclerView;
    RecyclerView recycle;
    ImageView ivShowLine;
    ImageView calender;
    ImageView ivShowpie;
    CardView card_line;
    CardView card_pie;
    PieChart piechart;
    CombinedChart combinedChart;
    public DataStorage dataStorage;
    /**
     * Built on the first line-chart request and reused by later ones.
     */
    RequestQueue mQueue;
    private JSONObject json;
    private Context mContext;
    View view;
    JSONArray livePieData = new JSONArray();
    /**
     * Taken from the most recently created holder's view; every chart, dialog and request call
     * uses it.
     */
    Context context;
    private DynamicDialog dynamicDialog;

    public Pichartviews(JSONArray deviceList, RecyclerView recyclerView) {
        this.deviceList = deviceList;
        this.recycle = recyclerView;
        Log.d("ContentValues", "deviceList" + deviceList);
    }

    @Override
    public Pichartviews.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Rows are inflated from pichartview without being attached to the parent, because
        // RecyclerView adds them itself.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.pichartview, parent, false);

        return new ViewHolder(view);

    }

    @Override
    public void onBindViewHolder(Pichartviews.ViewHolder holder, int position) {
        String deviceName = null, eff = null, status = null, device_id = null;
        context.getResources().getDrawable(R.drawable.ic_power_settings_new_black_24dp);
        try {

            JSONObject jsonObject = deviceList.getJSONObject(position);
            deviceName = jsonObject.getString("device_name");
            eff = jsonObject.getString("eff");
            device_id = jsonObject.getString("device_id");
            status = jsonObject.getString("status");
            JSONArray listdata = jsonObject.getJSONArray("piedata");
            // Draws into the piechart field, which the constructor of the holder created for this
            // row has just set to this row's chart.
            Showpiechart(listdata, holder);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // A status of "0" gets the red power icon; any other value gets the black one.
        if (status.equals("0")) {
            holder.mStatus.setImageResource(R.drawable.ic_power_settings_new_red_24dp);
        } else {
            holder.mStatus.setImageResource(R.drawable.ic_power_settings_new_black_24dp);
        }
        // A new loader dialog is made on each bind. The graph click below reads the field at click
        // time, so it uses whichever dialog was made last.
        dynamicDialog = new DynamicDialog(context);
        holder.tvSelectedPie.setText(deviceName);

        // position is captured here, so the click reads the device at the index this row was bound
        // to.
        holder.pie_graph.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dynamicDialog.showLoader();
                try {
                    JSONObject jsonObject = deviceList.getJSONObject(position);
                    String device_id = jsonObject.getString("device_id");
                    String device_name = jsonObject.getString("device_name");
                    String date = jsonObject.getString("date");
                    getLinechartData(device_id, device_name, date);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Shows the dialog only when the response parses. Each call gets a new entry list; the queue
     * is built on the first call.
     */
    public void getLinechartData(String device_id, String device_name, String date) {
        dataStorage = new DataStorage(context);
        dataStorage.getCurrentDateTime();
        if (mQueue == null) {
            this.mQueue = Volley.newRequestQueue(context);
        }
        // The device id and the record's date become path segments. For example, device 17 with
        // date D gives .../feeder/17/D/current.
        String url = "http://plant-monitor.example/api/analytics/productivity/feeder/" + device_id + "/" + date + "/current";
        Log.d("piedatastatust", url);
        // One list per call; the listener below fills it and passes it to ShowLineChart.
        List<Entry> entries = new ArrayList<>();
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            dynamicDialog.hideLoader();
                            JSONObject jsonObject = new JSONObject(response);
                            // One x label per point, so label i matches the entry whose x is i.
                            String[] xAxisLabels = new String[jsonObject.getJSONArray("data").length()];
                            for (int i = 0; i < jsonObject.getJSONArray("data").length(); i++) {
                                // Each point takes its x from its index and its y from "value"
                                // parsed as a float. A value that is not a number throws, and the
                                // catch below then means no dialog is shown.
                                entries.add(new Entry(i, Float.parseFloat(jsonObject.getJSONArray("data").getJSONObject(i).getString("value"))));
                                // Only the part after the first space of dt_time is kept, so
                                // "yyyy-MM-dd HH:mm:ss" yields HH:mm:ss. A dt_time without a space
                                // throws.
                                final String time = jsonObject.getJSONArray("data").getJSONObject(i).getString("dt_time").split(" ")[1];
                                xAxisLabels[i] = time;
                            }
                            ShowLineChart(entries, xAxisLabels, device_name);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.d("ContentValues", "Error: " + error.getMessage());
                dynamicDialog.hideLoader();
                Toast.makeText(context, "Could not reach the server", Toast.LENGTH_SHORT).show();
            }
        });
        mQueue.add(stringRequest);
    }

    /**
     * xLabels holds one x-axis label per entry, indexed by entry x.
     */
    public void ShowLineChart(List<Entry> entries, final String[] xLabels, String device_name) {
        // The dialog is shown before its views are looked up, because AlertDialog installs its
        // content view only when it is shown.
        AlertDialog entryDialog = new AlertDialog.Builder(context)
                .setView(R.layout.sheetingline_graph)
                .setCancelable(true).create();
        entryDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        entryDialog.getWindow().getAttributes().windowAnimations = R.style.DialogThemeLToR;
        entryDialog.show();
        LineChart lineChart;
        lineChart = (LineChart) entryDialog.findViewById(R.id.barChart);
        TextView machine_name = (TextView) entryDialog.findViewById(R.id.machine_name);
        machine_name.setText(device_name);
        // A single data set on the left axis, drawn as a black line without point circles. Value
        // labels are turned off by setDrawValues below.
        LineDataSet dataSet = new LineDataSet(entries, "CT"); // add entries to dataset
        dataSet.setAxisDependency(YAxis.AxisDependency.LEFT);
        dataSet.setDrawCircles(false);
        dataSet.setValueTextSize(20f);
        dataSet.setColor(Color.BLACK);
        List<ILineDataSet> dataSets = new ArrayList<>();
        dataSets.add(dataSet); // add the datasets
// create a data object with the datasets
        LineData lineData = new LineData(dataSets);
        lineData.setDrawValues(false);
        IAxisValueFormatter formatter = new IAxisValueFormatter() {

            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                // Axis values are entry indexes, so casting to int picks the matching label.
                // Granularity 1 keeps the axis to whole steps.
                return xLabels[(int) value];
            }
        };
        XAxis xAxis = lineChart.getXAxis();
        xAxis.setGranularity(1f); // minimum axis-step (interval) is 1
        xAxis.setValueFormatter(formatter);
        lineChart.getXAxis().setLabelRotationAngle(-25f);
        lineChart.setScaleYEnabled(false);
        lineChart.setPinchZoom(false);
        lineChart.getLegend().setTextSize(8f);
        lineChart.getXAxis().setTextSize(8f);
        lineChart.getAxisLeft().setTextSize(8f);
        lineChart.getXAxis().setPosition(XAxis.XAxisPosition.BOTTOM);
        lineChart.setData(lineData);
        lineChart.invalidate();
        lineChart.getDescription().setEnabled(false);
        lineChart.getAxisRight().setDrawLabels(false);
        // Replays the chart over 1200 ms on both axes after all settings are applied.
        lineChart.animateXY(1200, 1200);
    }

    /**
     * Builds one slice per piedata object: the value is parsed as a float, and its "lable" is kept
     * at the same index in xVals so the formatter can find it. A parse failure ends the loop and
     * keeps the slices read so far.
     */
    private void Showpiechart(JSONArray dataList, ViewHolder holder) {
        final ArrayList xVals = new ArrayList();
        ArrayList yvals = new ArrayList();
        try {
            for (int i = 0; i < dataList.length(); i++) {
                yvals.add(i, new PieEntry(Float.parseFloat(dataList.getJSONObject(i).getString("value"))));
                xVals.add(i, dataList.getJSONObject(i).getString("lable"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // piechart
        PieDataSet dataSet = new PieDataSet(yvals, "");
        piechart.setDrawHoleEnabled(true);
        piechart.setTransparentCircleRadius(10f);
        piechart.setHoleRadius(7f);
        piechart.getDescription().setText("Plant Monitor");
        // Colors are applied in slice order, so with the two labels from PMS, running_time is
        // green and off_time is red.
        dataSet.setColors(Color.rgb(0, 140, 0),
                Color.rgb(255, 4, 0),
                Color.rgb(255, 174, 0),
                Color.rgb(255, 4, 0),
                Color.rgb(51, 181, 229),
                Color.rgb(170, 102, 204),
                Color.rgb(0, 123, 255),
                Color.rgb(0, 20, 255),
                Color.rgb(52, 58, 64),
                Color.rgb(192, 192, 192));

        Legend legend = piechart.getLegend();
        legend.setEnabled(true);
        legend.setForm(Legend.LegendForm.NONE);
        legend.setWordWrapEnabled(true);
        // Both the slice label and its value sit outside the slice, joined to it by a line whose
        // shape the next three calls set.
        dataSet.setXValuePosition(PieDataSet.ValuePosition.OUTSIDE_SLICE);
        dataSet.setYValuePosition(PieDataSet.ValuePosition.OUTSIDE_SLICE);
        dataSet.setValueLinePart1OffsetPercentage(92.f);
        dataSet.setValueLinePart1Length(0.8f);
        dataSet.setValueLinePart2Length(0.1f);
        PieData data = new PieData(dataSet);
        data.setValueTextSize(8f);
        data.setValueTextColor(Color.DKGRAY);
        // This formatter is set on the data first. The data-set formatter set after it replaces it
        // for this set, so the custom text is what shows.
        data.setValueFormatter(new PercentFormatter());
        // With percent values on, the formatter receives each slice's share of the total rather
        // than its raw value.
        piechart.setUsePercentValues(true);
        // The pattern rounds to a whole number and groups thousands.
        final DecimalFormat mFormat = new DecimalFormat("###,###,##0");
        dataSet.setValueFormatter(new IValueFormatter() {
            @Override
            public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
                // The entry's index in yvals gives its label in xVals. For running 300 and off
                // 100, the running slice receives 75 and shows "running_time Time (75%)"; a label
                // without a space is kept whole by the split.
                String label = (String) xVals.get(yvals.indexOf(entry));
                label = label.split(" ")[0];
                return label + " Time" + " (" + mFormat.format(value) + "%)";
            }
        });
        piechart.setData(data);
        piechart.invalidate();
        piechart.setData(data);
        piechart.invalidate();
    }


    @Override
    public int getItemCount() {
        // One row per device object.
        return deviceList.length();
    }

    @Override
    public int getItemViewType(int position) {
        // Returning the position gives every row its own view type, so holders are never shared
        // between positions. Together with setIsRecyclable(false), each row keeps the chart drawn
        // for it.
        return position;
    }


    /**
     * Looks up the row's views. Besides its own fields it also sets adapter fields such as
     * piechart and context, so the last holder created decides what those fields point to.
     */
    public class ViewHolder extends RecyclerView.ViewHolder  {
        TextView pie_jobs;
        TextView kwh_job;
        TextView pms_eff;
        TextView pie_eff;
        TextView machine_state;
        TextView chkbtns;
        CardView pie_status;
        ImageView mStatus;
        TextView tvSelectedPie;
        TextView ic_date_calender;
        ImageView pie_graph;
        public ViewHolder(View v) {
            super(v);
            ivShowLine = (ImageView) v.findViewById(R.id.ivShowLine);
            pie_graph = (ImageView) v.findViewById(R.id.pie_graph);
            piechart = (PieChart) v.findViewById(R.id.piechart);
            card_pie = (CardView) v.findViewById(R.id.card_pie);
            tvSelectedPie = (TextView) v.findViewById(R.id.tvSelectedPie);
            card_line = (CardView) v.findViewById(R.id.card_line);
            chkbtns = (TextView) v.findViewById(R.id.chkbtn);
            mStatus = (ImageView)v.findViewById(R.id.status);
            combinedChart = (CombinedChart) v.findViewById(R.id.barChart);
            v.setClickable(true);
            v.setFocusableInTouchMode(true);
            // chkbtn is hidden in every row.
            chkbtns.setVisibility(View.INVISIBLE);
            setIsRecyclable(false);
            context = v.getContext();
        }
    }

    /**
     * Maps the literal text "null" to "0" and returns any other input unchanged, including a null
     * reference.
     */
    public String zeroIfNull(String value) {
        String result = value;
        if ("null".equals(value)) {
            result = "0";
        }
        return result;
    }

    @Override
    public void onClick(View v) {

    }
}
