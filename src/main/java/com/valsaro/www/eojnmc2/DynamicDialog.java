/*
 * Shows modal chart dialogs built with MPAndroidChart (pies, line charts and combined bar-and-line
 * charts) from JSON strings cached in DataStorage, plus a non-cancelable loading dialog. A chart
 * request parses the cached JSON, turns each series row into index-aligned Entry lists and x-label
 * arrays, then hands them to a show method, usually on a fresh DynamicDialog, which inflates a
 * layout, styles the chart and wires the close icon. Tapping a pie slice turns the slice index
 * into an id string from a parallel list and opens a detail dialog whose icons ask VolleyRequests
 * for day, month or year data. The instance lists yvalues, xVals and xValsId and the field
 * selectedPieName are written by showPieCharts and read later by onValueSelected, so that pie must
 * be filled before it is tapped. The loader methods share the diag field, so showLoader must run
 * before hideLoader or isShowing.
 */
package com.valsaro.www.eojnmc2;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.app.AlertDialog;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.formatter.PercentFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.ColorTemplate;
import com.github.mikephil.charting.utils.ViewPortHandler;
import com.valsaro.www.eojnmc2.requests.VolleyRequests;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the chart tap listener so showPieCharts can register this same instance; the callback
 * then reads the slice lists that call filled on this object.
 */
public  class DynamicDialog implements OnChartValueSelectedListener  {
    /**
     * Context used for every dialog, DataStorage and VolleyRequests this class creates.
     */
    private  Context context;
    /**
     * Loader dialog, assigned only in showLoader; until then it is null and hideLoader or
     * isShowing would throw NullPointerException.
     */
    private  Dialog diag;

    private int height;
    /**
     * Screen width in pixels, read once in the constructor; text sizes are fractions of it, e.g.
     * 1080 px gives a 31.32 px graph title (×0.029) and 8.64 for axis and legend text (×0.008).
     */
    private  int width;
    /**
     * Reassigned by each detail dialog, so these always refer to the views of the most recently
     * opened one.
     */
    private TextView tvDialogVal,tvDialogField;
    /**
     * The pie inside the drill-down detail dialog, assigned in showPieValueLevel2 and filled by
     * showPiechartsDrill.
     */
    private PieChart pieCharts;
    /**
     * Multiplier for the line series in showTopbarBarGraph: a bar value of 3 gives a line point of
     * 30 unless the title is "Power Cost [INR]".
     */
    private float PRICE = 10f;
    /**
     * Slice values for the pie filled by showPieCharts; position b here, in xVals and in xValsId
     * always describes the same slice.
     */
    ArrayList<PieEntry> yvalues = new ArrayList<PieEntry>();
  /**
   * "label/value" strings per slice; the detail dialog shows the part after the slash.
   */
  ArrayList<String> xVals = new ArrayList<String>();
    /**
     * "label/id" strings per slice, read by tap handlers through the highlighted slice index.
     * showPieCharts uses department_id or device_id; showGraphDrillDownPieCharts uses the row
     * number.
     */
    ArrayList<String> xValsId = new ArrayList<String>();
    public String pieCategory="";
    /**
     * Decides which id field showPieCharts stores and what a tap does: only "cat_4" starts a
     * server drill-down, and any other value, including this default, opens the detail dialog.
     */
    private String selectedPieName = "Transformers";
    public  String[] pieChartNames= {"pieChart_1", "pieChart_2", "pieChart_3", "pieChart_4"};

    public PieChart pieChart;
    

    /**
     * Caches the display size at construction; the many methods that build a new
     * DynamicDialog(context) therefore read fresh metrics each time.
     */
    public DynamicDialog(Context context){
        this.context = context;
        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) this.context.getSystemService(Context.WINDOW_SERVICE);
        // Fills metrics in place from the default display of the window manager.
        windowManager.getDefaultDisplay().getMetrics(metrics);
        this.height=metrics.heightPixels;
        this.width=metrics.widthPixels;
    }

    //Shows Loader
    public void showLoader(){
        // A new Dialog replaces the field on every call, so hideLoader dismisses only the loader
        // created last.
        diag = new Dialog(context);
        // The window feature must be requested before setContentView; Android rejects a feature
        // request made after content is set.
        diag.requestWindowFeature(Window.FEATURE_NO_TITLE);
        diag.setContentView(R.layout.loader_dialog);
        // Back key and outside taps cannot close the loader; it closes only through hideLoader.
        diag.setCancelable(false);
        diag.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        diag.getWindow().setGravity(Gravity.CENTER);
        // Transparent window background so only the layout's own shape is drawn, centred at
        // wrap-content size.
        diag.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        diag.getWindow().getAttributes().windowAnimations = R.style.DialogThemeUToD;
        diag.show();
    }

    //Hides Loader
    public void hideLoader(){
        // Dismissed, not only hidden: a later showLoader builds a new one and does not reuse this
        // one.
        diag.dismiss();
    }

    //check if loader is visible
    public Boolean isShowing(){
        // Returns the showing state of the last loader; this needs showLoader to have run at least
        // once.
        return diag.isShowing();
    }

    //shows Value in Dialog, Parameters: DeviceId, DeviceName, AccessLevel
    void showPieValue(final String deviceId,final String deviceName,final String accessLevel) {

         // Opens the first-level detail dialog. This local diag shadows the loader field, so the
         // close icon below dismisses this dialog and leaves any loader untouched.
         AlertDialog diag = new AlertDialog.Builder(context)
                .setView(R.layout.dialog_dynamic)
                .setCancelable(true)
                .create();

        diag.getWindow().setBackgroundDrawable(
                new ColorDrawable(Color.TRANSPARENT));
        // Slide-in animation style; it is set on the window attributes before show() so the
        // entrance uses it.
        diag.getWindow().getAttributes().windowAnimations = R.style.DialogThemeLToR;
        // Views given through setView are looked up only after show(), so every findViewById call
        // below follows it.
        diag.show();

        PieChart pieChart = (PieChart) diag.findViewById(R.id.piechart);

        tvDialogField = (TextView) diag.findViewById(R.id.tvDialogField);
        tvDialogVal = (TextView) diag.findViewById(R.id.tvDialogVal);

        // deviceId is "label/id", so "Feeder A/12" shows "Feeder A (kWh)"; without a slash the
        // whole text is kept.
        tvDialogField.setText(deviceId.split("/")[0]+" (kWh)");
        // deviceName is "label/value" (from xVals), so "Feeder A/42.5" shows "42.5"; a name
        // without a slash throws ArrayIndexOutOfBoundsException here.
        tvDialogVal.setText(deviceName.split("/")[1]);

        ((ImageView) diag.findViewById(R.id.ivCloseDialog))
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        diag.dismiss();
                    }
                });



        Log.d("hello1235",deviceName+".. .."+deviceId);

        ((ImageView) diag.findViewById(R.id.btnShowGraph1))
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Each tap builds its own VolleyRequests and DataStorage and asks for the
                        // day series of the full "label/id" string at the current date-time.
                        VolleyRequests VR = new VolleyRequests(context);
                        DataStorage data = new DataStorage(context);
                        VR.getLiveLinechart(deviceId, data.getCurrentDateTime(), "day");
                    }
                });

        // Kept in a local because the access-level check at the end of the method hides it.
        ImageView ivShowGraph2 = (ImageView) diag.findViewById(R.id.btnShowGraph2);
        ivShowGraph2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VolleyRequests VR = new VolleyRequests(context);
                DataStorage data = new DataStorage(context);
                // Same request as the day icon but with the "month" period.
                VR.getLiveLinechart(deviceId, data.getCurrentDateTime(), "month");
            }
        });

        ((ImageView) diag.findViewById(R.id.btnShowGraph3))
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        VolleyRequests VR = new VolleyRequests(context);
                        DataStorage data = new DataStorage(context);
                        // Same request with the "year" period.
                        VR.getLiveLinechart(deviceId, data.getCurrentDateTime(), "year");
                    }
                });

        // Only the exact text "Level-2" hides the month icon; INVISIBLE rather than GONE keeps its
        // space in the layout.
        if(accessLevel.equals("Level-2")){
            ivShowGraph2.setVisibility(View.INVISIBLE);
        }
    }

    //##############            FOR DRILL DOWN                ############

    //shows Value in Dialog, Parameters: DeviceId, DeviceName, AccessLevel,
    public void showPieValueLevel2(final String deviceId,final String deviceName,final String accessLevel) {

        Log.d("showPieValueLevel2",""+deviceId);

         // Opens the drill-level detail dialog, which uses its own layout and the _drill request
         // variants instead of the plain ones.
         AlertDialog diag = new AlertDialog.Builder(context)
                .setView(R.layout.dialog_dynamic_drill)
                .setCancelable(true)
                .create();

        diag.getWindow().setBackgroundDrawable(
                new ColorDrawable(Color.TRANSPARENT));
        diag.getWindow().getAttributes().windowAnimations = R.style.DialogThemeLToR;
        diag.show();
        ImageView btnShowGraphPie2;

        ImageView ivCloseDialog = (ImageView) diag.findViewById(R.id.ivCloseDialog);

        tvDialogField = (TextView) diag.findViewById(R.id.tvDialogField);
        // In this layout the id tvDialogVal belongs to a PieChart, stored in the field so
        // showPiechartsDrill can fill it.
        pieCharts = (PieChart) diag.findViewById(R.id.tvDialogVal);

        // Same label extraction as showPieValue, but the unit shown here is " (KW)".
        tvDialogField.setText(deviceId.split("/")[0]+" (KW)");



        ivCloseDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                diag.dismiss();
            }
        });

        ((ImageView) diag.findViewById(R.id.btnShowGraph1))
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        VolleyRequests VR = new VolleyRequests(context);
                        DataStorage data = new DataStorage(context);
                        // Day series for the drill level, again keyed by the full "label/id"
                        // string.
                        VR.getLiveLinechart_drill(deviceId, data.getCurrentDateTime(), "day");

                    }
                });

        ((ImageView) diag.findViewById(R.id.btnShowGraph3))
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        VolleyRequests VR = new VolleyRequests(context);
                        DataStorage data = new DataStorage(context);
                        // In this dialog btnShowGraph3 asks for the month series, unlike
                        // showPieValue, where it asks for the year.
                        VR.getLiveLinechart_drill(deviceId, data.getCurrentDateTime(), "month");
                    }
                });

        btnShowGraphPie2 = (ImageView) diag.findViewById(R.id.btnShowGraphPie2);

       // Fills the embedded pie from the cached drill data before the year icon is wired; tapping
       // a slice of it opens showPieValue.
       showPiechartsDrill(pieCharts);

        btnShowGraphPie2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VolleyRequests VR = new VolleyRequests(context);
                DataStorage data = new DataStorage(context);
                // The year request is wired to btnShowGraphPie2 in this layout.
                VR.getLiveLinechart_drill(deviceId, data.getCurrentDateTime(), "year");
            }
        });
    }

    //Shows import, net and export line graph for the selected pie category
    public void showGraphLinechartUsingPiechart(String pieCategory, String deliveredType) {
        // Draws import, net and export lines for the day period. The result is shown by a fresh
        // DynamicDialog that shares only the context.
        DataStorage dataStorage = new DataStorage(context);
        DynamicDialog dynamicDialog = new DynamicDialog(context);
        try {
            //LiveLinechart Contains following JSON data:-
            // { "day": { "data": { "series": ... } }, "month": { "data": { "series": ... } }, "year" -> "data" -> "series": ... } };
            JSONObject jsonObject = null;
            //get   "day" & series from data
            if (pieCategory.equals("total load")) { //if total load(transformer) is selected from pie chart
                 // Only the exact text "total load" reads the other-category cache; every other
                 // category reads the default live cache.
                 jsonObject = new JSONObject(dataStorage.getLiveLinechartForOtherCategory());
            }else{
                 jsonObject = new JSONObject(dataStorage.getLiveLinechart());
            }
            // The period here is always "day"; the series is stored as a JSON string, so it is
            // parsed a second time below.
            String seriesData = jsonObject.getJSONObject("day").getJSONObject("data").getString("series");
            JSONArray seriesArr = new JSONArray(seriesData);

            ArrayList<Entry> entries_import = new ArrayList<>();
            ArrayList<Entry> entries_net = new ArrayList<>();
            ArrayList<Entry> entries_export = new ArrayList<>();

            // y and z advance together, so y equals z and each label index matches the x of the
            // three entries built in that pass.
            String[] xAxisValues = new String[seriesArr.length()];
            int y = 0;
            for (int z = 0; z < seriesArr.length(); z++) {
                // hasValue returns true when a value is present. A missing value is plotted as 0, so
                // the three lists stay index-aligned with xAxisValues.
                if(hasValue(seriesArr.getJSONObject(z).getString("energy"))) {
                    // Text that is neither "null" nor a number throws NumberFormatException, which
                    // the JSONException catch below does not handle.
                    float value = Float.parseFloat(seriesArr.getJSONObject(z).getString("energy"));
                    entries_import.add(new Entry(y, value));
                }else{
                    entries_import.add(new Entry(y, 0));
                }
                if(hasValue(seriesArr.getJSONObject(z).getString("net_kwh"))) {
                    float value = Float.parseFloat(seriesArr.getJSONObject(z).getString("net_kwh"));
                    entries_net.add(new Entry(y, value));
                }else{
                    entries_net.add(new Entry(y,  0));
                }
                if(hasValue(seriesArr.getJSONObject(z).getString("kwh_delivered"))) {
                    float value = Float.parseFloat(seriesArr.getJSONObject(z).getString("kwh_delivered"));
                    entries_export.add(new Entry(y, value));
                }else{
                    entries_export.add(new Entry(y, 0));
                }
                // The "time" field becomes the label that showLineChart draws at x = y.
                xAxisValues[y] = seriesArr.getJSONObject(z).getString("time");
                y++;
            }
            Log.d("checkLogin", "checkLogin: "+entries_import+entries_net+entries_export);
            // The station name is read from the first row, so an empty series throws JSONException
            // here, which is caught and logged, and no dialog opens.
            dynamicDialog.showLineChart(xAxisValues,entries_import,entries_net,entries_export, seriesArr.getJSONObject(0).getString("name"), deliveredType +" (kW)");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a pie from the cached drill-down JSON, which holds data.rowCount and one object per
     * row under the keys "0", "1" and so on, each with val and title.
     */
    public void showGraphDrillDownPieCharts(String pieCategory, String graphTitle){
        try {
            DataStorage dataStorage = new DataStorage(context);
            JSONObject jsonObject = new JSONObject(dataStorage.getDrillDownPieCharts());

            ArrayList xValsv = new ArrayList<String>();
            ArrayList<PieEntry> yvalues = new ArrayList<PieEntry>();
            // The new instance's xValsId is filled below and showPieChart runs on that same
            // instance, so its tap handler reads these ids.
            DynamicDialog pie = new DynamicDialog(context);

            xValsv.clear();
            yvalues.clear();

            // The cast needs rowCount stored as a JSON number; a quoted number throws
            // ClassCastException, which the generic catch logs.
            int rowCount = (int) jsonObject.getJSONObject("data").get("rowCount");
            for(int z = 0; z < rowCount; z++){



                //(float val, Object data)
                float value = Float.parseFloat(jsonObject.getJSONObject("data").getJSONObject(""+z).get("val").toString());
                // Spaces are removed so that showPieChart's split(" ")[0] returns the whole title:
                // "Main Feeder" becomes "MainFeeder".
                String title = jsonObject.getJSONObject("data").getJSONObject(""+z).get("title").toString().replaceAll(" ","");
                // The row number is attached as the entry's data object.
                yvalues.add( new PieEntry(value,z));
                // Stored as "title value", e.g. "MainFeeder 42.5"; a tap passes this text on to
                // showPieValueLevel2.
                xValsv.add(title+" "+value);
                // A row has no id of its own, so a tapped slice is known as "title/row".
                pie.xValsId.add(title+"/"+z);

            }
            // The row lists belong to the new instance pie; the title gets a " (KW)" suffix.
            pie.showPieChart(graphTitle+" (KW)",xValsv,yvalues);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    //Shows bar and line graph for the selected pie category and period
    public void showGraphBarchartUsingPiechart(String pieCategory, String period){
        // Builds bars for import and lines for net and export for the given period key, reading
        // from the cache chosen by category.
        DataStorage data = new DataStorage(context);
            try {
                ArrayList barEntries_import = new ArrayList<>();
                ArrayList<BarEntry> entries = new ArrayList<>();
                ArrayList<String> xAxisValues = new ArrayList<>();
                JSONObject jsonObject=null;
                //LiveLinechart Contains following JSON data:-
                // { "day": { "data": { "series": ... } }, "month": { "data": { "series": ... } }, "year" -> "data" -> "series": ... } };
                if (pieCategory.equals("total load")) { //if total load(transformer) is selected from pie chart
                     jsonObject = new JSONObject(data.getLiveLinechartForOtherCategory());
                }else{
                     jsonObject = new JSONObject(data.getLiveLinechart());
                }
                // period must be a key of the cached object ("day", "month" or "year"); a missing
                // key throws JSONException, which is caught below.
                String seriesData = jsonObject.getJSONObject(period).getJSONObject("data").getString("series");
                JSONArray seriesArr = new JSONArray(seriesData);

                ArrayList<Entry> entries_import = new ArrayList<>();
                ArrayList<Entry> entries_net = new ArrayList<>();
                ArrayList<Entry> entries_export = new ArrayList<>();
                xAxisValues.clear();
                entries.clear();
                entries_import.clear();
                entries_net.clear();
                entries_export.clear();

                String[] xAxisVal = new String[seriesArr.length()];
                for (int z = 0; z < seriesArr.length(); z++) {
                }

                int y = 0;
                for (int z = 0; z < seriesArr.length(); z++) {
                    // Year rows are labelled by their "month" field and month rows by "date"; any
                    // other period adds no entries, which leads to the toast below.
                    if(period.equals("year")){
                        xAxisValues.add(seriesArr.getJSONObject(z).getString("month"));
                        if(hasValue(seriesArr.getJSONObject(z).getString("energy"))) {
                            float value = Float.parseFloat(seriesArr.getJSONObject(z).getString("energy"));
                            entries_import.add(new Entry(y, value));
                            // Bars carry the same import value as the import line list, so both
                            // describe the same number.
                            entries.add(new BarEntry(y, value));
                        }else{
                            entries_import.add(new Entry(y, 0));
                            entries.add(new BarEntry(y, 0));
                        }
                        if(hasValue(seriesArr.getJSONObject(z).getString("net_kwh"))) {
                            float value = Float.parseFloat(seriesArr.getJSONObject(z).getString("net_kwh"));
                            entries_net.add(new Entry(y, value));
                        }else{
                            entries_net.add(new Entry(y,  0));
                        }
                        if(hasValue(seriesArr.getJSONObject(z).getString("kwh_delivered"))) {
                            float value = Float.parseFloat(seriesArr.getJSONObject(z).getString("kwh_delivered"));
                            entries_export.add(new Entry(y, value));
                        }else{
                            entries_export.add(new Entry(y, 0));
                        }
                    }else if(period.equals("month")){
                        // The date text is used unchanged as the x label.
                        String dateArr = seriesArr.getJSONObject(z).getString("date");
                        Log.d("date","date: "+dateArr);
                        xAxisValues.add(dateArr);
                        if(hasValue(seriesArr.getJSONObject(z).getString("energy"))) {
                            float value = Float.parseFloat(seriesArr.getJSONObject(z).getString("energy"));
                            entries_import.add(new Entry(y, value));
                            entries.add(new BarEntry(y, value));
                        }else{
                            entries_import.add(new Entry(y, 0));
                            entries.add(new BarEntry(y, 0));
                        }
                        if(hasValue(seriesArr.getJSONObject(z).getString("net_kwh"))) {
                            float value = Float.parseFloat(seriesArr.getJSONObject(z).getString("net_kwh"));
                            entries_net.add(new Entry(y, value));
                        }else{
                            entries_net.add(new Entry(y,  0));
                        }
                        if(hasValue(seriesArr.getJSONObject(z).getString("kwh_delivered"))) {
                            float value = Float.parseFloat(seriesArr.getJSONObject(z).getString("kwh_delivered"));
                            entries_export.add(new Entry(y, value));
                        }else{
                            entries_export.add(new Entry(y, 0));
                        }
                    }
                    // Advances for every row, so entry x values and xAxisValues positions stay
                    // equal to z.
                    y++;

                }
                Log.d("checkLogin", "checkLogin: "+entries_import+entries_net+entries_export);
                DynamicDialog dyn = new DynamicDialog(context);
                // The lists are empty when the series is empty or the period is neither "year" nor
                // "month"; the toast replaces the dialog, and this also keeps getJSONObject(0)
                // below from running on an empty array.
                if(entries_import.size()==0 || entries_net.size()==0 || entries_export.size()==0){
                    Toast.makeText(context, "No Data Available", Toast.LENGTH_SHORT).show();
                }else {
                    // The import line list is passed on but only logged by generateLineDatas;
                    // import is drawn as the bar set built from entries.
                    dyn.showBarChart(seriesArr.getJSONObject(0).getString("name"), entries_import, entries_net, entries_export, entries, xAxisValues);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
    }

    //show linechart
   public void showLineChart(final String[] xAxisValues, List<Entry> importChartList,List<Entry> netChartList,List<Entry> exportChartList, String stationName, String graphTitle){
       // Draws three lines in one dialog; xAxisValues[i] labels x = i, so each list must use x
       // values 0 to n−1 for an array of length n.
       Log.d("livePieChartnews","hello123"+stationName+graphTitle);
        AlertDialog diag = new AlertDialog.Builder(context)
                .setView(R.layout.graph_dialog)
                .setCancelable(true)
                .create();


        diag.getWindow().setBackgroundDrawable(
                new ColorDrawable(Color.TRANSPARENT));
        diag.getWindow().getAttributes().windowAnimations = R.style.DialogThemeLToR;
        diag.show();


        TextView tvGraphTitle = (TextView) diag.findViewById(R.id.tvGraphTitle);
        tvGraphTitle.setText(stationName);
        // Title size in raw pixels, 2.9% of screen width.
        tvGraphTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float)(width*0.029));


        LineChart chart = (LineChart) diag.findViewById(R.id.chart);

        // create a dataset and give it a type
        LineDataSet importSet = new LineDataSet(importChartList, graphTitle);
        // The label given here is replaced by setLabel below, so graphTitle does not appear in the
        // legend.
        LineDataSet netSet = new LineDataSet(netChartList, graphTitle);
        LineDataSet exportSet = new LineDataSet(exportChartList, graphTitle);

        // All three sets share the left axis; the right axis labels are hidden further down.
        importSet.setAxisDependency(YAxis.AxisDependency.LEFT);
        importSet.setDrawCircles(false);
        importSet.setColor(Color.RED);
        importSet.setLabel("Import kWh");

        netSet.setAxisDependency(YAxis.AxisDependency.LEFT);
        netSet.setDrawCircles(false);
        netSet.setColor(Color.BLUE);
        netSet.setLabel("Net kWh");

        exportSet.setAxisDependency(YAxis.AxisDependency.LEFT);
        exportSet.setDrawCircles(false);
        // No colour is set for export, so it keeps the dataset's default colour.
        exportSet.setLabel("Export kWh");
        // use the interface ILineDataSet
        List<ILineDataSet> dataSets = new ArrayList<>();
        dataSets.add(importSet);
        dataSets.add(netSet);
        dataSets.add(exportSet);
        final LineData data = new LineData(dataSets);

        // Turns off the numbers drawn at each point, leaving only the lines.
        data.setDrawValues(false);

        // create a custom IAxisValueFormatter
        IAxisValueFormatter formatter = new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {

                // The axis value is truncated to an index, e.g. 3.0 shows xAxisValues[3];
                // granularity 1 keeps axis values on whole steps.
                return xAxisValues[(int) value];
            }
        };

        chart.getXAxis().setGranularity(1f); // minimum axis-step (interval) is 1
        chart.getXAxis().setValueFormatter(formatter);
        chart.getXAxis().setLabelRotationAngle(-25);
        chart.getXAxis().setPosition(XAxis.XAxisPosition.BOTTOM);

        chart.setData(data);
        chart.invalidate();


        // The description text is set but then disabled on the next line, so nothing is drawn for
        // it.
        chart.getDescription().setText("Acme Metering");

        chart.getDescription().setEnabled(false);
        chart.getAxisRight().setDrawLabels(false);

        // Both axes animate over 1200 ms.
        chart.animateXY(1200, 1200);

        // Legend and axis text are 0.8% of screen width.
        chart.getLegend().setTextSize((float)(width*0.008));
        chart.getXAxis().setTextSize((float)(width*0.008));
        chart.getAxisLeft().setTextSize((float)(width*0.008));

        ImageView ivCloseDialog = (ImageView) diag.findViewById(R.id.ivCloseDialog);

        ivCloseDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes only this chart dialog.
                diag.dismiss();
            }
        });
    }

       //             ###    Pie Chart
    private void showPieChart(final String stationName, final ArrayList<String> xValsv,
                              ArrayList<PieEntry> yEnergyvalues){
        // Opens a dialog with a new pie for the rows gathered by showGraphDrillDownPieCharts;
        // slice text and taps resolve through the instance list xValsId and the given xValsv.
        AlertDialog diag = new AlertDialog.Builder(context)
                .setView(R.layout.graph_dialog_pie)
                .setCancelable(true)
                .create();

        diag.getWindow().setBackgroundDrawable(
                new ColorDrawable(Color.TRANSPARENT));
        diag.getWindow().getAttributes().windowAnimations = R.style.DialogThemeLToR;
        diag.show();

        // Alias captured by the formatter below, which looks up each entry's position in it.
        final ArrayList<PieEntry> yvalues = yEnergyvalues;

        Log.d("yvaluessss",yvalues.toString());


        TextView tvGraphTitlePie = (TextView) diag.findViewById(R.id.tvGraphTitlePie);
        tvGraphTitlePie.setText(stationName);

        PieChart mchart = (PieChart) diag.findViewById(R.id.pieChart);
        // With percent values on, the formatter receives each slice's share, e.g. values 30 and 10
        // arrive as 75 and 25.
        mchart.setUsePercentValues(true);

        PieDataSet pieDataSet = new PieDataSet(yvalues, "");

        //Whole drawn circle
        mchart.setDrawHoleEnabled(true);
        // Hole and transparent ring are both radius 5 (percent of the pie), giving a small centre
        // hole.
        mchart.setTransparentCircleRadius(5f);

        mchart.setHoleRadius(5f);

        Description description = mchart.getDescription();
        description.setText("Acme Metering");

        // Slices take colours in order from the liberty set, then the vordiplom set, then holo
        // blue; the chart cycles through the list when there are more slices than colours.
        ArrayList<Integer> colors = new ArrayList<>();
        //Custom colors
        for (int c : ColorTemplate.LIBERTY_COLORS)
            colors.add(c);

        for (int c : ColorTemplate.VORDIPLOM_COLORS)
            colors.add(c);

        colors.add(ColorTemplate.getHoloBlue());

        pieDataSet.setColors(colors);


        Legend l = mchart.getLegend();
        // Legend form NONE draws no colour box beside each legend label.
        l.setForm(Legend.LegendForm.NONE);
        l.setWordWrapEnabled(true);

        // Labels and values sit outside the slices, joined by leader lines whose offset and
        // segment lengths are set next.
        pieDataSet.setXValuePosition(PieDataSet.ValuePosition.OUTSIDE_SLICE);
        pieDataSet.setYValuePosition(PieDataSet.ValuePosition.OUTSIDE_SLICE);
        pieDataSet.setValueLinePart1OffsetPercentage(92.f);
        pieDataSet.setValueLinePart1Length(0.80f);
        pieDataSet.setValueLinePart2Length(0.10f);


        PieData pieData = new PieData(pieDataSet);
        pieData.setValueTextSize(8f);
        pieData.setValueTextColor(Color.DKGRAY);
        // This formatter is replaced by the custom one set three lines below; only the last
        // setValueFormatter takes effect.
        pieData.setValueFormatter(new PercentFormatter());
        // Rounds to a whole number with grouping: 12.6 becomes "13", 1234.4 becomes "1,234".
        final DecimalFormat mFormat = new DecimalFormat("###,###,##0");

        pieData.setValueFormatter(new IValueFormatter() {
            @Override
            public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
                // The entry's position in yvalues selects its "title value" text and keeps the
                // title before the first space, so "MainFeeder 42.5" at 75 shows "MainFeeder
                // (75%)".
                Log.d("getFormattedValue",""+value+entry+dataSetIndex+viewPortHandler);

                //Format of type "title value"
                return xValsv.get(yvalues.indexOf(entry)).split(" ")[0]+" ("+mFormat.format(value)+"%)";
            }
        });


        mchart.setData(pieData);

        mchart.invalidate();

       // Both axes animate over 1400 ms; the data was set just before, so the animation runs on
       // it.
       mchart.animateXY(1400, 1400);

        // Tapping a slice opens the drill-level detail dialog for that slice's id and label.
        mchart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, Highlight h) {
                Log.d("getFormattedValue",""+e+h);
                // h.getX() is the index of the tapped slice. The ids are those that
                // showGraphDrillDownPieCharts gave this instance for the slices shown in this pie.
                showPieValueLevel2(xValsId.get((int) h.getX()),xValsv.get((int) h.getX()),"Level-1");
            }

            @Override
            public void onNothingSelected() {

            }
        });

        ImageView ivCloseDialog = (ImageView) diag.findViewById(R.id.ivCloseDialog);

        ivCloseDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes only this pie dialog.
                diag.dismiss();
            }
        });
    }
    /**
     * Fills a caller's pie from the cached other-category day data and makes this object its tap
     * listener. The context parameter shadows the field, and DataStorage uses this.context.
     */
    public void showPieCharts(PieChart mchartPie, final String yKey, final Context context, String selectedPieName){
        // Stored so onValueSelected can later decide between the server drill-down and the detail
        // dialog.
        this.selectedPieName = selectedPieName;
        try {
             // Local "label value" list captured by the formatter; it is rebuilt on each call like
             // the fields below.
             final ArrayList xValsv = new ArrayList<String>();
            // Clearing the instance lists lets repeated calls on one object rebuild them, keeping
            // the slice index aligned across all three.
            yvalues.clear();
            xVals.clear();
             xValsId.clear();

            DataStorage data = new DataStorage(this.context);
            JSONObject jsonObject = new JSONObject(data.getLiveLinechartForOtherCategory());
         // The pie rows sit under day.data.pie as a JSON string, parsed into an array on the next
         // line.
         String piedataseries =  jsonObject.getJSONObject("day").getJSONObject("data").getString("pie");

            JSONArray pieArr = new JSONArray(piedataseries);

            for (int b = 0; b < pieArr.length(); b++){
                // yKey names the JSON field that sizes each slice. A null value is drawn as 0.
                float value = hasValue(pieArr.getJSONObject(b).getString(yKey)) ? Float.parseFloat(pieArr.getJSONObject(b).getString(yKey)) : 0;
                // The label comes from the field named "lable" in the cached JSON.
                String label = pieArr.getJSONObject(b).getString("lable");
                // Inserting at index b equals appending, since the list was cleared and b counts
                // from 0.
                yvalues.add(b, new PieEntry(value));

                // "label/value", e.g. "Feeder A/42.5", which showPieValue later splits to show
                // "42.5".
                xVals.add(label+"/"+value);
                xValsv.add(label + " " + value);

                // For "cat_4" the id stored is the row's department_id; otherwise it is device_id.
                // A missing field throws JSONException, which is caught below.
                if(selectedPieName.equals("cat_4")){
                    String deptId = pieArr.getJSONObject(b).getString("department_id");
                    xValsId.add(label + "/" + deptId);
                }else {
                    String deviceId = pieArr.getJSONObject(b).getString("device_id");
                    xValsId.add(label + "/" + deviceId);
                }
            }

            PieDataSet pieDataSet = new PieDataSet(yvalues, "");

            //Whole drawn circle
            mchartPie.setDrawHoleEnabled(true);
            // This pie uses a larger ring (10) and hole (7) than the other pies and draws entry
            // labels on the slices.
            mchartPie.setTransparentCircleRadius(10f);

            mchartPie.setHoleRadius(7f);

            Description description = mchartPie.getDescription();
            description.setText("Acme Metering");
            mchartPie.setDrawEntryLabels(true);
            ArrayList<Integer> colors = new ArrayList<>();
            //Custom colors
            for (int c : ColorTemplate.LIBERTY_COLORS)
                colors.add(c);

            for (int c : ColorTemplate.VORDIPLOM_COLORS)
                colors.add(c);

            colors.add(ColorTemplate.getHoloBlue());

            pieDataSet.setColors(colors);


            Legend l = mchartPie.getLegend();
            l.setForm(Legend.LegendForm.NONE);
            l.setWordWrapEnabled(true);

            pieDataSet.setXValuePosition(PieDataSet.ValuePosition.OUTSIDE_SLICE);
            pieDataSet.setYValuePosition(PieDataSet.ValuePosition.OUTSIDE_SLICE);
            pieDataSet.setValueLinePart1OffsetPercentage(92.f);
            pieDataSet.setValueLinePart1Length(0.80f);
            pieDataSet.setValueLinePart2Length(0.10f);

            PieData pieData = new PieData(pieDataSet);
            pieData.setValueTextSize(8f);
            pieData.setValueTextColor(Color.DKGRAY);
            pieData.setValueFormatter(new PercentFormatter());
            final DecimalFormat mFormat = new DecimalFormat("###,###,##0");

            // Slice text is the full "label value" entry followed by the chart-supplied value,
            // rounded, in brackets with a percent sign.
            pieData.setValueFormatter(new IValueFormatter() {
                @Override
                public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {

                    //Format of type "label value"
                    return xValsv.get(yvalues.indexOf(entry))+" ("+mFormat.format(value)+"%)";
                }
            });


            mchartPie.setData(pieData);

            mchartPie.invalidate();

            mchartPie.animateXY(1400, 1400);

            // Registers this object, so a tap reaches onValueSelected, which reads the fields
            // filled above.
            mchartPie.setOnChartValueSelectedListener(this);
        }catch (JSONException e){
            // Only JSON errors are caught here; a number that fails to parse throws
            // NumberFormatException past this handler.
            e.printStackTrace();
        }
    }

    /**
     * Reads the cached drill pie and draws it into the given chart, using local lists so the
     * instance fields stay as showPieCharts left them.
     */
    public void showPiechartsDrill(PieChart mchartPie){
        try {
             DataStorage data = new DataStorage(context);

            JSONObject liveLinechartDrilldown = new JSONObject(data.getLivePiechartForOtherCategory_drill());

            final ArrayList<PieEntry> yEnergyValues = new ArrayList<PieEntry>();
            // These locals shadow the instance lists and are captured by the tap listener in
            // showPieChart_drill.
            final ArrayList xVals = new ArrayList<String>();
            final ArrayList xValsId = new ArrayList<String>();

            xVals.clear();
            yEnergyValues.clear();


            Log.d("livePieChartnews", "" + liveLinechartDrilldown.getJSONObject("day").getJSONObject("data").getString("pie"));

            JSONArray jsonArray = new JSONArray(liveLinechartDrilldown.getJSONObject("day").getJSONObject("data").getString("pie"));

            for (int i = 0; i < jsonArray.length(); i++) {
                // A "null" energy is drawn as a 0 slice.
                float energyVal = hasValue(jsonArray.getJSONObject(i).getString("energy")) ? Float.parseFloat(jsonArray.getJSONObject(i).getString("energy")) : 0;
                String name = jsonArray.getJSONObject(i).getString("device_name");
                // Id text "device_name/device_id", passed as deviceId when a slice is tapped.
                xValsId.add(name+"/"+jsonArray.getJSONObject(i).getString("device_id"));
                yEnergyValues.add(i, new PieEntry(energyVal));
                // Label text "device_name/energy", whose second part showPieValue displays.
                xVals.add(name + "/" + energyVal);

            }

            showPieChart_drill(mchartPie, yEnergyValues, xVals,xValsId);

        }catch (Exception e){
            // Any failure, including JSON or number parsing, is only logged, leaving the chart
            // without new data.
            e.printStackTrace();
        }

    }


    //showpieDilldown
    private void showPieChart_drill(PieChart mchartPie,ArrayList<PieEntry> yvalues, final ArrayList<String> xVals,final ArrayList<String> xValsId){

         // Styles the given pie with percent values and wires taps through the passed lists, which
         // must share indexes with yvalues.
         mchartPie.setUsePercentValues(true);

        PieDataSet pieDataSet = new PieDataSet(yvalues, "");

        //Whole drawn circle
        mchartPie.setDrawHoleEnabled(true);
        mchartPie.setTransparentCircleRadius(5f);

        mchartPie.setHoleRadius(5f);

        Description description = mchartPie.getDescription();
        description.setText("Acme Metering");

        ArrayList<Integer> colors = new ArrayList<>();
        //Custom colors
        for (int c : ColorTemplate.LIBERTY_COLORS)
            colors.add(c);

        for (int c : ColorTemplate.VORDIPLOM_COLORS)
            colors.add(c);

        colors.add(ColorTemplate.getHoloBlue());

        pieDataSet.setColors(colors);


        Legend l = mchartPie.getLegend();
        l.setForm(Legend.LegendForm.NONE);
        l.setWordWrapEnabled(true);

        pieDataSet.setXValuePosition(PieDataSet.ValuePosition.OUTSIDE_SLICE);
        pieDataSet.setYValuePosition(PieDataSet.ValuePosition.OUTSIDE_SLICE);
        pieDataSet.setValueLinePart1OffsetPercentage(92.f);
        pieDataSet.setValueLinePart1Length(0.80f);
        pieDataSet.setValueLinePart2Length(0.10f);

        PieData pieData = new PieData(pieDataSet);
        pieData.setValueTextSize(8f);
        pieData.setValueTextColor(Color.DKGRAY);
        pieData.setValueFormatter(new PercentFormatter());
        final DecimalFormat mFormat = new DecimalFormat("###,###,##0");

        pieData.setValueFormatter(new IValueFormatter() {
            @Override
            public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {

                // The part before "/" is the device name, so "Pump 1/42.5" at 25 shows "Pump 1
                // (25%)".
                Log.d("getFormattedValue",""+value+entry+dataSetIndex+viewPortHandler);

                //Format of type "device_name/energy".

                return xVals.get(yvalues.indexOf(entry)).split("/")[0]+" ("+mFormat.format(value)+"%)";
            }
        });


        mchartPie.setData(pieData);

        mchartPie.invalidate();

        mchartPie.animateXY(1400, 1400);

        // A tap opens the first-level detail dialog: the field text shows the device name and the
        // value text shows the energy after "/".
        mchartPie.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, Highlight h) {
                Log.d("getFormattedValuexVals",""+xVals.get((int) h.getX()));

                showPieValue(xValsId.get((int) h.getX()),xVals.get((int) h.getX()),"Level-1");
            }

            @Override
            public void onNothingSelected() {

            }
        });

    }

      //   For Bar chart
    private void showBarChart(String stationName, ArrayList<Entry> entries_bar_energy, ArrayList<Entry> entries_bar_net, ArrayList<Entry> entries_bar_export, ArrayList<BarEntry> barEntries_pmday, ArrayList<String> xVals){
        // Shows a combined chart: import bars on the left axis with net and export lines on the
        // right axis, labelled by xVals per index.
        AlertDialog diag = new AlertDialog.Builder(context)
                .setView(R.layout.graph_dialog_bar)
                .setCancelable(true)
                .create();

        diag.getWindow().setBackgroundDrawable(
                new ColorDrawable(Color.TRANSPARENT));
        diag.getWindow().getAttributes().windowAnimations = R.style.DialogThemeLToR;
        diag.show();

        TextView tvGraphTitlePie = (TextView) diag.findViewById(R.id.tvGraphTitlePie);
        tvGraphTitlePie.setText(stationName);

        CombinedChart chart = (CombinedChart) diag.findViewById(R.id.barChart);

        // Bar value labels are drawn inside the bars, and each bar gets a full-height shadow.
        chart.setDrawValueAboveBar(false);

        CombinedData data = new CombinedData();


        chart.setDrawBarShadow(true);
        Log.d("data",data.toString());
        // Bars are drawn first and lines after, so the lines stay visible on top.
        chart.setDrawOrder(new CombinedChart.DrawOrder[]{
                CombinedChart.DrawOrder.BAR, CombinedChart.DrawOrder.LINE,
        });

        chart.animateXY(1200, 1200);
        chart.getDescription().setEnabled(false);

        Legend l = chart.getLegend();

        l.setWordWrapEnabled(true);
        l.setVerticalAlignment(Legend.LegendVerticalAlignment.BOTTOM);
        l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.CENTER);
        l.setOrientation(Legend.LegendOrientation.HORIZONTAL);

        // Handed to generateLineDatas, which moves its labels outside the chart.
        final YAxis rightAxis = chart.getAxisRight();

        Log.d("hi","hi");
        YAxis leftAxis = chart.getAxisLeft();
        Log.d("HLLO",entries_bar_energy.toString());

        Log.d("HLLO"+"hello",barEntries_pmday.toString());
        // CombinedData keeps line and bar data in separate slots, so setting both keeps both.
        data.setData(generateLineDatas(entries_bar_energy,entries_bar_net,entries_bar_export,rightAxis));

        data.setData(generateBarDatas(barEntries_pmday,stationName,chart.getXAxis()));

        XAxis xAxis = chart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        chart.setTouchEnabled(true);
        xAxis.setGranularity(1f); // minimum axis-step (interval) is 1
        // count_half is 1 only when the entry count is 2 or 3; in that case labels step by 2
        // instead of 1.
        int count = data.getEntryCount();
        int count_half = count / 2;
        if (count_half == 1) {
            xAxis.setGranularity(2f); // minimum axis-step (interval) is 2
        }

        // create a custom IAxisValueFormatter
        IAxisValueFormatter formatter = new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
              // Truncates the axis value to an index into xVals; entries use x values 0 to n−1,
              // matching the label positions.
              return xVals.get((int) value);
            }
        };

        xAxis.setValueFormatter(formatter);

        // Bars of width 0.45 reach 0.225 either side of their x, so a 0.25 margin keeps the first
        // and last bars inside the axis.
        xAxis.setAxisMaximum(data.getXMax() + 0.25f);
        xAxis.setAxisMinimum(data.getXMin() - 0.25f);

        chart.getXAxis().setLabelRotationAngle(-30);

        Legend l1 = chart.getLegend();

        chart.invalidate();
        // The combined data is attached after the axes and formatter are configured.
        chart.setData(data);

        ImageView ivCloseDialog = (ImageView) diag.findViewById(R.id.ivCloseDialog);

        ivCloseDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes only this bar dialog.
                diag.dismiss();
            }
        });
    }

    //   DataSets for Net and Export lines
    private LineData generateLineDatas(ArrayList<Entry> entries_energy_import, ArrayList<Entry> entries_net_import, ArrayList<Entry> entries_exportlineChart, YAxis rightAxis){


        // create a dataset and give it a type
        LineDataSet exportDataSet = new LineDataSet(entries_exportlineChart, "Export kWh [Line]");
        // Only net and export become lines here; the import list is logged but not drawn, since
        // import appears as bars.
        LineDataSet netDataSet = new LineDataSet(entries_net_import, "Net kWh [Line]");

        Log.d("SET#",entries_energy_import.toString());

        List<ILineDataSet> dataSets = new ArrayList<>();

        // Right axis labels go outside the chart area, uncentred, for the two line sets.
        rightAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
        rightAxis.setCenterAxisLabels(false);

        //Export Line
        exportDataSet.setLineWidth(2f);
        // Export and net depend on the right axis, so their scale is independent of the bars on
        // the left.
        exportDataSet.setAxisDependency(YAxis.AxisDependency.RIGHT);
        exportDataSet.setColors(new int[]{Color.GREEN});
        exportDataSet.setValueTextColor(Color.GREEN);
        exportDataSet.setDrawCircles(false);

        //Net Line
        netDataSet.setLineWidth(2f);
        netDataSet.setAxisDependency(YAxis.AxisDependency.RIGHT);
        netDataSet.setColors(new int[]{Color.BLUE});
        netDataSet.setValueTextColor(Color.BLUE);
        netDataSet.setDrawCircles(false);


        // Net is added before export, so it comes first in the legend.
        dataSets.add(netDataSet);
        dataSets.add(exportDataSet);

        return new LineData(dataSets);
    }

    /**
     * Builds the single red line for showTopbarBarGraph, drawn against the right axis.
     */
    private LineData generateLineDatas2(ArrayList<Entry> entries_lineChart_import, YAxis rightAxis){


        // create a dataset and give it a type
        LineDataSet set1 = new LineDataSet(entries_lineChart_import, "Line: [INR]");
        Log.d("SET#",entries_lineChart_import.toString());

        // Starts empty and takes its one set through addDataSet.
        LineData d = new LineData();

        rightAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
        rightAxis.setCenterAxisLabels(false);

        // Line width 3 with green value text at size 8.
        set1.setLineWidth(3f);
        set1.setAxisDependency(YAxis.AxisDependency.RIGHT);
        set1.setColors(new int[]{Color.RED});
        set1.setValueTextColor(Color.GREEN);
        set1.setValueTextSize(8f);

        d.addDataSet(set1);


        return d;
    }


    /**
     * Builds the blue import bar set on the left axis; only the one colour set below is applied to
     * the bars.
     */
    private BarData generateBarDatas(ArrayList<BarEntry> entries_pmDay, String stationName, final XAxis xAxis){
        BarDataSet importBarDataSet = new BarDataSet(entries_pmDay, "Import kWh: [Bar]");

        ArrayList colors = new ArrayList();

        for (int c : ColorTemplate.LIBERTY_COLORS)
            colors.add(c);

        for (int c : ColorTemplate.VORDIPLOM_COLORS)
            colors.add(c);

        for (int c : ColorTemplate.COLORFUL_COLORS)
            colors.add(c);
        for (int c : ColorTemplate.JOYFUL_COLORS)
            colors.add(c);
        for (int c : ColorTemplate.MATERIAL_COLORS)
            colors.add(c);

        // Every bar is the same deep-sky-blue colour.
        importBarDataSet.setColors(new int[]{Color.rgb(0, 191, 255)});

        importBarDataSet.setValueTextColor(Color.rgb(153, 0, 0));

        importBarDataSet.setValueTextSize(8f);

        importBarDataSet.setAxisDependency(YAxis.AxisDependency.LEFT);

        // Values are drawn for each bar; showBarChart's draw-value-above-bar setting places them
        // inside the bars there.
        importBarDataSet.setDrawValues(true);

        // Bar width 0.45 of an x step, which showBarChart's 0.25 axis padding allows for.
        BarData barData = new BarData(importBarDataSet);


        //Bar width
        barData.setBarWidth(0.45f);

        return barData;
    }


//checks on chart values selected
    @Override
    public void onValueSelected(Entry e, Highlight h) {

       // Handles taps on a pie filled by showPieCharts; h.getX() is the slice index into xValsId
       // and xVals. For "cat_4" it requests the drill pie for the department from the server,
       // otherwise it opens the detail dialog.
       DataStorage data = new DataStorage(context);
        try {


        if (selectedPieName.equals("cat_4")) {

            VolleyRequests VR = new VolleyRequests(context);
                // Sends "label/department_id" with the current date-time.
                VR.getLivePiecharts_drill(xValsId.get((int) h.getX()), data.getCurrentDateTime());
                Log.d("getLivePiecharts_drill", "" + xValsId);
        }else {
            // Opens the first-level dialog with "label/id" and "label/value" for the tapped slice.
            showPieValue(xValsId.get((int) h.getX()), xVals.get((int) h.getX()), "Level-1");
        }
    }
catch (Exception ex){
    // Any exception, such as an index beyond the lists, is only logged with the stored pie index
    // and labels.
    Log.d("xxxtitle",""+data.getPieChartIndex()+xVals);

}
    }

    /**
     * Clearing a selection does nothing.
     */
    @Override
    public void onNothingSelected() {

    }


    /**
     * Draws export and import kW lines from the cached top-bar JSON, whose data array holds
     * dt_time, export_kw and import_kw per row.
     */
    public void showTopbarLineGraph(String graphTitle) {

        try {

            DataStorage data = new DataStorage(context);
             JSONObject line_chart = new JSONObject(data.getTopbarLineGraph());

            ArrayList<Entry> entries_import = new ArrayList<>();
            ArrayList<Entry> entries_export = new ArrayList<>();


            // Reading row 0 first means an empty array throws here, is caught below, and opens no
            // dialog.
            Log.d("liveLineChart", "" + line_chart.getJSONArray("data").getJSONObject(0).getString("dt_time"));

            String[] xAxisValues = new String[line_chart.getJSONArray("data").length()];

            for (int y = 0; y < line_chart.getJSONArray("data").length(); y++) {
                // A "null" value fails Float.parseFloat, and the generic catch drops the whole
                // chart rather than one row.
                float exportKw = Float.parseFloat(line_chart.getJSONArray("data").getJSONObject(y).getString("export_kw"));
                float importKw = Float.parseFloat(line_chart.getJSONArray("data").getJSONObject(y).getString("import_kw"));
                entries_export.add(new Entry(y, exportKw));
                entries_import.add(new Entry(y, importKw));
                // Keeps the text after the first space, so a date-and-time value shows only its
                // time; a value with no space throws and is caught below.
                xAxisValues[y] = line_chart.getJSONArray("data").getJSONObject(y).getString("dt_time").split(" ")[1];
            }

            // Export is passed first and import second, matching the red "Export kw" and green
            // "Import kw" sets in showMultiLineChart.
            new DynamicDialog(context).showMultiLineChart(xAxisValues, entries_export, entries_import, graphTitle,  "");
        }catch (Exception e){
            e.printStackTrace();
        }
    }


    /**
     * Shows a combined chart from the cached top-bar bar JSON, which holds data.rowCount and rows
     * keyed "0", "1" and so on, each with date and value: raw values as bars and a derived line.
     */
    public void showTopbarBarGraph(String graphTitle) {


        try {
            DataStorage data = new DataStorage(context);
            JSONObject jsonObject = new JSONObject(data.getTopbarBarGraph());
            ArrayList entries = new ArrayList<>();
            ArrayList barEntries_pmday = new ArrayList<>();
            ArrayList xValsv = new ArrayList<String>();

            // Parsing through toString accepts rowCount stored either as a number or as quoted
            // text.
            int rowCount =  Integer.parseInt(jsonObject.getJSONObject("data").get("rowCount").toString());
            for(int z = 0; z < rowCount; z++){



                String key = jsonObject.getJSONObject("data").getJSONObject(""+z).get("date").toString();
                float value = Float.parseFloat(jsonObject.getJSONObject("data").getJSONObject(""+z).get("value").toString());

                // For the cost title the line repeats the value; any other title scales it by
                // PRICE, e.g. 5 becomes 50.
                if (graphTitle.equals("Power Cost [INR]")) {

                    entries.add(new Entry(z, value));
                }else{entries.add(new Entry(z, PRICE * value));
                    }
                // Bars always carry the raw value at x = z.
                barEntries_pmday.add(new BarEntry(z, value));
                xValsv.add(key);
                Log.d("abc",entries.toString());

            }

            Log.d("array val",jsonObject+"hi");

            // Unlike the other chart dialogs, this one keeps the default window background and
            // animation.
            final AlertDialog diag = new AlertDialog.Builder(context).setView(R.layout.graph_dialog_bar).setCancelable(true).create();
            diag.show();
            ((TextView) diag.findViewById(R.id.tvGraphTitlePie)).setText(graphTitle);
            CombinedChart chart = (CombinedChart) diag.findViewById(R.id.barChart);
            CombinedData combinedData = new CombinedData();
            combinedData.setData(generateBarDatas(barEntries_pmday, graphTitle, chart.getXAxis()));
            // The line data goes into its own slot beside the bar data; generateLineDatas2 also
            // moves the right axis labels outside.
            combinedData.setData(generateLineDatas2(entries, chart.getAxisRight()));
            chart.getXAxis().setValueFormatter(new IAxisValueFormatter() {
                @Override
                public String getFormattedValue(float value, AxisBase axis) {
                    // Index z of xValsv holds row z's date, matching the x of both bar and line
                    // entries.
                    return (String) xValsv.get((int) value);
                }
            });
            chart.setData(combinedData);
            ((ImageView) diag.findViewById(R.id.ivCloseDialog)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    diag.dismiss();
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }
    }
  //show Multi linechart
    public void showMultiLineChart(final String[] xAxisValues, final List<Entry> entries1, List<Entry> entries2, String graphTitle, String no_data) {
        // Draws two left-axis lines labelled by xAxisValues; entries must use x values 0 to n−1
        // for an array of length n.
        AlertDialog diag = new AlertDialog.Builder(context)
                .setView(R.layout.graph_dialog)
                .setCancelable(true)
                .create();

        diag.getWindow().setBackgroundDrawable(
                new ColorDrawable(Color.TRANSPARENT));
        diag.getWindow().getAttributes().windowAnimations = R.style.DialogThemeLToR;
        diag.show();
        TextView tvGraphTitle = (TextView) diag.findViewById(R.id.tvGraphTitle);
        tvGraphTitle.setText(graphTitle);
        // Title size is 2.9% of screen width, as in showLineChart.
        tvGraphTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float)(width*0.029));


        LineChart chart = (LineChart) diag.findViewById(R.id.chart);

        // create a dataset and give it a type Export kw
        LineDataSet set1 = new LineDataSet(entries1, no_data);
        //Import kw
        LineDataSet set2 = new LineDataSet(entries2, no_data);


        // The no_data label given to both constructors is replaced by these setLabel calls.
        set1.setAxisDependency(YAxis.AxisDependency.LEFT);
        set1.setDrawCircles(false);
        set1.setColor(Color.RED);
        set1.setLabel("Export kw");
        set2.setAxisDependency(YAxis.AxisDependency.LEFT);
        set2.setDrawCircles(false);
        set2.setColor(Color.GREEN);
        set2.setLabel("Import kw");


        // use the interface ILineDataSet
        List<ILineDataSet> dataSets = new ArrayList<>();
        dataSets.add(set1);
        dataSets.add(set2);
        LineData d = new LineData(dataSets);
        // No per-point values are drawn.
        d.setDrawValues(false);

        // create a custom IAxisValueFormatter
        IAxisValueFormatter formatter = new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                // Truncates the axis value to an index into the label array; granularity 1 below
                // keeps these on whole steps.
                return xAxisValues[(int) value];
            }
        };


        chart.getXAxis().setGranularity(1f); // minimum axis-step (interval) is 1
        chart.getXAxis().setValueFormatter(formatter);
        chart.getXAxis().setLabelRotationAngle(-25);
        chart.getXAxis().setPosition(XAxis.XAxisPosition.BOTTOM);

        chart.setData(d);
        chart.invalidate();


        chart.getDescription().setEnabled(false);

        // Right axis labels are hidden because both sets use the left axis.
        chart.getAxisRight().setDrawLabels(false);

        chart.animateXY(1200, 1200);
        // Legend and axis text are 0.8% of screen width.
        chart.getLegend().setTextSize((float)(width*0.008));
        chart.getXAxis().setTextSize((float)(width*0.008));
        chart.getAxisLeft().setTextSize((float)(width*0.008));

        ImageView ivCloseDialog = (ImageView) diag.findViewById(R.id.ivCloseDialog);

        ivCloseDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes only this line-chart dialog.
                diag.dismiss();
            }
        });
    }

    //Check if kw/kwh is not null return true or else return false.

    public Boolean hasValue(String value){
       // Only the exact text "null" counts as missing; other text, such as "NULL" or blank text,
       // returns true and reaches Float.parseFloat in the callers, and a null argument throws
       // NullPointerException.
       if(value.equals("null")){
          return false;
       }
       return true;
    }
}
