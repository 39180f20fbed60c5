package com.adventnet.me.opmanager.webclient.chart;

import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.Composite;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;
import java.text.NumberFormat;

import org.jfree.chart.plot.MeterPlot;
import org.jfree.chart.plot.PlotRenderingInfo;
import org.jfree.chart.plot.PlotState;
import org.jfree.data.Range;
import org.jfree.data.general.ValueDataset;

/**
 * The dial of OpManagerChart's custom meter chart. The dial face is the chart's background image, so this plot
 * draws no background, face or ticks: only the needle, from the centre of its area at the value's place within the
 * meter range and angle, and the value with its units below the centre, in the value paint.
 */
public class CustomMeterPlot extends MeterPlot {

	public CustomMeterPlot(ValueDataset dataset) {
		super(dataset);
	}

	public void draw(Graphics2D g2, Rectangle2D area, PlotState parentState, PlotRenderingInfo info) {
		if (info != null) {
			info.setPlotArea(area);
		}
		Insets insets = getInsets();
		double width = area.getWidth() - insets.left - insets.right;
		double height = area.getHeight() - insets.top - insets.bottom;
		double centreX = area.getX() + insets.left + width / 2;
		double centreY = area.getY() + insets.top + height / 2;
		double radius = Math.min(width, height) / 2;
		Number value = getDataset() == null ? null : getDataset().getValue();
		if (value == null) {
			drawNoDataMessage(g2, area);
			return;
		}
		// The range starts at the lower left and runs clockwise through the meter angle (degrees from 3 o'clock).
		Range range = getRange();
		double v = Math.max(range.getLowerBound(), Math.min(range.getUpperBound(), value.doubleValue()));
		double startAngle = 180 + (getMeterAngle() - 180) / 2.0;
		double angle = Math.toRadians(startAngle - (v - range.getLowerBound()) / range.getLength() * getMeterAngle());

		Composite composite = g2.getComposite();
		g2.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, getForegroundAlpha()));
		g2.setPaint(getNeedlePaint());
		g2.setStroke(new BasicStroke((float) Math.max(1, radius / 20)));
		g2.draw(new Line2D.Double(centreX, centreY, centreX + 0.8 * radius * Math.cos(angle), centreY - 0.8 * radius * Math.sin(angle)));
		double hub = Math.max(2, radius / 12);
		g2.fill(new Ellipse2D.Double(centreX - hub, centreY - hub, 2 * hub, 2 * hub));

		String text = NumberFormat.getInstance().format(value) + " " + getUnits();
		g2.setFont(getValueFont());
		g2.setPaint(getValuePaint());
		FontMetrics metrics = g2.getFontMetrics();
		g2.drawString(text, (float) (centreX - metrics.stringWidth(text) / 2.0), (float) (centreY + radius / 2 + metrics.getAscent() / 2.0));
		g2.setComposite(composite);
	}
}
