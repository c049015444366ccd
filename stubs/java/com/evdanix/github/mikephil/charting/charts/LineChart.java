/*
 * Stand-in for MPAndroidChart's LineChart (relocated under com.evdanix.github, not served): the
 * report keeps a field of this type that nothing assigns or calls, so the type alone stands here.
 */
package com.evdanix.github.mikephil.charting.charts;

public class LineChart {
}
