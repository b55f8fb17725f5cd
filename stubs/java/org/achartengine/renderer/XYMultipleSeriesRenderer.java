/*
 * Stand-in for the AChartEngine chart library (not served; a chart renderer is not rebuilt): the
 * members the self-check screens call. The renderer settings only style a drawing, so they are
 * accepted and dropped.
 */
package org.achartengine.renderer;

public class XYMultipleSeriesRenderer {
	public enum Orientation {
		HORIZONTAL
	}

	public void addSeriesRenderer(XYSeriesRenderer renderer) {
	}

	public void addXTextLabel(double x, String text) {
	}

	public void setOrientation(Orientation orientation) {
	}

	public void setXTitle(String title) {
	}

	public void setYTitle(String title) {
	}

	public void setAxisTitleTextSize(float size) {
	}

	public void setAxesColor(int color) {
	}

	public void setLabelsTextSize(float size) {
	}

	public void setLegendTextSize(float size) {
	}

	public void setPointSize(float size) {
	}

	public void setYAxisMin(double min) {
	}

	public void setYAxisMax(double max) {
	}

	public void setXAxisMax(double max) {
	}

	public void setYLabels(int labels) {
	}

	public void setXLabels(int labels) {
	}

	public void setShowGrid(boolean show) {
	}

	public void setGridColor(int color) {
	}

	public void setMargins(int[] margins) {
	}

	public void setApplyBackgroundColor(boolean apply) {
	}

	public void setBackgroundColor(int color) {
	}

	public void setMarginsColor(int color) {
	}
}
