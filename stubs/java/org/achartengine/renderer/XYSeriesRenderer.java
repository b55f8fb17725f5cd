/*
 * Stand-in for the AChartEngine chart library (not served; a chart renderer is not rebuilt): the
 * members the self-check screens call, keeping what they set.
 */
package org.achartengine.renderer;

import org.achartengine.chart.PointStyle;

public class XYSeriesRenderer {
	public int color;
	public PointStyle pointStyle;
	public boolean fillPoints;
	public boolean displayChartValues;
	public float chartValuesSpacing;
	public float chartValuesTextSize;
	public float lineWidth;

	public void setColor(int color) {
		this.color = color;
	}

	public void setPointStyle(PointStyle style) {
		pointStyle = style;
	}

	public void setFillPoints(boolean fill) {
		fillPoints = fill;
	}

	public void setDisplayChartValues(boolean display) {
		displayChartValues = display;
	}

	public void setChartValuesSpacing(float spacing) {
		chartValuesSpacing = spacing;
	}

	public void setChartValuesTextSize(float size) {
		chartValuesTextSize = size;
	}

	public void setLineWidth(float width) {
		lineWidth = width;
	}
}
