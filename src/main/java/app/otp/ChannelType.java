/*
 * Channel choices SMS and EMAIL. OtpSender sends their values as prefferedChannelOpt and tests
 * them in submitCode.
 */
package app.otp;

public enum ChannelType {
    SMS("SMS"), EMAIL("EMAIL");

    private String value;

    ChannelType(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
