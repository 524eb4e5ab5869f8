/*
 * The returned watcher does all its work in afterTextChanged. It strips the text down to letters
 * and digits, lays them over the mask, and writes back only when the result differs from what is
 * shown. After writing, it leaves the cursor at the end.
 */
package br.com.lorrilix.lorrilix.Util;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * Reshapes a field's text to a mask while the user types. Each '#' takes the next letter or digit
 * typed; any other mask character is put in by the watcher, once a typed character follows it.
 */
public class Mask {

    public static TextWatcher insert(final String mask, final EditText campo) {
        return new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Stripping also removes literals that an earlier pass put in, so reformatting an
                // already masked text yields the same text.
                String digitado = s.toString().replaceAll("[^A-Za-z0-9]", "");
                StringBuilder formatado = new StringBuilder();
                int i = 0;
                for (char m : mask.toCharArray()) {
                    // The loop stops as soon as the typed characters run out, so a literal is
                    // never added before something follows it. With mask "###-####", "abc-"
                    // becomes "abc". Characters beyond the mask's last '#' are dropped.
                    if (i == digitado.length()) {
                        break;
                    }
                    formatado.append(m == '#' ? digitado.charAt(i++) : m);
                }
                // Setting the text calls this again, which then finds nothing to change.
                if (!formatado.toString().equals(s.toString())) {
                    campo.setText(formatado);
                    // setText moves the cursor to the start, so it is put back after the last
                    // character.
                    campo.setSelection(formatado.length());
                }
            }
        };
    }
}
