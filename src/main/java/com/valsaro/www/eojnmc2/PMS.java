/*
 * Activity that shows live running and off time for each device as a list of pie charts, grouped
 * by plant section. onCreate reads a date-time string from the launching intent for the day and
 * time headers. populateMachines then fetches every group's machine data in one GET and keeps the
 * response's data.data object in pieMachineData. The first render shows the GF_sec_1 group;
 * tapping one of the three section cards redraws the list from that cached object through
 * pieMachineDataLive, with no new request. The bottom navigation either refreshes by fetching
 * again or leaves for the login or dashboard screen and finishes this activity.
 */
package com.valsaro.www.eojnmc2;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomNavigationView;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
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

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PMS extends AppCompatActivity implements View.OnClickListener {
    /**
     * Loader overlay, shown before each fetch and hidden by both request callbacks.
     */
    private DynamicDialog dynamicDialog;

    ImageView calender;
    TextView tvDate;
    TextView currentTime;
    String CurrentDateTime;
    String MachineTime;
    String date;
    String[] calDate;
    String dayOfMonth;
    String DateTime;
    String currentTimes;
    RequestQueue mQueue;
    CardView GF_sec_1;
    CardView FF_sec_1;
    CardView FF_sec_2;
    public DataStorage dataStorage;
    JSONObject json = new JSONObject();
    private Boolean isRefreshed = true;
    final ArrayList<String> iconList = new ArrayList<String>();
    RecyclerView listdata;
    JSONArray listed_data = new JSONArray();
    ArrayList<String> data_snd = new ArrayList<String>();
    /**
     * Each entry is both the key read from a device record and the slice label, one slice per
     * entry. Slice order follows this array.
     */
    String[] labels = {
            "running_time",
            "off_time",
    };
    /**
     * The response's data.data object, keyed by group name. It stays empty until the first fetch
     * succeeds and is replaced by each later successful fetch; card clicks read only from it.
     */
    JSONObject pieMachineData = new JSONObject();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.productivity);
        dynamicDialog = new DynamicDialog(PMS.this);

        listdata = (RecyclerView) findViewById(R.id.programminglist);
        calender = (ImageView) findViewById(R.id.imageView56);
        tvDate = (TextView) findViewById(R.id.tvDate);
        currentTime = (TextView) findViewById(R.id.currentTime);
        GF_sec_1 = (CardView) findViewById(R.id.GF_sec_1);
        // The three section cards share this activity as their click listener, and onClick tells
        // them apart by object identity.
        GF_sec_1.setOnClickListener(this);
        FF_sec_1 = (CardView) findViewById(R.id.FF_sec_1);
        FF_sec_1.setOnClickListener(this);
        FF_sec_2 = (CardView) findViewById(R.id.FF_sec_2);
        FF_sec_2.setOnClickListener(this);

        BottomNavigationView navigation = (BottomNavigationView) findViewById(R.id.navigation);
        navigation.setOnNavigationItemSelectedListener(mOnNavigationItemSelectedListener);
        Intent recd = getIntent();
        // The "key" extra must contain a space. Its first part must have at least three
        // dash-separated fields, or the indexing below throws. For "yyyy-MM-dd HH:mm:ss", date
        // is yyyy-MM-dd, MachineTime is HH:mm:ss and dayOfMonth is dd.
        CurrentDateTime = recd.getStringExtra("key");
        calender.setColorFilter(Color.RED);

        String[] parts = CurrentDateTime.split(" ");
        date = parts[0];
        CurrentDateTime = CurrentDateTime.replace(" ", "%");
        MachineTime = parts[1];
        calDate = date.split("-");
        dayOfMonth = calDate[2];
        // hideLoader is called once the request is answered or fails.
        dynamicDialog.showLoader();
        // A RecyclerView lays out no rows without a layout manager, so it is set before the fetch
        // whose response installs the adapter.
        listdata.setLayoutManager(new LinearLayoutManager(this));
        populateMachines();
    }

    /**
     * Builds the request queue on the first call; refreshes reuse it. The first render always shows
     * the GF_sec_1 group.
     */
    public void populateMachines() {
        dataStorage = new DataStorage(PMS.this);
        dataStorage.getCurrentDateTime();
        if (mQueue == null) {
            this.mQueue = Volley.newRequestQueue(this);
        }
        // Both headers show the values parsed from the intent in onCreate, so a refresh leaves
        // them unchanged.
        tvDate.setText(dayOfMonth);
        currentTime.setText(MachineTime);
        // Fixed URL with no query parameters.
        StringRequest stringRequest = new StringRequest(Request.Method.GET, "http://plant-monitor.example/api/productivity/get_all_machine_data_live",

                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        dynamicDialog.hideLoader();
                        String tempdata = response.trim();
                        try {
                            // The expected shape is {data:{data:{GF_sec_1:[...], ...}}}. A missing
                            // key at any level throws a JSONException, which is only logged; the
                            // loader is already hidden and the list keeps its previous adapter.
                            JSONObject graphplots = new JSONObject(tempdata);
                            Log.d("piedatastatus", "" + graphplots);
                            pieMachineData = graphplots.getJSONObject("data").getJSONObject("data");
                            // getString returns the group's array as JSON text, which is parsed
                            // again just below.
                            String groupData = graphplots.getJSONObject("data").getJSONObject("data").getString("GF_sec_1");

                            JSONArray jsonArray = new JSONArray(groupData);

                            JSONArray deviceList = new JSONArray();
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject = new JSONObject();
                                // Each device record is copied into a flat object, with name
                                // stored as device_name and category as device_category. A record
                                // missing any read key throws, so the whole list is abandoned
                                // rather than just that device.
                                jsonObject.put("device_id", jsonArray.getJSONObject(i).getString("device_id"));
                                jsonObject.put("device_name", jsonArray.getJSONObject(i).getString("name"));
                                jsonObject.put("status", jsonArray.getJSONObject(i).getString("status"));
                                jsonObject.put("device_category", jsonArray.getJSONObject(i).getString("category"));
                                jsonObject.put("date", jsonArray.getJSONObject(i).getString("date"));
                                jsonObject.put("eff", jsonArray.getJSONObject(i).getString("eff"));
                                JSONArray piedata = new JSONArray();
                                // Two slices per device, in labels order. Values are kept as
                                // strings. The slice's device_id is filled from "name".
                                for (int j = 0; j < labels.length; j++) {
                                    JSONObject jsonObject2 = new JSONObject();
                                    jsonObject2.put("lable", labels[j]);
                                    jsonObject2.put("value", jsonArray.getJSONObject(i).getString(labels[j]));
                                    jsonObject2.put("device_id", jsonArray.getJSONObject(i).getString("name"));
                                    piedata.put(j, jsonObject2);
                                }
                                // JSONObject.put returns the same object, so piedata is attached
                                // and the device is stored at index i in one step.
                                deviceList.put(i, jsonObject.put("piedata", piedata));
                            }
                            // A new adapter is built on every render and replaces the old one
                            // along with all its rows.
                            Pichartviews piechartlist = new Pichartviews(deviceList, listdata);
                            listdata.setAdapter(piechartlist);


                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.d("ContentValues", "Error: " + error.getMessage());
                // On failure the loader is hidden and a toast shown. pieMachineData keeps its last
                // contents, so card clicks still draw the previous data.
                dynamicDialog.hideLoader();
                Toast.makeText(PMS.this, "Could not reach the server", Toast.LENGTH_SHORT).show();
            }
        });
        mQueue.add(stringRequest);
    }

    /**
     * Logout and dashboard each start the next activity and then finish this one. Refresh shows
     * the loader itself because populateMachines does not.
     */
    private BottomNavigationView.OnNavigationItemSelectedListener mOnNavigationItemSelectedListener
            = new BottomNavigationView.OnNavigationItemSelectedListener() {

        @Override
        public boolean onNavigationItemSelected(@NonNull MenuItem item) {
            switch (item.getItemId()) {
                case R.id.navigation_logout:
                    Intent intent = new Intent(PMS.this, LoginActivity.class);
                    startActivity(intent);
                    finish();
                    return true;
                case R.id.navigation_dashboard:
                    EnergyOptimisation();
                    return true;
                case R.id.navigation_refresh:
                    dynamicDialog.showLoader();
                    populateMachines();
                    return true;
            }
            // Items not handled above are not consumed, so the navigation view does not mark them
            // selected.
            return false;
        }
    };

    /**
     * Opens the dashboard with the fixed key extra and closes this screen.
     */
    public void EnergyOptimisation() {
        Intent intent = new Intent(PMS.this, DashboardActivity.class);
        intent.putExtra("key", "Plant Monitor");

        startActivity(intent);
        finish();
    }

    /**
     * Redraws the list for one group from the cached pieMachineData, building the same device
     * objects as the fetch response. Before the first successful fetch the object is empty, so
     * getString throws, the exception is only logged and the list stays as it was. For example, a
     * group holding two device records gives two rows, each with a running_time slice and an
     * off_time slice.
     */
    public void pieMachineDataLive(String device_group) {
        try {
            String groupData = pieMachineData.getString(device_group);
            JSONArray jsonArray = new JSONArray(groupData);

            JSONArray deviceList = new JSONArray();
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("device_id", jsonArray.getJSONObject(i).getString("device_id"));
                jsonObject.put("device_name", jsonArray.getJSONObject(i).getString("name"));
                jsonObject.put("status", jsonArray.getJSONObject(i).getString("status"));
                jsonObject.put("date", jsonArray.getJSONObject(i).getString("date"));
                jsonObject.put("device_category", jsonArray.getJSONObject(i).getString("category"));
                jsonObject.put("eff", jsonArray.getJSONObject(i).getString("eff"));
                JSONArray piedata = new JSONArray();
                // Slice objects use the key "lable", and Pichartviews reads them back under that
                // same spelling.
                for (int j = 0; j < labels.length; j++) {
                    JSONObject jsonObject2 = new JSONObject();
                    jsonObject2.put("lable", labels[j]);
                    jsonObject2.put("value", jsonArray.getJSONObject(i).getString(labels[j]));
                    jsonObject2.put("device_id", jsonArray.getJSONObject(i).getString("name"));
                    piedata.put(j, jsonObject2);
                }
                deviceList.put(i, jsonObject.put("piedata", piedata));
            }

            Log.d("piedatastatus", "" + deviceList);
            Pichartviews piechartlist = new Pichartviews(deviceList, listdata);
            listdata.setAdapter(piechartlist);

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onClick(View view) {
        // Each card maps to the group key of the same name; any other view does nothing.
        if (view == GF_sec_1) {
            pieMachineDataLive("GF_sec_1");
        }
        if (view == FF_sec_1) {
            pieMachineDataLive("FF_sec_1");
        }
        if (view == FF_sec_2) {
            pieMachineDataLive("FF_sec_2");
        }
    }
}
