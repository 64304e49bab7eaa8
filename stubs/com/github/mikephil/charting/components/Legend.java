// Stand-in for the chart library's Legend (not served): the callers only switch it off.
package com.github.mikephil.charting.components;

public class Legend extends ComponentBase {}
