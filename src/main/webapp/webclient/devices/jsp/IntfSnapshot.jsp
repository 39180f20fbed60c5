<%@ page contentType="text/html;charset=UTF-8" %><%@ taglib uri="http://java.sun.com/jstl/core" prefix="c" %>
<html><body>
<h3 id="interface"><c:out value="${info.intfDisplayName}"/></h3>
<p>Device: <a href="/devices/objectdetails.do?requestid=SNAPSHOT&amp;name=<c:out value="${name}"/>" id="device"><c:out value="${displayName}"/></a></p>
<c:if test="${success != null}"><p class="success"><c:out value="${success}"/></p></c:if>
<c:if test="${failure != null}"><p class="failure"><c:out value="${failure}"/></p></c:if>
<table class="properties">
<tr><td>Name</td><td id="intfname"><c:out value="${interfacename}"/></td></tr>
<tr><td>Description</td><td><c:out value="${info.desc}"/></td></tr>
<tr><td>ifName</td><td><c:out value="${info.ifName}"/></td></tr>
<tr><td>IP Address</td><td><c:out value="${info.IntfIpaddress}"/></td></tr>
<tr><td>Index</td><td><c:out value="${Instance}"/></td></tr>
<tr><td>Type</td><td id="type"><c:out value="${info.typeIdDescr}"/></td></tr>
<tr><td>Physical address</td><td><c:out value="${info.ifPhysAddr}"/></td></tr>
<tr><td>Circuit ID</td><td id="circuit"><c:out value="${info.CircuitID}"/></td></tr>
<tr><td>Speed</td><td id="speed"><c:out value="${info.rstime}"/></td></tr>
<tr><td>Speed in</td><td id="speedin"><c:out value="${info.ifSpeedIn}"/></td></tr>
<tr><td>Speed out</td><td id="speedout"><c:out value="${info.ifSpeedOut}"/></td></tr>
<tr><td>Status</td><td id="status"><c:out value="${info.stringStatus}"/></td></tr>
<tr><td>Admin status</td><td id="admin"><c:out value="${info.adminState}"/></td></tr>
<tr><td>Operational status</td><td id="oper"><c:out value="${info.operState}"/></td></tr>
<tr><td>Managed</td><td><c:out value="${info.intfmanaged}"/></td></tr>
</table>
<table class="traffic">
<tr><td>Traffic in</td><td id="intraffic"><c:out value="${info.inTraffic}"/></td><td>Traffic out</td><td id="outtraffic"><c:out value="${info.outTraffic}"/></td></tr>
<tr><td>Packets in</td><td><c:out value="${info.rxPackets}"/></td><td>Packets out</td><td><c:out value="${info.txPackets}"/></td></tr>
<tr><td>Average packet size in</td><td><c:out value="${info.avgInPackets}"/></td><td>Average packet size out</td><td><c:out value="${info.avgOutPackets}"/></td></tr>
<tr><td>Utilization in (%)</td><td id="rxutil"><c:out value="${rxUtil}"/></td><td>Utilization out (%)</td><td id="txutil"><c:out value="${txUtil}"/></td></tr>
</table>
<div class="meters">
<c:if test="${rxImagePath != null && rxImagePath != 'NODATA'}"><img class="meter" src="/temp/<c:out value="${rxImagePath}"/>"/></c:if>
<c:if test="${txImagePath != null && txImagePath != 'NODATA'}"><img class="meter" src="/temp/<c:out value="${txImagePath}"/>"/></c:if>
</div>
<table class="thresholds">
<tr><td>Utilization threshold</td><td id="utilthreshold"><c:out value="${info.ifInUnknownProtos}"/></td></tr>
<tr><td>Error threshold</td><td id="errorthreshold"><c:out value="${info.ifInErrors}"/></td></tr>
<tr><td>Discard threshold</td><td id="discthreshold"><c:out value="${info.ifInDiscards}"/></td></tr>
</table>
<div class="graphs">
<c:if test="${TrafficGraph.FileStr != null}"><img class="graph" src="/temp/<c:out value="${TrafficGraph.FileStr}"/>"/></c:if>
<c:if test="${PacketsGraph.FileStr != null}"><img class="graph" src="/temp/<c:out value="${PacketsGraph.FileStr}"/>"/></c:if>
<c:if test="${ErrorGraph.FileStr != null}"><img class="graph" src="/temp/<c:out value="${ErrorGraph.FileStr}"/>"/></c:if>
<c:if test="${TotalPacketsGraph.FileStr != null}"><img class="graph" src="/temp/<c:out value="${TotalPacketsGraph.FileStr}"/>"/></c:if>
</div>
<c:if test="${AvailabilityImagePath != 'NODATA'}">
<div class="availability"><img src="/temp/<c:out value="${AvailabilityImagePath}"/>"/></div>
</c:if>
<c:if test="${attributeList != null}">
<table class="customfields">
<c:forEach var="f" items="${attributeList}"><tr><td><c:out value="${f.value.FIELDNAME}"/></td><td><c:out value="${f.value.FIELDVALUE}"/></td></tr></c:forEach>
</table>
</c:if>
<c:if test="${param.readOnly != 'true'}">
<p><a id="edit" href="/webclient/IntfPropertiesAction.do?interfacename=<c:out value="${interfacename}"/>&amp;name=<c:out value="${name}"/>&amp;category=<c:out value="${info.category}"/>&amp;typeId=<c:out value="${info.typeId}"/>">Edit</a>
<a id="print" href="/webclient/IntfDetailsFetcherAction.do?interfacename=<c:out value="${interfacename}"/>&amp;printerFriendly=true">Printer friendly</a></p>
</c:if>
</body></html>
