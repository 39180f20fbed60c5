<%@ page contentType="text/html;charset=UTF-8" %><%@ taglib uri="http://java.sun.com/jstl/core" prefix="c" %>
<html><body><h3>VMware host <c:out value="${param.vHostName}"/></h3></body></html>
