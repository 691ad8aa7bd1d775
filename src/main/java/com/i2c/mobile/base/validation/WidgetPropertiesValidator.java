package com.i2c.mobile.base.validation;

/**
 * Property checks that currently accept every input, whatever its content, including null.
 */
public final class WidgetPropertiesValidator {

    private WidgetPropertiesValidator() {

    }

    /**
     * Is valid color boolean.
     *
     * @param colorCode the color value
     * @return the boolean
     */
    public static boolean isValidColor(String colorCode){
        return true;
    }

    /**
     * Is valid font boolean.
     *
     * @param fontCode the font value
     * @return the boolean
     */
    public static boolean isValidFont(String fontCode){
        return true;
    }

    /**
     * Is numeric only boolean.
     *
     * @param value the value
     * @return the boolean
     */
    public static boolean isNumericOnly(String value){
        return true;
    }
}
