-- Stand-in server's database: the tables of the server that the web client reads and writes.
CREATE TABLE ManagedObject (MOID BIGINT AUTO_INCREMENT PRIMARY KEY, NAME VARCHAR(100) NOT NULL UNIQUE,
  DISPLAYNAME VARCHAR(100), TYPE VARCHAR(50), CLASSNAME VARCHAR(50), STATUS INT DEFAULT 5, MANAGED BOOLEAN DEFAULT TRUE);
CREATE TABLE TopoObject (NAME VARCHAR(100) PRIMARY KEY, IPADDRESS VARCHAR(50), NETMASK VARCHAR(50),
  ISROUTER BOOLEAN DEFAULT FALSE, ISSNMP BOOLEAN DEFAULT FALSE);
CREATE TABLE OpManagerObject (NAME VARCHAR(100) PRIMARY KEY, CATEGORY VARCHAR(50), VENDOR VARCHAR(50));
CREATE TABLE IpAddress (NAME VARCHAR(100) PRIMARY KEY, IPADDRESS VARCHAR(50), PARENTNODE VARCHAR(100));
CREATE TABLE SnmpInterface (NAME VARCHAR(100) PRIMARY KEY, PARENTNODE VARCHAR(100), IFINDEX INT, IFDESCR VARCHAR(100),
  IFSPEED BIGINT, PHYSADDR VARCHAR(30), IFADMINSTATUS INT, IFOPERSTATUS INT);
CREATE TABLE InetService (NAME VARCHAR(100) PRIMARY KEY, TARGETNAME VARCHAR(100), SERVICENAME VARCHAR(50), PORT INT);
-- Polled data: one monitor of an agent (device); its samples are in the daily tables STATSDATA<month>_<day>_<year>
-- (POLLID, TTIME, VAL), which the stand-in fills at start-up for today and the days before.
CREATE TABLE PolledData (ID BIGINT AUTO_INCREMENT PRIMARY KEY, NAME VARCHAR(100), AGENT VARCHAR(100), OID VARCHAR(100),
  INSTANCE VARCHAR(50) DEFAULT '', PARENTOBJ VARCHAR(100), POLICYNAME VARCHAR(100), ACTIVE VARCHAR(10) DEFAULT 'true',
  PERIOD INT DEFAULT 900, PREVIOUSSEVERITY INT DEFAULT 5, LASTTIMEVALUE BIGINT DEFAULT 0, PROTOCOL VARCHAR(20) DEFAULT 'SNMP');
CREATE TABLE Users (USERNAME VARCHAR(50) PRIMARY KEY, ROLE VARCHAR(30), ISCUSTOMER BOOLEAN DEFAULT FALSE, SKIN VARCHAR(30));
CREATE TABLE UserBusinessViews (USERNAME VARCHAR(50), BVNAME VARCHAR(100), PRIMARY KEY (USERNAME, BVNAME));
CREATE TABLE MapSymbol (NAME VARCHAR(100), MAPNAME VARCHAR(100), OBJNAME VARCHAR(100), PRIMARY KEY (NAME, MAPNAME));
CREATE TABLE SuppressAlarm (MOID BIGINT PRIMARY KEY, MONAME VARCHAR(100), STARTTIME BIGINT, ENDTIME BIGINT);
CREATE TABLE CustomLinks (LINKID BIGINT AUTO_INCREMENT PRIMARY KEY, NAME VARCHAR(100), URL VARCHAR(255));
CREATE TABLE CLAssociation (LINKID BIGINT, MOID BIGINT, PRIMARY KEY (LINKID, MOID),
  FOREIGN KEY (LINKID) REFERENCES CustomLinks (LINKID) ON DELETE CASCADE,
  FOREIGN KEY (MOID) REFERENCES ManagedObject (MOID) ON DELETE CASCADE);
CREATE TABLE CustomLinksID (LINKID BIGINT PRIMARY KEY, FOREIGN KEY (LINKID) REFERENCES CustomLinks (LINKID) ON DELETE CASCADE);
CREATE TABLE AssetDetails (NAME VARCHAR(100) PRIMARY KEY, RAMSIZE VARCHAR(30), HARDDISKSIZE VARCHAR(30));
CREATE TABLE IntegratedProducts (NAME VARCHAR(20) PRIMARY KEY, LOGINURL VARCHAR(255));
-- Server parameters (NmsUtil.getParameter): name and value.
CREATE TABLE ServerParameters (NAME VARCHAR(100) PRIMARY KEY, VAL VARCHAR(255));
-- Graph definitions: one per graph, named as the policy of the polled data it shows, with its title, value axis
-- text and unit, the OID its polled data poll, and its data type (1: values over time, drawn as areas; 2: counts
-- per poll, drawn as bars from the absolute values).
CREATE TABLE GRAPHDETAILS (GRAPHID BIGINT AUTO_INCREMENT PRIMARY KEY, GRAPHNAME VARCHAR(100) NOT NULL UNIQUE,
  DISPLAYNAME VARCHAR(100), YAXISTEXT VARCHAR(100), UNITS VARCHAR(20), OID VARCHAR(100), DATATYPE INT DEFAULT 1);
-- Diagnostics offered beside a graph's value (the seed defines none).
CREATE TABLE GRAPHDIAGNOSTICS (GRAPHID BIGINT, DIAGNOSTICNAME VARCHAR(100), PRIMARY KEY (GRAPHID, DIAGNOSTICNAME));
-- The graph of each polled data: the one named as its policy.
CREATE VIEW GRAPHTOPOLLMAP AS SELECT g.GRAPHID, p.ID AS POLLID FROM GRAPHDETAILS g JOIN PolledData p ON p.POLICYNAME = g.GRAPHNAME;
-- Mail servers the server sends reports through (MailServerHandler): the primary one is used.
CREATE TABLE MailServer (SERVERNAME VARCHAR(100) PRIMARY KEY, PORT INT DEFAULT 25, EMAILID VARCHAR(255),
  FROMEMAILID VARCHAR(255), USERNAME VARCHAR(100), PASSWORD VARCHAR(100), ISPRIMARY BOOLEAN DEFAULT FALSE);
-- Severities of alarms and statuses: value (1 is the most severe), name, colour (#rrggbb) and status icon.
CREATE TABLE Severity (VAL INT PRIMARY KEY, NAME VARCHAR(30) NOT NULL UNIQUE, COLOR VARCHAR(7), STATUSICON VARCHAR(100));
-- Alarms: one per failing entity, raised on a source (the device's name) of a category, with its severity, the
-- severity before it, its message, the user who picked it up (empty: nobody) and its creation and last change
-- times (epoch milliseconds). An alarm whose severity is Clear is no longer active.
CREATE TABLE Alert (ID BIGINT AUTO_INCREMENT PRIMARY KEY, ENTITY VARCHAR(200) NOT NULL UNIQUE, SOURCE VARCHAR(100),
  SEVERITY INT, PREVIOUSSEVERITY INT, MESSAGE VARCHAR(1000), CATEGORY VARCHAR(50), OWNERNAME VARCHAR(50) DEFAULT '',
  CREATETIME BIGINT, MODTIME BIGINT);
-- Columns of the alarm views, in their order: the alarm property shown and the message key of its header.
CREATE TABLE AlertViewColumns (VIEWID VARCHAR(50), POSITION INT, COLUMNNAME VARCHAR(50), HEADERKEY VARCHAR(100),
  PRIMARY KEY (VIEWID, POSITION));
-- Each user's tree of the web client: nodes with their parent (none for the root), name (a message key or text),
-- link and position among their siblings.
CREATE TABLE WebClientTree (USERNAME VARCHAR(50), ID VARCHAR(100), PARENTID VARCHAR(100), TREENAME VARCHAR(100),
  URL VARCHAR(255) DEFAULT '', POSITION INT, PRIMARY KEY (USERNAME, ID));
-- Custom dashboards, and the dashboards of each user, one of which may be the user's default (home) dashboard.
CREATE TABLE Dashboard (DASHBOARDID BIGINT AUTO_INCREMENT PRIMARY KEY, DASHBOARDNAME VARCHAR(100) NOT NULL,
  DESCRIPTION VARCHAR(255));
CREATE TABLE UserDashboard (USERNAME VARCHAR(50), DASHBOARDID BIGINT, ISDEFAULT BOOLEAN DEFAULT FALSE,
  PRIMARY KEY (USERNAME, DASHBOARDID), FOREIGN KEY (DASHBOARDID) REFERENCES Dashboard (DASHBOARDID) ON DELETE CASCADE);
-- Availability history: the up (STATUS 5), down (1) and unmanaged (7) periods of each element (the MOID of a
-- device, interface, service or URL), times in milliseconds, with the reason a user gives for a period. Filled at
-- start-up (stand-in AvailabilityHistory) for today and the 30 days before.
CREATE TABLE DownTimeHistory (ELEMENTID BIGINT, STARTTIME BIGINT, ENDTIME BIGINT, STATUS INT, REASON VARCHAR(255),
  PRIMARY KEY (ELEMENTID, STARTTIME));
-- Each element's availability per hour and per day (STARTTIME the hour's or day's start, ENDTIME its end or the
-- last time known): the time its history covers (TOTALTIME) and of it the time up, down and unmanaged, in ms.
CREATE TABLE ElementAvailabilityHourly (ELEMENTID BIGINT, STARTTIME BIGINT, ENDTIME BIGINT, TOTALTIME BIGINT,
  UPTIME BIGINT, DOWNTIME BIGINT, UNMANAGEDTIME BIGINT, PRIMARY KEY (ELEMENTID, STARTTIME));
CREATE TABLE ElementAvailabilityDaily (ELEMENTID BIGINT, STARTTIME BIGINT, ENDTIME BIGINT, TOTALTIME BIGINT,
  UPTIME BIGINT, DOWNTIME BIGINT, UNMANAGEDTIME BIGINT, PRIMARY KEY (ELEMENTID, STARTTIME));
-- Host resource details of the servers: the user name, password and protocol (CLI over SSH or Telnet, WMI) the server
-- logs in to a device with, to read its processes, disks and files.
CREATE TABLE HostResourceDetails (NAME VARCHAR(100) PRIMARY KEY, USERNAME VARCHAR(100), PASSWORD VARCHAR(100),
  PROTOCOL VARCHAR(20));
-- The processes running on a device, as last read from it: process id, name, path and arguments, CPU use (%) and
-- memory use (KB).
CREATE TABLE DeviceProcess (MOID BIGINT, PID INT, NAME VARCHAR(255), PATH VARCHAR(255) DEFAULT '', CPU DOUBLE,
  MEMORY BIGINT, PRIMARY KEY (MOID, PID));
-- Process monitors: a process watched on a device, by its name and, when given, its path and arguments.
CREATE TABLE ProcessMonitor (ID BIGINT AUTO_INCREMENT PRIMARY KEY, MOID BIGINT, NAME VARCHAR(255),
  PATH VARCHAR(255) DEFAULT '');
-- File and folder monitors of a device (MONITORTYPE 'File' or 'Folder') and what was last read of their path: whether
-- it exists, its size (KB), the file's age (minutes), the number of files in the folder, and the monitor's status.
CREATE TABLE FileMonitor (ID BIGINT AUTO_INCREMENT PRIMARY KEY, MOID BIGINT, MONITORTYPE VARCHAR(10),
  MONITORNAME VARCHAR(100), PATH VARCHAR(255), EXIST BOOLEAN, SIZEKB BIGINT, AGEMINUTES BIGINT, FILECOUNT INT,
  STATUS INT DEFAULT 5);
-- Windows service monitors of a device: display name, service name and status (5: running, 1: stopped).
CREATE TABLE NTService (MOID BIGINT AUTO_INCREMENT PRIMARY KEY, DEVICENAME VARCHAR(100), NAME VARCHAR(255),
  SERVICENAME VARCHAR(100), STATUS INT DEFAULT 5);
-- Rules the server applies to the event logs of Windows devices: the log, event type, id and source matched, and the
-- severity of the alarm raised.
CREATE TABLE EventLogRule (RULEID BIGINT AUTO_INCREMENT PRIMARY KEY, RULENAME VARCHAR(100), LOGFILE VARCHAR(50),
  EVENTTYPE VARCHAR(30), EVENTID INT, SOURCE VARCHAR(100), SEVERITY INT);
-- Modules (groups of monitors) of the application monitors: Exchange ('MSExchange2003', 'MSExchange2007',
-- 'MSExchange2010'), SQL Server ('MSSQL') and Active Directory ('ActiveDirectory'), with display name and icon, in
-- their order. An alarm of a module has the entity <device>_<module> (SQL Server: <device>_<instance>_<module>).
CREATE TABLE ApplicationModule (APPLICATION VARCHAR(30), MODULE VARCHAR(50), DISPLAYNAME VARCHAR(100),
  ICON VARCHAR(255), POSITION INT, PRIMARY KEY (APPLICATION, MODULE));
-- The Exchange server of a device and its version (1: 2003, 2: 2007, 3: 2010).
CREATE TABLE ExchangeServer (NAME VARCHAR(100) PRIMARY KEY, VERSION INT);
-- SQL Server instances of a device ('DEFAULT' for the default instance), and their databases, monitored or not.
CREATE TABLE NamedInstanceObject (PARENTDEVICENAME VARCHAR(100), NAMEDINSTANCENAME VARCHAR(100),
  PRIMARY KEY (PARENTDEVICENAME, NAMEDINSTANCENAME));
CREATE TABLE MSSQLDatabase (PARENTDEVICENAME VARCHAR(100), NAMEDINSTANCENAME VARCHAR(100), DATABASENAME VARCHAR(100),
  SELECTED BOOLEAN DEFAULT FALSE, PRIMARY KEY (PARENTDEVICENAME, NAMEDINSTANCENAME, DATABASENAME));
-- Windows services of the applications of a device ('MSExchange', 'MSSQL' with its instance, 'ActiveDirectory'):
-- service name, display name and status (5: running, 1: stopped).
CREATE TABLE ApplicationService (DEVICENAME VARCHAR(100), APPLICATION VARCHAR(30), INSTANCE VARCHAR(100) DEFAULT '',
  SERVICENAME VARCHAR(100), DISPLAYNAME VARCHAR(255), STATUS INT DEFAULT 5,
  PRIMARY KEY (DEVICENAME, APPLICATION, INSTANCE, SERVICENAME));
-- State of the UPSs as last read from them: output source (link status), battery status and health, and the battery
-- runtime left; their load and charge are polled data ('UPSLoad', 'UPSCharge').
CREATE TABLE UPSDetails (NAME VARCHAR(100) PRIMARY KEY, LINKSTATUS VARCHAR(30), BATTERYSTATUS VARCHAR(30),
  BATTERYHEALTH VARCHAR(30), RUNTIMEREMAINING VARCHAR(30), INPUTVOLTAGE INT, OUTPUTVOLTAGE INT);
-- URL monitors of a device: name, display name, URL and status; their response times are polled data (policy
-- 'URLResponseTime', parent object the URL monitor; a poll the URL did not answer records -1).
CREATE TABLE URLMonitor (NAME VARCHAR(100) PRIMARY KEY, DISPLAYNAME VARCHAR(100), URL VARCHAR(255),
  DEVICENAME VARCHAR(100), STATUS INT DEFAULT 5);
-- Virtual machines: VMware id, host, guest OS, virtual CPUs, memory (MB) and power state.
CREATE TABLE VirtualMachine (NAME VARCHAR(100) PRIMARY KEY, VM_ID VARCHAR(50), VHOST_NAME VARCHAR(100),
  GUESTOS VARCHAR(100), NUMCPU INT, MEMORYMB INT, POWERSTATE VARCHAR(20));
-- Threshold monitors of VMware hosts ('HostSystem') and virtual machines ('VirtualMachine'): the metric (policy of the
-- object's polled data), the value above which it is violated, the severity then, and whether it is enabled (1) or
-- disabled (0).
CREATE TABLE VIThreshold (ID BIGINT AUTO_INCREMENT PRIMARY KEY, MOID BIGINT, ENTITYTYPE VARCHAR(30),
  POLICYNAME VARCHAR(100), DISPLAYNAME VARCHAR(100), THRESHOLDVALUE DOUBLE, SEVERITY INT, STATUS INT DEFAULT 1);
-- IP SLA monitors (operations the routers run to measure WAN links and VoIP calls): the routers that run them
-- (sources, by device name), the devices they measure (targets, by address) and the kinds of monitor (1 WAN
-- round trip (echo), 2 path echo (hop by hop), 3 VoIP (jitter)). Each monitor (collector) has one probe group and
-- probe (PROBE_ID is the monitor's id), the router's operation number, its operation frequency (POLLINTERVAL,
-- seconds), timeout (seconds), statistics period (PERIOD, seconds) and the time of its last statistics (epoch ms).
CREATE TABLE Source (SOURCE_ID BIGINT PRIMARY KEY, SOURCENAME VARCHAR(100) NOT NULL UNIQUE);
CREATE TABLE Target (TARGET_ID BIGINT PRIMARY KEY, TARGETNAME VARCHAR(100) NOT NULL UNIQUE);
CREATE TABLE CollectorType (COLLECTORTYPE_ID INT PRIMARY KEY, TYPENAME VARCHAR(30) NOT NULL UNIQUE);
CREATE TABLE ProbeGroup (PROBEGROUP_ID BIGINT PRIMARY KEY, PROBE_ID BIGINT NOT NULL UNIQUE);
CREATE TABLE Collector (PROBE_ID BIGINT PRIMARY KEY, COLLECTORNAME VARCHAR(100) NOT NULL, DESCRIPTION VARCHAR(255),
  SOURCE_ID BIGINT NOT NULL, PROBEGROUP_ID BIGINT NOT NULL, COLLECTORTYPE_ID INT NOT NULL, OPERATION_ID INT,
  POLLINTERVAL INT DEFAULT 60, TIMEOUT INT DEFAULT 5, PERIOD INT DEFAULT 900, LASTTIMEVALUE BIGINT DEFAULT 0);
-- WAN round trip probes (ICMP echo of ECHOPAYLOAD bytes), the path echo probes that trace a WAN probe's path when
-- its threshold trigger fires, and VoIP jitter probes (codec, packet size in bytes, gap between packets in msec,
-- packets per operation).
CREATE TABLE IpEcho (PROBE_ID BIGINT PRIMARY KEY, TARGET_ID BIGINT NOT NULL, ECHOPAYLOAD INT DEFAULT 64, TOS INT DEFAULT 0);
CREATE TABLE IpPathEcho (PATHECHO_ID BIGINT PRIMARY KEY, PROBE_ID BIGINT NOT NULL UNIQUE, TARGET_ID BIGINT NOT NULL,
  OPERATION_ID INT);
CREATE TABLE Codec (CODEC_ID INT PRIMARY KEY, CODEC_NAME VARCHAR(30) NOT NULL, CODEC_DISPLAYTEXT VARCHAR(50),
  REQUEST_SIZE INT, INTERPACKET_INTERVAL INT);
CREATE TABLE VoipJitter (PROBE_ID BIGINT PRIMARY KEY, TARGET_ID BIGINT NOT NULL, CODEC_ID INT NOT NULL, REQUEST_SIZE INT,
  INTERPACKET_INTERVAL INT, NUM_PACKETS INT DEFAULT 1000, TARGETPORT INT DEFAULT 16384);
-- Thresholds of a probe group: round trip time, jitter and one-way latency (msec) and packet loss (%) alarm at or
-- above their rising value and clear below the falling one; MOS alarms below its falling value.
CREATE TABLE ThresholdValues (PROBEGROUP_ID BIGINT PRIMARY KEY, RISING_RTT INT, FALLING_RTT INT, RISING_JITTER INT,
  FALLING_JITTER INT, RISING_LATENCY INT, FALLING_LATENCY INT, RISING_PACKETLOSS INT, FALLING_PACKETLOSS INT,
  FALLING_MOS DOUBLE, RISING_MOS DOUBLE);
-- Results of each statistics period are in the month tables IpslaRttStats_<month>_<year>, IpslaTotalStats_..., and
-- IpslaErrorStats_... and the daily ones ..._Daily_<year> (round trip times in msec; operations attempted,
-- completed, over the rising RTT threshold and failed; failures by kind), of a probe or, under its PATHECHO_ID, of a
-- path echo hop; VoIP results (jitter and one-way latency in msec, packets lost each way, MOS, ICPIF) are in
-- IpslaVoipStats. The stand-in creates and fills them at start-up for today and the 30 days before.
CREATE TABLE IpslaVoipStats (PROBE_ID BIGINT, COLLECTIONTIME TIMESTAMP, NUMPACKETS INT, MINJITTER INT, MAXJITTER INT,
  AVGJITTER DOUBLE, JITTERSD DOUBLE, JITTERDS DOUBLE, PACKETLOSSSD INT, PACKETLOSSDS INT, MINLATENCY INT, MAXLATENCY INT,
  AVGLATENCY DOUBLE, MOS DOUBLE, ICPIF INT, PRIMARY KEY (PROBE_ID, COLLECTIONTIME));
-- Path echo: each firing of a WAN probe's threshold trigger (kind of trap), its id that of the path echo it starts (the
-- PROBE_ID of its IpPathEcho row); the paths the path echo traced (index among its paths, under the path echo probe)
-- and their hops (level 1 is next to the source; each hop's results are kept under its own PATHECHO_ID).
CREATE TABLE TrapType (TRAP_ID INT PRIMARY KEY, TRAPTYPE VARCHAR(50));
CREATE TABLE TriggerOperDetails (TRIGGER_ID BIGINT, PROBE_ID BIGINT NOT NULL, TRIGGERTIME TIMESTAMP, TRAP_ID INT,
  PRIMARY KEY (TRIGGER_ID, TRIGGERTIME));
CREATE TABLE Path (PATH_ID BIGINT PRIMARY KEY, PROBE_ID BIGINT NOT NULL, TRIGGER_ID BIGINT NOT NULL, PATHINDEX BIGINT);
CREATE TABLE HopAddress (HOP_ID BIGINT PRIMARY KEY, IPADDRESS VARCHAR(50) NOT NULL UNIQUE);
CREATE TABLE PathHop (PATH_ID BIGINT, LEVEL INT, HOP_ID BIGINT NOT NULL, PATHECHO_ID BIGINT NOT NULL UNIQUE,
  PRIMARY KEY (PATH_ID, LEVEL));
-- Events of the server: what happened to an entity (severity, text, source device, category), at TTIME (epoch ms).
CREATE TABLE Event (ID BIGINT AUTO_INCREMENT PRIMARY KEY, ENTITY VARCHAR(200) NOT NULL, SOURCE VARCHAR(100),
  SEVERITY INT, TEXT VARCHAR(1000), CATEGORY VARCHAR(50), TTIME BIGINT);
-- The ranges (%) the availability distribution of the WAN links is counted in.
CREATE TABLE AvailabilityDistributionTable (MIN DOUBLE, MAX DOUBLE, PRIMARY KEY (MIN, MAX));
-- The IP SLA reports (the operation of the report action that shows each), the server's IP SLA preferences, and
-- the history of the monitors' configuration (added, deleted), time in epoch ms.
CREATE TABLE IpslaReport (ID BIGINT PRIMARY KEY, OPERATION VARCHAR(50) NOT NULL UNIQUE, REPORTNAME VARCHAR(100));
CREATE TABLE IpslaUserPreference (PREFKEY VARCHAR(50) PRIMARY KEY, PREFVALUE VARCHAR(50));
CREATE TABLE ProbeConfigHistory (ID BIGINT AUTO_INCREMENT PRIMARY KEY, PROBE_ID BIGINT, COLLECTORNAME VARCHAR(100),
  SOURCENAME VARCHAR(100), CONFIGTYPE VARCHAR(30), DESCRIPTION VARCHAR(255), USERNAME VARCHAR(50), EVENTTIME BIGINT);
-- Device objects (TopoAPI): each object's status poll interval (seconds) and the time of its last status poll
-- (epoch milliseconds); a device's address data (DHCP, the system OID and description it reports); the TCP port a
-- device's status is polled on (0: it is pinged) and the device it depends on.
ALTER TABLE ManagedObject ADD COLUMN POLLINTERVAL INT DEFAULT 300;
ALTER TABLE ManagedObject ADD COLUMN STATUSUPDATETIME BIGINT DEFAULT 0;
ALTER TABLE TopoObject ADD COLUMN ISDHCP BOOLEAN DEFAULT FALSE;
ALTER TABLE TopoObject ADD COLUMN SYSOID VARCHAR(100);
ALTER TABLE TopoObject ADD COLUMN SYSDESCR VARCHAR(255);
ALTER TABLE OpManagerObject ADD COLUMN PORTNUMBER INT DEFAULT 0;
ALTER TABLE OpManagerObject ADD COLUMN DEPENDENT VARCHAR(100);
-- User properties of the objects (ManagedObject.getUserProperty), e.g. DeviceReachable = no for a device that does
-- not answer pings.
CREATE TABLE MOUserProperties (NAME VARCHAR(100), PROPNAME VARCHAR(100), PROPVALUE VARCHAR(255), PRIMARY KEY (NAME, PROPNAME));
-- Operations users are authorized for (GenericUtility): an administrator may perform all, other users only the
-- read-only ones.
CREATE TABLE Operations (NAME VARCHAR(100) PRIMARY KEY, READONLY BOOLEAN DEFAULT FALSE);
-- Device categories: the category each belongs to (a top category is its own), the map of its devices, its order.
CREATE TABLE Category (NAME VARCHAR(50) PRIMARY KEY, PARENTCATEGORY VARCHAR(50), MAPNAME VARCHAR(100),
  MAPDISPLAY VARCHAR(100), POSITION INT);
-- Dials of the snapshot pages: those of a category (DEVTYPE '') or of a device type with dials of its own; each
-- shows the value of the first of its policies (comma-separated) with data, drawn as DIALTYPE (meter, ad_meter,
-- oldmeter, number or pie).
CREATE TABLE SnapshotDials (CATEGORY VARCHAR(50) DEFAULT '', DEVTYPE VARCHAR(50) DEFAULT '', POSITION INT,
  NAME VARCHAR(50), DISPLAYNAME VARCHAR(100), POLLKEYS VARCHAR(255), DIALTYPE VARCHAR(20), SHORTKEY VARCHAR(20),
  PRIMARY KEY (CATEGORY, DEVTYPE, NAME));
-- Charts of the snapshot pages (e.g. RouterSnapshot): title, type (AREA, AREAWITHOUTLEGEND, STACKEDAREA, BAR, LINE)
-- and order, and the polled data (name and OID) each draws.
CREATE TABLE SnapshotCharts (SNAPSHOTNAME VARCHAR(50), CHARTNAME VARCHAR(50), TITLE VARCHAR(100), CHARTTYPE VARCHAR(30),
  YAXISLABEL VARCHAR(100), POSITION INT, PRIMARY KEY (SNAPSHOTNAME, CHARTNAME));
CREATE TABLE SnapshotChartData (SNAPSHOTNAME VARCHAR(50), CHARTNAME VARCHAR(50), POLLEDDATANAME VARCHAR(100),
  OID VARCHAR(100), COLOR VARCHAR(20), YAXISTEXT VARCHAR(100) NOT NULL, POSITION INT,
  PRIMARY KEY (SNAPSHOTNAME, CHARTNAME, POLLEDDATANAME));
-- Custom fields of devices (RESOURCETYPE 1) and interfaces (2): label, alias (the column of the values table) and
-- data type; the devices' values, one column per device field.
CREATE TABLE CustomFields (CUSTOMFIELDID BIGINT AUTO_INCREMENT PRIMARY KEY, FIELDNAME VARCHAR(100), ALIASNAME VARCHAR(30),
  DATATYPE VARCHAR(20), RESOURCETYPE INT);
CREATE TABLE CustomFieldsForDevices (NAME VARCHAR(100) PRIMARY KEY, SERIALNUMBER VARCHAR(100), LOCATION VARCHAR(100),
  PURCHASEDATE VARCHAR(30));
-- What a graph shows, in words.
ALTER TABLE GRAPHDETAILS ADD COLUMN DESCRIPTION VARCHAR(255);
-- Thresholds of the devices' monitors: the policy of the device's polled data, whether it is enabled, the condition
-- ('>' or '<') and value that violate it and the severity of the alarm it then raises.
CREATE TABLE MonitorThreshold (AGENT VARCHAR(100), POLICYNAME VARCHAR(100), THRESHOLDNAME VARCHAR(100),
  ENABLED BOOLEAN DEFAULT TRUE, CONDITION VARCHAR(2), THRESHOLDVALUE DOUBLE, SEVERITY INT, PRIMARY KEY (AGENT, POLICYNAME));
-- The server's settings of the web client (OpManagerUtil.getUIProps): name and value.
CREATE TABLE UIProperties (NAME VARCHAR(100) PRIMARY KEY, VAL VARCHAR(255));
-- Notification profiles (how the server tells of alarms) and the devices each profile is associated with.
CREATE TABLE NotificationProfile (PROFILEID BIGINT AUTO_INCREMENT PRIMARY KEY, PROFILENAME VARCHAR(100) NOT NULL UNIQUE);
CREATE TABLE NotificationProfileDevice (PROFILEID BIGINT, DEVICENAME VARCHAR(100), PRIMARY KEY (PROFILEID, DEVICENAME),
  FOREIGN KEY (PROFILEID) REFERENCES NotificationProfile (PROFILEID) ON DELETE CASCADE);
-- SNMP settings of the devices (read community, agent port, version v1/v2/v3, v3 user and context).
ALTER TABLE TopoObject ADD COLUMN COMMUNITY VARCHAR(50) DEFAULT 'public';
ALTER TABLE TopoObject ADD COLUMN SNMPPORT INT DEFAULT 161;
ALTER TABLE TopoObject ADD COLUMN SNMPVERSION VARCHAR(5) DEFAULT 'v1';
ALTER TABLE TopoObject ADD COLUMN SNMPUSERNAME VARCHAR(50);
ALTER TABLE TopoObject ADD COLUMN CONTEXTNAME VARCHAR(50);
-- What the SNMP agents of the network answer: per agent address, each object instance (OID) and its value as the
-- SNMP library shows it (enumerations as label(number), octet strings of addresses as hex bytes with colons).
CREATE TABLE SnmpAgentValues (AGENT VARCHAR(50), OID VARCHAR(200), VAL VARCHAR(255), PRIMARY KEY (AGENT, OID));
-- The switch port maps (switch port mapper): per switch and port (ifIndex) its description, status, speed and VLAN,
-- and each MAC address learnt on it with its IP address and DNS name (a port with none has one row with null MAC);
-- MAPPEDAT is when the map was made (ms).
CREATE TABLE SwitchPortMap (SWITCHNAME VARCHAR(100), IFINDEX INT, IFDESCR VARCHAR(100), STATUS VARCHAR(30),
  SPEED VARCHAR(30), VLAN VARCHAR(30), MAC VARCHAR(30), IP VARCHAR(50), DNS VARCHAR(100), MAPPEDAT BIGINT);
-- Device operations: an interface's physical medium (its type, as the licence counts interfaces); whether a device's
-- interfaces are polled with 64-bit (high-capacity) counters.
ALTER TABLE SnmpInterface ADD COLUMN PHYSMEDIA VARCHAR(50);
ALTER TABLE OpManagerObject ADD COLUMN HCTRAFFIC BOOLEAN DEFAULT FALSE;
-- Discovery credentials (TYPE 'SNMP v1/v2', 'SNMP v3', 'Windows' or 'LINUX') and those associated with each device.
CREATE TABLE CredentialManager (CREDENTIALNAME VARCHAR(100) PRIMARY KEY, TYPE VARCHAR(30));
CREATE TABLE DeviceCredential (MOID BIGINT, CREDENTIALNAME VARCHAR(100), PRIMARY KEY (MOID, CREDENTIALNAME));
-- SNMP tables of the devices as last read from them: per device, column (MIB object name) and row, the value.
CREATE TABLE SnmpTableValue (NAME VARCHAR(100), COLUMNNAME VARCHAR(100), ROWINDEX INT, VAL VARCHAR(255),
  PRIMARY KEY (NAME, COLUMNNAME, ROWINDEX));
-- Diagnostics of the servers: the process column each sorts its list by.
CREATE TABLE Diagnostics (NAME VARCHAR(100) PRIMARY KEY, SORTBYCOLUMN VARCHAR(30));
-- Host resource commands: per operating system, the command (script) that reads each monitor (its OID).
CREATE TABLE HostResourceCommand (OS VARCHAR(50), CATEGORYID VARCHAR(100), CMD VARCHAR(255), PRIMARY KEY (OS, CATEGORYID));
-- Polled data of the earlier statistics store (kept until the upgrade that moved interface statistics out of it; empty
-- once it is applied, as here).
CREATE TABLE StatsPolledData (ID BIGINT PRIMARY KEY, NAME VARCHAR(100), AGENT VARCHAR(100), INSTANCE VARCHAR(100));
-- Interface snapshot and properties: the speeds an interface's utilisation is reckoned against (in and out, bits per
-- second); whether a managed object's status is polled; the failure threshold of polled data (polls that fail before
-- it alarms); the interface types (ifType id and the name PHYSMEDIA holds).
ALTER TABLE SnmpInterface ADD COLUMN IFSPEEDIN BIGINT;
ALTER TABLE SnmpInterface ADD COLUMN IFSPEEDOUT BIGINT;
ALTER TABLE ManagedObject ADD COLUMN STATUSPOLLENABLED BOOLEAN DEFAULT TRUE;
ALTER TABLE PolledData ADD COLUMN FAILURETHRESHOLD INT DEFAULT 1;
CREATE TABLE IfType (TYPEID BIGINT PRIMARY KEY, NAME VARCHAR(50) NOT NULL UNIQUE);
-- An interface's own monitoring settings (ID: its MOID): poll interval (seconds) and failure threshold, and its
-- utilisation (%), error and discard (per second) thresholds: the value that violates it, the value that rearms it
-- and the condition (maxequal >=, minequal <=, max >, min <).
CREATE TABLE IntfMonitorValues (ID BIGINT PRIMARY KEY, POLLINTERVAL BIGINT, FAILURETHRESHOLD BIGINT);
CREATE TABLE IntfUtilThreshold (ID BIGINT PRIMARY KEY, THRESHOLDVALUE REAL, REARMVALUE REAL, THRESHOLDTYPE VARCHAR(10));
CREATE TABLE IntfErrorThreshold (ID BIGINT PRIMARY KEY, THRESHOLDVALUE REAL, REARMVALUE REAL, THRESHOLDTYPE VARCHAR(10));
CREATE TABLE IntfDiscThreshold (ID BIGINT PRIMARY KEY, THRESHOLDVALUE REAL, REARMVALUE REAL, THRESHOLDTYPE VARCHAR(10));
-- The interfaces' custom field values, one column per interface field (CustomFields RESOURCETYPE 2).
CREATE TABLE CustomFieldsForInterfaces (NAME VARCHAR(100) PRIMARY KEY, PROVIDER VARCHAR(100), CONTRACTNO VARCHAR(100));
-- A map symbol's label (the text shown under it).
ALTER TABLE MapSymbol ADD COLUMN LABEL VARCHAR(100);
-- Functions of the server's database (MySQL) the stand-in lacks: DATE_FORMAT(time, '%Y-%m-%d ...') and
-- WEEK(date, mode) (the database URL lets these aliases override the built-in one-argument WEEK).
CREATE ALIAS DATE_FORMAT FOR 'com.adventnet.db.api.MySqlFunctions.dateFormat';
CREATE ALIAS WEEK FOR 'com.adventnet.db.api.MySqlFunctions.week';
-- Maps: name and label of each map and the network (topology) it shows; the links drawn between its symbols
-- (MapSymbol holds the symbols, a business view's under its group name); where each symbol is placed.
CREATE TABLE NetMap (MAPNAME VARCHAR(100) PRIMARY KEY, LABEL VARCHAR(100), TOPOLOGY VARCHAR(100));
CREATE TABLE MapLink (NAME VARCHAR(100), MAPNAME VARCHAR(100), SOURCE VARCHAR(100), DEST VARCHAR(100), PRIMARY KEY (NAME, MAPNAME));
ALTER TABLE MapSymbol ADD COLUMN X INT DEFAULT 0;
ALTER TABLE MapSymbol ADD COLUMN Y INT DEFAULT 0;
-- The view (layout and order) each user saved for a map.
CREATE TABLE MapViewSettings (USERNAME VARCHAR(50), MAPNAME VARCHAR(100), VIEWNAME VARCHAR(100), PRIMARY KEY (USERNAME, MAPNAME));
-- Categories a user added under one of the server's own.
ALTER TABLE Category ADD COLUMN ISCUSTOM BOOLEAN DEFAULT FALSE;
-- Icons of device types that have their own, and the LED icons of kinds of symbols in each status.
CREATE TABLE DeviceTypeIcon (TYPE VARCHAR(50) PRIMARY KEY, ICONNAME VARCHAR(100));
CREATE TABLE LEDIcon (OBJTYPE VARCHAR(20), STATUS VARCHAR(10), ICON VARCHAR(100), PRIMARY KEY (OBJTYPE, STATUS));
-- Graph standards (the graphs offered for devices of a kind) and their graphs.
CREATE TABLE GraphStandard (STANDARDID BIGINT PRIMARY KEY, NAME VARCHAR(50) NOT NULL UNIQUE);
CREATE TABLE StandardGraphs (STANDARDID BIGINT, GRAPHID BIGINT, PRIMARY KEY (STANDARDID, GRAPHID));
-- Exchange and SQL Server monitors: SQL Server instances get an id, by which their monitored databases
-- (DatabaseObject) name them; monitored application services get an id (SERVICEID) by which they are removed.
ALTER TABLE NamedInstanceObject DROP PRIMARY KEY;
ALTER TABLE NamedInstanceObject ADD COLUMN NAMEDINSTANCEID BIGINT AUTO_INCREMENT PRIMARY KEY;
ALTER TABLE NamedInstanceObject ADD CONSTRAINT NamedInstanceObjectName UNIQUE (PARENTDEVICENAME, NAMEDINSTANCENAME);
CREATE TABLE DatabaseObject (DATABASEID BIGINT AUTO_INCREMENT PRIMARY KEY, NAMEDINSTANCEID BIGINT, DATABASENAME VARCHAR(100),
  FOREIGN KEY (NAMEDINSTANCEID) REFERENCES NamedInstanceObject (NAMEDINSTANCEID) ON DELETE CASCADE);
ALTER TABLE ApplicationService ADD COLUMN SERVICEID BIGINT AUTO_INCREMENT UNIQUE;
-- What each device answers to WMI queries: the objects of its classes (one id per object), as property values. A
-- device with no row does not answer.
CREATE TABLE WMIObject (DEVICENAME VARCHAR(100), NAMESPACE VARCHAR(100), CLASSNAME VARCHAR(100), OBJECTID INT,
  PROPERTY VARCHAR(100), VAL VARCHAR(1000), PRIMARY KEY (DEVICENAME, NAMESPACE, CLASSNAME, OBJECTID, PROPERTY));
-- WMI data collection: classes, the data polled from them (by name, with an expression over the class's properties
-- and a WQL criteria), and which of them are Exchange's, SQL Server's or user-made (custom).
CREATE TABLE WMIClass (CLASSID BIGINT AUTO_INCREMENT PRIMARY KEY, CLASSNAME VARCHAR(200), NAMESPACE VARCHAR(100));
CREATE TABLE WMIPolledData (COLLECTDATAID BIGINT AUTO_INCREMENT PRIMARY KEY, COLLECTDATANAME VARCHAR(255), CLASSID BIGINT,
  EXPRESSION VARCHAR(255), CRITERIA VARCHAR(2000), INSTANCE VARCHAR(100),
  FOREIGN KEY (CLASSID) REFERENCES WMIClass (CLASSID) ON DELETE CASCADE);
CREATE TABLE ExchangeWMIPolledData (COLLECTDATAID BIGINT PRIMARY KEY,
  FOREIGN KEY (COLLECTDATAID) REFERENCES WMIPolledData (COLLECTDATAID) ON DELETE CASCADE);
CREATE TABLE MSSQLWMIPolledData (COLLECTDATAID BIGINT PRIMARY KEY,
  FOREIGN KEY (COLLECTDATAID) REFERENCES WMIPolledData (COLLECTDATAID) ON DELETE CASCADE);
CREATE TABLE CustomWMIPolledData (COLLECTDATAID BIGINT PRIMARY KEY,
  FOREIGN KEY (COLLECTDATAID) REFERENCES WMIPolledData (COLLECTDATAID) ON DELETE CASCADE);
-- The Exchange version chosen for a device (by its MOID: 1: 2003, 2: 2007, 3: 2010).
CREATE TABLE ExchangeVersion (MOID BIGINT PRIMARY KEY, VERSION INT);
-- Windows services the server can monitor, and which of them are Exchange's or SQL Server's (AUTOADD: offered).
CREATE TABLE ServicesDefinition (SERVICEDEFINITIONID BIGINT AUTO_INCREMENT PRIMARY KEY, SERVICENAME VARCHAR(100),
  DISPLAYNAME VARCHAR(255), DESCRIPTION VARCHAR(1000));
CREATE TABLE ExchangeServicesDefinition (SERVICEDEFINITIONID BIGINT PRIMARY KEY, AUTOADD BOOLEAN DEFAULT TRUE,
  FOREIGN KEY (SERVICEDEFINITIONID) REFERENCES ServicesDefinition (SERVICEDEFINITIONID) ON DELETE CASCADE);
CREATE TABLE MSSQLServicesDefinition (SERVICEDEFINITIONID BIGINT PRIMARY KEY, AUTOADD BOOLEAN DEFAULT TRUE,
  FOREIGN KEY (SERVICEDEFINITIONID) REFERENCES ServicesDefinition (SERVICEDEFINITIONID) ON DELETE CASCADE);
-- Select queries stored by the server: all columns of a table, with a criteria column = value (a value "${KEY}" is a
-- template filled in when the query runs).
CREATE TABLE SelectQueryProps (QUERYID BIGINT AUTO_INCREMENT PRIMARY KEY, QUERYNAME VARCHAR(100) NOT NULL UNIQUE,
  TABLENAME VARCHAR(100), CRITERIACOLUMN VARCHAR(100), CRITERIAVALUE VARCHAR(255));
-- The graphs of each application (ApplicationModule's applications) and the module each belongs to.
CREATE TABLE ApplicationGraph (APPLICATION VARCHAR(30), GRAPHNAME VARCHAR(100), MODULE VARCHAR(50),
  PRIMARY KEY (APPLICATION, GRAPHNAME));
-- Threshold objects by name: category, type (max, min), kind, value and rearm value, severity, messages.
CREATE TABLE ThresholdObject (NAME VARCHAR(100) PRIMARY KEY, CATEGORY VARCHAR(50), THRESHOLDTYPE VARCHAR(10),
  KIND VARCHAR(10), THRESHOLDVALUE VARCHAR(30), REARMVALUE VARCHAR(30), SEVERITY VARCHAR(5), MESSAGE VARCHAR(1000),
  CLRMESSAGE VARCHAR(1000), SENDCLEAR VARCHAR(5));
-- The domain controller chosen for a device (its address or name).
CREATE TABLE DomainControllerOfDevice (DEVICENAME VARCHAR(100) PRIMARY KEY, DCNAME VARCHAR(100));
-- The widgets of a dashboard: a real-time chart of a device's monitor or of an interface's traffic, or an SLA
-- report (its report name, period and group).
CREATE TABLE DashboardWidget (WIDGETID BIGINT PRIMARY KEY, DASHBOARDID BIGINT, WIDGETTYPE VARCHAR(30),
  TITLE VARCHAR(100), DEVICENAME VARCHAR(100), POLICYNAME VARCHAR(100), INTFNAME VARCHAR(100),
  POLLINTERVAL INT, TIMEWINDOW INT, WIDTH INT, REPORTNAME VARCHAR(50), TIMEPERIOD VARCHAR(10), REPORTGROUP VARCHAR(100));
-- Thresholds of a device's status poll (its 'stat' polled data), one for each monitor of the device it watches (a
-- service, by its name, or Device, Packet_Loss).
CREATE TABLE StatusPollThreshold (POLLID BIGINT, MONITORKEY VARCHAR(100), THRESHOLDNAME VARCHAR(100),
  PRIMARY KEY (POLLID, MONITORKEY), FOREIGN KEY (POLLID) REFERENCES PolledData (ID) ON DELETE CASCADE);
