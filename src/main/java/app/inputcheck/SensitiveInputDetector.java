/*
 * Decides whether a view takes sensitive input. A TextView counts when any of six checks matches:
 * password, credit card, person name, postal address, phone or email. Each check returns false
 * while CrashGuard has it disabled. Any Throwable in a check is reported to CrashGuard and yields
 * false, so a failing check never marks input as sensitive. Most checks read the input type flags.
 * Email falls back to matching the text, password also checks the transformation method, and
 * credit card reads only the text.
 */
package app.inputcheck;

import android.text.InputType;
import android.text.method.PasswordTransformationMethod;
import android.util.Patterns;
import android.view.View;
import android.widget.TextView;

import guard.CrashGuard;

import text.CharUtils;
import text.TextRegex;

public final class SensitiveInputDetector {

    public static final boolean isSensitiveInput(View inputView) {
        if (CrashGuard.isDisabled(SensitiveInputDetector.class)) {
            return false;
        }

        try {
            boolean b = false;
            if (inputView instanceof TextView) {
                // The checks short-circuit in this order. A view that is not a TextView is never
                // sensitive.
                if (!instance.isPassword((TextView)inputView) && !instance.isCreditCard((TextView)inputView) && !instance.isPersonName((TextView)inputView) && !instance.isPostalAddress((TextView)inputView) && !instance.isPhoneNumber((TextView)inputView) && !instance.isEmail((TextView)inputView)) {

                } else {
                    b = true;
                }
            }

            return b;
        } catch (Throwable e) {
            CrashGuard.handleThrowable(e, SensitiveInputDetector.class);
            return false;
        }
    }

    public final boolean isEmail(TextView textView) {
        if (CrashGuard.isDisabled(this)) {
            return false;
        } else {
            try {
                // Masking keeps only the class and variation, so flag bits do not matter. For
                // example, text plus email variation plus the no-suggestions flag still matches.
                if ((textView.getInputType() & (InputType.TYPE_MASK_CLASS | InputType.TYPE_MASK_VARIATION)) == (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS)) {
                    return true;
                } else {
                    CharSequence text = ViewTextReader.getText(textView);
                    // Empty or null text is not an email. Otherwise the whole text must match the
                    // address pattern.
                    return text != null && text.length() != 0 ? Patterns.EMAIL_ADDRESS.matcher(text).matches() : false;
                }
            } catch (Throwable e) {
                CrashGuard.handleThrowable(e, this);
                return false;
            }
        }
    }

    public final boolean isPhoneNumber(TextView textView) {
        if (CrashGuard.isDisabled(this)) {
            return false;
        }

        try {
            // Uses exact equality, so a phone input type with any variation or flag bits set does
            // not match.
            return textView.getInputType() == InputType.TYPE_CLASS_PHONE;
        } catch (Throwable e) {
            CrashGuard.handleThrowable(e, this);
            return false;
        }
    }

    public final boolean isPostalAddress(TextView textView) {
        if (CrashGuard.isDisabled(this)) {
            return false;
        }

        try {
            return (textView.getInputType() & (InputType.TYPE_MASK_CLASS | InputType.TYPE_MASK_VARIATION)) == (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_POSTAL_ADDRESS);
        } catch (Throwable e) {
            CrashGuard.handleThrowable(e, this);
            return false;
        }
    }

    public final boolean isPersonName(TextView textView) {
        if (CrashGuard.isDisabled(this)) {
            return false;
        }

        try {
            return (textView.getInputType() & (InputType.TYPE_MASK_CLASS | InputType.TYPE_MASK_VARIATION)) == (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PERSON_NAME);
        } catch (Throwable e) {
            CrashGuard.handleThrowable(e, this);
            return false;
        }
    }

    public final boolean isPassword(TextView textView) {
        if (CrashGuard.isDisabled(this)) {
            return false;
        } else {
            try {
                if ((textView.getInputType() & (InputType.TYPE_MASK_CLASS | InputType.TYPE_MASK_VARIATION)) == (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD)) {
                    return true;
                } else {
                    // Also catches fields that show dots through a password transformation without
                    // the password input type.
                    return textView.getTransformationMethod() instanceof PasswordTransformationMethod;
                }
            } catch (Throwable e) {
                CrashGuard.handleThrowable(e, this);
                return false;
            }
        }
    }

    public final boolean isCreditCard(TextView textView) {
        if (CrashGuard.isDisabled(this)) {
            return false;
        }

        try {
            String inputValue = ViewTextReader.getText(textView);
            // Whitespace is removed first, so grouped digits count. The stripped length must be 12
            // to 19.
            String cardNumber = new TextRegex("\\s").replace(inputValue, "");
            int cardDigits = cardNumber.length();
            if (cardDigits < 12 || cardDigits > 19) {
                return false;
            }

            // Luhn checksum, starting from the last digit
            int index = cardDigits;
            boolean doubleDigit = false;

            int sum;
            // Walks from the last digit and doubles every second one. A doubled value above 9
            // becomes k % 10 + 1, e.g. 8 becomes 16 and then 7. Any non-digit rejects the input.
            for (sum = 0; index-- > 0; doubleDigit = !doubleDigit) {
                char c = cardNumber.charAt(index);
                if (!Character.isDigit(c)) {
                    return false;
                }

                int k = CharUtils.digitToInt(c);
                if (doubleDigit) {
                    k *= 2;
                    if (k > 9) {
                        k = k % 10 + 1;
                    }
                }

                sum += k;
            }

            // The number passes when the sum is a multiple of 10.
            return sum % 10 == 0;
        } catch (Throwable e) {
            CrashGuard.handleThrowable(e, this);
            return false;
        }
    }

    /**
     * The static isSensitiveInput calls the checks through this shared instance.
     */
    public static final SensitiveInputDetector instance = new SensitiveInputDetector();
}
