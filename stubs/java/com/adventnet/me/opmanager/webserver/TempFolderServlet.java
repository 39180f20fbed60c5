// Stand-in for the server's web server serving its temp folder: answers /temp/<file> with that file of the
// folder "temp" under the working directory, where the server's chart and report utilities write their files.
package com.adventnet.me.opmanager.webserver;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class TempFolderServlet extends HttpServlet {

    protected void doGet(HttpServletRequest request, HttpServletResponse response) throws IOException {
        String name = request.getPathInfo();
        File file = name == null ? null : new File("temp", new File(name).getName());
        if (file == null || !file.isFile()) {
            response.sendError(HttpServletResponse.SC_NOT_FOUND);
            return;
        }
        String type = getServletContext().getMimeType(file.getName());
        response.setContentType(type == null ? "application/octet-stream" : type);
        response.setContentLength((int) file.length());
        Files.copy(file.toPath(), response.getOutputStream());
    }
}
