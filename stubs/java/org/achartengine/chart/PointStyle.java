/*
 * Stand-in for the AChartEngine chart library (not served; a chart renderer is not rebuilt): the
 * members the self-check screens call, keeping what they set.
 */
package org.achartengine.chart;

public enum PointStyle {
	DIAMOND
}
