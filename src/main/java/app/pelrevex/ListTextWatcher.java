/*
 * Copies the whole text of an InputTextHolder's field into one item after each edit, ignoring the
 * edit ranges. The holder creates one watcher per bind and removes the previous one first. As a
 * result, each watcher writes only to the item it was built with.
 */
package app.pelrevex;

import app.jalvoro.model.ItemList.Item;

import android.text.Editable;
import android.text.TextWatcher;

import kotlin.jvm.internal.Intrinsics;

public final class ListTextWatcher implements TextWatcher {
    final Item listElement;
    final InputTextHolder holder;

    ListTextWatcher(Item listElement, InputTextHolder holder) {
        this.listElement = listElement;
        this.holder = holder;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        Intrinsics.checkNotNullParameter(s, "s");
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        Intrinsics.checkNotNullParameter(s, "s");
    }

    @Override
    public void afterTextChanged(Editable s) {
        Intrinsics.checkNotNullParameter(s, "s");
        listElement.setValue(InputTextHolder.getEditText(holder).getText().toString());
    }
}
