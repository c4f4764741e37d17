/*
 * Runs the live energy dashboard screen: it polls for the server's current date and each
 * category's figures, fills the top-bar kW/kWh cards and draws per-category pie charts. onCreate
 * wires the views, then init clears every cached result and status in DataStorage and shows the
 * loader. runRequests then polls on the main-thread handler, issuing a request only while its
 * status reads empty, until the top-bar data arrives; it then renders once through showAllData and
 * stops. Card taps pick a category (cat_1 to cat_5) and request its pie or a graph, and Refresh
 * clears the live cache and restarts the same polling loop.
 */
package com.valsaro.www.eojnmc2;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomNavigationView;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.CardView;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.anychart.AnyChartView;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.valsaro.www.eojnmc2.requests.VolleyRequests;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as its own pie-slice listener and as the single click listener for every card and figure,
 * telling them apart by view identity in onClick.
 */
public class DashboardActivity extends FragmentActivity implements OnChartValueSelectedListener,View.OnClickListener{

    private static final int NUM_PAGES = 4;

    public static String STRING_GLALL = "GL-ALL";
    private static String STRING_LINEUSINGPIE = "G-LineUsingPie";

    private BottomNavigationView bottomNavigationView;
    private TextView currentTime;

    private TextView tvDate;
    private LinearLayout Replace;
    AnyChartView anyChartView;
    private LinearLayout llTopBENERGY_line;
    private LinearLayout llTopBENERGY_bar;
    private LinearLayout llTopBCOOLING_line;
    private LinearLayout llTopBCOOLING_bar;
    private LinearLayout llTopBCRITICAL_line;
    private LinearLayout llTopBCRITICAL_bar;
    private LinearLayout llTopBSEWA_line;
    private LinearLayout llTopBOTHERS_line;
    private LinearLayout llTopBOTHERS_bar;
    private LinearLayout llTopBSEWA_bar;
    private CardView card_transformers_pie;
    private CardView card_floor_pie;
    private CardView card_others_pie;
    private CardView card_critical_pie;
    private CardView card_common_pie;
    private CardView card_totalkw_line;
    private CardView showGraphsBtns;
    private CardView status;
    private TextView tvSelectedPie;
    private TextView energyLable;
    /**
     * Passed to getTopbarToday as the request type for the live top-bar figures.
     */
    public static String STRING_TODAY ="live";
    public static String STRING_PREVIOUSDAY ="previousDay";

    private VolleyRequests volleyRequests;
    private Boolean isRefreshed=true;
    private TextView commonExportKw,commonImportKw,incomerExportKw,incomerImportKw,loadImportKw,loadExportKw,solarImportKw,solarExportKw,netloadExportKw,netloadImportKw;
    /**
     * Logout opens LoginActivity and finishes this screen. Refresh shows the loader, clears the
     * live cache and restarts polling 100 ms later.
     */
    private BottomNavigationView.OnNavigationItemSelectedListener mOnNavigationItemSelectedListener
            = new BottomNavigationView.OnNavigationItemSelectedListener() {

        @Override
        public boolean onNavigationItemSelected(@NonNull MenuItem item) {
            switch (item.getItemId()) {
                case R.id.navigation_logout:
                {
                    Intent intent=new Intent(DashboardActivity.this,LoginActivity.class);
                    startActivity(intent);
                    finish();
                }
                return true;

                case R.id.navigation_refresh:
                    isRefreshed=true;
                    // The loader must be showing before polling restarts, because runRequests
                    // renders and stops only when the data is present and the loader is still
                    // visible.
                    dynamicDialog.showLoader();
                    // Clearing the cached top-bar data makes runRequests wait for fresh data
                    // instead of rendering the old values again.
                    makeEmptyForLiveRequests();
                    handler.postDelayed(looperRunnable,100);
                    return true;
            }
            return false;
        }
    };

    /**
     * Built with no looper argument in the activity, so it binds to the main thread and
     * looperRunnable runs where the views can be changed.
     */
    final Handler handler = new Handler();
    Date d;

    private Context contextDashboard;
    /**
     * The polling step, which runRequests reschedules for itself until the top-bar data is ready.
     */
    final Runnable looperRunnable=new Runnable() {
        @Override
        public void run() {
            runRequests();
        }
    };
    /**
     * Server date-time as text, parsed as "yyyy-MM-dd H:m:s". Refresh empties it until runRequests
     * reads it again from the cache.
     */
    private String currentDate="";
    AlertDialog dialog;
    /**
     * Holds request results and their statuses. This class reads them, clears them by passing
     * null, or sets a status such as "wait", and runRequests keeps polling until they fill.
     */
    private DataStorage localDB;
    public PieChart pieChart;
    public String selectedPieName="";
    /**
     * Indexed by the stored pie index (0 to 3) to choose the drill-down reference in
     * onValueSelected. The Common card also stores 3, so it shares pieChart_4.
     */
    public String[] pieChartNames={"pieChart_1","pieChart_2","pieChart_3","pieChart_4"};
    private LineChart lineChart;
 /**
  * Its loader visibility also marks that a render is still pending, since runRequests checks
  * isShowing before it calls showAllData.
  */
 private DynamicDialog dynamicDialog;
    ArrayList<PieEntry> yvalues = new ArrayList<PieEntry>();
    /**
     * Slice labels, read in onValueSelected by the tapped slice's x index.
     */
    public ArrayList<String> xVals=new ArrayList<>();
    private CardView BtnEms;
    private CardView BtnPms;
    private TextView Incomerkwh;
    private TextView incomer_Kwh_delivered;
    /**
     * Pie dataset toggle used by the status card. "Export" goes with the "(kWh) Import" title and
     * the "energy" dataset, and "Import" goes with "(kWh) Export" and "kwh_delivered".
     */
    public static String energyStatus = "Export";
    Fragment productivity;

    ImageView btnShowGraph1,btnShowGraph2,btnShowGraph3,ivCloseDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main);

        // Application context, kept for getLivePiechart so that requests do not hold this
        // activity's context.
        contextDashboard=getApplicationContext();
        ((BottomNavigationView) findViewById(R.id.navigation)).setOnNavigationItemSelectedListener(mOnNavigationItemSelectedListener);

        Replace=(LinearLayout)findViewById(R.id.replace);
        showGraphsBtns=(CardView)findViewById(R.id.showGraphsBtns);

        btnShowGraph1=(ImageView)findViewById(R.id.btnShowGraph1);
        btnShowGraph1.setOnClickListener(this);

        btnShowGraph2=(ImageView)findViewById(R.id.btnShowGraph2);
        btnShowGraph2.setOnClickListener(this);

        btnShowGraph3=(ImageView)findViewById(R.id.btnShowGraph3);
        btnShowGraph3.setOnClickListener(this);

        // Must exist before runRequests, which sends every request through it. init must run first
        // too, because runRequests reads localDB and dynamicDialog.
        volleyRequests=new VolleyRequests(this);
        init();
        runRequests();

    }

    /**
     * Resets all cached results and statuses so the first runRequests reissues every request. It
     * sets the pie index to 0 (Net Incomer, cat_1), binds the views and shows the loader that
     * runRequests later hides.
     */
    private void init(){
        localDB=new DataStorage(this);

        localDB.setCurrentDateTime(null);
        localDB.setAllAvailableDates(null);
        localDB.setTopbarToday(null);
        localDB.setTopbarPreviousDay(null);
        localDB.setLiveLinechart(null);
        localDB.setLivePiechart(null);
        localDB.setWeatherInfo(null);

        localDB.setCurrentDateTimeStatus(null);
        localDB.setAllAvailableDatesStatus(null);
        localDB.setTopbarTodayStatus(null);
        localDB.setTopbarPreviousDayStatus(null);
        localDB.setLiveLinechartStatus(null);
        localDB.setLivePiechartStatus(null);
        localDB.setWeatherInfoStatus(null);
        localDB.setPieChartIndex(0);


        tvDate=findViewById(R.id.tvDate);
        currentTime=findViewById(R.id.currentTime);


        // Works by looking each card up by id, so it can run before the card fields below are
        // assigned.
        showPieOrLineCards(0);

        card_transformers_pie=(CardView)findViewById(R.id.card_transformers_pie);
        card_transformers_pie.setOnClickListener(this);

        card_floor_pie=(CardView)findViewById(R.id.card_floor_pie);
        card_floor_pie.setOnClickListener(this);

        card_others_pie=(CardView)findViewById(R.id.card_others_pie);
        card_others_pie.setOnClickListener(this);

        card_critical_pie=(CardView)findViewById(R.id.card_critical_pie);
        card_critical_pie.setOnClickListener(this);

        card_totalkw_line=(CardView)findViewById(R.id.card_totalkw_line);
        card_totalkw_line.setOnClickListener(this);

        card_common_pie=(CardView)findViewById(R.id.card_common_pie);
        card_common_pie.setOnClickListener(this);

        BtnPms=(CardView)findViewById(R.id.BtnPms);
        BtnPms.setOnClickListener(this);

        tvSelectedPie=(TextView)findViewById(R.id.tvSelectedPie);

        status = findViewById(R.id.status);
        energyLable = findViewById(R.id.energyLable);

        pieChart =  findViewById(R.id.piechart);
        pieChart.setUsePercentValues(true);

        lineChart=(LineChart)findViewById(R.id.lineChart);


        incomerImportKw = findViewById(R.id.incomer_import_kw);
        incomerExportKw = findViewById(R.id.incomer_export_kw);
        loadImportKw = findViewById(R.id.load_import_kw);
        loadExportKw = findViewById(R.id.load_export_kw);
        solarImportKw = findViewById(R.id.solar_import_kw);
        solarExportKw = findViewById(R.id.solar_export_kw);
        netloadImportKw = findViewById(R.id.total_load_import_kw);
        netloadExportKw = findViewById(R.id.total_load_export_kw);
        commonImportKw = findViewById(R.id.total_common_import_kw);
        commonExportKw = findViewById(R.id.total_common_export_kw);


        incomerImportKw.setOnClickListener(this);
        incomerExportKw.setOnClickListener(this);
        loadImportKw.setOnClickListener(this);
        loadExportKw.setOnClickListener(this);
        solarImportKw.setOnClickListener(this);
        solarExportKw.setOnClickListener(this);
        netloadImportKw.setOnClickListener(this);
        netloadExportKw.setOnClickListener(this);
        commonImportKw.setOnClickListener(this);
        commonExportKw.setOnClickListener(this);
        status.setOnClickListener(this);

        // Created and shown here, before runRequests runs, since runRequests calls isShowing on
        // it.
        dynamicDialog=new DynamicDialog(this);
        dynamicDialog.showLoader();

        // Greets the user with the "user" entry of the stored login details.
        showMsg("Welcome "+localDB.getLoginDetails().get("user"));
    }

    /** Stops the polling, so that it does not go on for a dashboard that is gone. */
    @Override
    protected void onDestroy() {
        handler.removeCallbacks(looperRunnable);
        super.onDestroy();
    }

    /**
     * Long Snackbar anchored on the container view. Its "Action" button has no listener, so
     * tapping it only dismisses the bar.
     */
    private void showMsg(String txt){
        Snackbar.make(findViewById(R.id.container), txt, Snackbar.LENGTH_LONG)
                .setAction("Action", null).show();
    }



    /**
     * Hides the five chart cards, then typeNo 0 shows the four pie cards (transformers, floor,
     * others, critical) and any other value shows only the total-kW line card. The common pie card
     * is not touched here.
     */
    private void showPieOrLineCards( int typeNo){
        ((CardView) findViewById(R.id.card_transformers_pie)).setVisibility(View.GONE);
        ((CardView) findViewById(R.id.card_floor_pie)).setVisibility(View.GONE);
        ((CardView) findViewById(R.id.card_others_pie)).setVisibility(View.GONE);
        ((CardView) findViewById(R.id.card_critical_pie)).setVisibility(View.GONE);
        ((CardView) findViewById(R.id.card_totalkw_line)).setVisibility(View.GONE);
        if(typeNo==0){
            ((CardView) findViewById(R.id.card_transformers_pie)).setVisibility(View.VISIBLE);
            ((CardView) findViewById(R.id.card_floor_pie)).setVisibility(View.VISIBLE);
            ((CardView) findViewById(R.id.card_others_pie)).setVisibility(View.VISIBLE);
            ((CardView) findViewById(R.id.card_critical_pie)).setVisibility(View.VISIBLE);
        }else{
            ((CardView) findViewById(R.id.card_totalkw_line)).setVisibility(View.VISIBLE);
        }
    }

    /**
     * One polling pass. It sends each missing request, renders once all live data is in, and
     * otherwise schedules itself again.
     */
    private void runRequests() {
        int timeInterval=1;
        // The date request is sent only while its status reads empty, so a request already in
        // flight or done is not repeated on each pass.
        if(localDB.getCurrentDateTimeStatus().equals("")) {
            volleyRequests.getCurrentDateTime();
        }

        if(localDB.getAllAvailableDatesStatus().equals("")){
            volleyRequests.getAllAvailableDates();
        }

        currentDate=localDB.getCurrentDateTime();


        // The top-bar and pie requests need the server date, so they wait for a pass in which the
        // cache holds it.
        if(!currentDate.equals("")){
            try {

                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd H:m:s");
                d=sdf.parse(currentDate);
                // After parsing, the pattern "d" turns tvDate into the day of month without a
                // leading zero, so a day field of 07 shows as 7.
                sdf.applyPattern("d");
                // Shows the time part exactly as received, everything after the first space, for
                // example "9:5:3".
                currentTime.setText(currentDate.split(" ")[1]);
                tvDate.setText(sdf.format(d));
            } catch (ParseException e) {
                e.printStackTrace();
            }

            if(localDB.getTopbarTodayStatus().equals("")) {
                volleyRequests.getTopbarToday(STRING_TODAY,currentDate);
            }

            if(localDB.getLivePiechartStatus().equals("")) {
                // Asks for cat_1, matching the pie index 0 that init and refresh leave in place.
                volleyRequests.getLivePiechart(pieChart,"cat_1",currentDate,contextDashboard);
            }
        }

        // Chooses the next delay. With no top-bar data yet it polls again in 1000 ms. With data
        // present and the loader showing it hides the loader and uses 0 to render. With data
        // present and no loader the delay stays at 1 ms.
        if(localDB.getTopbarToday().equals("")){
            timeInterval=1000;
        }else{
            if(dynamicDialog.isShowing()){
                dynamicDialog.hideLoader();
                timeInterval=0;
                currentDate=localDB.getCurrentDateTime();
            }
        }



        // A delay of 0 renders once and then drops any pending post, so polling stops until
        // Refresh posts the runnable again.
        if(timeInterval==0) {
            try{
                // Exceptions while rendering, such as a date with no space, are only logged, so
                // the loop still stops.
                showAllData(currentDate);
            }catch (Exception e){
                e.printStackTrace();
            }

            handler.removeCallbacks(looperRunnable);
        }else{
            handler.postDelayed(looperRunnable, timeInterval);
        }
    }

    /**
     * Sends the date-change check with the old date before clearing it. It then clears only the
     * live results and statuses; the date and available-dates entries stay, so runRequests reads
     * the date back from the cache without asking for it again.
     */
    private void makeEmptyForLiveRequests(){
        volleyRequests.getCheckDateChange(currentDate);
        currentDate="";
        localDB.setTopbarTodayStatus(null);
        localDB.setTopbarPreviousDayStatus(null);
        localDB.setLiveLinechartStatus(null);
        localDB.setLivePiechartStatus(null);
        localDB.setWeatherInfoStatus(null);

        localDB.setTopbarToday(null);
        localDB.setTopbarPreviousDay(null);
        localDB.setLiveLinechart(null);
        localDB.setLivePiechart(null);
        localDB.setWeatherInfo(null);

    }

    //Pie Chart OnClick Listener
     @Override
    public void onValueSelected(Entry e, Highlight h) {
        String tempReference="";
        if(pieChartNames[localDB.getPieChartIndex()].equals("pieChart_1")){
            tempReference="pieChart_1_drillDownPie";
        }
        if(pieChartNames[localDB.getPieChartIndex()].equals("pieChart_2")){
            tempReference="pieChart_2_drillDownPie";
        }
        if(pieChartNames[localDB.getPieChartIndex()].equals("pieChart_3")){

            tempReference="pieChart_3_drillDownPie";
        }
        if(pieChartNames[localDB.getPieChartIndex()].equals("pieChart_4")){

            tempReference="pieChart_4_drillDownPie";
        }
        // If xVals has no entry at that index, for example after the floor card cleared it, the
        // error is caught and the index and labels are logged.
        try{
         dynamicDialog.showPieValue(xVals.get((int)h.getX()),tempReference,"Level-1");
        }
        catch(Exception s)
        {
            Log.d("xxxtitle",""+ localDB.getPieChartIndex()+""+xVals);
        }
    }

    @Override
    public void onNothingSelected() {
        Log.i("PieChart", "nothing selected");
    }


    /**
     * Fills the top-bar cards from the cached top-bar JSON, an object whose "data" object holds a
     * "data" array of rows keyed by "category". It then re-requests the Net Incomer pie once the
     * pie status is "ok".
     */
    private void showAllData(String incomingDate){
        Log.d("getDataDate1",""+incomingDate);
        // Requires a space in incomingDate; without one this throws and runRequests catches it.
        String hoursCheck=incomingDate.split(" ")[1];
        Log.d("getDataDate",""+hoursCheck);
        SimpleDateFormat sdf = new SimpleDateFormat("H:m:s");
        try {
            Date dt=sdf.parse(hoursCheck);
            sdf.applyPattern("hh:mm aa");
            sdf.format(dt);

        } catch (ParseException e) {

        }
        JSONObject obj = null;
        try {
            obj = new JSONObject(localDB.getTopbarToday());
            JSONObject obj2=obj.getJSONObject("data");
            // The inner data is read as text and parsed again as an array, and each row is
            // likewise read as text and parsed as an object.
            String categoryWise=obj2.getString("data");
            JSONArray myDataList=new JSONArray(categoryWise);
            for(int i=0;i<myDataList.length();i++){
                JSONObject detailList=new JSONObject(myDataList.getString(i));
                // Each known category fills its own six fields. Rows with any other category are
                // skipped, and a missing key throws, which stops the loop for the rows after it.
                if(detailList.getString("category").equals("Net Incomer")){
                    Log.d("incomercategory",""+detailList.getString("export_kw"));
                    ((TextView) findViewById(R.id.incomer_kWh)).setText(""+dashIfNull(detailList.getString("kwh")));
                    ((TextView) findViewById(R.id.incomer_Kwh_delivered)).setText(""+dashIfNull(detailList.getString("kwh_delivered")));
                    ((TextView) findViewById(R.id.incomer_import_kw)).setText(""+dashIfNull(detailList.getString("import_kw")));
                    ((TextView) findViewById(R.id.incomer_export_kw)).setText(""+dashIfNull(detailList.getString("export_kw")));
                    ((TextView) findViewById(R.id.incomer_yesterday_net_kwh)).setText(""+dashIfNull(detailList.getString("yesterday_net_kwh")));

                    ((TextView) findViewById(R.id.incomer_net_kwh)).setText(""+dashIfNull(detailList.getString("net_kwh")));
                }else if(detailList.getString("category").equals("Net Load")){
                    ((TextView) findViewById(R.id.load_kWh)).setText(""+dashIfNull(detailList.getString("kwh")));
                    ((TextView) findViewById(R.id.load_Kwh_delivered)).setText(""+dashIfNull(detailList.getString("kwh_delivered")));
                    ((TextView) findViewById(R.id.load_import_kw)).setText(""+dashIfNull(detailList.getString("import_kw")));
                    ((TextView) findViewById(R.id.load_export_kw)).setText(""+dashIfNull(detailList.getString("export_kw")));
                    ((TextView) findViewById(R.id.load_yesterday_net_kwh)).setText(""+dashIfNull(detailList.getString("yesterday_net_kwh")));
                    ((TextView) findViewById(R.id.load_net_kwh)).setText(""+dashIfNull(detailList.getString("net_kwh")));
                }else if(detailList.getString("category").equals("Solar")){
                    ((TextView) findViewById(R.id.solar_kWh)).setText(""+dashIfNull(detailList.getString("kwh")));
                    ((TextView) findViewById(R.id.solar_Kwh_delivered)).setText(""+dashIfNull(detailList.getString("kwh_delivered")));
                    ((TextView) findViewById(R.id.solar_import_kw)).setText(""+dashIfNull(detailList.getString("import_kw")));
                    ((TextView) findViewById(R.id.solar_export_kw)).setText(""+dashIfNull(detailList.getString("export_kw")));
                    ((TextView) findViewById(R.id.solar_yesterday_net_kwh)).setText(""+dashIfNull(detailList.getString("yesterday_net_kwh")));
                    ((TextView) findViewById(R.id.solar_net_kwh)).setText(""+dashIfNull(detailList.getString("net_kwh")));
                }else if(detailList.getString("category").equals("Total Load")){
                    ((TextView) findViewById(R.id.total_load_kWh)).setText(""+dashIfNull(detailList.getString("kwh")));
                    ((TextView) findViewById(R.id.total_load_Kwh_delivered)).setText(""+dashIfNull(detailList.getString("kwh_delivered")));
                    ((TextView) findViewById(R.id.total_load_import_kw)).setText(""+dashIfNull(detailList.getString("import_kw")));
                    ((TextView) findViewById(R.id.total_load_export_kw)).setText(""+dashIfNull(detailList.getString("export_kw")));
                    ((TextView) findViewById(R.id.total_load_yesterday_net_kwh)).setText(""+dashIfNull(detailList.getString("yesterday_net_kwh")));
                    ((TextView) findViewById(R.id.total_load_net_kwh)).setText(""+dashIfNull(detailList.getString("net_kwh")));
                }else if(detailList.getString("category").equals("Common")){
                    ((TextView) findViewById(R.id.total_common_kWh)).setText(""+dashIfNull(detailList.getString("kwh")));
                    ((TextView) findViewById(R.id.total_common_Kwh_delivered)).setText(""+dashIfNull(detailList.getString("kwh_delivered")));
                    ((TextView) findViewById(R.id.total_common_import_kw)).setText(""+dashIfNull(detailList.getString("import_kw")));
                    ((TextView) findViewById(R.id.total_common_export_kw)).setText(""+dashIfNull(detailList.getString("export_kw")));
                    ((TextView) findViewById(R.id.total_common_yesterday_net_kwh)).setText(""+dashIfNull(detailList.getString("yesterday_net_kwh")));
                    ((TextView) findViewById(R.id.total_common_net_kwh)).setText(""+dashIfNull(detailList.getString("net_kwh")));
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }


            try{
                // Runs only when the pie request finished with data. It re-selects the Net Incomer
                // card and requests cat_1 again, and the "wait" status stops runRequests from
                // sending the pie request while it is pending.
                if(localDB.getLivePiechartStatus().equals("ok") && !localDB.getLivePiechart().equals("")) {

                    makeEmptyOpacityPie();
                    card_transformers_pie.setAlpha(1f);
                    selectedPieName = "Net Incomer";
                    localDB.setPieChartIndex(0);
                    volleyRequests.getLivePiechart(pieChart, "cat_1", currentDate, contextDashboard);
                    localDB.setLivePiechartStatus("wait");
                }
            }catch (Exception e){

        }


    }


    //All Top Bar Card View OnClick Listeners
    @Override
    public void onClick(View view) {

         // Each pie card dims all five cards, raises itself, and sets the title, the pie index and
         // the category request. Net Incomer, Net Load and Solar reset the toggle to "Export",
         // while Other and Common leave it as it was.
         if(view==card_transformers_pie){
             showGraphsBtns.setVisibility(View.INVISIBLE);
            makeEmptyOpacityPie();
            // The status toggle is enabled only for Net Incomer and Net Load and disabled for the
            // other three pie cards.
            status.setEnabled(true);
            card_transformers_pie.setAlpha(1f);
            selectedPieName="Net Incomer";
            tvSelectedPie.setText(selectedPieName + " (kWh) Import");
            energyLable.setText("Export");
            energyStatus = "Export";
            volleyRequests.getLivePiechart(pieChart,"cat_1",currentDate,contextDashboard);
                 localDB.setPieChartIndex(0);
         }
         if(view==card_floor_pie){
             showGraphsBtns.setVisibility(View.INVISIBLE);
             status.setEnabled(true);
            makeEmptyOpacityPie();
            // Only this card clears the slice labels, so a slice tap before the new pie arrives
            // falls into the logged-error path of onValueSelected.
            xVals.clear();
            card_floor_pie.setAlpha(1f);
             energyLable.setText("Export");
             energyStatus = "Export";
            selectedPieName="Net Load";
            tvSelectedPie.setText(selectedPieName + " (kWh) Import");
             localDB.setPieChartIndex(1);
             volleyRequests.getLivePiechart(pieChart,"cat_2",currentDate,contextDashboard);
        }
        if(view==card_critical_pie){
            showGraphsBtns.setVisibility(View.INVISIBLE);
            makeEmptyOpacityPie();
            card_critical_pie.setAlpha(1f);
            selectedPieName="Solar";
            localDB.setPieChartIndex(2);
            tvSelectedPie.setText(selectedPieName + " (kWh) Import");
            energyLable.setText("Export");
            energyStatus = "Export";
            status.setEnabled(false);
            volleyRequests.getLivePiechart(pieChart,"cat_3",currentDate,contextDashboard);
        }
        if(view==card_others_pie){
            status.setEnabled(false);
            makeEmptyOpacityPie();
            card_others_pie.setAlpha(1f);
            selectedPieName="Other";
            localDB.setPieChartIndex(3);
            tvSelectedPie.setText(selectedPieName + " (kWh) Import");
            volleyRequests.getLivePiechart(pieChart,"cat_4",currentDate,contextDashboard);
            // The three graph buttons are shown only while Other is selected; the other four pie
            // cards hide them.
            showGraphsBtns.setVisibility(View.VISIBLE);
        }

        if(view==card_common_pie){
            status.setEnabled(false);
            makeEmptyOpacityPie();
            card_common_pie.setAlpha(1f);
            selectedPieName="Common";
            // Shares index 3 with Other, so a slice tap in the Common pie opens the pieChart_4
            // drill-down.
            localDB.setPieChartIndex(3);
            tvSelectedPie.setText(selectedPieName + " (kWh) Import");
            volleyRequests.getLivePiechart(pieChart,"cat_5",currentDate,contextDashboard);
            showGraphsBtns.setVisibility(View.INVISIBLE);
        }

        if(view==BtnPms){
            productivityactivity();
        }

        // The three graph buttons open "total load" graphs: a line graph, a monthly bar graph and
        // a yearly bar graph.
        if(view==btnShowGraph1){
            dynamicDialog.showGraphLinechartUsingPiechart("total load","");
        }
        if(view==btnShowGraph2){
            dynamicDialog.showGraphBarchartUsingPiechart("total load","month");

        } if(view==btnShowGraph3){
            dynamicDialog.showGraphBarchartUsingPiechart("total load","year");
        }

        // The top-bar figures request a graph for their category using the cached date rather than
        // currentDate, which Refresh empties until the next polling pass. Net Load import and both
        // Common figures use the bar-graph request, and the rest use the line-graph request.
        if(view==incomerExportKw){
            volleyRequests.getTopbarLineGraph("G-TOPBAR","cat_1",localDB.getCurrentDateTime(),"Incomer [KW]");
        }
        if(view==incomerImportKw){
            volleyRequests.getTopbarLineGraph("G-TOPBAR","cat_1",localDB.getCurrentDateTime(),"Incomer [KWh]");
        }
        if(view==loadExportKw){
            volleyRequests.getTopbarLineGraph("G-TOPBAR","cat_2",localDB.getCurrentDateTime(),"Net Load [KW]");
        }
        if(view==loadImportKw){
            volleyRequests.getTopbarLineGraph("G-TOPBAR","cat_2",localDB.getCurrentDateTime(),"Net Load [KWh]");
        }
        if(view==solarExportKw){
            volleyRequests.getTopbarLineGraph("G-TOPBAR","cat_3",localDB.getCurrentDateTime(),"Solar [KW]");
        }
        if(view==solarImportKw){
            volleyRequests.getTopbarLineGraph("G-TOPBAR","cat_3",localDB.getCurrentDateTime(),"Solar [KWh]");
        }
        if(view==netloadExportKw){
            volleyRequests.getTopbarLineGraph("G-TOPBAR","cat_4",localDB.getCurrentDateTime(),"Net Load [KW]");
        }
        if(view==netloadImportKw){
            volleyRequests.getTopbarBarGraph("G-TOPBAR","cat_4",localDB.getCurrentDateTime(),"Net Load [KWh]");
        }
        if(view==commonExportKw){
            volleyRequests.getTopbarBarGraph("G-TOPBAR","cat_5",localDB.getCurrentDateTime(),"Common [KWh]");
        }
        if(view==commonImportKw){
            volleyRequests.getTopbarBarGraph("G-TOPBAR","cat_5",localDB.getCurrentDateTime(),"Common [KWh]");
        }

        // Flips the toggle and redraws the pie from the other dataset. From "Import" it goes to
        // "Export" with title "(kWh) Import" and the "energy" dataset, and otherwise to "Import"
        // with title "(kWh) Export" and "kwh_delivered".
        if (view==status){
            if (energyStatus.equals("Import")) {
                energyStatus = "Export";
                energyLable.setText("Export");
                tvSelectedPie.setText(selectedPieName + " (kWh) Import");
                dynamicDialog.showPieCharts(pieChart,"energy",this,selectedPieName);
            } else {
                energyStatus = "Import";
                energyLable.setText( "Import");
                tvSelectedPie.setText(selectedPieName + " (kWh) Export");
                dynamicDialog.showPieCharts(pieChart,"kwh_delivered",this,selectedPieName);
            }

        }

    }



    /**
     * Dims the five pie cards to 80% opacity. The caller then raises the selected card back to
     * full opacity.
     */
    private void makeEmptyOpacityPie(){

        card_transformers_pie.setAlpha(0.8f);
        card_floor_pie.setAlpha(0.8f);
        card_others_pie.setAlpha(0.8f);
        card_critical_pie.setAlpha(0.8f);
        card_common_pie.setAlpha(0.8f);
    }

    /**
     * Opens PMS with the cached date-time under "key" and finishes this activity, so onDestroy
     * stops its polling.
     */
    public void productivityactivity(){

        Intent intent = new Intent(this,PMS.class);
        intent.putExtra("key",localDB.getCurrentDateTime());
        startActivity(intent);
        finish();
    }

    /**
     * Turns the literal text "null", which is what getString gives for a JSON null, into "--" and
     * returns any other value unchanged. For example "null" becomes "--" and "12.5" stays "12.5";
     * a null argument throws.
     */
    public String dashIfNull(String incomingData)
    {
        String outgoing = incomingData;

        if(outgoing.equals("null"))
        {
            outgoing = "--";
        }

        return  outgoing;
    }
}
