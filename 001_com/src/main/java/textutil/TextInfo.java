/*
 * Holds a string with integer start and end positions.
 */
package textutil;

public class TextInfo {
    public int start;
    public int end;
    public String text;
}
