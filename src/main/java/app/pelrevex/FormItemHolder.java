/*
 * Contract between FormAdapter and its row holders: chained setters hand over type, activity,
 * adapter, colors and disabled state, bind fills the row, performClick handles a row tap and
 * onDetach releases listeners.
 */
package app.pelrevex;

import app.jalvoro.model.ItemList;

import android.view.View;

import it.nbf.jalvoro.view.BaseHeaderActivity;

public interface FormItemHolder {


    /**
     * questo viene chiamato quando il ViewHolder passa da/a visibile
     */
    void bind(ItemList.Item model, int position);

    FormItemHolder setViewType(int viewType);


    FormItemHolder setTextColor(int color);

    FormItemHolder setActivity(BaseHeaderActivity activity);

    FormItemHolder setBackgroundColor2(int color);

    FormItemHolder setAdapter(FormAdapter adapter);

    void performClick(View view, boolean selected);

    FormItemHolder setDisabled(Boolean disabled);

    void onDetach();

}
