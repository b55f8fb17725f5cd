/*
 * Stand-in for the AChartEngine chart library (not served; a chart renderer is not rebuilt): the
 * members the self-check screens call. The renderer settings only style a drawing, so they are
 * accepted and dropped.
 */
package org.achartengine.renderer;

import org.achartengine.chart.PointStyle;

public class XYSeriesRenderer {
	public void setColor(int color) {
	}

	public void setPointStyle(PointStyle style) {
	}

	public void setFillPoints(boolean fill) {
	}

	public void setDisplayChartValues(boolean display) {
	}

	public void setChartValuesSpacing(float spacing) {
	}

	public void setChartValuesTextSize(float size) {
	}

	public void setLineWidth(float width) {
	}
}
