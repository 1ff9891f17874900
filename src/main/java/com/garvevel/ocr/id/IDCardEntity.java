/*
 * Plain holder of three public string fields, with no behaviour or validation.
 */
package com.garvevel.ocr.id;

public class IDCardEntity {
    public String mainID;
    public String subID;
    public String name;
}
