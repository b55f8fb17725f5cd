/*
 * Stand-in for the AChartEngine chart library (not served; a chart renderer is not rebuilt): the
 * members the self-check screens call, keeping what they set.
 */
package org.achartengine.model;

import java.util.ArrayList;
import java.util.List;

public class XYMultipleSeriesDataset {
	private final List<XYSeries> series = new ArrayList<XYSeries>();

	public void addSeries(XYSeries s) {
		series.add(s);
	}

	public XYSeries getSeriesAt(int index) {
		return series.get(index);
	}
}
