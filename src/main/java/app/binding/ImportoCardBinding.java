/*
 * Declares the typed view fields of a data-binding card that shows an amount and four text lines,
 * while a concrete subclass supplies the views found in the inflated tree. The constructor
 * forwards the binding component, the root and the local field count to ViewDataBinding, then
 * stores each view.
 */
package app.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.card.MaterialCardView;

/**
 * Data binding for a card holding an amount (importo) and the text views
 * text1, text2, text3 and text4.
 */
public abstract class ImportoCardBinding extends ViewDataBinding {

    @NonNull
    public final TextView importo;
    @NonNull
    public final MaterialCardView card;
    @NonNull
    public final TextView text1;
    @NonNull
    public final TextView text2;
    @NonNull
    public final TextView text3;
    @NonNull
    public final TextView text4;

    /**
     * Parameter order is card, importo, then text1 to text4. Subclasses must pass the views in
     * that order: the five text views share one type, so a swap would compile without error.
     */
    protected ImportoCardBinding(Object _bindingComponent,
                                 View _root,
                                 int _localFieldCount,
                                 MaterialCardView card,
                                 TextView importo,
                                 TextView text1,
                                 TextView text2,
                                 TextView text3,
                                 TextView text4) {
        super(_bindingComponent, _root, _localFieldCount);
        this.card = card;
        this.importo = importo;
        this.text1 = text1;
        this.text2 = text2;
        this.text3 = text3;
        this.text4 = text4;
    }
}
