package com.quanetia.biocloud.utils;

/**
 * Temperature units as the server codes them (0 = Fahrenheit, 1 = Celsius, the order of
 * R.array.visit_health_temp_type) and conversions between them, to tenths of a degree.
 */
public class TemperatureUtils {

    private static final int UNIT_FAHRENHEIT = 0;
    private static final int UNIT_CELSIUS = 1;

    private static final String FAHRENHEIT = "\u2109";
    private static final String CELSIUS = "\u2103";

    /**
     * The sign of a unit code: 0 gives "℉", any other code "℃".
     */
    public static String getTemperatureUnitString(int unit) {
        return unit == UNIT_FAHRENHEIT ? FAHRENHEIT : CELSIUS;
    }

    /**
     * The unit code of a sign: "℉" gives 0, any other text 1.
     */
    public static int getTemperatureUnitByString(String unit) {
        return FAHRENHEIT.equals(unit) ? UNIT_FAHRENHEIT : UNIT_CELSIUS;
    }

    /**
     * Celsius to Fahrenheit, rounded to tenths: 37.3 gives 99.1.
     */
    public static double temperatureCtoF(double celsius) {
        return tenths(celsius * 9 / 5 + 32);
    }

    /**
     * Fahrenheit to Celsius, rounded to tenths: 99.1 gives 37.3.
     */
    public static double temperatureFtoC(double fahrenheit) {
        return tenths((fahrenheit - 32) * 5 / 9);
    }

    private static double tenths(double value) {
        return Math.round(value * 10) / 10.0;
    }
}
