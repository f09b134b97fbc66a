package lastsecond.org.lastsecond.util;

import java.text.NumberFormat;
import java.util.Locale;

/**
 * Number parsing and display. Numbers use Latin digits with grouping separators, e.g. 1500000
 * gives "1,500,000".
 */
public class UtilFormat {

    /**
     * Returns fallback when the text is null or not an integer.
     */
    public static int IntTryParse(String value, int fallback) {
        try {
            return Integer.parseInt(value.trim());
        } catch (Exception e) {
            return fallback;
        }
    }

    public static String getNumberFormat(int value) {
        return NumberFormat.getNumberInstance(Locale.US).format(value);
    }

    /**
     * Text that is not a number comes back unchanged.
     */
    public static String getNumberFormat(String value) {
        try {
            return NumberFormat.getNumberInstance(Locale.US).format(Long.parseLong(value.trim()));
        } catch (Exception e) {
            return value;
        }
    }

    /**
     * At most fractionDigits decimals, e.g. (4.25f, 1) gives "4.2" and (4f, 1) gives "4".
     */
    public static String getNumberFormat(float value, int fractionDigits) {
        NumberFormat format = NumberFormat.getNumberInstance(Locale.US);
        format.setMaximumFractionDigits(fractionDigits);
        return format.format(value);
    }
}
