// Stands in for MPAndroidChart's PieDataSet (not served, JitPack only): the slices and their colours, in order.
package com.github.mikephil.charting.data;

import java.util.ArrayList;
import java.util.List;

public class PieDataSet {
    private final List<PieEntry> entries;
    private List<Integer> colors = new ArrayList<>();

    /** The label is not drawn by this stand-in. */
    public PieDataSet(List<PieEntry> entries, String label) {
        this.entries = entries;
    }

    public List<PieEntry> getEntries() {
        return entries;
    }

    /** Colour i paints slice i; with fewer colours than slices they repeat. */
    public void setColors(List<Integer> colors) {
        this.colors = new ArrayList<>(colors);
    }

    public List<Integer> getColors() {
        return colors;
    }
}
