// Stand-in for the server's polling: at start-up it makes the history of the polled data (StatsSamples), of the IP SLA
// monitors (IpslaSamples) and of the elements' availability (AvailabilityHistory) from midnight 30 days before up to
// then, and keeps adding what each poll interval brings from the same formulas on a daemon timer while the program
// runs (every standin.pollSeconds seconds, 10 by default). The timer stops with the web application (this class is its
// listener in web.xml) or with the JVM.
package com.adventnet.db.api;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.Calendar;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import javax.servlet.ServletContextEvent;
import javax.servlet.ServletContextListener;

public class Polling implements ServletContextListener {

    private static ScheduledExecutorService timer;

    /** The time of the last poll: what it brought is written. */
    private static long polled;

    /** Makes the history up to now on the connection and starts the timer. */
    static synchronized void start(Connection con) throws SQLException {
        long now = System.currentTimeMillis();
        Calendar day = AvailabilityHistory.midnight(now);
        day.add(Calendar.DAY_OF_MONTH, -(StatsSamples.DAYS - 1));
        poll(con, day.getTimeInMillis(), now);
        long interval = Long.getLong("standin.pollSeconds", 10L) * 1000L;
        timer = Executors.newSingleThreadScheduledExecutor(r -> {
            Thread thread = new Thread(r, "StandInPoller");
            thread.setDaemon(true);
            return thread;
        });
        timer.scheduleWithFixedDelay(Polling::poll, interval, interval, TimeUnit.MILLISECONDS);
    }

    /** Adds what came since the last poll (what had no history yet begins at the time from). */
    private static void poll(Connection con, long from, long now) throws SQLException {
        StatsSamples.fill(con, from, now);
        IpslaSamples.fill(con, from, now);
        AvailabilityHistory.fill(con, from, now);
        polled = now;
    }

    private static synchronized void poll() {
        try (Connection con = DriverManager.getConnection(RelationalAPI.URL)) {
            poll(con, polled, System.currentTimeMillis());
        } catch (Exception e) {
            // the next poll tries again
            e.printStackTrace();
        }
    }

    public void contextInitialized(ServletContextEvent event) {
    }

    public void contextDestroyed(ServletContextEvent event) {
        synchronized (Polling.class) {
            if (timer != null) {
                timer.shutdownNow();
                timer = null;
            }
        }
    }
}
