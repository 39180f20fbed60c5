-- Stand-in server's seed: a small network, all of its addresses in 127.0.0.0/8.
INSERT INTO ManagedObject (NAME, DISPLAYNAME, TYPE, CLASSNAME, STATUS) VALUES
 ('core-router', 'Core Router', 'Cisco 2600', 'Node', 5),
 ('access-switch', 'Access Switch', 'Cisco Catalyst 2950', 'Node', 5),
 ('win-server', 'Windows Server', 'Windows 2003', 'Node', 2),
 ('linux-server', 'Linux Server', 'Linux', 'Node', 5),
 ('ups-1', 'UPS 1', 'APC UPS', 'Node', 5),
 ('esx-host', 'ESX Host', 'VMware ESX', 'Node', 5),
 ('vm-guest', 'VM Guest', 'Linux', 'Node', 5),
 ('dc-server', 'Domain Controller', 'Windows 2003', 'Node', 5),
 ('esx-2', 'ESX 2', 'ESX Server', 'Node', 5),
 ('IF-127.0.0.2-1', 'Fa0/0', 'Interface', 'SnmpInterface', 5),
 ('IF-127.0.0.2-2', 'Fa0/1', 'Interface', 'SnmpInterface', 1),
 ('IF-127.0.0.3-1', 'Fa0/1', 'Interface', 'SnmpInterface', 5),
 ('IF-127.0.0.3-2', 'Fa0/2', 'Interface', 'SnmpInterface', 5),
 ('linux-server_HTTP_80', 'HTTP', 'Service', 'InetService', 5),
 ('linux-server_SSH_22', 'SSH', 'Service', 'InetService', 5),
 ('win-server_SMTP_25', 'SMTP', 'Service', 'InetService', 1);
INSERT INTO TopoObject (NAME, IPADDRESS, NETMASK, ISROUTER, ISSNMP) VALUES
 ('core-router', '127.0.0.2', '255.0.0.0', TRUE, TRUE),
 ('access-switch', '127.0.0.3', '255.0.0.0', FALSE, TRUE),
 ('win-server', '127.0.0.4', '255.0.0.0', FALSE, FALSE),
 ('linux-server', '127.0.0.5', '255.0.0.0', FALSE, TRUE),
 ('ups-1', '127.0.0.6', '255.0.0.0', FALSE, TRUE),
 ('esx-host', '127.0.0.7', '255.0.0.0', FALSE, FALSE),
 ('vm-guest', '127.0.0.8', '255.0.0.0', FALSE, FALSE),
 ('dc-server', '127.0.0.9', '255.0.0.0', FALSE, FALSE),
 ('esx-2', '127.0.0.10', '255.0.0.0', FALSE, FALSE);
INSERT INTO OpManagerObject (NAME, CATEGORY, VENDOR) VALUES
 ('core-router', 'Router', 'Cisco'), ('access-switch', 'Switch', 'Cisco'), ('win-server', 'Server', 'Microsoft'),
 ('linux-server', 'Server', 'Linux'), ('ups-1', 'UPS', 'APC'), ('esx-host', 'Server', 'VMware'),
 ('vm-guest', 'Server', 'VMware'), ('dc-server', 'DomainController', 'Microsoft'), ('esx-2', 'Server', 'VMware');
INSERT INTO IpAddress (NAME, IPADDRESS, PARENTNODE) VALUES
 ('IF-127.0.0.2-1', '127.0.0.2', 'core-router'), ('IF-127.0.0.3-1', '127.0.0.3', 'access-switch');
INSERT INTO SnmpInterface (NAME, PARENTNODE, IFINDEX, IFDESCR, IFSPEED, PHYSADDR, IFADMINSTATUS, IFOPERSTATUS) VALUES
 ('IF-127.0.0.2-1', 'core-router', 1, 'FastEthernet0/0', 100000000, '00:0a:00:00:02:01', 1, 1),
 ('IF-127.0.0.2-2', 'core-router', 2, 'FastEthernet0/1', 100000000, '00:0a:00:00:02:02', 1, 2),
 ('IF-127.0.0.3-1', 'access-switch', 1, 'FastEthernet0/1', 100000000, '00:0a:00:00:03:01', 1, 1),
 ('IF-127.0.0.3-2', 'access-switch', 2, 'FastEthernet0/2', 100000000, '00:0a:00:00:03:02', 1, 1);
INSERT INTO InetService (NAME, TARGETNAME, SERVICENAME, PORT) VALUES
 ('linux-server_HTTP_80', 'linux-server', 'HTTP', 80), ('linux-server_SSH_22', 'linux-server', 'SSH', 22),
 ('win-server_SMTP_25', 'win-server', 'SMTP', 25);
INSERT INTO PolledData (NAME, AGENT, OID, INSTANCE, PARENTOBJ, POLICYNAME) VALUES
 ('InterfaceInUtilization', 'core-router', '.1.3.6.1.2.1.2.2.1.10.1', '1', 'IF-127.0.0.2-1', 'InterfaceInUtilization'),
 ('InterfaceOutUtilization', 'core-router', '.1.3.6.1.2.1.2.2.1.16.1', '1', 'IF-127.0.0.2-1', 'InterfaceOutUtilization'),
 ('ReceiveErrors', 'core-router', '.1.3.6.1.2.1.2.2.1.14.2', '2', 'IF-127.0.0.2-2', 'ReceiveErrors'),
 ('InterfaceInUtilization', 'access-switch', '.1.3.6.1.2.1.2.2.1.10.1', '1', 'IF-127.0.0.3-1', 'InterfaceInUtilization'),
 ('CPUUtilization', 'core-router', '.1.3.6.1.4.1.9.2.1.58.0', '', 'core-router', 'CPUUtilization');
INSERT INTO Users (USERNAME, ROLE, ISCUSTOMER, SKIN) VALUES
 ('admin', 'Administrator', FALSE, 'blue'), ('operator', 'Operator', FALSE, NULL), ('customer', 'Operator', TRUE, NULL);
INSERT INTO UserBusinessViews (USERNAME, BVNAME) VALUES ('customer', 'Servers_bvgroup');
INSERT INTO MapSymbol (NAME, MAPNAME, OBJNAME) VALUES
 ('linux-server', 'Servers_bvgroup', 'linux-server'), ('win-server', 'Servers_bvgroup', 'win-server');
INSERT INTO CustomLinks (NAME, URL) VALUES ('Vendor support', 'http://127.0.0.1/support');
INSERT INTO CLAssociation (LINKID, MOID) VALUES (1, 1);
-- The firewall analyser and the configuration manager, as this server has them integrated.
INSERT INTO IntegratedProducts (NAME, LOGINURL) VALUES
 ('FWA', 'http://127.0.0.1:8500/fw/login.do'), ('DE', 'http://127.0.0.1:6060/'), ('SD', 'http://127.0.0.1:8090/');
-- Server parameters: device aliases (display names) are shown.
INSERT INTO ServerParameters (NAME, VAL) VALUES ('MOALIAS', 'true');
-- Octet counters of the interfaces that are up, which real-time traffic charts poll.
INSERT INTO PolledData (NAME, AGENT, OID, INSTANCE, PARENTOBJ, POLICYNAME) VALUES
 ('ifInOctets', 'core-router', '.1.3.6.1.2.1.2.2.1.10.1', '1', 'IF-127.0.0.2-1', 'ifInOctets'),
 ('ifOutOctets', 'core-router', '.1.3.6.1.2.1.2.2.1.16.1', '1', 'IF-127.0.0.2-1', 'ifOutOctets'),
 ('ifInOctets', 'access-switch', '.1.3.6.1.2.1.2.2.1.10.1', '1', 'IF-127.0.0.3-1', 'ifInOctets'),
 ('ifOutOctets', 'access-switch', '.1.3.6.1.2.1.2.2.1.16.1', '1', 'IF-127.0.0.3-1', 'ifOutOctets'),
 ('ifInOctets', 'access-switch', '.1.3.6.1.2.1.2.2.1.10.2', '2', 'IF-127.0.0.3-2', 'ifInOctets'),
 ('ifOutOctets', 'access-switch', '.1.3.6.1.2.1.2.2.1.16.2', '2', 'IF-127.0.0.3-2', 'ifOutOctets');
-- Graph definitions of the monitors below and above (the seed configures no mail server: MailServer stays empty).
INSERT INTO GRAPHDETAILS (GRAPHNAME, DISPLAYNAME, YAXISTEXT, UNITS, OID, DATATYPE) VALUES
 ('CPUUtilization', 'CPU Utilization', 'Utilization', '%', '.1.3.6.1.2.1.25.3.3.1.2', 1),
 ('MemoryUtilization', 'Memory Utilization', 'Utilization', '%', '.1.3.6.1.2.1.25.2.3.1.6', 1),
 ('DiskUtilization', 'Disk Utilization', 'Utilization', '%', '.1.3.6.1.2.1.25.2.3.1.6', 1),
 ('InterfaceInUtilization', 'Rx Utilization', 'Utilization', '%', '.1.3.6.1.2.1.2.2.1.10', 1),
 ('InterfaceOutUtilization', 'Tx Utilization', 'Utilization', '%', '.1.3.6.1.2.1.2.2.1.16', 1),
 ('ReceiveErrors', 'Receive Errors', 'Errors', 'errors', '.1.3.6.1.2.1.2.2.1.14', 2),
 ('ServiceResponseTime', 'Response Time', 'Response Time', 'msec', 'TCP', 1),
 ('VMHostCPUUsage', 'Host CPU Usage', 'CPU Usage', '%', 'cpu.usage.average', 1),
 ('VMHostMemoryUsage', 'Host Memory Usage', 'Memory Usage', '%', 'mem.usage.average', 1),
 ('VMHostNetworkUsage', 'Host Network Usage', 'Network Usage', 'KBps', 'net.usage.average', 1),
 ('VMCPUUsage', 'CPU Usage', 'CPU Usage', '%', 'cpu.usage.average', 1),
 ('VMMemoryUsage', 'Memory Usage', 'Memory Usage', '%', 'mem.usage.average', 1),
 ('VMNetworkUsage', 'Network Usage', 'Network Usage', 'KBps', 'net.usage.average', 1),
 ('VMDiskUsage', 'Disk Usage', 'Disk Usage', 'KBps', 'disk.usage.average', 1);
-- Monitors of the servers, response times of the services (polled through their servers), the other counters of
-- the router's interface Fa0/0, and the performance metrics of the VMware host and its VM (instances: the network
-- adapter or datastore).
INSERT INTO PolledData (NAME, AGENT, OID, INSTANCE, PARENTOBJ, POLICYNAME, PROTOCOL) VALUES
 ('CPUUtilization', 'linux-server', '.1.3.6.1.2.1.25.3.3.1.2', '', 'linux-server', 'CPUUtilization', 'SNMP'),
 ('MemoryUtilization', 'linux-server', '.1.3.6.1.2.1.25.2.3.1.6', '', 'linux-server', 'MemoryUtilization', 'SNMP'),
 ('DiskUtilization', 'linux-server', '.1.3.6.1.2.1.25.2.3.1.6.31', '/', 'linux-server', 'DiskUtilization', 'SNMP'),
 ('DiskUtilization', 'linux-server', '.1.3.6.1.2.1.25.2.3.1.6.32', '/home', 'linux-server', 'DiskUtilization', 'SNMP'),
 ('CPUUtilization', 'win-server', 'Win32_Processor.LoadPercentage', '', 'win-server', 'CPUUtilization', 'WMI'),
 ('MemoryUtilization', 'win-server', 'Win32_OperatingSystem.FreePhysicalMemory', '', 'win-server', 'MemoryUtilization', 'WMI'),
 ('ServiceResponseTime', 'linux-server', 'TCP:80', '', 'linux-server_HTTP_80', 'ServiceResponseTime', 'TCP'),
 ('ServiceResponseTime', 'linux-server', 'TCP:22', '', 'linux-server_SSH_22', 'ServiceResponseTime', 'TCP'),
 ('ServiceResponseTime', 'win-server', 'TCP:25', '', 'win-server_SMTP_25', 'ServiceResponseTime', 'TCP'),
 ('ifInUcastPkts', 'core-router', '.1.3.6.1.2.1.2.2.1.11.1', '1', 'IF-127.0.0.2-1', 'ifInUcastPkts', 'SNMP'),
 ('ifOutUcastPkts', 'core-router', '.1.3.6.1.2.1.2.2.1.17.1', '1', 'IF-127.0.0.2-1', 'ifOutUcastPkts', 'SNMP'),
 ('ifInNUcastPkts', 'core-router', '.1.3.6.1.2.1.2.2.1.12.1', '1', 'IF-127.0.0.2-1', 'ifInNUcastPkts', 'SNMP'),
 ('ifOutNUcastPkts', 'core-router', '.1.3.6.1.2.1.2.2.1.18.1', '1', 'IF-127.0.0.2-1', 'ifOutNUcastPkts', 'SNMP'),
 ('ifInDiscards', 'core-router', '.1.3.6.1.2.1.2.2.1.13.1', '1', 'IF-127.0.0.2-1', 'ifInDiscards', 'SNMP'),
 ('ifOutDiscards', 'core-router', '.1.3.6.1.2.1.2.2.1.19.1', '1', 'IF-127.0.0.2-1', 'ifOutDiscards', 'SNMP'),
 ('ifInErrors', 'core-router', '.1.3.6.1.2.1.2.2.1.14.1', '1', 'IF-127.0.0.2-1', 'ifInErrors', 'SNMP'),
 ('ifOutErrors', 'core-router', '.1.3.6.1.2.1.2.2.1.20.1', '1', 'IF-127.0.0.2-1', 'ifOutErrors', 'SNMP'),
 ('ifInUnknownProtos', 'core-router', '.1.3.6.1.2.1.2.2.1.15.1', '1', 'IF-127.0.0.2-1', 'ifInUnknownProtos', 'SNMP'),
 ('VMHostCPUUsage', 'esx-host', 'cpu.usage.average', '', 'esx-host', 'VMHostCPUUsage', 'VMware'),
 ('VMHostMemoryUsage', 'esx-host', 'mem.usage.average', '', 'esx-host', 'VMHostMemoryUsage', 'VMware'),
 ('VMHostNetworkUsage', 'esx-host', 'net.usage.average', 'vmnic0', 'esx-host', 'VMHostNetworkUsage', 'VMware'),
 ('VMCPUUsage', 'vm-guest', 'cpu.usage.average', '', 'vm-guest', 'VMCPUUsage', 'VMware'),
 ('VMMemoryUsage', 'vm-guest', 'mem.usage.average', '', 'vm-guest', 'VMMemoryUsage', 'VMware'),
 ('VMNetworkUsage', 'vm-guest', 'net.usage.average', '4000', 'vm-guest', 'VMNetworkUsage', 'VMware'),
 ('VMDiskUsage', 'vm-guest', 'disk.usage.average', 'datastore1', 'vm-guest', 'VMDiskUsage', 'VMware');
-- The server's severities.
INSERT INTO Severity (VAL, NAME, COLOR, STATUSICON) VALUES
 (1, 'Critical', '#FF0000', '/webclient/devices/images/status1.gif'),
 (2, 'Trouble', '#FF9900', '/webclient/devices/images/status2.gif'),
 (3, 'Attention', '#FFFF00', '/webclient/devices/images/status3.gif'),
 (4, 'Service Down', '#9933CC', '/webclient/devices/images/status4.gif'),
 (5, 'Clear', '#00CC00', '/webclient/devices/images/status5.gif');
-- Alarms of the last days (times before now): five active, two cleared.
INSERT INTO Alert (ENTITY, SOURCE, SEVERITY, PREVIOUSSEVERITY, MESSAGE, CATEGORY, OWNERNAME, CREATETIME, MODTIME) VALUES
 ('IF-127.0.0.2-2_Status', 'core-router', 1, 5, 'Interface Fa0/1 of Core Router is down', 'Router', '',
  CAST(EXTRACT(EPOCH FROM CURRENT_TIMESTAMP) * 1000 AS BIGINT) - 9000000, CAST(EXTRACT(EPOCH FROM CURRENT_TIMESTAMP) * 1000 AS BIGINT) - 9000000),
 ('win-server_CPUUtilization', 'win-server', 2, 3, 'CPU utilization of Windows Server is 91%, above its threshold of 85%', 'Server', 'admin',
  CAST(EXTRACT(EPOCH FROM CURRENT_TIMESTAMP) * 1000 AS BIGINT) - 30600000, CAST(EXTRACT(EPOCH FROM CURRENT_TIMESTAMP) * 1000 AS BIGINT) - 18000000),
 ('win-server_SMTP_25_Status', 'win-server', 4, 5, 'SMTP service of Windows Server (port 25) is down', 'Server', '',
  CAST(EXTRACT(EPOCH FROM CURRENT_TIMESTAMP) * 1000 AS BIGINT) - 86400000, CAST(EXTRACT(EPOCH FROM CURRENT_TIMESTAMP) * 1000 AS BIGINT) - 86400000),
 ('linux-server_DiskUtilization_/home', 'linux-server', 3, 5, 'Disk utilization of /home on Linux Server is 78%, above its threshold of 75%', 'Server', '',
  CAST(EXTRACT(EPOCH FROM CURRENT_TIMESTAMP) * 1000 AS BIGINT) - 172800000, CAST(EXTRACT(EPOCH FROM CURRENT_TIMESTAMP) * 1000 AS BIGINT) - 172800000),
 ('ups-1_BatteryCapacity', 'ups-1', 3, 5, 'Battery capacity of UPS 1 is 45%, below its threshold of 50%', 'UPS', '',
  CAST(EXTRACT(EPOCH FROM CURRENT_TIMESTAMP) * 1000 AS BIGINT) - 259200000, CAST(EXTRACT(EPOCH FROM CURRENT_TIMESTAMP) * 1000 AS BIGINT) - 259200000),
 ('core-router_CPUUtilization', 'core-router', 5, 2, 'CPU utilization of Core Router is back to 35%, below its threshold of 80%', 'Router', '',
  CAST(EXTRACT(EPOCH FROM CURRENT_TIMESTAMP) * 1000 AS BIGINT) - 345600000, CAST(EXTRACT(EPOCH FROM CURRENT_TIMESTAMP) * 1000 AS BIGINT) - 338400000),
 ('linux-server_HTTP_80_Status', 'linux-server', 5, 4, 'HTTP service of Linux Server (port 80) is up again', 'Server', '',
  CAST(EXTRACT(EPOCH FROM CURRENT_TIMESTAMP) * 1000 AS BIGINT) - 432000000, CAST(EXTRACT(EPOCH FROM CURRENT_TIMESTAMP) * 1000 AS BIGINT) - 428400000);
-- The active alarms view: status, message, source, category, time and owner.
INSERT INTO AlertViewColumns (VIEWID, POSITION, COLUMNNAME, HEADERKEY) VALUES
 ('ActiveAlarms', 1, 'severityName', 'webclient.fault.alarm.status'),
 ('ActiveAlarms', 2, 'message', 'webclient.fault.alarm.message'),
 ('ActiveAlarms', 3, 'displayName', 'webclient.fault.alarm.source'),
 ('ActiveAlarms', 4, 'category', 'webclient.fault.alarm.category'),
 ('ActiveAlarms', 5, 'modTime', 'webclient.fault.alarm.time'),
 ('ActiveAlarms', 6, 'ownerName', 'webclient.fault.alarm.owner');
-- The users' trees: the business views under the Maps tab (each user sees the Servers view).
INSERT INTO WebClientTree (USERNAME, ID, PARENTID, TREENAME, URL, POSITION) VALUES
 ('admin', 'Maps', NULL, 'webclient.tree.maps', '/map/MapListView.do', 1),
 ('admin', 'BusinessView.netmap', 'Maps', 'webclient.tree.businessviews', '', 1),
 ('admin', 'Servers_bvgroup', 'BusinessView.netmap', 'Servers',
  '/map/MapView.do?jgraphMap=true&objectName=Servers_bvgroup&selectedTab=Maps&selectedNode=Servers_bvgroup&viewId=Servers_bvgroup', 1),
 ('operator', 'Maps', NULL, 'webclient.tree.maps', '/map/MapListView.do', 1),
 ('operator', 'BusinessView.netmap', 'Maps', 'webclient.tree.businessviews', '', 1),
 ('operator', 'Servers_bvgroup', 'BusinessView.netmap', 'Servers',
  '/map/MapView.do?jgraphMap=true&objectName=Servers_bvgroup&selectedTab=Maps&selectedNode=Servers_bvgroup&viewId=Servers_bvgroup', 1),
 ('customer', 'Maps', NULL, 'webclient.tree.maps', '/map/MapListView.do', 1),
 ('customer', 'BusinessView.netmap', 'Maps', 'webclient.tree.businessviews', '', 1),
 ('customer', 'Servers_bvgroup', 'BusinessView.netmap', 'Servers',
  '/map/MapView.do?jgraphMap=true&objectName=Servers_bvgroup&selectedTab=Maps&selectedNode=Servers_bvgroup&viewId=Servers_bvgroup', 1);
-- A custom dashboard, the operator's default one (the others have none and get the overview).
INSERT INTO Dashboard (DASHBOARDNAME, DESCRIPTION) VALUES ('Server Health', 'Alarms and resources of the servers');
INSERT INTO UserDashboard (USERNAME, DASHBOARDID, ISDEFAULT) VALUES ('operator', 1, TRUE);
-- Host resource logins of the servers.
INSERT INTO HostResourceDetails (NAME, USERNAME, PASSWORD, PROTOCOL) VALUES
 ('linux-server', 'monitor', 'monitor-pass', 'SSH'), ('win-server', 'WORKGROUP\administrator', 'win-pass', 'WMI'),
 ('dc-server', 'EXAMPLE\administrator', 'dc-pass', 'WMI');
-- Processes running on the Linux and Windows servers, as last read from them.
INSERT INTO DeviceProcess (MOID, PID, NAME, PATH, CPU, MEMORY) VALUES
 ((SELECT MOID FROM ManagedObject WHERE NAME = 'linux-server'), 1, 'init', '/sbin/init', 0.0, 1024),
 ((SELECT MOID FROM ManagedObject WHERE NAME = 'linux-server'), 812, 'sshd', '/usr/sbin/sshd -D', 0.1, 4200),
 ((SELECT MOID FROM ManagedObject WHERE NAME = 'linux-server'), 901, 'crond', '/usr/sbin/crond -n', 0.0, 1300),
 ((SELECT MOID FROM ManagedObject WHERE NAME = 'linux-server'), 1201, 'httpd', '/usr/sbin/httpd -k start', 1.2, 18400),
 ((SELECT MOID FROM ManagedObject WHERE NAME = 'linux-server'), 1202, 'httpd', '/usr/sbin/httpd -k start', 0.8, 17900),
 ((SELECT MOID FROM ManagedObject WHERE NAME = 'linux-server'), 1203, 'httpd', '/usr/sbin/httpd -k start', 0.5, 17600),
 ((SELECT MOID FROM ManagedObject WHERE NAME = 'linux-server'), 1350, 'mysqld', '/usr/sbin/mysqld --datadir=/var/lib/mysql', 4.5, 262144),
 ((SELECT MOID FROM ManagedObject WHERE NAME = 'win-server'), 4, 'System', '', 0.2, 300),
 ((SELECT MOID FROM ManagedObject WHERE NAME = 'win-server'), 612, 'svchost.exe', 'C:\WINDOWS\system32\svchost.exe -k netsvcs', 0.4, 25000),
 ((SELECT MOID FROM ManagedObject WHERE NAME = 'win-server'), 1840, 'sqlservr.exe', 'C:\Program Files\Microsoft SQL Server\MSSQL\Binn\sqlservr.exe', 6.3, 524288),
 ((SELECT MOID FROM ManagedObject WHERE NAME = 'win-server'), 2104, 'store.exe', 'C:\Program Files\Exchsrvr\bin\store.exe', 3.1, 409600);
-- Process monitors: the name server of the Linux server is not running.
INSERT INTO ProcessMonitor (MOID, NAME, PATH) VALUES
 ((SELECT MOID FROM ManagedObject WHERE NAME = 'linux-server'), 'sshd', ''),
 ((SELECT MOID FROM ManagedObject WHERE NAME = 'linux-server'), 'httpd', '/usr/sbin/httpd -k start'),
 ((SELECT MOID FROM ManagedObject WHERE NAME = 'linux-server'), 'mysqld', ''),
 ((SELECT MOID FROM ManagedObject WHERE NAME = 'linux-server'), 'named', ''),
 ((SELECT MOID FROM ManagedObject WHERE NAME = 'win-server'), 'sqlservr.exe', ''),
 ((SELECT MOID FROM ManagedObject WHERE NAME = 'win-server'), 'store.exe', '');
-- File and folder monitors: the Linux server's backup file is missing and its upload spool is over its size threshold.
INSERT INTO FileMonitor (MOID, MONITORTYPE, MONITORNAME, PATH, EXIST, SIZEKB, AGEMINUTES, FILECOUNT, STATUS) VALUES
 ((SELECT MOID FROM ManagedObject WHERE NAME = 'linux-server'), 'File', 'System log', '/var/log/messages', TRUE, 2048, 1, NULL, 5),
 ((SELECT MOID FROM ManagedObject WHERE NAME = 'linux-server'), 'File', 'Nightly backup', '/backup/nightly.tar.gz', FALSE, NULL, NULL, NULL, 1),
 ((SELECT MOID FROM ManagedObject WHERE NAME = 'linux-server'), 'Folder', 'Log folder', '/var/log', TRUE, 10240, NULL, 42, 5),
 ((SELECT MOID FROM ManagedObject WHERE NAME = 'linux-server'), 'Folder', 'Upload spool', '/var/spool/uploads', TRUE, 512000, NULL, 1250, 2),
 ((SELECT MOID FROM ManagedObject WHERE NAME = 'win-server'), 'File', 'Update log', 'C:\WINDOWS\WindowsUpdate.log', TRUE, 3072, 30, NULL, 5),
 ((SELECT MOID FROM ManagedObject WHERE NAME = 'win-server'), 'Folder', 'Temp folder', 'C:\WINDOWS\Temp', TRUE, 81920, NULL, 310, 5);
-- Windows service monitors: the print spooler of the Windows server is stopped.
INSERT INTO NTService (DEVICENAME, NAME, SERVICENAME, STATUS) VALUES
 ('win-server', 'Windows Event Log', 'EventLog', 5), ('win-server', 'Print Spooler', 'Spooler', 1),
 ('win-server', 'DNS Client', 'Dnscache', 5), ('win-server', 'Windows Time', 'W32Time', 5),
 ('dc-server', 'Netlogon', 'Netlogon', 5), ('dc-server', 'DNS Server', 'DNS', 5);
-- Event log rules.
INSERT INTO EventLogRule (RULENAME, LOGFILE, EVENTTYPE, EVENTID, SOURCE, SEVERITY) VALUES
 ('Failed logon', 'Security', 'Audit Failure', 529, 'Security', 2),
 ('Service terminated unexpectedly', 'System', 'Error', 7031, 'Service Control Manager', 1),
 ('Disk bad block', 'System', 'Error', 7, 'Disk', 1),
 ('Application crash', 'Application', 'Error', 1000, 'Application Error', 3);
-- Modules of the application monitors.
INSERT INTO ApplicationModule (APPLICATION, MODULE, DISPLAYNAME, ICON, POSITION) VALUES
 ('MSExchange2003', 'MSExchangeIS', 'Information Store', '/webclient/devices/images/htmlSnapshotCustomMonitors.jpg', 1),
 ('MSExchange2003', 'MSExchangeSMTP', 'SMTP', '/webclient/devices/images/htmlSnapshotCustomMonitors.jpg', 2),
 ('MSExchange2003', 'MSExchangeMTA', 'Message Transfer Agent', '/webclient/devices/images/htmlSnapshotCustomMonitors.jpg', 3),
 ('MSExchange2007', 'MSExchangeIS', 'Information Store', '/webclient/devices/images/htmlSnapshotCustomMonitors.jpg', 1),
 ('MSExchange2007', 'MSExchangeTransport', 'Transport', '/webclient/devices/images/htmlSnapshotCustomMonitors.jpg', 2),
 ('MSExchange2007', 'MSExchangeClientAccess', 'Client Access', '/webclient/devices/images/htmlSnapshotCustomMonitors.jpg', 3),
 ('MSExchange2010', 'MSExchangeIS', 'Information Store', '/webclient/devices/images/htmlSnapshotCustomMonitors.jpg', 1),
 ('MSExchange2010', 'MSExchangeTransport', 'Transport', '/webclient/devices/images/htmlSnapshotCustomMonitors.jpg', 2),
 ('MSExchange2010', 'MSExchangeRPC', 'RPC Client Access', '/webclient/devices/images/htmlSnapshotCustomMonitors.jpg', 3),
 ('MSSQL', 'MSSQLGeneral', 'General Statistics', '/webclient/devices/images/htmlSnapshotCustomMonitors.jpg', 1),
 ('MSSQL', 'MSSQLBufferManager', 'Buffer Manager', '/webclient/devices/images/htmlSnapshotCustomMonitors.jpg', 2),
 ('MSSQL', 'MSSQLLocks', 'Locks', '/webclient/devices/images/htmlSnapshotCustomMonitors.jpg', 3),
 ('MSSQL', 'MSSQLDatabases', 'Databases', '/webclient/devices/images/htmlSnapshotCustomMonitors.jpg', 4),
 ('ActiveDirectory', 'ADReplication', 'Replication', '/webclient/devices/images/htmlSnapshotCustomMonitors.jpg', 1),
 ('ActiveDirectory', 'ADDatabase', 'Database', '/webclient/devices/images/htmlSnapshotCustomMonitors.jpg', 2),
 ('ActiveDirectory', 'ADLDAP', 'LDAP', '/webclient/devices/images/htmlSnapshotCustomMonitors.jpg', 3),
 ('ActiveDirectory', 'ADAuthentication', 'Authentication', '/webclient/devices/images/htmlSnapshotCustomMonitors.jpg', 4);
-- The Windows server runs Exchange 2007 and two SQL Server instances; the domain controller's directory services.
INSERT INTO ExchangeServer (NAME, VERSION) VALUES ('win-server', 2);
INSERT INTO NamedInstanceObject (PARENTDEVICENAME, NAMEDINSTANCENAME) VALUES ('win-server', 'DEFAULT'), ('win-server', 'SQLEXPRESS');
INSERT INTO MSSQLDatabase (PARENTDEVICENAME, NAMEDINSTANCENAME, DATABASENAME, SELECTED) VALUES
 ('win-server', 'DEFAULT', 'master', FALSE), ('win-server', 'DEFAULT', 'sales', TRUE), ('win-server', 'DEFAULT', 'inventory', TRUE),
 ('win-server', 'SQLEXPRESS', 'reports', TRUE);
INSERT INTO ApplicationService (DEVICENAME, APPLICATION, INSTANCE, SERVICENAME, DISPLAYNAME, STATUS) VALUES
 ('win-server', 'MSExchange', '', 'MSExchangeIS', 'Microsoft Exchange Information Store', 5),
 ('win-server', 'MSExchange', '', 'MSExchangeTransport', 'Microsoft Exchange Transport', 5),
 ('win-server', 'MSExchange', '', 'MSExchangeADTopology', 'Microsoft Exchange Active Directory Topology', 5),
 ('win-server', 'MSSQL', 'DEFAULT', 'MSSQLSERVER', 'SQL Server (MSSQLSERVER)', 5),
 ('win-server', 'MSSQL', 'DEFAULT', 'SQLSERVERAGENT', 'SQL Server Agent (MSSQLSERVER)', 1),
 ('win-server', 'MSSQL', 'SQLEXPRESS', 'MSSQL$SQLEXPRESS', 'SQL Server (SQLEXPRESS)', 5),
 ('dc-server', 'ActiveDirectory', '', 'NTDS', 'Active Directory Domain Services', 5),
 ('dc-server', 'ActiveDirectory', '', 'Kdc', 'Kerberos Key Distribution Center', 5),
 ('dc-server', 'ActiveDirectory', '', 'DFSR', 'DFS Replication', 5),
 ('dc-server', 'ActiveDirectory', '', 'IsmServ', 'Intersite Messaging', 1);
-- The UPS: on line, its load and battery charge polled.
INSERT INTO UPSDetails (NAME, LINKSTATUS, BATTERYSTATUS, BATTERYHEALTH, RUNTIMEREMAINING, INPUTVOLTAGE, OUTPUTVOLTAGE) VALUES
 ('ups-1', 'onLine', 'Normal', 'Good', '42 min', 231, 229);
MERGE INTO GRAPHDETAILS (GRAPHNAME, DISPLAYNAME, YAXISTEXT, UNITS, OID, DATATYPE) KEY (GRAPHNAME) VALUES
 ('UPSLoad', 'UPS Load', 'Load', '%', '.1.3.6.1.4.1.318.1.1.1.4.2.3.0', 1),
 ('UPSCharge', 'Battery Charge', 'Charge', '%', '.1.3.6.1.4.1.318.1.1.1.2.2.1.0', 1),
 ('URLResponseTime', 'URL Response Time', 'Response Time', 'msec', 'HTTP', 1);
INSERT INTO PolledData (NAME, AGENT, OID, INSTANCE, PARENTOBJ, POLICYNAME, PROTOCOL) VALUES
 ('UPSLoad', 'ups-1', '.1.3.6.1.4.1.318.1.1.1.4.2.3.0', '', 'ups-1', 'UPSLoad', 'SNMP'),
 ('UPSCharge', 'ups-1', '.1.3.6.1.4.1.318.1.1.1.2.2.1.0', '', 'ups-1', 'UPSCharge', 'SNMP'),
 ('URLResponseTime', 'linux-server', 'HTTP:http://127.0.0.5/', '', 'URL_linux-server_home', 'URLResponseTime', 'HTTP');
-- A URL monitor of the Linux server.
INSERT INTO URLMonitor (NAME, DISPLAYNAME, URL, DEVICENAME, STATUS) VALUES
 ('URL_linux-server_home', 'Linux Server home page', 'http://127.0.0.5/', 'linux-server', 5);
-- The virtual machine on the VMware host, and its thresholds (the network one disabled).
INSERT INTO VirtualMachine (NAME, VM_ID, VHOST_NAME, GUESTOS, NUMCPU, MEMORYMB, POWERSTATE) VALUES
 ('vm-guest', 'vm-101', 'esx-host', 'Red Hat Enterprise Linux 5 (32-bit)', 2, 2048, 'poweredOn');
INSERT INTO VIThreshold (MOID, ENTITYTYPE, POLICYNAME, DISPLAYNAME, THRESHOLDVALUE, SEVERITY, STATUS) VALUES
 ((SELECT MOID FROM ManagedObject WHERE NAME = 'vm-guest'), 'VirtualMachine', 'VMCPUUsage', 'CPU Usage', 80, 2, 1),
 ((SELECT MOID FROM ManagedObject WHERE NAME = 'vm-guest'), 'VirtualMachine', 'VMMemoryUsage', 'Memory Usage', 50, 3, 1),
 ((SELECT MOID FROM ManagedObject WHERE NAME = 'vm-guest'), 'VirtualMachine', 'VMNetworkUsage', 'Network Usage', 900000, 3, 0),
 ((SELECT MOID FROM ManagedObject WHERE NAME = 'esx-host'), 'HostSystem', 'VMHostCPUUsage', 'Host CPU Usage', 85, 2, 1);
-- IP SLA: the core router runs three WAN round trip monitors (two of them trace the path on a threshold trigger)
-- and two VoIP monitors towards devices of the seed; their results, triggers, paths, events and alarms are made at
-- start-up (com.adventnet.db.api.IpslaSamples).
INSERT INTO Source (SOURCE_ID, SOURCENAME) VALUES (1, 'core-router');
INSERT INTO Target (TARGET_ID, TARGETNAME) VALUES
 (1, '127.0.0.5'), (2, '127.0.0.4'), (3, '127.0.0.9'), (4, '127.0.0.3'), (5, '127.0.0.7');
INSERT INTO CollectorType (COLLECTORTYPE_ID, TYPENAME) VALUES (1, 'Echo'), (2, 'PathEcho'), (3, 'VoipJitter');
INSERT INTO ProbeGroup (PROBEGROUP_ID, PROBE_ID) VALUES (1, 101), (2, 102), (3, 103), (4, 104), (5, 105);
INSERT INTO Collector (PROBE_ID, COLLECTORNAME, DESCRIPTION, SOURCE_ID, PROBEGROUP_ID, COLLECTORTYPE_ID, OPERATION_ID,
  POLLINTERVAL, TIMEOUT, PERIOD) VALUES
 (101, 'Core-Linux WAN', 'Round trip time from the core router to the Linux server', 1, 1, 1, 101, 60, 5, 900),
 (102, 'Core-Windows WAN', 'Round trip time from the core router to the Windows server', 1, 2, 1, 102, 60, 5, 900),
 (103, 'Core-DC WAN', 'Round trip time from the core router to the domain controller', 1, 3, 1, 103, 60, 5, 900),
 (104, 'Core-Switch VoIP', 'VoIP call quality from the core router to the access switch', 1, 4, 3, 104, 60, 5, 900),
 (105, 'Core-ESX VoIP', 'VoIP call quality from the core router to the ESX host', 1, 5, 3, 105, 60, 5, 900);
INSERT INTO IpEcho (PROBE_ID, TARGET_ID, ECHOPAYLOAD) VALUES (101, 1, 64), (102, 2, 64), (103, 3, 100);
INSERT INTO IpPathEcho (PATHECHO_ID, PROBE_ID, TARGET_ID, OPERATION_ID) VALUES (1101, 101, 1, 1101), (1103, 103, 3, 1103);
INSERT INTO Codec (CODEC_ID, CODEC_NAME, CODEC_DISPLAYTEXT, REQUEST_SIZE, INTERPACKET_INTERVAL) VALUES
 (1, 'g711ulaw', 'G.711 u-law', 172, 20), (2, 'g711alaw', 'G.711 a-law', 172, 20), (3, 'g729a', 'G.729A', 32, 20);
INSERT INTO VoipJitter (PROBE_ID, TARGET_ID, CODEC_ID, REQUEST_SIZE, INTERPACKET_INTERVAL, NUM_PACKETS) VALUES
 (104, 4, 1, 172, 20, 1000), (105, 5, 3, 32, 20, 1000);
INSERT INTO ThresholdValues (PROBEGROUP_ID, RISING_RTT, FALLING_RTT, RISING_JITTER, FALLING_JITTER, RISING_LATENCY,
  FALLING_LATENCY, RISING_PACKETLOSS, FALLING_PACKETLOSS, FALLING_MOS, RISING_MOS) VALUES
 (1, 60, 45, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL),
 (2, 50, 40, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL),
 (3, 80, 60, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL),
 (4, 150, 120, 10, 7, 80, 60, 1, 0, 3.6, 3.9),
 (5, 150, 120, 10, 7, 80, 60, 1, 0, 3.8, 4.0);
INSERT INTO TrapType (TRAP_ID, TRAPTYPE) VALUES (1, 'RTT threshold violation'), (2, 'Timeout'), (3, 'Connection lost');
INSERT INTO HopAddress (HOP_ID, IPADDRESS) VALUES (1, '127.0.0.3'), (2, '127.0.0.7'), (3, '127.0.0.5'), (4, '127.0.0.9');
INSERT INTO AvailabilityDistributionTable (MIN, MAX) VALUES
 (99.99, 100), (99, 99.99), (90, 99), (50, 90), (10, 50), (0, 10);
INSERT INTO IpslaReport (ID, OPERATION, REPORTNAME) VALUES
 (1, 'voipMOSHistory', 'MOS history'), (2, 'voipJitterHistory', 'Jitter history'),
 (3, 'voipLatencyHistory', 'Latency history'), (4, 'voipPacketLossHistory', 'Packet loss history'),
 (5, 'voipErrorsHistory', 'VoIP errors history'), (6, 'voipRTTHistory', 'VoIP round trip time history'),
 (7, 'icmpEchoRttHistory', 'WAN round trip time history'), (8, 'icmpEchoErrorsHistory', 'WAN errors history'),
 (9, 'icmpEchoSLAViolation', 'WAN SLA violations'), (10, 'topCallPathsByMOS', 'Call paths by MOS'),
 (11, 'topCallPathsByJitter', 'Call paths by jitter'), (12, 'topCallPathsByLatency', 'Call paths by latency'),
 (13, 'topCallPathsByPacketLoss', 'Call paths by packet loss'), (14, 'topCallPathsBySLA', 'Paths by SLA violations'),
 (15, 'topCallPathsByRTT', 'Paths by round trip time'), (16, 'topCallPathsByAvailability', 'Paths by availability'),
 (17, 'top10LeastAvailability', 'Least available links'), (18, 'top10SLALinks', 'Links violating SLA'),
 (19, 'showThresholdViolation', 'Link performance'), (20, 'showLinkSummary', 'Link summary');
INSERT INTO ProbeConfigHistory (PROBE_ID, COLLECTORNAME, SOURCENAME, CONFIGTYPE, DESCRIPTION, USERNAME, EVENTTIME) VALUES
 (101, 'Core-Linux WAN', 'core-router', 'Added', 'WAN monitor to 127.0.0.5 added', 'admin',
  CAST(EXTRACT(EPOCH FROM CURRENT_TIMESTAMP) * 1000 AS BIGINT) - 3542400000),
 (102, 'Core-Windows WAN', 'core-router', 'Added', 'WAN monitor to 127.0.0.4 added', 'admin',
  CAST(EXTRACT(EPOCH FROM CURRENT_TIMESTAMP) * 1000 AS BIGINT) - 3540600000),
 (103, 'Core-DC WAN', 'core-router', 'Added', 'WAN monitor to 127.0.0.9 added', 'admin',
  CAST(EXTRACT(EPOCH FROM CURRENT_TIMESTAMP) * 1000 AS BIGINT) - 3538800000),
 (104, 'Core-Switch VoIP', 'core-router', 'Added', 'VoIP monitor to 127.0.0.3 added', 'admin',
  CAST(EXTRACT(EPOCH FROM CURRENT_TIMESTAMP) * 1000 AS BIGINT) - 3456000000),
 (105, 'Core-ESX VoIP', 'core-router', 'Added', 'VoIP monitor to 127.0.0.7 added', 'admin',
  CAST(EXTRACT(EPOCH FROM CURRENT_TIMESTAMP) * 1000 AS BIGINT) - 3454200000);
-- Device objects: statuses as polled at start-up; the VMware host is an ESX server and its VM a virtual device;
-- what the SNMP devices report of themselves; which device each depends on.
UPDATE ManagedObject SET STATUSUPDATETIME = CAST(EXTRACT(EPOCH FROM CURRENT_TIMESTAMP) * 1000 AS BIGINT);
UPDATE ManagedObject SET TYPE = 'ESXServer' WHERE NAME = 'esx-host';
UPDATE OpManagerObject SET CATEGORY = 'VirtualDevice' WHERE NAME = 'vm-guest';
UPDATE TopoObject SET SYSOID = '.1.3.6.1.4.1.9.1.186',
  SYSDESCR = 'Cisco Internetwork Operating System Software IOS (tm) C2600 Software, Version 12.2(15)T5' WHERE NAME = 'core-router';
UPDATE TopoObject SET SYSOID = '.1.3.6.1.4.1.9.1.324',
  SYSDESCR = 'Cisco Internetwork Operating System Software IOS (tm) C2950 Software, Version 12.1(22)EA1' WHERE NAME = 'access-switch';
UPDATE TopoObject SET SYSOID = '.1.3.6.1.4.1.8072.3.2.10',
  SYSDESCR = 'Linux linux-server 2.6.18-8.el5 #1 SMP i686' WHERE NAME = 'linux-server';
UPDATE TopoObject SET SYSOID = '.1.3.6.1.4.1.318.1.3.2.12', SYSDESCR = 'APC Web/SNMP Management Card' WHERE NAME = 'ups-1';
UPDATE OpManagerObject SET DEPENDENT = 'core-router' WHERE NAME = 'access-switch';
UPDATE OpManagerObject SET DEPENDENT = 'access-switch' WHERE NAME IN ('win-server', 'linux-server', 'dc-server', 'esx-host', 'ups-1');
UPDATE OpManagerObject SET DEPENDENT = 'esx-host' WHERE NAME = 'vm-guest';
-- Operations: deleting an object is not read-only.
INSERT INTO Operations (NAME, READONLY) VALUES ('Delete Object', FALSE);
-- The device categories and their maps.
INSERT INTO Category (NAME, PARENTCATEGORY, MAPNAME, MAPDISPLAY, POSITION) VALUES
 ('Server', 'Server', 'Servers.netmap', 'Servers', 1),
 ('Router', 'Router', 'Routers.netmap', 'Routers', 2),
 ('Switch', 'Switch', 'Switches.netmap', 'Switches', 3),
 ('Firewall', 'Firewall', 'Firewalls.netmap', 'Firewalls', 4),
 ('Desktop', 'Desktop', 'Desktops.netmap', 'Desktops', 5),
 ('DomainController', 'DomainController', 'DomainControllers.netmap', 'Domain Controllers', 6),
 ('Printer', 'Printer', 'Printers.netmap', 'Printers', 7),
 ('UPS', 'UPS', 'UPS.netmap', 'UPS', 8),
 ('Wireless', 'Wireless', 'WirelessDevices.netmap', 'Wireless', 9),
 ('VirtualDevice', 'VirtualDevice', 'VirtualDevices.netmap', 'Virtual Devices', 10);
-- The snapshot dials of each category.
INSERT INTO SnapshotDials (CATEGORY, DEVTYPE, POSITION, NAME, DISPLAYNAME, POLLKEYS, DIALTYPE, SHORTKEY) VALUES
 ('Server', '', 1, 'CPU', 'CPU Utilization', 'CPUUtilization', 'meter', 'CPU'),
 ('Server', '', 2, 'Memory', 'Memory Utilization', 'MemoryUtilization', 'meter', 'MEM'),
 ('Server', '', 3, 'Disk', 'Disk Utilization', 'DiskUtilization', 'meter', 'DISK'),
 ('Desktop', '', 1, 'CPU', 'CPU Utilization', 'CPUUtilization', 'meter', 'CPU'),
 ('Desktop', '', 2, 'Memory', 'Memory Utilization', 'MemoryUtilization', 'meter', 'MEM'),
 ('Desktop', '', 3, 'Disk', 'Disk Utilization', 'DiskUtilization', 'meter', 'DISK'),
 ('DomainController', '', 1, 'CPU', 'CPU Utilization', 'CPUUtilization', 'meter', 'CPU'),
 ('DomainController', '', 2, 'Memory', 'Memory Utilization', 'MemoryUtilization', 'meter', 'MEM'),
 ('DomainController', '', 3, 'Disk', 'Disk Utilization', 'DiskUtilization', 'meter', 'DISK'),
 ('Router', '', 1, 'CPU', 'CPU Utilization', 'CPUUtilization', 'meter', 'CPU'),
 ('Router', '', 2, 'Memory', 'Memory Utilization', 'MemoryUtilization', 'meter', 'MEM'),
 ('Switch', '', 1, 'CPU', 'CPU Utilization', 'CPUUtilization', 'meter', 'CPU'),
 ('Switch', '', 2, 'Memory', 'Memory Utilization', 'MemoryUtilization', 'meter', 'MEM'),
 ('Firewall', '', 1, 'CPU', 'CPU Utilization', 'CPUUtilization', 'meter', 'CPU'),
 ('Firewall', '', 2, 'Memory', 'Memory Utilization', 'MemoryUtilization', 'meter', 'MEM'),
 ('UPS', '', 1, 'UPSLoad', 'UPS Load', 'UPSLoad', 'meter', 'LOAD'),
 ('UPS', '', 2, 'UPSCharge', 'Battery Charge', 'UPSCharge', 'number', 'CHARGE');
-- The router snapshot's charts of today.
INSERT INTO SnapshotCharts (SNAPSHOTNAME, CHARTNAME, TITLE, CHARTTYPE, YAXISLABEL, POSITION) VALUES
 ('RouterSnapshot', 'RouterCPU', 'CPU Utilization', 'AREA', 'Utilization (%)', 1),
 ('RouterSnapshot', 'RouterMemory', 'Memory Utilization', 'AREA', 'Utilization (%)', 2);
INSERT INTO SnapshotChartData (SNAPSHOTNAME, CHARTNAME, POLLEDDATANAME, OID, COLOR, YAXISTEXT, POSITION) VALUES
 ('RouterSnapshot', 'RouterCPU', 'CPUUtilization', '.1.3.6.1.4.1.9.2.1.58.0', '#3366CC', 'Utilization (%)', 1),
 ('RouterSnapshot', 'RouterMemory', 'MemoryUtilization', '.1.3.6.1.4.1.9.9.48.1.1.1.5.1', '#FF9900', 'Utilization (%)', 1);
-- The devices' custom fields and the values of two devices.
INSERT INTO CustomFields (FIELDNAME, ALIASNAME, DATATYPE, RESOURCETYPE) VALUES
 ('Serial Number', 'SERIALNUMBER', 'Char', 1), ('Location', 'LOCATION', 'Char', 1), ('Purchase Date', 'PURCHASEDATE', 'Date', 1);
INSERT INTO CustomFieldsForDevices (NAME, SERIALNUMBER, LOCATION, PURCHASEDATE) VALUES
 ('core-router', 'FTX0945W0MY', 'Server room, rack 1', '2009-04-15'), ('win-server', 'CZC8301ABC', 'Server room, rack 2', NULL);
-- What the monitors' graphs show.
UPDATE GRAPHDETAILS SET DESCRIPTION = 'Average load of the processors, in percent' WHERE GRAPHNAME = 'CPUUtilization';
UPDATE GRAPHDETAILS SET DESCRIPTION = 'Physical memory in use, in percent' WHERE GRAPHNAME = 'MemoryUtilization';
UPDATE GRAPHDETAILS SET DESCRIPTION = 'Space in use on each disk or partition, in percent' WHERE GRAPHNAME = 'DiskUtilization';
-- More monitors of the devices (their samples are filled at start-up like the others').
INSERT INTO PolledData (NAME, AGENT, OID, INSTANCE, PARENTOBJ, POLICYNAME, PROTOCOL) VALUES
 ('MemoryUtilization', 'core-router', '.1.3.6.1.4.1.9.9.48.1.1.1.5.1', '', 'core-router', 'MemoryUtilization', 'SNMP'),
 ('CPUUtilization', 'access-switch', '.1.3.6.1.4.1.9.2.1.58.0', '', 'access-switch', 'CPUUtilization', 'SNMP'),
 ('MemoryUtilization', 'access-switch', '.1.3.6.1.4.1.9.9.48.1.1.1.5.1', '', 'access-switch', 'MemoryUtilization', 'SNMP'),
 ('DiskUtilization', 'win-server', 'Win32_LogicalDisk.FreeSpace', 'C:', 'win-server', 'DiskUtilization', 'WMI'),
 ('CPUUtilization', 'dc-server', 'Win32_Processor.LoadPercentage', '', 'dc-server', 'CPUUtilization', 'WMI'),
 ('MemoryUtilization', 'dc-server', 'Win32_OperatingSystem.FreePhysicalMemory', '', 'dc-server', 'MemoryUtilization', 'WMI'),
 ('DiskUtilization', 'dc-server', 'Win32_LogicalDisk.FreeSpace', 'C:', 'dc-server', 'DiskUtilization', 'WMI');
-- Thresholds of the monitors (the Linux server's memory threshold is disabled).
INSERT INTO MonitorThreshold (AGENT, POLICYNAME, THRESHOLDNAME, ENABLED, CONDITION, THRESHOLDVALUE, SEVERITY) VALUES
 ('core-router', 'CPUUtilization', 'CPU above 80', TRUE, '>', 80, 2),
 ('win-server', 'CPUUtilization', 'CPU above 85', TRUE, '>', 85, 2),
 ('linux-server', 'CPUUtilization', 'CPU above 90', TRUE, '>', 90, 2),
 ('linux-server', 'MemoryUtilization', 'Memory above 90', FALSE, '>', 90, 3),
 ('linux-server', 'DiskUtilization', 'Disk above 75', TRUE, '>', 75, 3),
 ('ups-1', 'UPSCharge', 'Charge below 50', TRUE, '<', 50, 3);
-- Web client settings: NetFlow links are not enabled.
INSERT INTO UIProperties (NAME, VAL) VALUES ('_netflow_enabled', 'false');
-- Notification profiles and the devices they are associated with (the UPS and the VMware devices have none).
INSERT INTO NotificationProfile (PROFILENAME) VALUES ('Mail the network team'), ('SMS the on-call engineer'), ('Mail the server team');
INSERT INTO NotificationProfileDevice (PROFILEID, DEVICENAME) VALUES
 ((SELECT PROFILEID FROM NotificationProfile WHERE PROFILENAME = 'Mail the network team'), 'core-router'),
 ((SELECT PROFILEID FROM NotificationProfile WHERE PROFILENAME = 'Mail the network team'), 'access-switch'),
 ((SELECT PROFILEID FROM NotificationProfile WHERE PROFILENAME = 'SMS the on-call engineer'), 'core-router'),
 ((SELECT PROFILEID FROM NotificationProfile WHERE PROFILENAME = 'SMS the on-call engineer'), 'win-server'),
 ((SELECT PROFILEID FROM NotificationProfile WHERE PROFILENAME = 'Mail the server team'), 'win-server'),
 ((SELECT PROFILEID FROM NotificationProfile WHERE PROFILENAME = 'Mail the server team'), 'linux-server'),
 ((SELECT PROFILEID FROM NotificationProfile WHERE PROFILENAME = 'Mail the server team'), 'dc-server');
-- Monitors of the applications: polled data whose parent object is the module's entity (<device>_<module>; SQL
-- Server: <device>_<instance>_<module>): Exchange 2007 and the two SQL Server instances of the Windows server, and
-- the directory services of the domain controller (its database file, and the size in GB of drive C: that holds it).
MERGE INTO GRAPHDETAILS (GRAPHNAME, DISPLAYNAME, YAXISTEXT, UNITS, OID, DATATYPE) KEY (GRAPHNAME) VALUES
 ('ExchangeISActiveUsers', 'Information Store Active Users', 'Users', 'users', 'MSExchangeIS.ActiveUserCount', 1),
 ('ExchangeISRPCLatency', 'Information Store RPC Latency', 'Latency', 'msec', 'MSExchangeIS.RPCAveragedLatency', 1),
 ('ExchangeTransportQueueLength', 'Delivery Queue Length', 'Messages', 'messages', 'MSExchangeTransport Queues.AggregateDeliveryQueueLength', 1),
 ('ExchangeOWACurrentUsers', 'Outlook Web Access Users', 'Users', 'users', 'MSExchange OWA.CurrentUniqueUsers', 1),
 ('ADReplicationPendingSync', 'Pending Replication Synchronizations', 'Synchronizations', 'count', 'NTDS.DRA Pending Replication Synchronizations', 1),
 ('DatabaseFileSize', 'Directory Database File Size', 'Size', 'bytes', 'AD.DB.FileSize', 1),
 ('DatabaseSize', 'Directory Database Drive Size', 'Size', 'GB', 'Win32_LogicalDisk.Size', 1),
 ('LDAPSearches', 'LDAP Searches', 'Searches', 'per sec', 'NTDS.LDAP Searches/sec', 1),
 ('KerberosAuthentications', 'Kerberos Authentications', 'Authentications', 'per sec', 'NTDS.Kerberos Authentications', 1),
 ('MSSQLUserConnections', 'User Connections', 'Connections', 'count', 'General Statistics.User Connections', 1),
 ('MSSQLBufferCacheHitRatio', 'Buffer Cache Hit Ratio', 'Hit Ratio', '%', 'Buffer Manager.Buffer cache hit ratio', 1),
 ('MSSQLLockWaits', 'Lock Waits', 'Waits', 'per sec', 'Locks.Lock Waits/sec', 1),
 ('MSSQLDataFileSize', 'Data File Size', 'Size', 'KB', 'Databases.Data File(s) Size (KB)', 1);
INSERT INTO PolledData (NAME, AGENT, OID, INSTANCE, PARENTOBJ, POLICYNAME, PROTOCOL) VALUES
 ('ExchangeISActiveUsers', 'win-server', 'MSExchangeIS.ActiveUserCount', '', 'win-server_MSExchangeIS', 'ExchangeISActiveUsers', 'WMI'),
 ('ExchangeISRPCLatency', 'win-server', 'MSExchangeIS.RPCAveragedLatency', '', 'win-server_MSExchangeIS', 'ExchangeISRPCLatency', 'WMI'),
 ('ExchangeTransportQueueLength', 'win-server', 'MSExchangeTransport Queues.AggregateDeliveryQueueLength', '', 'win-server_MSExchangeTransport', 'ExchangeTransportQueueLength', 'WMI'),
 ('ExchangeOWACurrentUsers', 'win-server', 'MSExchange OWA.CurrentUniqueUsers', '', 'win-server_MSExchangeClientAccess', 'ExchangeOWACurrentUsers', 'WMI'),
 ('MSSQLUserConnections', 'win-server', 'SQLServer:General Statistics.User Connections', '', 'win-server_DEFAULT_MSSQLGeneral', 'MSSQLUserConnections', 'WMI'),
 ('MSSQLBufferCacheHitRatio', 'win-server', 'SQLServer:Buffer Manager.Buffer cache hit ratio', '', 'win-server_DEFAULT_MSSQLBufferManager', 'MSSQLBufferCacheHitRatio', 'WMI'),
 ('MSSQLLockWaits', 'win-server', 'SQLServer:Locks.Lock Waits/sec', '', 'win-server_DEFAULT_MSSQLLocks', 'MSSQLLockWaits', 'WMI'),
 ('MSSQLDataFileSize', 'win-server', 'SQLServer:Databases.Data File(s) Size (KB)', 'sales', 'win-server_DEFAULT_MSSQLDatabases', 'MSSQLDataFileSize', 'WMI'),
 ('MSSQLDataFileSize', 'win-server', 'SQLServer:Databases.Data File(s) Size (KB)', 'inventory', 'win-server_DEFAULT_MSSQLDatabases', 'MSSQLDataFileSize', 'WMI'),
 ('MSSQLUserConnections', 'win-server', 'MSSQL$SQLEXPRESS:General Statistics.User Connections', '', 'win-server_SQLEXPRESS_MSSQLGeneral', 'MSSQLUserConnections', 'WMI'),
 ('MSSQLDataFileSize', 'win-server', 'MSSQL$SQLEXPRESS:Databases.Data File(s) Size (KB)', 'reports', 'win-server_SQLEXPRESS_MSSQLDatabases', 'MSSQLDataFileSize', 'WMI'),
 ('ADReplicationPendingSync', 'dc-server', 'NTDS.DRA Pending Replication Synchronizations', '', 'dc-server_ADReplication', 'ADReplicationPendingSync', 'WMI'),
 ('DatabaseFileSize', 'dc-server', 'AD.DB.FileSize', '', 'dc-server_ADDatabase', 'DatabaseFileSize', 'WMI'),
 ('DatabaseSize', 'dc-server', 'Win32_LogicalDisk.Size', 'C:', 'dc-server_ADDatabase', 'DatabaseSize', 'WMI'),
 ('LDAPSearches', 'dc-server', 'NTDS.LDAP Searches/sec', '', 'dc-server_ADLDAP', 'LDAPSearches', 'WMI'),
 ('KerberosAuthentications', 'dc-server', 'NTDS.Kerberos Authentications', '', 'dc-server_ADAuthentication', 'KerberosAuthentications', 'WMI');
-- The SQL Server buffer cache of the default instance is watched.
INSERT INTO MonitorThreshold (AGENT, POLICYNAME, THRESHOLDNAME, ENABLED, CONDITION, THRESHOLDVALUE, SEVERITY) VALUES
 ('win-server', 'MSSQLBufferCacheHitRatio', 'Hit ratio below 90', TRUE, '<', 90, 3);
-- SNMP agents: access-switch (127.0.0.3) with its ifTable, VLAN membership of its ports (vmVlan), bridge port table
-- and forwarding table (linux-server learnt on port 1; win-server and core-router on port 2; its own address "self");
-- core-router (127.0.0.2) with its ARP table (ipNetToMediaTable).
INSERT INTO SnmpAgentValues (AGENT, OID, VAL) VALUES
 ('127.0.0.3', '.1.3.6.1.2.1.2.2.1.1.1', '1'), ('127.0.0.3', '.1.3.6.1.2.1.2.2.1.1.2', '2'),
 ('127.0.0.3', '.1.3.6.1.2.1.2.2.1.1.3', '3'),
 ('127.0.0.3', '.1.3.6.1.2.1.2.2.1.2.1', 'FastEthernet0/1'), ('127.0.0.3', '.1.3.6.1.2.1.2.2.1.2.2', 'FastEthernet0/2'),
 ('127.0.0.3', '.1.3.6.1.2.1.2.2.1.2.3', 'FastEthernet0/3'),
 ('127.0.0.3', '.1.3.6.1.2.1.2.2.1.3.1', 'ethernetCsmacd(6)'), ('127.0.0.3', '.1.3.6.1.2.1.2.2.1.3.2', 'ethernetCsmacd(6)'),
 ('127.0.0.3', '.1.3.6.1.2.1.2.2.1.3.3', 'ethernetCsmacd(6)'),
 ('127.0.0.3', '.1.3.6.1.2.1.2.2.1.4.1', '1500'), ('127.0.0.3', '.1.3.6.1.2.1.2.2.1.4.2', '1500'),
 ('127.0.0.3', '.1.3.6.1.2.1.2.2.1.4.3', '1500'),
 ('127.0.0.3', '.1.3.6.1.2.1.2.2.1.5.1', '100000000'), ('127.0.0.3', '.1.3.6.1.2.1.2.2.1.5.2', '100000000'),
 ('127.0.0.3', '.1.3.6.1.2.1.2.2.1.5.3', '10000000'),
 ('127.0.0.3', '.1.3.6.1.2.1.2.2.1.6.1', '00:0a:00:00:03:01'), ('127.0.0.3', '.1.3.6.1.2.1.2.2.1.6.2', '00:0a:00:00:03:02'),
 ('127.0.0.3', '.1.3.6.1.2.1.2.2.1.6.3', '00:0a:00:00:03:03'),
 ('127.0.0.3', '.1.3.6.1.2.1.2.2.1.7.1', 'up(1)'), ('127.0.0.3', '.1.3.6.1.2.1.2.2.1.7.2', 'up(1)'),
 ('127.0.0.3', '.1.3.6.1.2.1.2.2.1.7.3', 'up(1)'),
 ('127.0.0.3', '.1.3.6.1.2.1.2.2.1.8.1', 'up(1)'), ('127.0.0.3', '.1.3.6.1.2.1.2.2.1.8.2', 'up(1)'),
 ('127.0.0.3', '.1.3.6.1.2.1.2.2.1.8.3', 'down(2)'),
 ('127.0.0.3', '.1.3.6.1.4.1.9.9.68.1.2.2.1.2.1', '1'), ('127.0.0.3', '.1.3.6.1.4.1.9.9.68.1.2.2.1.2.2', '1'),
 ('127.0.0.3', '.1.3.6.1.4.1.9.9.68.1.2.2.1.2.3', '20'),
 ('127.0.0.3', '.1.3.6.1.2.1.17.1.4.1.1.1', '1'), ('127.0.0.3', '.1.3.6.1.2.1.17.1.4.1.1.2', '2'),
 ('127.0.0.3', '.1.3.6.1.2.1.17.1.4.1.1.3', '3'),
 ('127.0.0.3', '.1.3.6.1.2.1.17.1.4.1.2.1', '1'), ('127.0.0.3', '.1.3.6.1.2.1.17.1.4.1.2.2', '2'),
 ('127.0.0.3', '.1.3.6.1.2.1.17.1.4.1.2.3', '3'),
 ('127.0.0.3', '.1.3.6.1.2.1.17.4.3.1.1.0.10.0.0.2.1', '00:0a:00:00:02:01'),
 ('127.0.0.3', '.1.3.6.1.2.1.17.4.3.1.1.0.10.0.0.3.1', '00:0a:00:00:03:01'),
 ('127.0.0.3', '.1.3.6.1.2.1.17.4.3.1.1.0.10.0.0.4.1', '00:0a:00:00:04:01'),
 ('127.0.0.3', '.1.3.6.1.2.1.17.4.3.1.1.0.10.0.0.5.1', '00:0a:00:00:05:01'),
 ('127.0.0.3', '.1.3.6.1.2.1.17.4.3.1.2.0.10.0.0.2.1', '2'),
 ('127.0.0.3', '.1.3.6.1.2.1.17.4.3.1.2.0.10.0.0.3.1', '0'),
 ('127.0.0.3', '.1.3.6.1.2.1.17.4.3.1.2.0.10.0.0.4.1', '2'),
 ('127.0.0.3', '.1.3.6.1.2.1.17.4.3.1.2.0.10.0.0.5.1', '1'),
 ('127.0.0.3', '.1.3.6.1.2.1.17.4.3.1.3.0.10.0.0.2.1', 'learned(3)'),
 ('127.0.0.3', '.1.3.6.1.2.1.17.4.3.1.3.0.10.0.0.3.1', 'self(4)'),
 ('127.0.0.3', '.1.3.6.1.2.1.17.4.3.1.3.0.10.0.0.4.1', 'learned(3)'),
 ('127.0.0.3', '.1.3.6.1.2.1.17.4.3.1.3.0.10.0.0.5.1', 'learned(3)'),
 ('127.0.0.2', '.1.3.6.1.2.1.4.22.1.1.1.127.0.0.3', '1'), ('127.0.0.2', '.1.3.6.1.2.1.4.22.1.1.1.127.0.0.4', '1'),
 ('127.0.0.2', '.1.3.6.1.2.1.4.22.1.1.1.127.0.0.5', '1'),
 ('127.0.0.2', '.1.3.6.1.2.1.4.22.1.2.1.127.0.0.3', '00:0a:00:00:03:01'),
 ('127.0.0.2', '.1.3.6.1.2.1.4.22.1.2.1.127.0.0.4', '00:0a:00:00:04:01'),
 ('127.0.0.2', '.1.3.6.1.2.1.4.22.1.2.1.127.0.0.5', '00:0a:00:00:05:01'),
 ('127.0.0.2', '.1.3.6.1.2.1.4.22.1.3.1.127.0.0.3', '127.0.0.3'),
 ('127.0.0.2', '.1.3.6.1.2.1.4.22.1.3.1.127.0.0.4', '127.0.0.4'),
 ('127.0.0.2', '.1.3.6.1.2.1.4.22.1.3.1.127.0.0.5', '127.0.0.5'),
 ('127.0.0.2', '.1.3.6.1.2.1.4.22.1.4.1.127.0.0.3', 'dynamic(3)'),
 ('127.0.0.2', '.1.3.6.1.2.1.4.22.1.4.1.127.0.0.4', 'dynamic(3)'),
 ('127.0.0.2', '.1.3.6.1.2.1.4.22.1.4.1.127.0.0.5', 'dynamic(3)');
-- Device operations: interface media, credentials, SNMP tables, diagnostics and host resource commands.
UPDATE SnmpInterface SET PHYSMEDIA = 'Ethernet';
INSERT INTO CredentialManager (CREDENTIALNAME, TYPE) VALUES
 ('public-v2', 'SNMP v1/v2'), ('secure-v3', 'SNMP v3'), ('windows-admin', 'Windows'), ('linux-ssh', 'LINUX');
INSERT INTO DeviceCredential (MOID, CREDENTIALNAME) VALUES
 ((SELECT MOID FROM ManagedObject WHERE NAME = 'linux-server'), 'linux-ssh'),
 ((SELECT MOID FROM ManagedObject WHERE NAME = 'win-server'), 'windows-admin'),
 ((SELECT MOID FROM ManagedObject WHERE NAME = 'core-router'), 'public-v2');
INSERT INTO SnmpTableValue (NAME, COLUMNNAME, ROWINDEX, VAL) VALUES
 ('linux-server', 'hrSWRunName', 1, 'init'), ('linux-server', 'hrSWRunStatus', 1, 'running'), ('linux-server', 'hrSWRunType', 1, 'application'),
 ('linux-server', 'hrSWRunName', 2, 'sshd'), ('linux-server', 'hrSWRunStatus', 2, 'runnable'), ('linux-server', 'hrSWRunType', 2, 'application'),
 ('linux-server', 'hrSWInstalledName', 1, 'openssh-server-4.3p2'), ('linux-server', 'hrSWInstalledDate', 1, '2026-03-02'),
 ('linux-server', 'hrSWInstalledName', 2, 'httpd-2.2.3'), ('linux-server', 'hrSWInstalledDate', 2, '2026-03-02'),
 ('core-router', 'ipRouteDest', 1, '0.0.0.0'), ('core-router', 'ipRouteIfIndex', 1, 'FastEthernet0/0'),
 ('core-router', 'ipRouteNextHop', 1, '127.0.0.1'), ('core-router', 'ipRouteType', 1, 'indirect'),
 ('core-router', 'ipRouteDest', 2, '127.0.0.0'), ('core-router', 'ipRouteIfIndex', 2, 'FastEthernet0/0'),
 ('core-router', 'ipRouteNextHop', 2, '127.0.0.2'), ('core-router', 'ipRouteType', 2, 'direct'),
 ('core-router', 'ipAdEntAddr', 1, '127.0.0.2'), ('core-router', 'ipAdEntIfIndex', 1, 'FastEthernet0/0'),
 ('core-router', 'ipAdEntNetMask', 1, '255.0.0.0'),
 ('access-switch', 'dot1dStpPort', 1, '1'), ('access-switch', 'dot1dStpPortPriority', 1, '128'),
 ('access-switch', 'dot1dStpPortEnable', 1, 'enabled'), ('access-switch', 'dot1dStpPortState', 1, 'forwarding'),
 ('access-switch', 'dot1dStpPortPathCost', 1, '19'), ('access-switch', 'dot1dStpPortDesignatedRoot', 1, '80 00 00 0a 00 00 02 01'),
 ('access-switch', 'dot1dStpPortDesignatedCost', 1, '0'), ('access-switch', 'dot1dStpPortDesignatedBridge', 1, '80 00 00 0a 00 00 03 01'),
 ('access-switch', 'dot1dStpPortDesignatedPort', 1, '80 01'), ('access-switch', 'dot1dStpPortForwardTransitions', 1, '1');
INSERT INTO Diagnostics (NAME, SORTBYCOLUMN) VALUES ('Lin-Win-Sol-CPU', 'CPU_Usage'), ('Lin-Win-Sol-Memory', 'Mem_Usage');
INSERT INTO HostResourceCommand (OS, CATEGORYID, CMD) VALUES
 ('Linux', 'CPUUtilization', 'cat /proc/stat'), ('Linux', 'MemoryUtilization', 'free'),
 ('Windows', 'CPUUtilization', 'cpu_utilization.vbs'), ('Windows', 'MemoryUtilization', 'memory_utilization.vbs');
-- Interface snapshot and properties: the speeds of the interfaces in and out; the interface types; the interface
-- custom fields and one interface's values; the settings and thresholds of the router's first interface (its
-- utilisation threshold is set, errors are watched by the default of its policy, discards not at all); the
-- interface's map symbol.
UPDATE SnmpInterface SET IFSPEEDIN = IFSPEED, IFSPEEDOUT = IFSPEED;
UPDATE SnmpInterface SET IFSPEEDOUT = 10000000 WHERE NAME = 'IF-127.0.0.2-1';
INSERT INTO IfType (TYPEID, NAME) VALUES (6, 'Ethernet'), (23, 'PPP'), (24, 'Loopback'), (71, 'Wireless'),
 (131, 'Tunnel'), (53, 'Virtual');
INSERT INTO CustomFields (FIELDNAME, ALIASNAME, DATATYPE, RESOURCETYPE) VALUES
 ('Circuit Provider', 'PROVIDER', 'Char', 2), ('Contract Number', 'CONTRACTNO', 'Char', 2);
INSERT INTO CustomFieldsForInterfaces (NAME, PROVIDER, CONTRACTNO) VALUES ('IF-127.0.0.2-1', 'Metro Fibre', 'MF-2291');
INSERT INTO IntfMonitorValues (ID, POLLINTERVAL, FAILURETHRESHOLD)
 SELECT MOID, 900, 1 FROM ManagedObject WHERE NAME = 'IF-127.0.0.2-1';
INSERT INTO IntfUtilThreshold (ID, THRESHOLDVALUE, REARMVALUE, THRESHOLDTYPE)
 SELECT MOID, 80, 70, 'maxequal' FROM ManagedObject WHERE NAME = 'IF-127.0.0.2-1';
INSERT INTO IntfErrorThreshold (ID, THRESHOLDVALUE, REARMVALUE, THRESHOLDTYPE)
 SELECT MOID, 5, 2, 'max' FROM ManagedObject WHERE NAME = 'IF-127.0.0.2-1';
UPDATE PolledData SET PREVIOUSSEVERITY = 2 WHERE NAME = 'ifInErrors' AND PARENTOBJ = 'IF-127.0.0.2-1';
INSERT INTO MapSymbol (NAME, MAPNAME, OBJNAME, LABEL) VALUES ('IF-127.0.0.2-1', 'core-router.netmap', 'IF-127.0.0.2-1', 'Fa0/0');
-- The category maps as the map pages name them, a custom category under Server, and the maps: the categories', the
-- 127.0.0.0 network's and the Servers business view's, with their symbols and links.
UPDATE Category SET MAPNAME = 'Servers_Map.netmap' WHERE NAME = 'Server';
UPDATE Category SET MAPNAME = 'Routers_Map.netmap' WHERE NAME = 'Router';
UPDATE Category SET MAPNAME = 'Desktops_Map.netmap' WHERE NAME = 'Desktop';
UPDATE Category SET MAPNAME = 'Firewalls_Map.netmap' WHERE NAME = 'Firewall';
INSERT INTO Category (NAME, PARENTCATEGORY, MAPNAME, MAPDISPLAY, POSITION, ISCUSTOM) VALUES
 ('Storage', 'Server', 'Storage_Map.netmap', 'Storage', 11, TRUE);
INSERT INTO NetMap (MAPNAME, LABEL, TOPOLOGY) VALUES
 ('Servers_Map.netmap', 'Servers', NULL), ('Routers_Map.netmap', 'Routers', NULL), ('Switches.netmap', 'Switches', NULL),
 ('UPS.netmap', 'UPS', NULL), ('DomainControllers.netmap', 'Domain Controllers', NULL),
 ('Storage_Map.netmap', 'Storage', NULL), ('127.0.0.0.netmap', '127.0.0.0', '127.0.0.0'),
 ('Servers_bvgroup.netmap', 'Servers', NULL);
INSERT INTO MapSymbol (NAME, MAPNAME, OBJNAME, X, Y) VALUES
 ('win-server', 'Servers_Map.netmap', 'win-server', 0, 0), ('linux-server', 'Servers_Map.netmap', 'linux-server', 1, 0),
 ('esx-host', 'Servers_Map.netmap', 'esx-host', 2, 0), ('vm-guest', 'Servers_Map.netmap', 'vm-guest', 3, 0),
 ('core-router', 'Routers_Map.netmap', 'core-router', 0, 0), ('access-switch', 'Switches.netmap', 'access-switch', 0, 0),
 ('ups-1', 'UPS.netmap', 'ups-1', 0, 0), ('dc-server', 'DomainControllers.netmap', 'dc-server', 0, 0),
 ('core-router', '127.0.0.0.netmap', 'core-router', 0, 0), ('access-switch', '127.0.0.0.netmap', 'access-switch', 1, 0),
 ('win-server', '127.0.0.0.netmap', 'win-server', 2, 1), ('linux-server', '127.0.0.0.netmap', 'linux-server', 2, 2);
INSERT INTO MapLink (NAME, MAPNAME, SOURCE, DEST) VALUES
 ('core-router_access-switch', '127.0.0.0.netmap', 'core-router', 'access-switch'),
 ('access-switch_win-server', '127.0.0.0.netmap', 'access-switch', 'win-server'),
 ('access-switch_linux-server', '127.0.0.0.netmap', 'access-switch', 'linux-server');
-- The trees of the Maps tab: its infrastructure, networks and business views, and its tools.
UPDATE WebClientTree SET TREENAME = 'Business View' WHERE ID = 'BusinessView.netmap';
INSERT INTO WebClientTree (USERNAME, ID, PARENTID, TREENAME, URL, POSITION)
 SELECT USERNAME, 'InfrastructureView.netmap', 'Maps', 'Infrastructure View', '', 0 FROM Users;
INSERT INTO WebClientTree (USERNAME, ID, PARENTID, TREENAME, URL, POSITION)
 SELECT USERNAME, 'NetworksView.netmap', 'Maps', 'Networks View', '', 0 FROM Users;
INSERT INTO WebClientTree (USERNAME, ID, PARENTID, TREENAME, URL, POSITION)
 SELECT USERNAME, '127.0.0.0.netmap', 'NetworksView.netmap', '127.0.0.0', '/map/MapView.do?objectName=127.0.0.0&jgraphMap=false', 1 FROM Users;
INSERT INTO WebClientTree (USERNAME, ID, PARENTID, TREENAME, URL, POSITION)
 SELECT USERNAME, 'Tools', 'Maps', 'webclient.tree.tools', '', 2 FROM Users;
INSERT INTO WebClientTree (USERNAME, ID, PARENTID, TREENAME, URL, POSITION)
 SELECT USERNAME, 'switchPortMap', 'Tools', 'webclient.tree.switchportmapper', '/switchport/SwitchPortMapperAction.do', 1 FROM Users;
INSERT INTO WebClientTree (USERNAME, ID, PARENTID, TREENAME, URL, POSITION)
 SELECT USERNAME, 'searchDevice', 'Tools', 'webclient.tree.searchdevice', '/webclient/SearchDevice.do', 2 FROM Users;
INSERT INTO GraphStandard (STANDARDID, NAME) VALUES (1, 'Unknown');
-- Exchange and SQL Server monitors: WMI queries are answered here through a remote WMI server on this
-- machine, so Windows monitors can be added though the server does not run on Windows.
INSERT INTO ServerParameters (NAME, VAL) VALUES ('WMI_RMI_REMOTE_SERVER', '127.0.0.1');
-- The monitored databases of the SQL Server instances are kept by instance id (DatabaseObject); MSSQLDatabase lists
-- the databases found on the instances and shows them selected while they are monitored.
INSERT INTO DatabaseObject (NAMEDINSTANCEID, DATABASENAME) SELECT n.NAMEDINSTANCEID, d.DATABASENAME FROM MSSQLDatabase d
 JOIN NamedInstanceObject n ON n.PARENTDEVICENAME = d.PARENTDEVICENAME AND n.NAMEDINSTANCENAME = d.NAMEDINSTANCENAME
 WHERE d.SELECTED ORDER BY d.DATABASENAME;
ALTER TABLE MSSQLDatabase RENAME TO MSSQLDatabaseFound;
CREATE VIEW MSSQLDatabase AS SELECT f.PARENTDEVICENAME, f.NAMEDINSTANCENAME, f.DATABASENAME,
 CASE WHEN o.DATABASEID IS NULL THEN FALSE ELSE TRUE END AS SELECTED FROM MSSQLDatabaseFound f
 LEFT JOIN NamedInstanceObject n ON n.PARENTDEVICENAME = f.PARENTDEVICENAME AND n.NAMEDINSTANCENAME = f.NAMEDINSTANCENAME
 LEFT JOIN DatabaseObject o ON o.NAMEDINSTANCEID = n.NAMEDINSTANCEID AND o.DATABASENAME = f.DATABASENAME
 UNION SELECT n.PARENTDEVICENAME, n.NAMEDINSTANCENAME, o.DATABASENAME, TRUE FROM DatabaseObject o
 JOIN NamedInstanceObject n ON n.NAMEDINSTANCEID = o.NAMEDINSTANCEID LEFT JOIN MSSQLDatabaseFound f
 ON f.PARENTDEVICENAME = n.PARENTDEVICENAME AND f.NAMEDINSTANCENAME = n.NAMEDINSTANCENAME AND f.DATABASENAME = o.DATABASENAME
 WHERE f.DATABASENAME IS NULL;
-- What the Windows server and the domain controller answer over WMI: their domain, the services of the Windows server
-- (Exchange, the default SQL Server instance and the named instances SQLEXPRESS and SALES), its Exchange server's
-- directory name and the databases of each SQL Server instance.
INSERT INTO WMIObject (DEVICENAME, NAMESPACE, CLASSNAME, OBJECTID, PROPERTY, VAL) VALUES
 ('win-server', 'ROOT\CIMV2', 'Win32_ComputerSystem', 1, 'Name', 'WIN-SERVER'),
 ('win-server', 'ROOT\CIMV2', 'Win32_ComputerSystem', 1, 'Domain', 'example.local'),
 ('win-server', 'ROOT\CIMV2', 'Win32_ComputerSystem', 1, 'DomainRole', '3'),
 ('win-server', 'ROOT\CIMV2', 'Win32_BaseService', 1, 'Name', 'MSExchangeIS'),
 ('win-server', 'ROOT\CIMV2', 'Win32_BaseService', 1, 'State', 'Running'),
 ('win-server', 'ROOT\CIMV2', 'Win32_BaseService', 2, 'Name', 'MSExchangeTransport'),
 ('win-server', 'ROOT\CIMV2', 'Win32_BaseService', 2, 'State', 'Running'),
 ('win-server', 'ROOT\CIMV2', 'Win32_BaseService', 3, 'Name', 'MSExchangeADTopology'),
 ('win-server', 'ROOT\CIMV2', 'Win32_BaseService', 3, 'State', 'Running'),
 ('win-server', 'ROOT\CIMV2', 'Win32_BaseService', 4, 'Name', 'MSExchangeMailboxAssistants'),
 ('win-server', 'ROOT\CIMV2', 'Win32_BaseService', 4, 'State', 'Stopped'),
 ('win-server', 'ROOT\CIMV2', 'Win32_BaseService', 5, 'Name', 'MSSQLSERVER'),
 ('win-server', 'ROOT\CIMV2', 'Win32_BaseService', 5, 'State', 'Running'),
 ('win-server', 'ROOT\CIMV2', 'Win32_BaseService', 6, 'Name', 'SQLSERVERAGENT'),
 ('win-server', 'ROOT\CIMV2', 'Win32_BaseService', 6, 'State', 'Stopped'),
 ('win-server', 'ROOT\CIMV2', 'Win32_BaseService', 7, 'Name', 'MSSQL$SQLEXPRESS'),
 ('win-server', 'ROOT\CIMV2', 'Win32_BaseService', 7, 'State', 'Running'),
 ('win-server', 'ROOT\CIMV2', 'Win32_BaseService', 8, 'Name', 'MSSQL$SALES'),
 ('win-server', 'ROOT\CIMV2', 'Win32_BaseService', 8, 'State', 'Running'),
 ('win-server', 'ROOT\CIMV2', 'Win32_BaseService', 9, 'Name', 'SQLBrowser'),
 ('win-server', 'ROOT\CIMV2', 'Win32_BaseService', 9, 'State', 'Running'),
 ('win-server', 'ROOT\CIMV2\Applications\Exchange', 'ExchangeServerState', 1, 'Name', 'WIN-SERVER'),
 ('win-server', 'ROOT\CIMV2\Applications\Exchange', 'ExchangeServerState', 1, 'DN',
  'CN=WIN-SERVER,CN=Servers,CN=First Administrative Group,CN=Administrative Groups,CN=Example,CN=Microsoft Exchange,CN=Services,CN=Configuration,DC=example,DC=local'),
 ('win-server', 'ROOT\CIMV2', 'Win32_PerfRawData_MSSQLSERVER_SQLServerDatabases', 1, 'Name', 'master'),
 ('win-server', 'ROOT\CIMV2', 'Win32_PerfRawData_MSSQLSERVER_SQLServerDatabases', 2, 'Name', 'sales'),
 ('win-server', 'ROOT\CIMV2', 'Win32_PerfRawData_MSSQLSERVER_SQLServerDatabases', 3, 'Name', 'inventory'),
 ('win-server', 'ROOT\CIMV2', 'Win32_PerfRawData_MSSQLSERVER_SQLServerDatabases', 4, 'Name', '_Total'),
 ('win-server', 'ROOT\CIMV2', 'Win32_PerfRawData_MSSQLSQLEXPRESS_MSSQLSQLEXPRESSDatabases', 1, 'Name', 'reports'),
 ('win-server', 'ROOT\CIMV2', 'Win32_PerfRawData_MSSQLSQLEXPRESS_MSSQLSQLEXPRESSDatabases', 2, 'Name', '_Total'),
 ('win-server', 'ROOT\CIMV2', 'Win32_PerfRawData_MSSQLSALES_MSSQLSALESDatabases', 1, 'Name', 'orders'),
 ('win-server', 'ROOT\CIMV2', 'Win32_PerfRawData_MSSQLSALES_MSSQLSALESDatabases', 2, 'Name', '_Total'),
 ('dc-server', 'ROOT\CIMV2', 'Win32_ComputerSystem', 1, 'Name', 'DC-SERVER'),
 ('dc-server', 'ROOT\CIMV2', 'Win32_ComputerSystem', 1, 'Domain', 'example.local'),
 ('dc-server', 'ROOT\CIMV2', 'Win32_ComputerSystem', 1, 'DomainRole', '5');
-- Graphs of the Exchange and SQL Server monitors that the seed does not poll yet; the graphs of each application.
INSERT INTO GRAPHDETAILS (GRAPHNAME, DISPLAYNAME, YAXISTEXT, UNITS, OID, DATATYPE) VALUES
 ('ExchangeISRPCRequests', 'Information Store RPC Requests', 'Requests', 'count', 'MSExchangeIS.RPCRequests', 1),
 ('ISMUsedDiskSpace', 'Mailbox Store Used Disk Space', 'Size', 'MB', 'Exchange.ISMailbox.UsedDiskSpace', 1),
 ('ISPUsedDiskSpace', 'Public Folder Store Used Disk Space', 'Size', 'MB', 'Exchange.ISPublic.UsedDiskSpace', 1),
 ('MSSQLPageLifeExpectancy', 'Page Life Expectancy', 'Seconds', 'sec', 'MSSQLBufferManager.PageLifeExpectancy', 1),
 ('MSSQLLockRequests', 'Lock Requests', 'Requests', 'per sec', 'MSSQLLocks.LockRequestsPersec', 1),
 ('MSSQLLogFilesUsedPercent', 'Log Files Used', 'Used', '%', 'MSSQLDatabases.PercentLogUsed', 1);
INSERT INTO ApplicationGraph (APPLICATION, GRAPHNAME, MODULE) VALUES
 ('MSExchange2003', 'ExchangeISActiveUsers', 'MSExchangeIS'), ('MSExchange2003', 'ExchangeISRPCLatency', 'MSExchangeIS'),
 ('MSExchange2003', 'ExchangeISRPCRequests', 'MSExchangeIS'), ('MSExchange2003', 'ISMUsedDiskSpace', 'MSExchangeIS'),
 ('MSExchange2003', 'ISPUsedDiskSpace', 'MSExchangeIS'),
 ('MSExchange2007', 'ExchangeISActiveUsers', 'MSExchangeIS'), ('MSExchange2007', 'ExchangeISRPCLatency', 'MSExchangeIS'),
 ('MSExchange2007', 'ExchangeISRPCRequests', 'MSExchangeIS'), ('MSExchange2007', 'ISMUsedDiskSpace', 'MSExchangeIS'),
 ('MSExchange2007', 'ISPUsedDiskSpace', 'MSExchangeIS'),
 ('MSExchange2007', 'ExchangeTransportQueueLength', 'MSExchangeTransport'),
 ('MSExchange2007', 'ExchangeOWACurrentUsers', 'MSExchangeClientAccess'),
 ('MSExchange2010', 'ExchangeISActiveUsers', 'MSExchangeIS'), ('MSExchange2010', 'ExchangeISRPCLatency', 'MSExchangeIS'),
 ('MSExchange2010', 'ExchangeISRPCRequests', 'MSExchangeIS'),
 ('MSExchange2010', 'ExchangeTransportQueueLength', 'MSExchangeTransport'),
 ('MSSQL', 'MSSQLUserConnections', 'MSSQLGeneral'), ('MSSQL', 'MSSQLBufferCacheHitRatio', 'MSSQLBufferManager'),
 ('MSSQL', 'MSSQLPageLifeExpectancy', 'MSSQLBufferManager'), ('MSSQL', 'MSSQLLockWaits', 'MSSQLLocks'),
 ('MSSQL', 'MSSQLLockRequests', 'MSSQLLocks'), ('MSSQL', 'MSSQLDataFileSize', 'MSSQLDatabases'),
 ('MSSQL', 'MSSQLLogFilesUsedPercent', 'MSSQLDatabases');
-- WMI data collection of those graphs: the classes of the default SQL Server instance (copied for a named instance
-- when it is added) and the file sizes of the Exchange information stores.
INSERT INTO WMIClass (CLASSNAME, NAMESPACE) VALUES
 ('Win32_PerfRawData_MSSQLSERVER_SQLServerBufferManager', 'ROOT\CIMV2'),
 ('Win32_PerfRawData_MSSQLSERVER_SQLServerLocks', 'ROOT\CIMV2'),
 ('Win32_PerfRawData_MSSQLSERVER_SQLServerDatabases', 'ROOT\CIMV2'),
 ('CIM_DataFile', 'ROOT\CIMV2');
INSERT INTO WMIPolledData (COLLECTDATANAME, CLASSID, EXPRESSION, CRITERIA, INSTANCE)
 SELECT 'MSSQLBufferManager.PageLifeExpectancy', CLASSID, 'Pagelifeexpectancy', NULL, NULL FROM WMIClass
 WHERE CLASSNAME = 'Win32_PerfRawData_MSSQLSERVER_SQLServerBufferManager';
INSERT INTO WMIPolledData (COLLECTDATANAME, CLASSID, EXPRESSION, CRITERIA, INSTANCE)
 SELECT 'MSSQLLocks.LockRequestsPersec', CLASSID, 'LockRequestsPersec', 'Name=''_Total''', NULL FROM WMIClass
 WHERE CLASSNAME = 'Win32_PerfRawData_MSSQLSERVER_SQLServerLocks';
INSERT INTO WMIPolledData (COLLECTDATANAME, CLASSID, EXPRESSION, CRITERIA, INSTANCE)
 SELECT 'MSSQLDatabases.PercentLogUsed', CLASSID, 'PercentLogUsed', NULL, 'Name' FROM WMIClass
 WHERE CLASSNAME = 'Win32_PerfRawData_MSSQLSERVER_SQLServerDatabases';
INSERT INTO WMIPolledData (COLLECTDATANAME, CLASSID, EXPRESSION, CRITERIA, INSTANCE)
 SELECT 'Exchange.ISMailbox.UsedDiskSpace', CLASSID, 'sum(FileSize)/1048576', NULL, NULL FROM WMIClass
 WHERE CLASSNAME = 'CIM_DataFile';
INSERT INTO WMIPolledData (COLLECTDATANAME, CLASSID, EXPRESSION, CRITERIA, INSTANCE)
 SELECT 'Exchange.ISPublic.UsedDiskSpace', CLASSID, 'sum(FileSize)/1048576', NULL, NULL FROM WMIClass
 WHERE CLASSNAME = 'CIM_DataFile';
INSERT INTO MSSQLWMIPolledData (COLLECTDATAID) SELECT COLLECTDATAID FROM WMIPolledData WHERE COLLECTDATANAME LIKE 'MSSQL%';
INSERT INTO ExchangeWMIPolledData (COLLECTDATAID) SELECT COLLECTDATAID FROM WMIPolledData WHERE COLLECTDATANAME LIKE 'Exchange.%';
-- Windows services of Exchange and SQL Server that can be monitored.
INSERT INTO ServicesDefinition (SERVICENAME, DISPLAYNAME, DESCRIPTION) VALUES
 ('MSExchangeIS', 'Microsoft Exchange Information Store', 'Manages the Exchange information store.'),
 ('MSExchangeTransport', 'Microsoft Exchange Transport', 'Delivers the mail of the Exchange server.'),
 ('MSExchangeADTopology', 'Microsoft Exchange Active Directory Topology', 'Reads the directory topology for Exchange.'),
 ('MSExchangeMailboxAssistants', 'Microsoft Exchange Mailbox Assistants', 'Processes the mailboxes in the background.'),
 ('MSSQLSERVER', 'SQL Server (MSSQLSERVER)', 'The default instance of SQL Server.'),
 ('SQLSERVERAGENT', 'SQL Server Agent (MSSQLSERVER)', 'Runs the jobs of the default instance.'),
 ('SQLBrowser', 'SQL Server Browser', 'Tells clients the SQL Server instances of this computer.'),
 ('MSSQL$SQLEXPRESS', 'MSSQL - SQLEXPRESS', 'This service is SQLEXPRESS Named instance of MSSQL Server.');
INSERT INTO ExchangeServicesDefinition (SERVICEDEFINITIONID, AUTOADD) SELECT SERVICEDEFINITIONID, TRUE FROM ServicesDefinition
 WHERE SERVICENAME LIKE 'MSExchange%';
INSERT INTO MSSQLServicesDefinition (SERVICEDEFINITIONID, AUTOADD) SELECT SERVICEDEFINITIONID, SERVICENAME NOT LIKE 'MSSQL$%'
 FROM ServicesDefinition WHERE SERVICENAME IN ('MSSQLSERVER', 'SQLSERVERAGENT', 'SQLBrowser', 'MSSQL$SQLEXPRESS');
-- The stored query of the SQL Server instances of a device.
INSERT INTO SelectQueryProps (QUERYNAME, TABLENAME, CRITERIACOLUMN, CRITERIAVALUE) VALUES
 ('getNamedInstancesSQ', 'NamedInstanceObject', 'PARENTDEVICENAME', '${DEVICENAME}');
-- The map symbol of the switch's second interface.
INSERT INTO MapSymbol (NAME, MAPNAME, OBJNAME, LABEL) VALUES ('IF-127.0.0.3-2', 'access-switch.netmap', 'IF-127.0.0.3-2', 'Fa0/2');
-- The business views' tree entries name their object first, as the trees read it.
UPDATE WebClientTree SET URL = '/map/MapView.do?objectName=Servers_bvgroup&jgraphMap=true' WHERE ID = 'Servers_bvgroup';
-- The operator's dashboard shows the Linux server's CPU and the router's first interface in real time, the devices
-- of least availability over the last 7 days and the alarms.
INSERT INTO DashboardWidget (WIDGETID, DASHBOARDID, WIDGETTYPE, TITLE, DEVICENAME, POLICYNAME, INTFNAME, POLLINTERVAL,
  TIMEWINDOW, WIDTH, REPORTNAME, TIMEPERIOD, REPORTGROUP) VALUES
 (1, 1, 'RealTimeMonitor', 'CPU Utilization of Linux Server', 'linux-server', 'CPUUtilization', NULL, 10, 5, 400, NULL, NULL, NULL),
 (2, 1, 'RealTimeTraffic', 'Traffic of Fa0/0', 'core-router', NULL, 'IF-127.0.0.2-1', 10, 5, 400, NULL, NULL, NULL),
 (3, 1, 'SLA', 'Devices with Least Availability', NULL, NULL, NULL, NULL, NULL, 400, 'LeastAvailable', '4', 'All Devices'),
 (4, 1, 'SLA', 'Alarms', NULL, NULL, NULL, NULL, NULL, 400, 'AlarmsGraph', NULL, NULL);
-- The URL monitor as the server's object, so that it has an availability history.
INSERT INTO ManagedObject (NAME, DISPLAYNAME, TYPE, CLASSNAME, STATUS) VALUES
 ('URL_linux-server_home', 'Linux Server home page', 'URL', 'UrlObject', 5);
-- The overview dashboard, home page of the users without a default dashboard: the alarms and the router's traffic.
INSERT INTO Dashboard (DASHBOARDNAME, DESCRIPTION) VALUES ('Overview', 'Alarms and traffic of the network');
INSERT INTO DashboardWidget (WIDGETID, DASHBOARDID, WIDGETTYPE, TITLE, DEVICENAME, POLICYNAME, INTFNAME, POLLINTERVAL,
  TIMEWINDOW, WIDTH, REPORTNAME, TIMEPERIOD, REPORTGROUP) VALUES
 (5, 2, 'SLA', 'Alarms', NULL, NULL, NULL, NULL, NULL, 400, 'AlarmsGraph', NULL, NULL),
 (6, 2, 'RealTimeTraffic', 'Traffic of Fa0/0', 'core-router', NULL, 'IF-127.0.0.2-1', 10, 5, 400, NULL, NULL, NULL);
-- The whole network's map, under both names the menus and trees give it: every device and the network's links.
INSERT INTO NetMap (MAPNAME, LABEL, TOPOLOGY) VALUES
 ('Maps.netmap', 'Network Map', NULL), ('TopoMap.netmap', 'Network Map', NULL);
INSERT INTO MapSymbol (NAME, MAPNAME, OBJNAME)
 SELECT o.NAME, m.MAPNAME, o.NAME FROM ManagedObject o, NetMap m
 WHERE o.CLASSNAME = 'Node' AND m.MAPNAME IN ('Maps.netmap', 'TopoMap.netmap');
INSERT INTO MapLink (NAME, MAPNAME, SOURCE, DEST)
 SELECT l.NAME, m.MAPNAME, l.SOURCE, l.DEST FROM MapLink l, NetMap m
 WHERE l.MAPNAME = '127.0.0.0.netmap' AND m.MAPNAME IN ('Maps.netmap', 'TopoMap.netmap');
-- The business view of the VoIP monitor from the core router to the access switch ("<monitor>_VoIP_View"): its two
-- devices and the link between them.
INSERT INTO WebClientTree (USERNAME, ID, PARENTID, TREENAME, URL, POSITION)
 SELECT USERNAME, 'Core-Switch VoIP_VoIP_View', 'BusinessView.netmap', 'Core-Switch VoIP',
  '/map/MapView.do?objectName=Core-Switch VoIP_VoIP_View&jgraphMap=true', 2 FROM Users WHERE NOT ISCUSTOMER;
INSERT INTO NetMap (MAPNAME, LABEL, TOPOLOGY) VALUES ('Core-Switch VoIP_VoIP_View.netmap', 'Core-Switch VoIP', NULL);
INSERT INTO MapSymbol (NAME, MAPNAME, OBJNAME) VALUES
 ('core-router', 'Core-Switch VoIP_VoIP_View', 'core-router'), ('access-switch', 'Core-Switch VoIP_VoIP_View', 'access-switch');
INSERT INTO MapLink (NAME, MAPNAME, SOURCE, DEST) VALUES
 ('core-router_access-switch', 'Core-Switch VoIP_VoIP_View.netmap', 'core-router', 'access-switch');
-- The servers' status polls: the Linux server's watches its HTTP service and the device (not its SSH service), the
-- Windows server's the device alone.
INSERT INTO PolledData (NAME, AGENT, OID, INSTANCE, PARENTOBJ, POLICYNAME, PROTOCOL) VALUES
 ('stat', 'linux-server', '2.2.1.16', '', 'linux-server', 'stat', 'ICMP'),
 ('stat', 'win-server', '2.2.1.16', '', 'win-server', 'stat', 'ICMP');
INSERT INTO StatusPollThreshold (POLLID, MONITORKEY, THRESHOLDNAME)
 SELECT ID, 'HTTP', 'HTTP service down' FROM PolledData WHERE NAME = 'stat' AND AGENT = 'linux-server'
 UNION ALL SELECT ID, 'Device', 'Device down' FROM PolledData WHERE NAME = 'stat' AND AGENT = 'linux-server'
 UNION ALL SELECT ID, 'Device', 'Device down' FROM PolledData WHERE NAME = 'stat' AND AGENT = 'win-server';
