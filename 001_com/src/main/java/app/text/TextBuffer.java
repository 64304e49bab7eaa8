/*
 * Fixed-size character buffer that drops characters once full. It holds at most rawLimit - 1
 * characters, so a limit of 4 keeps three. reset only rewinds the position.
 */
package app.text;

public class TextBuffer {
    public char[] buffer;
    public int position;

    public TextBuffer(int rawLimit) {
        buffer = new char[rawLimit];
    }

    public void append(char c) {
        if (position < buffer.length - 1) {
            buffer[position++] = c;
        }
    }

    public void reset() {
        position = 0;
    }

    public int length() {
        return position;
    }

    @Override
    public String toString() {
        return new String(buffer, 0, position);
    }
}
