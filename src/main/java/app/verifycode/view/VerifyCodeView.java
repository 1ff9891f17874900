/*
 * Contract for a verification-code input view. It sets the digit count, the spacing, and the
 * selected background through a color resource ID, and it can reset the input. A listener receives
 * each text change and the completed code.
 */
package app.verifycode.view;

import androidx.annotation.ColorRes;

public interface VerifyCodeView {

    void setOnVerificationCodeChangedListener(OnCodeChangedListener listener);

    void setFigures(int length);

    void setVerCodeMargin(int margin);

    void setSelectedBackgroundColor(@ColorRes int selectedBackgroundColor);

    void reset();


    interface OnCodeChangedListener {

        void onTextChanged(CharSequence verCode, int position, int count, int index);

        void onInputCompleted(CharSequence verCode);
    }

}
