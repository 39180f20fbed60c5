// Stand-in for the server's chart servlet utilities: saves a chart as a PNG file in the server's temp folder
// ("temp" under the working directory), where the pages show it at /temp/<file name>.
package com.adventnet.me.opmanager.chart;

import java.io.File;
import java.io.IOException;

import javax.servlet.http.HttpSession;

import org.jfree.chart.ChartRenderingInfo;
import org.jfree.chart.ChartUtilities;
import org.jfree.chart.JFreeChart;

public class OpManagerServletUtilities {

    /** Draws the chart at width x height into a new PNG file, filling info, and returns the file's name. */
    public static String saveChartAsPNG(JFreeChart chart, int width, int height, ChartRenderingInfo info, HttpSession session)
            throws IOException {
        File folder = new File("temp");
        folder.mkdirs();
        File file = File.createTempFile("chart-", ".png", folder);
        ChartUtilities.saveChartAsPNG(file, chart, width, height, info);
        return file.getName();
    }
}
