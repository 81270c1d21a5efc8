/*
 * Shared stateless Comparator that hands ordering to TokenContents.ˊ; both arguments must be byte
 * arrays, or the casts throw.
 */
package app.bridge;

import androidx.browser.trusted.TokenContents;

import java.util.Comparator;

public class TokenComparator implements Comparator {
    public static final TokenComparator INSTANCE = new TokenComparator();

    @Override
    public int compare(Object left, Object right) {
        return TokenContents.ˊ((byte[]) left, (byte[]) right);
    }
}
