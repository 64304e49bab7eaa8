/*
 * Callback interface that receives one piece of character text.
 */
package textutil;

public interface TextCallback {
    void onText(CharSequence text);
}
