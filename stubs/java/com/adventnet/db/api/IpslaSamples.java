// Stand-in for the server's IP SLA data collection: it creates the IP SLA statistics tables of this month and the
// twelve before (<kind>_<month>_<year>, see DynamicTableHandler) and the daily tables of this year and the last
// (<kind>_Daily_<year>), and fills them from a fixed formula per monitor (no randomness), at start-up for today and
// the 30 days before and then as the polling goes on (Polling): one row per monitor and statistics period, the path
// echo triggers of the WAN monitors with the paths and hops they traced, the monitors' events and alarms, and each
// monitor's last statistics time.
package com.adventnet.db.api;

import com.adventnet.me.opmanager.server.util.DynamicTableHandler;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.TreeSet;

public final class IpslaSamples {

    private static final int ECHO = 1;

    private static final int VOIP = 3;

    private static final String VOIP_TABLE = "IpslaVoipStats";

    /** The first hop id of a path echo hop's own results (PathHop.PATHECHO_ID = base + path * 10 + level). */
    private static final long HOP_RESULTS_BASE = 1000000L;

    private IpslaSamples() {
    }

    /** One monitor as the formula needs it. */
    private static final class Monitor {
        long probeId;
        int type;
        int frequency;
        int period;
        int numPackets = 1000;
        int codec;
        long pathEchoId;
        /** The start of its last statistics period (Collector.LASTTIMEVALUE), 0 before the first. */
        long last;
        /** What the polling keeps between polls: the threshold violation going on and its events' entities. */
        boolean violating;
        String openEntity;
        String pollEntity;
        /** The first of the paths its path echo traced (PATH_ID), 0 before its first trigger. */
        long firstPath;
        /** The start of the statistics period of its last trigger. */
        long triggered;
        /** The sums of each day (see addToDay). */
        Map<Long, double[]> daily = new LinkedHashMap<Long, double[]>();
        String source;
        String target;
        double risingRtt = 100;
        double risingLatency = 80;
        double risingJitter = 10;
        double risingLoss = 1;
        double fallingMos = 3.6;
        double risingMos = 3.9;
    }

    /** The results of one statistics period of a monitor. */
    private static final class Sample {
        int attempts;
        int completions;
        int overThreshold;
        int timeouts;
        int drops;
        int minRtt;
        int maxRtt;
        double avgRtt;
        int numPackets;
        int minJitter;
        int maxJitter;
        double avgJitter;
        int lossSD;
        int lossDS;
        double lossPercent;
        int minLatency;
        int maxLatency;
        double avgLatency;
        double mos;
        int icpif;
    }

    /** The month table of a kind that holds the rows of the time. */
    static String monthTable(String kind, long time) {
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(time);
        return kind + "_" + (cal.get(Calendar.MONTH) + 1) + "_" + cal.get(Calendar.YEAR);
    }

    static String dailyTable(String kind, long time) {
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(time);
        return kind + "_Daily_" + cal.get(Calendar.YEAR);
    }

    /** How busy the link is at the time: 0 at night, 1 at noon (local time). */
    private static double busy(long time) {
        double local = ((time + TimeZone.getDefault().getOffset(time)) % 86400000L) / 86400000.0;
        return Math.max(0, Math.sin(2 * Math.PI * (local - 0.25)));
    }

    /** The share of the busy hours a monitor's link feels: heavy, medium or light by its probe id. */
    private static double load(long probeId) {
        long k = probeId % 3;
        return k == 2 ? 0.95 : k == 1 ? 0.7 : 0.35;
    }

    /** The results of a monitor in the statistics period that starts at the time. */
    private static Sample sample(Monitor m, long time) {
        Sample s = new Sample();
        long slot = time / (m.period * 1000L);
        double busy = busy(time);
        double load = load(m.probeId);
        double ripple = Math.sin(slot * 0.7 + m.probeId);
        s.attempts = Math.max(1, m.period / Math.max(1, m.frequency));
        long k = m.probeId % 3;
        boolean outageSlot = (slot + m.probeId * 11) % 61 < (k == 1 ? 3 : 1);
        if (m.type == ECHO && outageSlot && k != 0) {
            s.timeouts = k == 1 ? s.attempts : Math.min(3, s.attempts);
        }
        if (m.type == VOIP && k == 0 && busy > 0.8 && slot % 4 == 0) {
            s.drops = 1;
        }
        s.completions = s.attempts - s.timeouts - s.drops;
        if (m.type == VOIP) {
            s.avgLatency = round1(m.risingLatency * (0.3 + load * busy) + ripple);
            s.minLatency = (int) Math.round(s.avgLatency * 0.7);
            s.maxLatency = (int) Math.round(s.avgLatency * 1.4 + 2);
            s.avgJitter = round1(m.risingJitter * (0.2 + load * busy) + 0.3 * ripple + 0.3);
            s.minJitter = (int) Math.floor(s.avgJitter * 0.3);
            s.maxJitter = (int) Math.round(s.avgJitter * 2 + 1);
            s.lossPercent = 0.05 + (k == 0 ? 2.0 : 1.2) * load * busy * busy;
            s.numPackets = m.numPackets * s.completions;
            int lost = (int) Math.round(s.numPackets * s.lossPercent / 100);
            s.lossSD = (int) Math.ceil(lost * 0.6);
            s.lossDS = lost - s.lossSD;
            double delay = s.avgLatency + 2 * s.avgJitter + 25;
            double id = 0.024 * delay + (delay > 177.3 ? 0.11 * (delay - 177.3) : 0);
            double ie0 = m.codec == 3 ? 11 : 0;
            double bpl = m.codec == 3 ? 19 : 25.1;
            double ie = ie0 + (95 - ie0) * s.lossPercent / (s.lossPercent + bpl);
            double r = 93.2 - id - ie;
            double mos = r < 0 ? 1 : r > 100 ? 4.5 : 1 + 0.035 * r + 7e-6 * r * (r - 60) * (100 - r);
            s.mos = Math.round(mos * 100) / 100.0;
            s.icpif = (int) Math.round(id + ie);
            s.avgRtt = round1(2 * s.avgLatency + 1);
        } else {
            s.avgRtt = round1(m.risingRtt * (0.4 + load * busy) + 2 * ripple);
        }
        if (s.completions == 0) {
            s.avgRtt = 0;
        } else {
            s.minRtt = (int) Math.round(s.avgRtt * 0.6);
            s.maxRtt = (int) Math.round(s.avgRtt * 1.4 + 3);
            if (s.maxRtt > m.risingRtt && s.maxRtt > s.minRtt) {
                double share = Math.min(1, (s.maxRtt - m.risingRtt) / (s.maxRtt - s.minRtt));
                s.overThreshold = Math.min(s.completions, (int) Math.round(s.attempts * share));
            }
        }
        return s;
    }

    private static double round1(double value) {
        return Math.round(value * 10) / 10.0;
    }

    /** The monitors of the last poll by probe id, with what the polling keeps between polls. */
    private static final Map<Long, Monitor> POLLED = new HashMap<Long, Monitor>();

    /** The month whose tables were made last. */
    private static String tablesMonth;

    /**
     * Adds each monitor's statistics periods after its last one (for one with none yet, from the period the time from
     * falls in) up to now, with their events, triggers and daily sums, the alarms of the events, and each monitor's
     * last statistics time.
     */
    static synchronized void fill(Connection con, long from, long now) throws SQLException {
        if (!monthTable("", now).equals(tablesMonth)) {
            createTables(con, now);
            tablesMonth = monthTable("", now);
        }
        List<Monitor> monitors = readMonitors(con);
        boolean autoCommit = con.getAutoCommit();
        con.setAutoCommit(false);
        Writer w = new Writer(con);
        long[] nextPath = {nextId(con, "Path", "PATH_ID")};
        long firstEvent = nextId(con, "Event", "ID");
        Map<Long, Monitor> polled = new HashMap<Long, Monitor>();
        try {
            for (Monitor m : monitors) {
                Monitor before = POLLED.get(m.probeId);
                if (before != null) {
                    m.violating = before.violating;
                    m.openEntity = before.openEntity;
                    m.pollEntity = before.pollEntity;
                    m.firstPath = before.firstPath;
                    m.triggered = before.triggered;
                    m.daily = before.daily;
                }
                polled.put(m.probeId, m);
                long period = m.period * 1000L;
                Set<Long> days = new TreeSet<Long>();
                for (long t = m.last > 0 ? m.last + period : StatsSamples.slot(from, period); t < now; t += period) {
                    poll(con, w, m, nextPath, t, now);
                    days.add(AvailabilityHistory.midnight(t).getTimeInMillis());
                    m.last = t;
                }
                for (Long day : days) {
                    addDaily(con, w, m.probeId, day, m.daily.get(day));
                }
                w.flush();
                if (!days.isEmpty()) {
                    try (PreparedStatement ps = con.prepareStatement("UPDATE Collector SET LASTTIMEVALUE = ? WHERE PROBE_ID = ?")) {
                        ps.setLong(1, m.last);
                        ps.setLong(2, m.probeId);
                        ps.executeUpdate();
                    }
                }
            }
            w.flush();
            alarms(con, firstEvent);
            con.commit();
            POLLED.clear();
            POLLED.putAll(polled);
        } finally {
            w.close();
            con.setAutoCommit(autoCommit);
        }
    }

    /** The results of the monitor's statistics period that starts at the time t, and its events and trigger. */
    private static void poll(Connection con, Writer w, Monitor m, long[] nextPath, long t, long now) throws SQLException {
        Sample s = sample(m, t);
        w.add(w.statement(monthTable(DynamicTableHandler.totStatsTableStr, t),
            "PROBE_ID, COLLECTIONTIME, TOTALATTEMPTS, TOTALCOMPLETIONS, TOTALOVERTHRESHOLD, TOTALERRORS"),
            m.probeId, new Timestamp(t), s.attempts, s.completions, s.overThreshold, s.timeouts + s.drops);
        w.add(w.statement(monthTable(DynamicTableHandler.rttTableStr, t),
            "PROBE_ID, COLLECTIONTIME, MINLATENCY, MAXLATENCY, AVERAGE"),
            m.probeId, new Timestamp(t), s.minRtt, s.maxRtt, s.avgRtt);
        w.add(w.statement(monthTable(DynamicTableHandler.errTableStr, t),
            "PROBE_ID, COLLECTIONTIME, TOTALBUSIES, TOTALSEQERRORS, TOTALDROPS, TOTALPACKETSLATE, VERIFYERRORS"),
            m.probeId, new Timestamp(t), 0, 0, s.drops, s.timeouts, 0);
        if (m.type == VOIP) {
            w.add(w.statement(VOIP_TABLE, "PROBE_ID, COLLECTIONTIME, NUMPACKETS, MINJITTER, MAXJITTER, AVGJITTER, "
                + "JITTERSD, JITTERDS, PACKETLOSSSD, PACKETLOSSDS, MINLATENCY, MAXLATENCY, AVGLATENCY, MOS, ICPIF"),
                m.probeId, new Timestamp(t), s.numPackets, s.minJitter, s.maxJitter, s.avgJitter,
                round1(s.avgJitter * 1.1), round1(s.avgJitter * 0.9), s.lossSD, s.lossDS, s.minLatency,
                s.maxLatency, s.avgLatency, s.mos, s.icpif);
        }
        addToDay(m.daily, t, s);
        if (m.type == ECHO) {
            boolean bad = s.overThreshold > 0 || s.timeouts > 0;
            if (bad && !m.violating) {
                int trap = s.timeouts > 0 ? (s.completions == 0 ? 3 : 2) : 1;
                m.openEntity = "IPSLA_" + m.probeId + "_" + trap;
                m.pollEntity = "IPSLA_ECHO_" + m.probeId + "_" + (trap == 1 ? "RTT" : "Availability");
                long triggerTime = t + m.frequency * 1000L;
                String text = trap == 1 ? "Round trip time from " + m.source + " to " + m.target
                    + " is " + s.maxRtt + " msec, above its threshold of " + (int) m.risingRtt + " msec"
                    : trap == 2 ? s.timeouts + " of " + s.attempts + " operations from " + m.source + " to "
                    + m.target + " timed out" : "Connection from " + m.source + " to " + m.target + " lost";
                event(w, m.openEntity, m.source, trap == 1 ? 2 : 1, text, triggerTime);
                event(w, m.pollEntity, m.source, trap == 1 ? 2 : 1, text, triggerTime);
                if (m.pathEchoId != 0) {
                    trigger(con, w, m, nextPath, trap, t);
                }
            } else if (!bad && m.violating) {
                String text = "Link from " + m.source + " to " + m.target + " is back to normal";
                event(w, m.openEntity, m.source, 5, text, t + m.frequency * 1000L);
                event(w, m.pollEntity, m.source, 5, text, t + m.frequency * 1000L);
            }
            if (m.pathEchoId != 0 && m.firstPath != 0 && t == m.triggered + m.period * 1000L) {
                hopResults(w, m, t);
            }
            m.violating = bad;
        } else if (m.type == VOIP) {
            boolean bad = s.mos < m.fallingMos || s.lossPercent >= m.risingLoss;
            boolean good = s.mos >= m.risingMos && s.lossPercent < m.risingLoss;
            if (bad && !m.violating) {
                m.openEntity = "IPSLA_VOIP_" + m.probeId + "_" + (s.mos < m.fallingMos ? "MOS" : "PacketLoss");
                event(w, m.openEntity, m.source, 2, s.mos < m.fallingMos ? "MOS of the calls from " + m.source
                    + " to " + m.target + " is " + s.mos + ", below its threshold of " + m.fallingMos
                    : "Packet loss of the calls from " + m.source + " to " + m.target + " is "
                    + round1(s.lossPercent) + "%, above its threshold of " + (int) m.risingLoss + "%",
                    t + m.frequency * 1000L);
                m.violating = true;
            } else if (good && m.violating) {
                event(w, m.openEntity, m.source, 5, "Call quality from " + m.source + " to " + m.target
                    + " is back to normal", t + m.frequency * 1000L);
                m.violating = false;
            }
        }
    }

    /** The month tables of this month and the twelve before, and the daily tables of this year and the last. */
    private static void createTables(Connection con, long now) throws SQLException {
        Calendar month = Calendar.getInstance();
        month.setTimeInMillis(now);
        month.set(Calendar.DAY_OF_MONTH, 1);
        try (Statement st = con.createStatement()) {
            for (int i = 0; i <= 12; i++) {
                createKinds(st, month.getTimeInMillis(), false);
                if (i == 0 || month.get(Calendar.MONTH) == Calendar.JANUARY) {
                    createKinds(st, month.getTimeInMillis(), true);
                }
                month.add(Calendar.MONTH, -1);
            }
        }
    }

    private static void createKinds(Statement st, long time, boolean daily) throws SQLException {
        String total = daily ? dailyTable(DynamicTableHandler.totStatsTableStr, time) : monthTable(DynamicTableHandler.totStatsTableStr, time);
        String rtt = daily ? dailyTable(DynamicTableHandler.rttTableStr, time) : monthTable(DynamicTableHandler.rttTableStr, time);
        String errors = daily ? dailyTable(DynamicTableHandler.errTableStr, time) : monthTable(DynamicTableHandler.errTableStr, time);
        st.execute("CREATE TABLE IF NOT EXISTS " + total + " (PROBE_ID BIGINT, COLLECTIONTIME TIMESTAMP, TOTALATTEMPTS BIGINT, "
            + "TOTALCOMPLETIONS BIGINT, TOTALOVERTHRESHOLD BIGINT, TOTALERRORS BIGINT, PRIMARY KEY (PROBE_ID, COLLECTIONTIME))");
        st.execute("CREATE TABLE IF NOT EXISTS " + rtt + " (PROBE_ID BIGINT, COLLECTIONTIME TIMESTAMP, MINLATENCY BIGINT, "
            + "MAXLATENCY BIGINT, AVERAGE DOUBLE, PRIMARY KEY (PROBE_ID, COLLECTIONTIME))");
        st.execute("CREATE TABLE IF NOT EXISTS " + errors + " (PROBE_ID BIGINT, COLLECTIONTIME TIMESTAMP, TOTALBUSIES BIGINT, "
            + "TOTALSEQERRORS BIGINT, TOTALDROPS BIGINT, TOTALPACKETSLATE BIGINT, VERIFYERRORS BIGINT, PRIMARY KEY (PROBE_ID, COLLECTIONTIME))");
    }

    private static List<Monitor> readMonitors(Connection con) throws SQLException {
        List<Monitor> monitors = new ArrayList<Monitor>();
        String sql = "SELECT c.PROBE_ID, c.COLLECTORTYPE_ID, c.POLLINTERVAL, c.PERIOD, s.SOURCENAME, "
            + "COALESCE(te.TARGETNAME, tv.TARGETNAME), pe.PATHECHO_ID, v.NUM_PACKETS, v.CODEC_ID, th.RISING_RTT, "
            + "th.RISING_LATENCY, th.RISING_JITTER, th.RISING_PACKETLOSS, th.FALLING_MOS, th.RISING_MOS, c.LASTTIMEVALUE "
            + "FROM Collector c JOIN Source s ON s.SOURCE_ID = c.SOURCE_ID "
            + "LEFT JOIN IpEcho e ON e.PROBE_ID = c.PROBE_ID LEFT JOIN Target te ON te.TARGET_ID = e.TARGET_ID "
            + "LEFT JOIN VoipJitter v ON v.PROBE_ID = c.PROBE_ID LEFT JOIN Target tv ON tv.TARGET_ID = v.TARGET_ID "
            + "LEFT JOIN IpPathEcho pe ON pe.PROBE_ID = c.PROBE_ID "
            + "LEFT JOIN ThresholdValues th ON th.PROBEGROUP_ID = c.PROBEGROUP_ID ORDER BY c.PROBE_ID";
        try (Statement st = con.createStatement(); ResultSet rs = st.executeQuery(sql)) {
            while (rs.next()) {
                Monitor m = new Monitor();
                m.probeId = rs.getLong(1);
                m.type = rs.getInt(2);
                m.frequency = rs.getInt(3);
                m.period = Math.max(60, rs.getInt(4));
                m.source = rs.getString(5);
                m.target = rs.getString(6);
                m.pathEchoId = rs.getLong(7);
                if (rs.getObject(8) != null) {
                    m.numPackets = rs.getInt(8);
                }
                m.codec = rs.getInt(9);
                m.risingRtt = number(rs, 10, m.risingRtt);
                m.risingLatency = number(rs, 11, m.risingLatency);
                m.risingJitter = number(rs, 12, m.risingJitter);
                m.risingLoss = number(rs, 13, m.risingLoss);
                m.fallingMos = number(rs, 14, m.fallingMos);
                m.risingMos = number(rs, 15, m.risingMos);
                m.last = rs.getLong(16);
                monitors.add(m);
            }
        }
        return monitors;
    }

    private static double number(ResultSet rs, int column, double otherwise) throws SQLException {
        Object value = rs.getObject(column);
        return value == null ? otherwise : ((Number) value).doubleValue();
    }

    private static long nextId(Connection con, String table, String column) throws SQLException {
        try (Statement st = con.createStatement(); ResultSet rs = st.executeQuery("SELECT COALESCE(MAX(" + column + "), 0) + 1 FROM " + table)) {
            rs.next();
            return rs.getLong(1);
        }
    }

    /** Sums of a day: attempts, completions, over threshold, errors, min RTT, max RTT, RTT total, RTT count, drops, timeouts. */
    private static void addToDay(Map<Long, double[]> daily, long time, Sample s) {
        Calendar cal = AvailabilityHistory.midnight(time);
        double[] d = daily.get(cal.getTimeInMillis());
        if (d == null) {
            d = new double[] {0, 0, 0, 0, Double.MAX_VALUE, 0, 0, 0, 0, 0};
            daily.put(cal.getTimeInMillis(), d);
        }
        d[0] += s.attempts;
        d[1] += s.completions;
        d[2] += s.overThreshold;
        d[3] += s.timeouts + s.drops;
        if (s.completions > 0) {
            d[4] = Math.min(d[4], s.minRtt);
            d[5] = Math.max(d[5], s.maxRtt);
            d[6] += s.avgRtt;
            d[7]++;
        }
        d[8] += s.drops;
        d[9] += s.timeouts;
    }

    /** Writes the sums of the monitor's day into the daily tables, in place of those written before. */
    private static void addDaily(Connection con, Writer w, long probeId, long day, double[] d) throws SQLException {
        Timestamp time = new Timestamp(day);
        for (String kind : new String[] {DynamicTableHandler.totStatsTableStr, DynamicTableHandler.rttTableStr, DynamicTableHandler.errTableStr}) {
            try (PreparedStatement ps = con.prepareStatement("DELETE FROM " + dailyTable(kind, day) + " WHERE PROBE_ID = ? AND COLLECTIONTIME = ?")) {
                ps.setLong(1, probeId);
                ps.setTimestamp(2, time);
                ps.executeUpdate();
            }
        }
        w.add(w.statement(dailyTable(DynamicTableHandler.totStatsTableStr, day),
            "PROBE_ID, COLLECTIONTIME, TOTALATTEMPTS, TOTALCOMPLETIONS, TOTALOVERTHRESHOLD, TOTALERRORS"),
            probeId, time, (int) d[0], (int) d[1], (int) d[2], (int) d[3]);
        w.add(w.statement(dailyTable(DynamicTableHandler.rttTableStr, day), "PROBE_ID, COLLECTIONTIME, MINLATENCY, MAXLATENCY, AVERAGE"),
            probeId, time, d[7] == 0 ? 0 : (int) d[4], (int) d[5], d[7] == 0 ? 0.0 : round1(d[6] / d[7]));
        w.add(w.statement(dailyTable(DynamicTableHandler.errTableStr, day),
            "PROBE_ID, COLLECTIONTIME, TOTALBUSIES, TOTALSEQERRORS, TOTALDROPS, TOTALPACKETSLATE, VERIFYERRORS"),
            probeId, time, 0, 0, (int) d[8], (int) d[9], 0);
    }

    /**
     * A firing of the threshold trigger of a WAN monitor that traces its path: the trigger starts the monitor's path
     * echo, whose id (the PROBE_ID its IpPathEcho row is keyed by) is the trigger's id. The path echo's first trigger
     * records the paths it finds and their hops; each firing adds the hops' results in the period of the trigger (and,
     * when it comes, the one after it: see poll).
     */
    private static void trigger(Connection con, Writer w, Monitor m, long[] nextPath, int trap, long time) throws SQLException {
        w.add(w.statement("TriggerOperDetails", "TRIGGER_ID, PROBE_ID, TRIGGERTIME, TRAP_ID"), m.probeId, m.probeId,
            new Timestamp(time + m.frequency * 1000L), trap);
        if (m.firstPath == 0) {
            List<List<String>> paths = paths(m);
            m.firstPath = nextPath[0];
            nextPath[0] += paths.size();
            for (int p = 0; p < paths.size(); p++) {
                w.add(w.statement("Path", "PATH_ID, PROBE_ID, TRIGGER_ID, PATHINDEX"), m.firstPath + p, m.pathEchoId, m.probeId, (long) (p + 1));
                for (int level = 1; level <= paths.get(p).size(); level++) {
                    w.add(w.statement("PathHop", "PATH_ID, LEVEL, HOP_ID, PATHECHO_ID"), m.firstPath + p, level,
                        hopId(con, paths.get(p).get(level - 1)), HOP_RESULTS_BASE + (m.firstPath + p) * 10 + level);
                }
            }
        }
        m.triggered = time;
        hopResults(w, m, time);
    }

    /** The hops of the paths a monitor's path echo finds: through the access switch, and through the ESX host and the access switch. */
    private static List<List<String>> paths(Monitor m) {
        String[][] paths = {{"127.0.0.3", m.target}, {"127.0.0.7", "127.0.0.3", m.target}};
        List<List<String>> all = new ArrayList<List<String>>();
        for (String[] path : paths) {
            List<String> hops = new ArrayList<String>();
            for (int h = 0; h < path.length; h++) {
                boolean last = h == path.length - 1;
                if (!hops.contains(path[h]) && (last || !path[h].equals(m.target))) {
                    hops.add(path[h]);
                }
            }
            all.add(hops);
        }
        return all;
    }

    /** The results of the hops of the monitor's paths in the statistics period that starts at the time t. */
    private static void hopResults(Writer w, Monitor m, long t) throws SQLException {
        Sample s = sample(m, t);
        List<List<String>> paths = paths(m);
        for (int p = 0; p < paths.size(); p++) {
            int hops = paths.get(p).size();
            for (int level = 1; level <= hops; level++) {
                long hopResults = HOP_RESULTS_BASE + (m.firstPath + p) * 10 + level;
                boolean last = level == hops;
                int completions = last ? s.completions : s.attempts;
                double avg = completions == 0 ? 0 : round1(s.avgRtt * level / hops + 4 * p);
                int over = last ? s.overThreshold : 0;
                w.add(w.statement(monthTable(DynamicTableHandler.totStatsTableStr, t),
                    "PROBE_ID, COLLECTIONTIME, TOTALATTEMPTS, TOTALCOMPLETIONS, TOTALOVERTHRESHOLD, TOTALERRORS"),
                    hopResults, new Timestamp(t), s.attempts, completions, over, s.attempts - completions);
                w.add(w.statement(monthTable(DynamicTableHandler.rttTableStr, t), "PROBE_ID, COLLECTIONTIME, MINLATENCY, MAXLATENCY, AVERAGE"),
                    hopResults, new Timestamp(t), (int) Math.round(avg * 0.6), (int) Math.round(avg * 1.4 + (avg == 0 ? 0 : 3)), avg);
                w.add(w.statement(monthTable(DynamicTableHandler.errTableStr, t),
                    "PROBE_ID, COLLECTIONTIME, TOTALBUSIES, TOTALSEQERRORS, TOTALDROPS, TOTALPACKETSLATE, VERIFYERRORS"),
                    hopResults, new Timestamp(t), 0, 0, 0, s.attempts - completions, 0);
            }
        }
    }

    /** The hop id of the address, added to HopAddress when it has none yet. */
    private static long hopId(Connection con, String address) throws SQLException {
        Long id = null;
        try (PreparedStatement ps = con.prepareStatement("SELECT HOP_ID FROM HopAddress WHERE IPADDRESS = ?")) {
            ps.setString(1, address);
            try (ResultSet rs = ps.executeQuery()) {
                if (rs.next()) {
                    id = rs.getLong(1);
                }
            }
        }
        if (id == null) {
            id = nextId(con, "HopAddress", "HOP_ID");
            try (PreparedStatement ps = con.prepareStatement("INSERT INTO HopAddress (HOP_ID, IPADDRESS) VALUES (?, ?)")) {
                ps.setLong(1, id);
                ps.setString(2, address);
                ps.executeUpdate();
            }
        }
        return id;
    }

    private static void event(Writer w, String entity, String source, int severity, String text, long time) throws SQLException {
        w.add(w.statement("Event", "ENTITY, SOURCE, SEVERITY, TEXT, CATEGORY, TTIME"), entity, source, severity, text, "IPSLA", time);
    }

    /**
     * One alarm per IP SLA entity that had events: its last event's severity and text (Clear: no longer active); the
     * alarms of entities with events from the first one on follow their last event.
     */
    private static void alarms(Connection con, long firstEvent) throws SQLException {
        String last = "(SELECT %s FROM Event e WHERE e.ENTITY = Alert.ENTITY ORDER BY e.ID DESC LIMIT 1)";
        try (PreparedStatement ps = con.prepareStatement("UPDATE Alert SET PREVIOUSSEVERITY = SEVERITY, SEVERITY = "
                + String.format(last, "e.SEVERITY") + ", MESSAGE = " + String.format(last, "e.TEXT") + ", MODTIME = "
                + String.format(last, "e.TTIME") + " WHERE EXISTS (SELECT 1 FROM Event e WHERE e.ENTITY = Alert.ENTITY"
                + " AND e.CATEGORY = 'IPSLA' AND e.ID >= ?)")) {
            ps.setLong(1, firstEvent);
            ps.executeUpdate();
        }
        String sql = "INSERT INTO Alert (ENTITY, SOURCE, SEVERITY, PREVIOUSSEVERITY, MESSAGE, CATEGORY, OWNERNAME, CREATETIME, MODTIME) "
            + "SELECT e.ENTITY, e.SOURCE, e.SEVERITY, COALESCE((SELECT p.SEVERITY FROM Event p WHERE p.ENTITY = e.ENTITY AND p.ID < e.ID "
            + "ORDER BY p.ID DESC LIMIT 1), 5), e.TEXT, e.CATEGORY, '', (SELECT MIN(f.TTIME) FROM Event f WHERE f.ENTITY = e.ENTITY "
            + "AND f.ID > COALESCE((SELECT MAX(c.ID) FROM Event c WHERE c.ENTITY = e.ENTITY AND c.SEVERITY = 5 AND c.ID < e.ID), 0)), "
            + "e.TTIME FROM Event e WHERE e.CATEGORY = 'IPSLA' AND e.ID = (SELECT MAX(l.ID) FROM Event l WHERE l.ENTITY = e.ENTITY) "
            + "AND NOT EXISTS (SELECT 1 FROM Alert a WHERE a.ENTITY = e.ENTITY)";
        try (Statement st = con.createStatement()) {
            st.executeUpdate(sql);
        }
    }

    /** Batched inserts, one prepared statement per table. */
    private static final class Writer {
        private final Connection con;
        private final Map<String, PreparedStatement> statements = new LinkedHashMap<String, PreparedStatement>();

        Writer(Connection con) {
            this.con = con;
        }

        PreparedStatement statement(String table, String columns) throws SQLException {
            PreparedStatement ps = statements.get(table);
            if (ps == null) {
                StringBuilder marks = new StringBuilder("?");
                for (int i = 0; i < columns.length(); i++) {
                    if (columns.charAt(i) == ',') {
                        marks.append(", ?");
                    }
                }
                ps = con.prepareStatement("INSERT INTO " + table + " (" + columns + ") VALUES (" + marks + ")");
                statements.put(table, ps);
            }
            return ps;
        }

        void add(PreparedStatement ps, Object... values) throws SQLException {
            for (int i = 0; i < values.length; i++) {
                ps.setObject(i + 1, values[i]);
            }
            ps.addBatch();
        }

        /** Runs the batches in the order the tables were first used (triggers before their paths and hops). */
        void flush() throws SQLException {
            for (PreparedStatement ps : statements.values()) {
                ps.executeBatch();
            }
        }

        void close() throws SQLException {
            for (PreparedStatement ps : statements.values()) {
                ps.close();
            }
        }
    }
}
