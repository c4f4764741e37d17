/*
 * Wraps one private SharedPreferences file with a string get and set, and gives each stored answer
 * and its status a getter and setter whose key is the method name after get or set. VolleyRequests
 * writes through set with the answer's key plus "Status", so those keys and the names used here
 * must stay identical. The pie index is the only int value, and the login details are read back as
 * a map.
 */
package com.valsaro.www.eojnmc2;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps the app's state in SharedPreferences: the answers of the plant-monitor requests, the
 * status of each request ("wait" while it is on its way, "ok" once stored, "" when it must be
 * sent again), the selected pie and the login details. A value reads "" until it is set, and
 * setting null blanks it.
 */
public class DataStorage {
    /**
     * Every DataStorage, made on any context of the app, reaches the same "DataStorage" file, so a
     * value written through one instance is read by another.
     */
    private final SharedPreferences preferences;

    public DataStorage(Context context) {
        preferences = context.getSharedPreferences("DataStorage", Context.MODE_PRIVATE);
    }

    public String get(String key) {
        // A missing key gives "", so callers test for the empty string, never null; reading the
        // int PieChartIndex through here would throw ClassCastException.
        return preferences.getString(key, "");
    }

    public void set(String key, String value) {
        // apply() changes the in-memory values at once and writes to disk later, so a get right
        // after sees the new value; null is stored as "" and reads the same as a never-set key.
        preferences.edit().putString(key, value == null ? "" : value).apply();
    }

    /**
     * Holds the server's full date time string; VolleyRequests compares its part before the first
     * space to spot a new day.
     */
    public String getCurrentDateTime() {
        return get("CurrentDateTime");
    }

    public void setCurrentDateTime(String value) {
        set("CurrentDateTime", value);
    }

    /**
     * Like every ...Status pair here, written mostly by VolleyRequests.fetch under the answer's
     * key plus "Status"; getCheckDateChange also blanks AllAvailableDatesStatus directly.
     */
    public String getCurrentDateTimeStatus() {
        return get("CurrentDateTimeStatus");
    }

    public void setCurrentDateTimeStatus(String value) {
        set("CurrentDateTimeStatus", value);
    }

    public String getAllAvailableDates() {
        return get("AllAvailableDates");
    }

    public void setAllAvailableDates(String value) {
        set("AllAvailableDates", value);
    }

    public String getAllAvailableDatesStatus() {
        return get("AllAvailableDatesStatus");
    }

    public void setAllAvailableDatesStatus(String value) {
        set("AllAvailableDatesStatus", value);
    }

    public String getTopbarToday() {
        return get("TopbarToday");
    }

    public void setTopbarToday(String value) {
        set("TopbarToday", value);
    }

    public String getTopbarTodayStatus() {
        return get("TopbarTodayStatus");
    }

    public void setTopbarTodayStatus(String value) {
        set("TopbarTodayStatus", value);
    }

    public String getTopbarPreviousDay() {
        return get("TopbarPreviousDay");
    }

    public void setTopbarPreviousDay(String value) {
        set("TopbarPreviousDay", value);
    }

    public String getTopbarPreviousDayStatus() {
        return get("TopbarPreviousDayStatus");
    }

    public void setTopbarPreviousDayStatus(String value) {
        set("TopbarPreviousDayStatus", value);
    }

    public String getLiveLinechart() {
        return get("LiveLinechart");
    }

    public void setLiveLinechart(String value) {
        set("LiveLinechart", value);
    }

    public String getLiveLinechartStatus() {
        return get("LiveLinechartStatus");
    }

    public void setLiveLinechartStatus(String value) {
        set("LiveLinechartStatus", value);
    }

    public String getLivePiechart() {
        return get("LivePiechart");
    }

    public void setLivePiechart(String value) {
        set("LivePiechart", value);
    }

    public String getLivePiechartStatus() {
        return get("LivePiechartStatus");
    }

    public void setLivePiechartStatus(String value) {
        set("LivePiechartStatus", value);
    }

    public String getWeatherInfo() {
        return get("WeatherInfo");
    }

    public void setWeatherInfo(String value) {
        set("WeatherInfo", value);
    }

    public String getWeatherInfoStatus() {
        return get("WeatherInfoStatus");
    }

    public void setWeatherInfoStatus(String value) {
        set("WeatherInfoStatus", value);
    }

    public String getLiveLinechartForOtherCategory() {
        return get("LiveLinechartForOtherCategory");
    }

    public void setLiveLinechartForOtherCategory(String value) {
        set("LiveLinechartForOtherCategory", value);
    }

    /**
     * The underscore is part of the key: VolleyRequests stores the department pie under this exact
     * name, and its status under the name plus "Status", which has no accessor here.
     */
    public String getLivePiechartForOtherCategory_drill() {
        return get("LivePiechartForOtherCategory_drill");
    }

    public void setLivePiechartForOtherCategory_drill(String value) {
        set("LivePiechartForOtherCategory_drill", value);
    }

    public String getDrillDownPieCharts() {
        return get("DrillDownPieCharts");
    }

    public void setDrillDownPieCharts(String value) {
        set("DrillDownPieCharts", value);
    }

    public String getTopbarLineGraph() {
        return get("TopbarLineGraph");
    }

    public void setTopbarLineGraph(String value) {
        set("TopbarLineGraph", value);
    }

    public String getTopbarBarGraph() {
        return get("TopbarBarGraph");
    }

    public void setTopbarBarGraph(String value) {
        set("TopbarBarGraph", value);
    }

    /**
     * Stored as an int, so it must not be read through get, which asks for a string; 0 when never
     * set.
     */
    public int getPieChartIndex() {
        return preferences.getInt("PieChartIndex", 0);
    }

    public void setPieChartIndex(int index) {
        preferences.edit().putInt("PieChartIndex", index).apply();
    }

    /**
     * A new map on each call holding only "user", "" before any login; changing the map does not
     * write anything back.
     */
    public Map<String, String> getLoginDetails() {
        Map<String, String> details = new HashMap<>();
        details.put("user", get("user"));
        return details;
    }

    public void setLoginDetails(String user) {
        set("user", user);
    }
}
