// Stand-in for the server's category tool tip generator: fills a pattern's $value, $category and $series for each
// bar; a special pattern for the bar's series replaces the general one, and values keep at most the given number of
// decimals.
package com.adventnet.me.opmanager.chart;

import java.text.NumberFormat;
import java.util.Properties;

import org.jfree.chart.labels.CategoryToolTipGenerator;
import org.jfree.data.category.CategoryDataset;

public class OpManagerCategoryItemLabelGenerator implements CategoryToolTipGenerator {

    private static final String DEFAULT_PATTERN = "($series, $category) = $value";

    private final String pattern;
    private final Properties specialPatterns;
    private final NumberFormat format = NumberFormat.getInstance();

    public OpManagerCategoryItemLabelGenerator(String pattern) {
        this(pattern, null, 0);
    }

    /** A null pattern gives "($series, $category) = $value". */
    public OpManagerCategoryItemLabelGenerator(String pattern, Properties specialPatterns, int maxDecimal) {
        this.pattern = pattern == null ? DEFAULT_PATTERN : pattern;
        this.specialPatterns = specialPatterns;
        format.setMaximumFractionDigits(maxDecimal);
    }

    public String generateToolTip(CategoryDataset dataset, int row, int column) {
        Number value = dataset.getValue(row, column);
        if (value == null) {
            return null;
        }
        String series = String.valueOf(dataset.getRowKey(row));
        String text = pattern;
        if (specialPatterns != null && specialPatterns.getProperty(series) != null) {
            text = specialPatterns.getProperty(series);
        }
        text = text.replace("$value", format.format(value));
        text = text.replace("$category", String.valueOf(dataset.getColumnKey(column)));
        return text.replace("$series", series);
    }
}
