// Stand-in for the server's chart servlet utilities: saves a chart as a PNG file in the server's temp folder
// ("temp" under the working directory), where the pages show it at /temp/<file name>.
package com.adventnet.me.opmanager.chart;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;

import javax.servlet.http.HttpSession;

import org.jfree.chart.ChartRenderingInfo;
import org.jfree.chart.ChartUtilities;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.entity.StandardEntityCollection;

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

    /** Saves the chart as saveChartAsPNG does and writes its image map (by the file's name) to the writer when given. */
    public static String saveChartWithImageMap(JFreeChart chart, int width, int height, HttpSession session,
            PrintWriter writer) throws IOException {
        ChartRenderingInfo info = new ChartRenderingInfo(new StandardEntityCollection());
        String fileName = saveChartAsPNG(chart, width, height, info, session);
        if (writer != null) {
            ChartUtilities.writeImageMap(writer, fileName, info);
            writer.flush();
        }
        return fileName;
    }
}
