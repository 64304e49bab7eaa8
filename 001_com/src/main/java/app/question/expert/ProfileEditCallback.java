/*
 * Lets the host judge phone and money input and hear about completion.
 */
package app.question.expert;

public interface ProfileEditCallback {
    void onCompletionChanged(boolean isComplete);

    boolean isMoneyValid(String text);

    boolean isPhoneValid(String text);
}
