/*
 * Turns a distribution code into its display name, for example "EVEN_DIST" becomes "Even
 * Distribution".
 */
package com.i2c.mcpcc.utils;

public class DistributionLabels {

    public static String getDistributionName(String distributionCode) {
        String distributionName = "";
        // A switch on a String throws NullPointerException for a null code.
        switch (distributionCode) {
            case "PRIORITY_DIST":
                distributionName = "Priority Distribution";
                break;
            case "MANUAL_DIST":
                distributionName = "Manual Distribution";
                break;
            case "PROPORTIONAL_DIST":
                distributionName = "Proportional Distribution";
                break;
            case "CONSUMPTION_DIST_LH":
                distributionName = "Consumption Distribution LH";
                break;
            case "CONSUMPTION_DIST_HL":
                distributionName = "Consumption Distribution HL";
                break;
            case "EVEN_DIST":
                distributionName = "Even Distribution";
                break;

        }
        // Any code not listed falls through every case and gives an empty string.
        return distributionName;
    }

}
