// Stand-in for the server's real-time poller: polls the polled data of a real-time chart on its poll interval, on
// a daemon thread, and hands each poll's values to the chart's observer, until the observer is unregistered or the
// chart has not been drawn for a while. The device answers from the stand-in database: a polled data's value at a
// time is the one its polling history has (StatsSamples.value), and an expression of OIDs (traffic) is worked out
// from the values of the agent's polled data and interfaces. Also holds the client's real-time charts by request id.
package com.adventnet.me.opmanager.server.realtime;

import com.adventnet.db.api.RelationalAPI;
import com.adventnet.db.api.StatsSamples;
import com.adventnet.nms.poll.CollectedInfo;
import com.adventnet.nms.poll.ExpressionParser;
import com.adventnet.nms.poll.PollObserver;
import com.adventnet.nms.poll.PolledData;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RealTimeHandler {

    /** The client's real-time charts by request id. */
    public static final Map<String, Object> requestMap = Collections.synchronizedMap(new HashMap<String, Object>());

    /** The instance under which a polled data of one instance reports its value. */
    static final String SINGLE_INSTANCE = "-1";

    private static final String DELTA_TIME = "$DELTA_TIME";
    private static final Pattern EXPRESSION = Pattern.compile("[-+*/()$]");
    private static final Pattern OID = Pattern.compile("(?<![\\d.])\\.\\d+(?:\\.\\d+)+");
    private static final Pattern IF_TABLE_OID = Pattern.compile("\\.1\\.3\\.6\\.1\\.2\\.1\\.2\\.2\\.1\\.(\\d+)\\.(\\d+)");
    private static final String IF_SPEED_COLUMN = "5";
    /** ifTable counter columns and the names of the interface polled data that count them. */
    private static final Map<String, String> IF_COUNTERS = new HashMap<String, String>();

    static {
        IF_COUNTERS.put("10", "ifInOctets");
        IF_COUNTERS.put("16", "ifOutOctets");
    }

    /** A chart not drawn for this many poll intervals, and at least MIN_IDLE, has stopped. */
    private static final int IDLE_POLLS = 3;
    private static final long MIN_IDLE = 60 * 1000L;
    private static final long MIN_INTERVAL = 1000L;

    private static final RealTimeHandler INSTANCE = new RealTimeHandler();

    private final ScheduledExecutorService timer = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread thread = new Thread(r, "RealTimePoller");
        thread.setDaemon(true);
        return thread;
    });

    private final Map<PollObserver, Poll> polls = new ConcurrentHashMap<PollObserver, Poll>();

    public static RealTimeHandler getInstance() {
        return INSTANCE;
    }

    /**
     * Polls the chart's polled data (params.pdList) every poll interval and hands each poll's values to the
     * observer. With the main polled data's test data in sync, the first poll is made at once in this thread.
     */
    public void register(RealTimeParams params, PollObserver observer) {
        Poll poll = new Poll(params, observer);
        Poll old = polls.put(observer, poll);
        if (old != null) {
            old.stopped = true;
        }
        if (params.mainPD.isTestDataInSync()) {
            poll.collect(System.currentTimeMillis());
            poll.scheduleNext();
        } else {
            timer.schedule(poll, 0, TimeUnit.MILLISECONDS);
        }
    }

    public void unregister(PollObserver observer) {
        Poll poll = polls.remove(observer);
        if (poll != null) {
            poll.stopped = true;
        }
    }

    private final class Poll implements Runnable {

        private final RealTimeParams params;
        private final PollObserver observer;
        private final long started = System.currentTimeMillis();
        private long lastPoll;
        private volatile boolean stopped;

        Poll(RealTimeParams params, PollObserver observer) {
            this.params = params;
            this.observer = observer;
        }

        public void run() {
            if (stopped) {
                return;
            }
            long now = System.currentTimeMillis();
            if (now - Math.max(params.lastGraphedTime, started) > Math.max(IDLE_POLLS * params.pollInterval, MIN_IDLE)) {
                stopIdle();
                return;
            }
            collect(now);
            scheduleNext();
        }

        void scheduleNext() {
            if (!stopped) {
                timer.schedule(this, Math.max(params.pollInterval, MIN_INTERVAL), TimeUnit.MILLISECONDS);
            }
        }

        /** The chart is no longer drawn: stop, and drop it from the request map unless another poll took its id over. */
        private void stopIdle() {
            stopped = true;
            polls.remove(observer, this);
            for (Poll poll : polls.values()) {
                if (poll.params.requestID != null && poll.params.requestID.equals(params.requestID)) {
                    return;
                }
            }
            if (params.requestID != null) {
                requestMap.remove(params.requestID);
            }
        }

        void collect(long now) {
            double deltaSeconds = (lastPoll == 0 ? Math.max(params.pollInterval, MIN_INTERVAL) : now - lastPoll) / 1000.0;
            lastPoll = now;
            CollectedInfo info = new CollectedInfo(now);
            try {
                for (Object o : new ArrayList<Object>(params.pdList)) {
                    PolledData pd = (PolledData) o;
                    Hashtable<String, Long> values = values(pd, now, deltaSeconds);
                    if (values != null) {
                        info.setInstanceValuePair(pd.getKey(), values);
                    }
                }
                observer.dataUpdate(info);
            } catch (Exception e) {
                System.err.println("[RealTimeHandler] poll failed: " + e);
            }
        }
    }

    /**
     * The device's values of a polled data now, by instance, or null when the device does not answer for it. A
     * polled data of one OID has the value its polling history has at that time; one of an expression of OIDs has
     * the value of the expression, the polled data in it counting over the seconds since the last poll when the
     * expression divides by $DELTA_TIME.
     */
    private static Hashtable<String, Long> values(PolledData pd, long now, double deltaSeconds) throws SQLException {
        if (pd.getOid() == null) {
            return null;
        }
        Hashtable<String, Long> values = new Hashtable<String, Long>();
        if (EXPRESSION.matcher(pd.getOid()).find()) {
            Double value = evaluate(pd.getAgent(), pd.getOid(), now, deltaSeconds);
            if (value == null) {
                return null;
            }
            values.put(SINGLE_INSTANCE, Math.round(value));
            return values;
        }
        try (PreparedStatement ps = RelationalAPI.getInstance().getConnection().prepareStatement(
                "SELECT ID, NAME, INSTANCE FROM PolledData WHERE NAME = ? AND AGENT = ? AND OID = ? ORDER BY ID")) {
            ps.setString(1, pd.getName());
            ps.setString(2, pd.getAgent());
            ps.setString(3, pd.getOid());
            try (ResultSet rs = ps.executeQuery()) {
                while (rs.next()) {
                    long value = Math.round(StatsSamples.value(rs.getLong(1), rs.getString(2), now));
                    if (!pd.getIsMultiplePolledData()) {
                        values.put(SINGLE_INSTANCE, value);
                        break;
                    }
                    values.put(rs.getString(3) == null ? "" : rs.getString(3), value);
                }
            }
        }
        return values.isEmpty() ? null : values;
    }

    private static Double evaluate(String agent, String expression, long now, double deltaSeconds) throws SQLException {
        ExpressionParser parser = new ExpressionParser();
        try {
            parser.validateInfixSyntax(expression);
        } catch (IllegalArgumentException e) {
            return null;
        }
        String postfix = parser.convert_toPostFix(expression);
        double counterSpan = expression.contains(DELTA_TIME) ? deltaSeconds : 0;
        Hashtable variables = parser.getVariablesHash();
        variables.put(DELTA_TIME, Double.toString(deltaSeconds));
        Matcher m = OID.matcher(expression);
        while (m.find()) {
            Double value = objectValue(agent, m.group(), now, counterSpan);
            if (value == null) {
                return null;
            }
            variables.put(m.group(), value.toString());
        }
        parser.setVariablesHash(variables);
        return parser.evaluateExpression(postfix);
    }

    /**
     * The agent's value of one OID now, or null when it has none: an interface's speed from its SnmpInterface row,
     * else the value of the agent's polled data of that OID (for ifTable counters, the interface's polled data that
     * counts it); with a counterSpan, a counter: its sample (what it counted over its poll period, as its polling
     * history stores it) counted at the same rate over counterSpan seconds.
     */
    private static Double objectValue(String agent, String oid, long now, double counterSpan) throws SQLException {
        Matcher ifTable = IF_TABLE_OID.matcher(oid);
        if (ifTable.matches()) {
            String column = ifTable.group(1);
            String ifName = null;
            long ifSpeed = 0;
            try (PreparedStatement ps = RelationalAPI.getInstance().getConnection().prepareStatement(
                    "SELECT NAME, IFSPEED FROM SnmpInterface WHERE PARENTNODE = ? AND IFINDEX = ?")) {
                ps.setString(1, agent);
                ps.setInt(2, Integer.parseInt(ifTable.group(2)));
                try (ResultSet rs = ps.executeQuery()) {
                    if (rs.next()) {
                        ifName = rs.getString(1);
                        ifSpeed = rs.getLong(2);
                    }
                }
            }
            if (ifName == null) {
                return null;
            }
            if (IF_SPEED_COLUMN.equals(column)) {
                return (double) ifSpeed;
            }
            if (IF_COUNTERS.containsKey(column)) {
                return polledValue("SELECT ID, NAME, PERIOD FROM PolledData WHERE AGENT = ? AND PARENTOBJ = ? AND NAME = ? ORDER BY ID",
                    now, counterSpan, agent, ifName, IF_COUNTERS.get(column));
            }
        }
        return polledValue("SELECT ID, NAME, PERIOD FROM PolledData WHERE AGENT = ? AND OID = ? ORDER BY ID", now, counterSpan, agent, oid);
    }

    private static Double polledValue(String sql, long now, double counterSpan, String... params) throws SQLException {
        try (PreparedStatement ps = RelationalAPI.getInstance().getConnection().prepareStatement(sql)) {
            for (int i = 0; i < params.length; i++) {
                ps.setString(i + 1, params[i]);
            }
            try (ResultSet rs = ps.executeQuery()) {
                if (!rs.next()) {
                    return null;
                }
                double value = StatsSamples.value(rs.getLong(1), rs.getString(2), now);
                return counterSpan == 0 ? value : value / Math.max(1, rs.getLong(3)) * counterSpan;
            }
        }
    }
}
