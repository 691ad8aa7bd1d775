// Stand-in for MPAndroidChart (bar charts only, the members the chart widget and its renderers use; short
// names where the app calls obfuscated ones): the description text (this stand-in draws none; it can only be switched off).
package com.github.mikephil.charting.components;

public class Description extends ComponentBase {
}
