<%@ taglib uri="http://java.sun.com/jstl/core" prefix="c" %><c:redirect url="/temp/${fileName}"/>
