/*
 * Base of all request models here, holding an action plus success, cancel, fail and complete
 * strings.
 */
package com.garvevel.jbt.webview.model;

import java.io.Serializable;

public class JSRequest implements Serializable {
    public String action;
    public String success;
    public String cancel;
    public String fail;
    public String complete;
}
