/*
 * Gson model of a server reply with a message under "msg" and a success flag.
 */
package app.model;

import com.google.gson.annotations.SerializedName;

public class ServerResponse {

    @SerializedName("msg")
    private String message;
    /**
     * Boxed, so it is null when "success" is absent, and unboxing null throws.
     */
    @SerializedName("success")
    private Boolean success;


    public String getMessage() {
        return message;
    }

    public Boolean getSuccess() {
        return success;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setSuccess(Boolean success) {
        this.success = success;
    }
}
