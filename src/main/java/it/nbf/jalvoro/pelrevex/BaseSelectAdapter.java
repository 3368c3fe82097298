/*
 * Base for the selection lists shown by FormSelectActivity, which relies only on this type to read
 * back the chosen position and value. The color setters return the adapter itself so they can be
 * chained with setAdapter, and subclasses read the colors when they build their rows.
 */
package it.nbf.jalvoro.pelrevex;

import android.graphics.Color;

import androidx.recyclerview.widget.RecyclerView;

public abstract class BaseSelectAdapter extends RecyclerView.Adapter {

    /**
     * Called with the adapter position of the row that was tapped, after the selection has
     * changed.
     */
    public interface OnItemSelectedListener { void onItemSelected(int position); }

    private int checkColor = Color.BLACK;
    private int titleColor = Color.BLACK;
    private int textColor = Color.BLACK;

    protected int getCheckColor()
    {
        return checkColor;
    }

    protected int getTextColor()
    {
        return textColor;
    }

    public BaseSelectAdapter setCheckColor(int color)
    {
        checkColor = color;
        return this;
    }

    public BaseSelectAdapter setTextColor(int color)
    {
        textColor = color;
        return this;
    }

    /**
     * Subclasses return "" when nothing is selected, as DataOraAdapter does.
     */
    public abstract String getSelectedValue();

    protected abstract int getSelectedPosition();
}
