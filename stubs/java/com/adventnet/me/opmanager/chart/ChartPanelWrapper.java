// Stand-in for the server's chart panel wrapper: a JFreeChart ChartPanel holding one chart, with the chart-wide
// settings (background, title, legend, plot look, series colours) the client's chart wrappers share.
package com.adventnet.me.opmanager.chart;

import java.awt.Color;
import java.awt.Font;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Paint;
import java.awt.Stroke;

import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.Legend;
import org.jfree.chart.StandardLegend;
import org.jfree.chart.plot.CategoryPlot;
import org.jfree.chart.plot.Plot;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.title.TextTitle;
import org.jfree.data.Range;

public class ChartPanelWrapper extends ChartPanel {

    private static final Color[] PLOT_COLORS = { new Color(0, 204, 0), new Color(0, 0, 255), new Color(204, 27, 27),
            new Color(255, 193, 27), new Color(51, 204, 255), new Color(255, 153, 255), new Color(141, 198, 63),
            new Color(170, 42, 45) };

    private Font titleFont = JFreeChart.DEFAULT_TITLE_FONT;

    public ChartPanelWrapper(JFreeChart chart) {
        super(chart, false, false, false, false, false);
    }

    /** Sets the panel's background and the chart's background paint. */
    public void setBackground(Color color) {
        super.setBackground(color);
        // JPanel's constructor sets the background before the chart is in place.
        if (getChart() != null) {
            getChart().setBackgroundPaint(color);
        }
    }

    public void setBackgroundImage(Image image) {
        getChart().setBackgroundImage(image);
    }

    public void setBackgroundImageAlpha(float alpha) {
        getChart().setBackgroundImageAlpha(alpha);
    }

    public void setTitle(TextTitle title) {
        getChart().setTitle(title);
    }

    public void setTitleText(String text) {
        TextTitle title = getChart().getTitle();
        if (title == null) {
            getChart().setTitle(new TextTitle(text, titleFont));
        }
        else {
            title.setText(text);
        }
    }

    public void setTitleFont(Font font) {
        titleFont = font;
        if (getChart().getTitle() != null) {
            getChart().getTitle().setFont(font);
        }
    }

    public void setLegend(Legend legend) {
        getChart().setLegend(legend);
    }

    public void setLegendOutlineColor(Color color) {
        if (getChart().getLegend() instanceof StandardLegend) {
            ((StandardLegend) getChart().getLegend()).setOutlinePaint(color);
        }
    }

    public Paint getLegendOutlineColor() {
        if (getChart().getLegend() instanceof StandardLegend) {
            return ((StandardLegend) getChart().getLegend()).getOutlinePaint();
        }
        return null;
    }

    public Stroke getLegendOutlineStroke() {
        if (getChart().getLegend() instanceof StandardLegend) {
            return ((StandardLegend) getChart().getLegend()).getOutlineStroke();
        }
        return null;
    }

    public Plot getPlot() {
        return getChart().getPlot();
    }

    public XYPlot getXYPlot() {
        return getChart().getXYPlot();
    }

    public CategoryPlot getCategoryPlot() {
        return getChart().getCategoryPlot();
    }

    public void setPlotOutlineColor(Color color) {
        getPlot().setOutlinePaint(color);
    }

    public void setPlotForegroundAlpha(float alpha) {
        getPlot().setForegroundAlpha(alpha);
    }

    public void setPlotInsets(Insets insets) {
        getPlot().setInsets(insets);
    }

    /** Mouse zooming of the panel; a chart saved as an image is not zoomed. */
    public void setZoomable(boolean zoomable) {
        setMouseZoomable(zoomable);
    }

    /** Labels the value axis of an XY or category plot. */
    public void setYAxisLabel(String label) {
        if (getPlot() instanceof XYPlot) {
            getXYPlot().getRangeAxis().setLabel(label);
        }
        else if (getPlot() instanceof CategoryPlot) {
            getCategoryPlot().getRangeAxis().setLabel(label);
        }
    }

    /** Fixes the domain (time) axis of an XY plot to the range. */
    public void setXAxisRange(Range range) {
        getXYPlot().getDomainAxis().setRange(range);
    }

    /** Paints the series, in order, with the wrapper's colours. */
    public void setPlotColors() {
        for (int i = 0; i < PLOT_COLORS.length; i++) {
            if (getPlot() instanceof XYPlot) {
                getXYPlot().getRenderer().setSeriesPaint(i, PLOT_COLORS[i]);
            }
            else if (getPlot() instanceof CategoryPlot) {
                getCategoryPlot().getRenderer().setSeriesPaint(i, PLOT_COLORS[i]);
            }
        }
    }

    /** The wrapper's colour for the series at the index, repeating after the last. */
    public Color getPlotColors(int index) {
        return PLOT_COLORS[index % PLOT_COLORS.length];
    }
}
