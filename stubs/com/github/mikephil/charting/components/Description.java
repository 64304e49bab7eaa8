// Stand-in for the chart library's Description (not served): the callers only switch it off.
package com.github.mikephil.charting.components;

public class Description extends ComponentBase {}
