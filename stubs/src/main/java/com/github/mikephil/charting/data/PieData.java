// Stands in for MPAndroidChart's PieData (not served, JitPack only): the one data set a pie chart draws.
package com.github.mikephil.charting.data;

public class PieData {
    private final PieDataSet dataSet;

    public PieData(PieDataSet dataSet) {
        this.dataSet = dataSet;
    }

    public PieDataSet getDataSet() {
        return dataSet;
    }

    /** This stand-in draws no values on the slices, so there is nothing to turn off. */
    public void setDrawValues(boolean enabled) {
    }
}
