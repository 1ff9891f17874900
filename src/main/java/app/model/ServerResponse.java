package app.model;

import e.k.d.u.c_2;

public class ServerResponse {

    @c_2("msg")
    private String message;
    /**
     * Boxed Boolean, so it can be null; unboxing it directly in a condition would throw
     * NullPointerException.
     */
    @c_2("success")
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
