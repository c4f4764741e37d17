/*
 * Shared helpers for the Robolectric tests. start runs a local HTTP server process once per JVM
 * and routes the app's requests to it through the proxy system properties; openDashboard and
 * waitForLiveLoad bring up a loaded dashboard, and waitFor is the loop every wait in the tests
 * goes through. The remaining helpers read the CSV files that the server is also given, and read
 * or tap charts by drawing them onto a recording canvas or by sending touch events.
 */
package com.valsaro.www.eojnmc2;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.PieEntry;

import java.io.File;
import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.robolectric.RuntimeEnvironment;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/**
 * Test helper: starts the plant-monitor stand-in once (java stubs/PlantMonitorServer.java on a
 * free port, reached through the proxy properties), opens the dashboard, waits for the app, reads
 * the shipped data, and reads and taps the charts.
 */
final class Plant {
    static final String DATA = "stubs/data/";
    /**
     * Null until start runs; later calls find it set and return early.
     */
    private static Process server;

    private Plant() {
    }

    /**
     * Synchronized so that two callers cannot start two servers.
     */
    static synchronized void start() throws Exception {
        if (server != null) {
            return;
        }
        int port;
        // Port 0 lets the system pick a free port, which is read and then released for the server
        // to bind.
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        // Runs the server source file with the java launcher of the running JVM, passing the port
        // and the data folder; its output goes to target/plant-monitor.log.
        server = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(),
                "stubs/PlantMonitorServer.java", String.valueOf(port), DATA)
                .redirectErrorStream(true).redirectOutput(new File("target/plant-monitor.log")).start();
        Runtime.getRuntime().addShutdownHook(new Thread(server::destroy));
        // Polls up to 300 times at 100 ms, about 30 s, until the server accepts a connection.
        for (int i = 0; i < 300; i++) {
            try (Socket ignored = new Socket("127.0.0.1", port)) {
                break;
            } catch (IOException notYet) {
                Thread.sleep(100);
            }
        }
        // Set once the server is up; with them, plain HTTP URLs opened through the JVM's
        // HttpURLConnection go to the local server whatever host they name.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port));
    }

    /** Logs in as alice, opens the dashboard and waits until its live load is drawn. */
    static DashboardActivity openDashboard() throws Exception {
        start();
        // Resets the static toggle so that every test starts from Export.
        DashboardActivity.energyStatus = "Export";
        // Stored before the activity is built, so the dashboard finds a user from its first frame.
        new DataStorage(RuntimeEnvironment.getApplication()).setLoginDetails("alice");
        final DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class, new Intent()).setup().get();
        waitForLiveLoad(dashboard);
        return dashboard;
    }

    /** Waits until the dashboard has drawn its live load and stopped polling. */
    static void waitForLiveLoad(DashboardActivity dashboard) throws Exception {
        // The pie is asked for again once the live load is drawn: its answer must be in too.
        waitFor(() -> !dashboard.handler.hasCallbacks(dashboard.looperRunnable) && dashboard.pieChart.getData() != null
                && new DataStorage(dashboard).getLivePiechartStatus().equals("ok"));
    }

    /** Lets the app run (its answers arrive, its timers fire) until done holds; fails after 15 s. */
    static void waitFor(Callable<Boolean> done) throws Exception {
        // Each round advances the paused main looper by 200 ms of simulated time, running due
        // timers and delivered answers, then sleeps 50 ms of real time so the network threads can
        // progress; 300 rounds give the 15 s.
        for (int i = 0; i < 300; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            if (done.call()) {
                return;
            }
            Thread.sleep(50);
        }
        // One last check, so a condition met on the final round still passes.
        assertTrue("the app did not finish in time", done.call());
    }

    /** Runs action, waits for the dialog that it opens, and returns that dialog. */
    static Dialog dialogAfter(Runnable action) throws Exception {
        // Counts the dialogs shown so far, so any new one, even of the same kind, ends the wait.
        final int before = ShadowDialog.getShownDialogs().size();
        action.run();
        waitFor(() -> ShadowDialog.getShownDialogs().size() > before);
        return ShadowDialog.getLatestDialog();
    }

    static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /** The rows of a shipped CSV file, split into cells. */
    static List<String[]> csv(String name) throws IOException {
        List<String> lines = Files.readAllLines(new File(DATA + name).toPath());
        List<String[]> rows = new ArrayList<>();
        // The first line is the header and is skipped.
        for (String line : lines.subList(1, lines.size())) {
            // The -1 limit keeps trailing empty cells: "a,b," splits into three cells, so an empty
            // last column still has its index.
            rows.add(line.split(",", -1));
        }
        return rows;
    }

    /** The texts a view draws. */
    static List<String> drawn(View view) {
        final List<String> texts = new ArrayList<>();
        // A recording canvas: every drawText(String, float, float, Paint) call adds its text
        // instead of painting; the bitmap is at least 1×1 because createBitmap rejects a zero size
        // for an unmeasured view.
        view.draw(new Canvas(Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()), Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                texts.add(text);
            }
        });
        return texts;
    }

    /** Taps the middle of slice index of a laid-out pie. */
    static void tapSlice(PieChart pie, int index) {
        List<PieEntry> slices = pie.getData().getDataSet().getEntries();
        float total = 0;
        float before = 0;
        for (int i = 0; i < slices.size(); i++) {
            total += slices.get(i).getY();
            before += i < index ? slices.get(i).getY() : 0;
        }
        // Angles start at the top (-90°) and grow clockwise. With slices 30 and 10 and index 1,
        // before is 30 and the slice's middle is 35 of 40, which gives 315°, minus 90 makes 225°,
        // up and left of the centre.
        double angle = Math.toRadians(-90 + (before + slices.get(index).getY() / 2) / total * 360);
        // A fifth of the smaller side, measured from the centre.
        float r = Math.min(pie.getWidth(), pie.getHeight()) * 0.2f;
        float x = pie.getWidth() / 2f + (float) Math.cos(angle) * r;
        float y = pie.getHeight() / 2f + (float) Math.sin(angle) * r;
        long now = SystemClock.uptimeMillis();
        // A down and an up at one point and one time form a tap.
        pie.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        pie.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
    }
}
