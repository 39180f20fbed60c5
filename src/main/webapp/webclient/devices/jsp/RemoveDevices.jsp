<%@ page contentType="text/html;charset=UTF-8" %><%@ taglib uri="http://java.sun.com/jstl/core" prefix="c" %>
<html><body>
<c:if test="${unauthorized != null}"><p class="failure"><c:out value="${unauthorized}"/></p></c:if>
<c:if test="${failure != null}"><p class="failure"><c:out value="${failure}"/></p></c:if>
<c:if test="${DeviceMaxLimit != null}"><p class="devices">Devices: <span class="deviceCount"><c:out value="${DeviceCountinDB}"/></span> of <span class="deviceLimit"><c:out value="${DeviceMaxLimit}"/></span> allowed</p></c:if>
<c:if test="${InterfaceMaxLimit != null}"><p class="interfaces">Interfaces: <span class="interfaceCount"><c:out value="${InterfaceCountinDB}"/></span> of <span class="interfaceLimit"><c:out value="${InterfaceMaxLimit}"/></span> allowed</p></c:if>
<c:if test="${showPage == 'showDevicesPage'}">
<ul class="devicelist"><c:forEach var="d" items="${devicesList.displayList}"><li><c:out value="${d}"/></li></c:forEach></ul>
</c:if>
<c:if test="${showPage == 'showInterfaceTypeList'}">
<ul class="typelist"><c:forEach var="t" items="${interfacesList}"><li><c:out value="${t.key}"/>: <c:out value="${t.value}"/></li></c:forEach></ul>
</c:if>
<c:if test="${showPage == 'removeInterfacePage'}">
<c:forEach var="dev" items="${infLi}"><h4><c:out value="${dev.key}"/></h4>
<ul class="interfacelist"><c:forEach var="i" items="${dev.value}"><li><c:out value="${i.key}"/> (<c:out value="${i.value.displayName}"/>)</li></c:forEach></ul>
</c:forEach>
</c:if>
</body></html>
