<%@ page contentType="text/xml;charset=UTF-8" %><%@ taglib uri="http://java.sun.com/jstl/core" prefix="c" %><c:out value="${ResponseXML}" escapeXml="false"/>
