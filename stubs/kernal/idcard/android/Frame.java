/**
 * Stand-in for the Kernal ID-card engine's Frame: the four corners (left-top, left-bottom,
 * right-top, right-bottom) of the card the engine found in a preview frame.
 */
package kernal.idcard.android;

public class Frame {
    public int ltStartX;
    public int ltStartY;
    public int lbStartX;
    public int lbStartY;
    public int rtStartX;
    public int rtStartY;
    public int rbStartX;
    public int rbStartY;
}
