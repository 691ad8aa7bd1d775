/*
 * Maps the short response-code strings a server returns onto named constants, each paired with a
 * user-facing description. Callers resolve a raw code with getByCode and compare the returned
 * constant by identity, as the checks in ServerResponse.ResponseObject do. A null or unknown code
 * resolves to TEMP rather than null, so the result never needs a null check. Each constant's code
 * and description are mutable fields, so a change made through the setters is seen by every later
 * lookup in the process.
 */
package com.i2c.mobile.base.networking.response;

public enum ResponseCodes {

    SUCCESS("00", "Success"),
    VR("VR", "Dynamic Verification Required"),
    CPS("CPS", "Success"),
    RAUTHENTICATE("RAU", "Re-authenticate"), // reauth

    SYSTEM_MALFUNCTION("SMF", "System Malfunction"),
    WTL("WTL", "WTL"),
    SD("SD", "SD"),
    MIM("MIM", "MIM"),
    AUF("AUF", "AUF"),
    /**
     * The code here is the whole phrase, so only a raw response code equal to that full string
     * resolves to this constant.
     */
    FZF("404 System Error", "404 System Error"),
    VFD("VFD", "VFD"),
    EXE("EXE", "Some error occurred, Please try later."),
    IVU("IVU", "Sorry, We are unable to verify your information. "),
    INV("INV", "Sorry, We are unable to verify your information."),
    CNF("CNF", "CNF"),
    UL("UL", "UL"),
    CUP("CUP", "Change User Password"),
    VER("VER", "VER"),
    F2("F2", "Address verification"),
    MMD("MMD", "MMD"),
    EBF("EBF", "Event Booking Already Full"),
    MAE(
            "MAE",
            "Mobile Number Already Exists"),

    EME("EME", "Email and Mobile Number Already Exists"),
    EAE("EAE", "Email Address Already Registered"),
    SERVER_RESPONSE("SERVER_RESPONSE", "SERVER_RESPONSE"),
    TEMP("", ""),
    CAE("CAE", "Client with this phone number already exists in client list"),
    ISR("ISR", "ISR"),
    SAE(
            "SAE",
            "Category and Service Name combination. You can create a New Category or Service Name if this Service is different from the original entry"),
    IMC("IMC", "Invalid Mobile Code"),
    IEC("IEC", "Invalid Email Code"),
    /**
     * ICT, RGSTR, BADPINTRIES and ICF carry numeric codes that differ from their constant names;
     * lookups match on the code string, never on the name.
     */
    ICT("12", "Please update with valid card information"),
    II("II", "Please update with valid card information"),
    IVC("IVC", "Invalid Verification Code"),
    CAR("CAR", "Card account already registered"),
    NRF("NRF", "No transaction found"),
    RN("RN", "No Record Found"),
    BAE("BAE", "Buddy Already Exist"),
    RGSTR("01", "Refer to Card Issuer"),
    NPC(
            "NPC",
            "A newer version is available for download. This version contains important upgrades. Please upgrade the app to continue"),
    NE("NE",
            "Unable to connect to server, please try again later"),
    CS("CS",
            "You are already logged in with same credentials. You are not allowed to have more concurrent sessions, please kill at least one session to continue."),
    ST("ST",
            "You are already logged in with same credentials. You are not allowed to have more concurrent sessions, please kill at least one session to continue."),
    ITRP("ITRP", "Invalid Time Restriction Period"),
    PSC("PSC", "Please Select Captcha"),
    /**
     * GPR shares the code "ITRP" with ITRP above, and getByCode returns the first match in
     * declaration order, so a raw "ITRP" always resolves to ITRP and never to GPR.
     */
    GPR("ITRP", "General Processing Error. Please try again."),
    VE("VE", "Validate SignOn Token Decline (Expired Token)"),
    IVV("IVV", "Please select valid security image(s)"),
    ADAUH("ADAUH", "Additional Authentication Required"),
    ADAUHL("ADAUHL", "Additional Authentication Locked"),
    ADAUHE("ADAUHE", "Additional Authentication Failed"),
    BADPINTRIES("75", "Sorry, We are unable to verify your information."),
    BADCVVTRIES("VF", "Sorry, We are unable to verify your information."),
    SSL_EXCEPTION("SSL", "SSL"),
    OFAC("OF", "ofac failed"),
    ALD("ALD",
            "Card is already active. You have also, already created User ID for online account."),
    KB("KB", "Transaction has been voided."),
    KR("KR",
            "Sorry. You did not answer the questions correctly. Please answer new questionnaire to proceed " +
                    "with your application."),
    KF(
            "KF",
            "Sorry. Your application could not be processed due to the bad score of the questionnaire. Please try again later. "),
    ES("ES", "Additional Authentication Required"),
    ICF("51", "Insufficient card funds"),
    HML("HML", "HTML Response"),
    USE("USE",
            "Your session has been expired."),
    A3(
            "A3",
            "Discrepancies are found in beneficiary’s information, please re-register the beneficiary with new data requirement and retry the payout."),
    A4(
            "A4",
            "Discrepancies are found in payer’s information, please access 'Manage Profile' to update your address and ensure each address field comply with the desired length."),
    A5(
            "A5",
            "Discrepancies are found in beneficiary’s information, please re-register the beneficiary with new data requirement and retry the payout.");

    /**
     * Not final: setCode replaces it, which changes what getByCode matches for this constant from
     * then on.
     */
    String code;
    String description;

    ResponseCodes(String code, String description) {
        this.code = code;
        this.description = description;
    }

    /**
     * Scans values() in declaration order with a case-sensitive equals and returns the first
     * constant whose code matches; null or no match yields TEMP. For example "00" gives SUCCESS,
     * while "vr" gives TEMP because its case differs from "VR".
     */
    public static ResponseCodes getByCode(String responseCode) {
        if (responseCode == null)
            return TEMP;
        for (ResponseCodes code : ResponseCodes.values()) {
            if (code.code.equals(responseCode))
                return code;
        }
        return TEMP;
    }

    public String getCode() {
        // Each accessor locks on the constant itself, so these four methods never interleave for
        // the same constant.
        synchronized (this) {
            return code;
        }
    }

    public String getDescription() {
        synchronized (this) {
            return description;
        }
    }

    /**
     * Enum constants are single shared instances, so a new code applies to every caller in the
     * process; if two constants end up with the same code, the earlier-declared one wins in
     * getByCode.
     */
    public void setCode(String code) {
        synchronized (this) {
            this.code = code;
        }
    }

    public void setDescription(String description) {
        synchronized (this) {
            this.description = description;
        }
    }
}
