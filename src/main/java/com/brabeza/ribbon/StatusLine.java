package com.brabeza.ribbon;

//  The status the DateCalcPanel's action button sets: the base a calculation is made on
public class StatusLine {
    /**
     * Shared by the whole program; starts as an empty string.
     */
    private static String status = "";

    public static void setStatus(String text) {
        status = text;
    }

    public static String getStatus() {
        return status;
    }
}
