<%@ page contentType="text/html;charset=UTF-8" %><%@ taglib uri="http://java.sun.com/jstl/core" prefix="c" %><c:out value="${htmltext}" escapeXml="false"/>
