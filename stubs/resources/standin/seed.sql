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
 ('IF-127.0.0.2-1', 'Fa0/0', 'Interface', 'SnmpInterface', 5),
 ('IF-127.0.0.2-2', 'Fa0/1', 'Interface', 'SnmpInterface', 1),
 ('IF-127.0.0.3-1', 'Fa0/1', 'Interface', 'SnmpInterface', 5),
 ('IF-127.0.0.3-2', 'Fa0/2', 'Interface', 'SnmpInterface', 5),
 ('HTTP_linux-server', 'HTTP', 'Service', 'InetService', 5),
 ('SSH_linux-server', 'SSH', 'Service', 'InetService', 5),
 ('SMTP_win-server', 'SMTP', 'Service', 'InetService', 1);
INSERT INTO TopoObject (NAME, IPADDRESS, NETMASK, ISROUTER, ISSNMP) VALUES
 ('core-router', '127.0.0.2', '255.0.0.0', TRUE, TRUE),
 ('access-switch', '127.0.0.3', '255.0.0.0', FALSE, TRUE),
 ('win-server', '127.0.0.4', '255.0.0.0', FALSE, FALSE),
 ('linux-server', '127.0.0.5', '255.0.0.0', FALSE, TRUE),
 ('ups-1', '127.0.0.6', '255.0.0.0', FALSE, TRUE),
 ('esx-host', '127.0.0.7', '255.0.0.0', FALSE, FALSE),
 ('vm-guest', '127.0.0.8', '255.0.0.0', FALSE, FALSE),
 ('dc-server', '127.0.0.9', '255.0.0.0', FALSE, FALSE);
INSERT INTO OpManagerObject (NAME, CATEGORY, VENDOR) VALUES
 ('core-router', 'Router', 'Cisco'), ('access-switch', 'Switch', 'Cisco'), ('win-server', 'Server', 'Microsoft'),
 ('linux-server', 'Server', 'Linux'), ('ups-1', 'UPS', 'APC'), ('esx-host', 'Server', 'VMware'),
 ('vm-guest', 'Server', 'VMware'), ('dc-server', 'DomainController', 'Microsoft');
INSERT INTO IpAddress (NAME, IPADDRESS, PARENTNODE) VALUES
 ('IF-127.0.0.2-1', '127.0.0.2', 'core-router'), ('IF-127.0.0.3-1', '127.0.0.3', 'access-switch');
INSERT INTO SnmpInterface (NAME, PARENTNODE, IFINDEX, IFDESCR, IFSPEED, PHYSADDR, IFADMINSTATUS, IFOPERSTATUS) VALUES
 ('IF-127.0.0.2-1', 'core-router', 1, 'FastEthernet0/0', 100000000, '00:0a:00:00:02:01', 1, 1),
 ('IF-127.0.0.2-2', 'core-router', 2, 'FastEthernet0/1', 100000000, '00:0a:00:00:02:02', 1, 2),
 ('IF-127.0.0.3-1', 'access-switch', 1, 'FastEthernet0/1', 100000000, '00:0a:00:00:03:01', 1, 1),
 ('IF-127.0.0.3-2', 'access-switch', 2, 'FastEthernet0/2', 100000000, '00:0a:00:00:03:02', 1, 1);
INSERT INTO InetService (NAME, TARGETNAME, SERVICENAME, PORT) VALUES
 ('HTTP_linux-server', 'linux-server', 'HTTP', 80), ('SSH_linux-server', 'linux-server', 'SSH', 22),
 ('SMTP_win-server', 'win-server', 'SMTP', 25);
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
 ('FWA', 'http://127.0.0.1:8500/fw/login.do'), ('DE', 'http://127.0.0.1:6060/');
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
 ('ServiceResponseTime', 'linux-server', 'TCP:80', '', 'HTTP_linux-server', 'ServiceResponseTime', 'TCP'),
 ('ServiceResponseTime', 'linux-server', 'TCP:22', '', 'SSH_linux-server', 'ServiceResponseTime', 'TCP'),
 ('ServiceResponseTime', 'win-server', 'TCP:25', '', 'SMTP_win-server', 'ServiceResponseTime', 'TCP'),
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
