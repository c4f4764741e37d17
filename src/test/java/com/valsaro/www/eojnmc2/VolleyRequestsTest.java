/*
 * Checks how VolleyRequests keeps its request status in DataStorage: "wait" while a request is in
 * flight, "ok" once it succeeds and empty after it fails. Both tests read the storage built on the
 * Robolectric application, and Plant.start() runs before each test creates its requests.
 */
package com.valsaro.www.eojnmc2;

import static org.junit.Assert.assertEquals;

import com.valsaro.www.eojnmc2.requests.VolleyRequests;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class VolleyRequestsTest {
    /**
     * The date time that the date-change request is expected to store.
     */
    private static final String NOW = "2026-12-02 12:00:00";
    private final DataStorage storage = new DataStorage(RuntimeEnvironment.getApplication());
    private VolleyRequests requests;

    @Before
    public void startStandIn() throws Exception {
        Plant.start();
        requests = new VolleyRequests(RuntimeEnvironment.getApplication());
    }

    @Test
    public void aFailedRequestBlanksItsStatusSoThatTheNextPollSendsItAgain() throws Exception {
        // The status is "wait" straight after the call, before any response arrives.
        requests.getTopbarToday("unknown", NOW);
        assertEquals("wait", storage.getTopbarTodayStatus());
        Plant.waitFor(() -> storage.getTopbarTodayStatus().isEmpty());
        // On failure the stored value is blanked as well as the status.
        assertEquals("", storage.getTopbarToday());
    }

    @Test
    public void onlyANewDayMakesTheAvailableDatesStale() throws Exception {
        storage.setAllAvailableDatesStatus("ok");
        requests.getCheckDateChange("2026-12-02 09:00:00");
        // The stored date time is cleared as soon as the check is sent.
        assertEquals("", storage.getCurrentDateTime());
        Plant.waitFor(() -> storage.getCurrentDateTimeStatus().equals("ok"));
        assertEquals(NOW, storage.getCurrentDateTime());
        // An earlier time on the same day leaves the available dates marked "ok".
        assertEquals("ok", storage.getAllAvailableDatesStatus());

        requests.getCheckDateChange("2026-12-01 12:00:00");
        Plant.waitFor(() -> storage.getCurrentDateTimeStatus().equals("ok"));
        // A previous day blanks the available dates status, so the dates are fetched again.
        assertEquals("", storage.getAllAvailableDatesStatus());
    }
}
