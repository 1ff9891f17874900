/**
 * Stand-in for the Kernal ID-card engine's ResultMessage: the answer of each stage (authority,
 * init, image load: 0 = passed; recognition: > 0 = the card type found) and the recognised
 * fields, names and values paired by index.
 */
package kernal.idcard.android;

import java.io.Serializable;

public class ResultMessage implements Serializable {
    public int ReturnAuthority;
    public int ReturnInitIDCard;
    public int ReturnLoadImageToMemory;
    public int ReturnRecogIDCard;
    public String[] GetFieldName = new String[0];
    public String[] GetRecogResult = new String[0];
    public int IsIDCopy;
    public int[] xpos = new int[0];
    public int[] ypos = new int[0];
}
