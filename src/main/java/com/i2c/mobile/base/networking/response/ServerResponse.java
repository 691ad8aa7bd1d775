/*
 * Wraps one parsed server reply: an inner ResponseObject holds the response code, description,
 * server time and a typed payload, while the outer class carries extra flags and counts, HTTP
 * headers and an optional raw JSON payload. The delegating getters for code, description and
 * server time read through responseObject, so setResponseObject must be called before them. The
 * payload comes either straight from ResponseObject or, when both setStrPayload and setType were
 * given, from parsing the raw string with Gson on each request. The ResponseObject predicates turn
 * the response code into yes/no checks against specific codes.
 */
package com.i2c.mobile.base.networking.response;

import com.i2c.mobile.base.model.RegisterCard;
import com.i2c.mobile.base.util.BaseMethods;

import com.google.gson.GsonBuilder;

import java.lang.reflect.Type;
import java.util.List;

import okhttp3.Headers;

public class ServerResponse<T> {
    private List<String> cardActOptions;
    private Headers heaeders;
    private String mobileSecurityToken;
    private String payeeTotalCount;
    private RegisterCard regInfo;
    private ResponseObject<T> responseObject;
    private String showAddress1Field;
    private String showAddress2Field;
    private String showAddress3Field;
    private String showAddress4Field;
    private String showAddress5Field;
    private String showTransActivityFilter;
    /**
     * Raw JSON of the payload, read together with type by getResponsePayload; it is ignored when
     * null or empty, or when type is unset.
     */
    private String strPayload;
    public String totalCount;
    public String totalMsgCount;
    /**
     * Target type for Gson; a java.lang.reflect.Type lets generic types such as a List of a model
     * class be passed, which a plain Class object cannot express.
     */
    private Type type;

    public List<String> getCardActOptions() {
        return this.cardActOptions;
    }

    public Headers getHeaeders() {
        return this.heaeders;
    }

    public String getMobileSecurityToken() {
        return this.mobileSecurityToken;
    }

    public String getPayeeTotalCount() {
        return this.payeeTotalCount;
    }

    public RegisterCard getRegInfo() {
        return this.regInfo;
    }

    /**
     * Delegates to responseObject without a null check, so it throws NullPointerException until
     * setResponseObject has been called; getResponseDescription and getServerDateTime behave the
     * same way.
     */
    public String getResponseCode() {
        return this.responseObject.getResponseCode();
    }

    public String getResponseDescription() {
        return this.responseObject.getResponseDescription();
    }

    public ResponseObject<T> getResponseObject() {
        return this.responseObject;
    }

    /**
     * Falls back to the payload already held in responseObject, through an unchecked cast to T,
     * when strPayload is null or empty or type is null; otherwise it parses strPayload as type.
     * The parse runs on every call with a newly built Gson, so each call returns a fresh object,
     * and malformed JSON makes Gson throw here rather than when the string was set.
     */
    public T getResponsePayload() {
        if (BaseMethods.isNullOrEmptyString(this.strPayload) || this.type == null) {
            return (T) this.responseObject.getResponsePayload();
        }
        GsonBuilder gson = new GsonBuilder();
        gson.serializeNulls();
        return gson.create().fromJson(this.strPayload, this.type);
    }

    public String getServerDateTime() {
        return this.responseObject.getSystemDateTime();
    }

    public String getShowAddress1Field() {
        return this.showAddress1Field;
    }

    public String getShowAddress2Field() {
        return this.showAddress2Field;
    }

    public String getShowAddress3Field() {
        return this.showAddress3Field;
    }

    public String getShowAddress4Field() {
        return this.showAddress4Field;
    }

    public String getShowAddress5Field() {
        return this.showAddress5Field;
    }

    public String getShowTransActivityFilter() {
        return this.showTransActivityFilter;
    }

    public String getTotalCount() {
        return this.totalCount;
    }

    public void setShowAddress2Field(String showAddress2Field) {
        this.showAddress2Field = showAddress2Field;
    }

    public void setCardActOptions(List<String> cardActOptions) {
        this.cardActOptions = cardActOptions;
    }

    public void setHeaeders(Headers heaeders) {
        this.heaeders = heaeders;
    }

    public void setMobileSecurityToken(String mobileSecurityToken) {
        this.mobileSecurityToken = mobileSecurityToken;
    }

    public void setPayeeTotalCount(String payeeTotalCount) {
        this.payeeTotalCount = payeeTotalCount;
    }

    public void setRegInfo(RegisterCard regInfo) {
        this.regInfo = regInfo;
    }

    public void setResponseObject(ResponseObject<T> responseObject) {
        this.responseObject = responseObject;
    }

    public void setShowAddress1Field(String showAddress1Field) {
        this.showAddress1Field = showAddress1Field;
    }

    public void setShowAddress3Field(String showAddress3Field) {
        this.showAddress3Field = showAddress3Field;
    }

    public void setShowAddress4Field(String showAddress4Field) {
        this.showAddress4Field = showAddress4Field;
    }

    public void setShowAddress5Field(String showAddress5Field) {
        this.showAddress5Field = showAddress5Field;
    }

    public void setShowTransActivityFilter(String showTransActivityFilter) {
        this.showTransActivityFilter = showTransActivityFilter;
    }

    public void setStrPayload(String strPayload) {
        this.strPayload = strPayload;
    }

    public void setTotalCount(String totalCount) {
        this.totalCount = totalCount;
    }

    public void setType(Type type) {
        this.type = type;
    }

    /**
     * Non-static inner class, so each instance belongs to an enclosing ServerResponse and cannot
     * be created without one. The constructor takes only the payload; code, description, time and
     * dialog type are filled in through the setters.
     */
    public class ResponseObject<T> {
        private String msgDialogType;
        private String responseCode;
        private String responseDescription;
        private String systemDateTime;
        private T responsePayload;

        public ResponseObject(T responsePayload) {
            this.responsePayload = responsePayload;
        }

        public String getMsgDialogType() {
            return this.msgDialogType;
        }

        public String getResponseCode() {
            return this.responseCode;
        }

        public String getResponseDescription() {
            return this.responseDescription;
        }

        public Object getResponsePayload() {
            return this.responsePayload;
        }

        public String getSystemDateTime() {
            return this.systemDateTime;
        }

        /**
         * Two styles of check follow: methods like this one resolve the code through
         * ResponseCodes.getByCode, an exact case-sensitive match, while literal checks such as
         * isC2 or isKfRequired use equalsIgnoreCase. So "f2" fails isF2 but "kf" passes
         * isKfRequired. Only "ADAUH" counts here; ADAUHL, ADAUHE and ES do not.
         */
        public boolean isAddtionalAuthenticationReq() {
            if (null == this.responseCode) return false;
            return ResponseCodes.ADAUH == ResponseCodes.getByCode(this.responseCode);
        }

        /**
         * Null-safe without a guard, because equalsIgnoreCase on the literal returns false for a
         * null argument; the same holds for the other literal checks below.
         */
        public boolean isC2() {
            return "C2".equalsIgnoreCase(this.responseCode);
        }

        public boolean isDynamicVerificationRequried() {
            if (null == this.responseCode) return false;
            if (ResponseCodes.VR == ResponseCodes.getByCode(this.responseCode))
                return true;
            else
                return false;
        }

        public boolean isErrorFromS3() {
            if (null == this.responseCode) return false;
            // ICT's code is "12", so this is true exactly when the response code is "12".
            return ResponseCodes.ICT == ResponseCodes.getByCode(this.responseCode);
        }

        public boolean isF2() {
            if (null == this.responseCode) return false;
            return ResponseCodes.F2 == ResponseCodes.getByCode(this.responseCode);
        }

        /**
         * @return the isInvalidServiceID
         */
        public boolean isInvalidServiceID() {
            if (null == this.responseCode) return false;
            return ResponseCodes.ISR == ResponseCodes.getByCode(this.responseCode);
        }

        public boolean isKfRequired() {
            return "KF".equalsIgnoreCase(this.responseCode);
        }

        public boolean isKnowledgeBasedAuthenticationRequired() {
            return "KB".equalsIgnoreCase(this.responseCode);
        }

        public boolean isMR() {
            return "MR".equalsIgnoreCase(this.responseCode);
        }

        public boolean isOF() {
            return "OF".equalsIgnoreCase(this.responseCode);
        }

        public boolean isReKYCRequired() {
            return "KR".equalsIgnoreCase(this.responseCode);
        }

        /**
         * True for "ST" or "USE" only; "CS", which carries the same description as ST, returns
         * false.
         */
        public boolean isSessionKilled() {
            if (null == this.responseCode) return false;
            return ResponseCodes.ST == ResponseCodes.getByCode(this.responseCode) ||
                    ResponseCodes.USE == ResponseCodes.getByCode(this.responseCode);
        }

        /**
         * True for "00" (SUCCESS) or "CPS"; any other code, including null, counts as a failure.
         */
        public boolean isSuccess() {
            if (null == this.responseCode) return false;
            if (ResponseCodes.SUCCESS == ResponseCodes.getByCode(this.responseCode) ||
                    ResponseCodes.CPS == ResponseCodes.getByCode(this.responseCode))
                return true;
            else
                return false;
        }

        public void setMsgDialogType(String msgDialogType) {
            this.msgDialogType = msgDialogType;
        }

        public void setResponseCode(String responseCode) {
            this.responseCode = responseCode;
        }

        public void setResponseDescription(String responseDescription) {
            this.responseDescription = responseDescription;
        }

        public void setResponsePayload(T responsePayload) {
            this.responsePayload = responsePayload;
        }

        public void setSystemDateTime(String systemDateTime) {
            this.systemDateTime = systemDateTime;
        }

        @Override
        public String toString() {
            // Leaves out msgDialogType and systemDateTime; the payload appears through its own
            // toString, or as "null" when unset.
            return "ClassPojo [responseCode = " + this.responseCode + ", responsePayload = " + this.responsePayload + ", responseDescription = " + this.responseDescription + "]";
        }
    }
}
