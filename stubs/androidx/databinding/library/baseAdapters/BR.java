// Stand-in for androidx.databinding.library.baseAdapters.BR, generated per app by the data binding compiler.
package androidx.databinding.library.baseAdapters;

public class BR {
    public static final int _all = 0;
}
