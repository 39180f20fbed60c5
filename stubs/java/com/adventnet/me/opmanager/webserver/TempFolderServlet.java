// Stand-in for the server's web server serving the files its utilities write under its root (the working
// directory): /temp/<file> (charts and reports) and /users/<user>/map_images/<file> (map images).
package com.adventnet.me.opmanager.webserver;

import com.adventnet.nms.util.PureUtils;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class TempFolderServlet extends HttpServlet {

    protected void doGet(HttpServletRequest request, HttpServletResponse response) throws IOException {
        File root = new File(PureUtils.rootDir).getCanonicalFile();
        String path = request.getServletPath() + (request.getPathInfo() == null ? "" : request.getPathInfo());
        File file = new File(root, path).getCanonicalFile();
        if (!file.isFile() || !file.getPath().startsWith(root.getPath() + File.separator)) {
            response.sendError(HttpServletResponse.SC_NOT_FOUND);
            return;
        }
        String type = getServletContext().getMimeType(file.getName());
        response.setContentType(type == null ? "application/octet-stream" : type);
        response.setContentLength((int) file.length());
        Files.copy(file.toPath(), response.getOutputStream());
    }
}
