/*
 * Lets the user attach a picture to a form item, taken with the camera or picked from the gallery
 * through the activity. The bitmap is rotated by its EXIF data, then scaled and JPEG-compressed on
 * a new thread. It is then Base64-encoded and stored as the item's value through
 * FormAdapter.setValueByName, keyed by the item's code. A single button either opens the pick/take
 * menu or removes the stored picture, depending on whether the value is empty. bind must follow
 * setActivity and setAdapter, as it uses both.
 */
package app.pelrevex;

import app.binding.PelrevexSelectBinding;
import app.jalvoro.model.ItemList;
import app.util.CrashLog;
import app.util.ImageUtility;
import app.util.Utility;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.Base64;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import it.nbf.jalvoro.R;
import it.nbf.jalvoro.util.dialog.DialogUtils;
import it.nbf.jalvoro.view.BaseHeaderActivity;

import java.io.ByteArrayOutputStream;
import java.util.Objects;
import java.util.function.Consumer;

public class ImageViewHolder extends RecyclerView.ViewHolder implements FormItemHolder {

    private final PelrevexSelectBinding binding;
    private BaseHeaderActivity activity;
    private FormAdapter adapter;
    private String fieldName;
    /**
     * Backgrounds from the inflated layout, restored by bind on rows that are not last in their
     * group.
     */
    private final Drawable paddedBackground, mainBackground;

    public ImageViewHolder(ViewGroup parent) {
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.pelrevex_image_layout, parent, false));
        this.binding = PelrevexSelectBinding.bind(itemView);
        this.paddedBackground = binding.pelrevexSelectPaddedlayout.getBackground();
        this.mainBackground = binding.container.getBackground();
    }

    @Override
    public FormItemHolder setViewType(int viewType) {
        return this;
    }

    @Override
    public ImageViewHolder setBackgroundColor2(int color) {
        return this;
    }

    @Override
    public ImageViewHolder setTextColor(int color) {
        binding.pelrevexSelectTxt.setTextColor(color);
        return this;
    }

    @Override
    public ImageViewHolder setDisabled(Boolean disabled) {
        // Only the disabled case changes the views; passing false leaves them as they are.
        if (disabled) {
            binding.pelrevexSelectLlButton.setClickable(false);
            binding.pelrevexSelectLlButton.setEnabled(false);
            binding.pelrevexSelectTxtButton.setFocusable(false);
            binding.pelrevexSelectTxtButton.setTextColor(itemView.getResources().getColor(R.color.col_hiddenEditText));
            binding.pelrevexSelectLlButton.setGravity(Gravity.START);
            binding.pelrevexSelectArrow.setVisibility(android.view.View.GONE);
        }
        return this;
    }

    @Override
    public void bind(ItemList.Item model, int position) {
        if (adapter.isLastInGroup(position)) {
            binding.pelrevexSelectPaddedlayout.setBackground(new ColorDrawable(Color.TRANSPARENT));
            binding.container.setBackground(activity.loadDrawable(R.drawable.border_bottom));
        } else {
            binding.pelrevexSelectPaddedlayout.setBackground(paddedBackground);
            binding.container.setBackground(mainBackground);
        }

        showPlaceholder();

        // The label weight splits 100 between label and button: 30 gives the label a weight of 30
        // and the button 70.
        if (adapter.getLabelWeight() != -1) {
            int label = adapter.getLabelWeight();
            int button = 100 - label;
            try {
                this.binding.pelrevexSelectTxt.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, label));
                this.binding.pelrevexSelectLlButton.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, button));
            } catch (Exception ex) {
                CrashLog.error("FormSelectViewHld", "error setting layoutParams", ex);
            }
        }

        binding.pelrevexSelectTxt.setText(model.getId());
        binding.pelrevexSelectTxtButton.setText(model.getValue());
        // The item code is remembered so that later writes, including ones from the background
        // encoder, can find the item by name.
        fieldName = model.getCode();

        // A stored value means a picture is present, so the button offers removal; otherwise it
        // opens the pick/take menu.
        if (model.getValue() != null && !model.getValue().isEmpty())
            showImageLoaded();
        else
            binding.pelrevexSelectLlButton.setOnClickListener(this::showImageOptions);
    }

    private void onRemoveClicked(View view) {
        clearImage();
    }

    private void showImageLoaded() {
        // The Base64 text is not shown; the trash icon marks that a picture is stored.
        binding.pelrevexSelectTxtButton.setText("");
        binding.pelrevexSelectLlButton.setOnClickListener(this::onRemoveClicked);
        showTrashIcon();
    }

    private static void compressBitmap(Bitmap bitmap, Consumer consumer) {

        int bmpHeight = bitmap.getHeight();
        int bmpWidth = bitmap.getWidth();
        int finalHeight, finalWidth;
        final int initialQThreshold = 100, minQThreshold = 25;
        boolean end = false;
        int q = initialQThreshold;
        byte[] byteArrayImage = null;

        int maxLenght = 600;
        int maxBytes = 150000;

        // The shorter side becomes 600 px and the other keeps the aspect ratio with integer
        // division: a 1200 x 1600 bitmap (width x height) becomes 600 x 800.
        if (bmpHeight > bmpWidth) {
            //h 600 : w = h1 : h
            finalHeight = (maxLenght * bmpHeight) / bmpWidth;
            finalWidth = maxLenght;
        } else {
            //h 600 : w = 350 : h
            finalHeight = maxLenght;
            finalWidth = (maxLenght * bmpWidth) / bmpHeight;
        }

        bitmap = ImageUtility.resizeBitmap(bitmap, finalWidth, finalHeight);

        // abbassa la qualità JPEG finché l'immagine supera maxBytes
        while (!end) {
            // Quality drops by 1 before each try, so the first attempt is at 99. The loop stops
            // once the output is under 150000 bytes or quality has reached 25, in which case the
            // last result is kept even if larger.
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            q -= 1;
            bitmap.compress(Bitmap.CompressFormat.JPEG, q, byteArrayOutputStream);
            byteArrayImage = byteArrayOutputStream.toByteArray();

            CrashLog.info("FormSelectViewHld", "DEBUG---quality: " + q);
            CrashLog.info("FormSelectViewHld", "DEBUG---byteArrayImage.length: " + byteArrayImage.length);
            end = !(byteArrayImage.length >= maxBytes && q > minQThreshold);
        }

        CrashLog.info("FormSelectViewHld", "---quality: " + q);

        // The consumer receives the encoded text on the background thread.
        consumer.accept(Base64.encodeToString(byteArrayImage, Base64.DEFAULT));
    }


    private void onImageSelected(Bitmap bitmap, Uri uri) {
        // A missing bitmap or URI clears the value and resets the button to the menu.
        if (bitmap == null || uri == null) {
            CrashLog.error("FormSelectViewHld", "No valid URI was received from Intent, can't get bitmap");
            setValue("");
            showPlaceholder();
            binding.pelrevexSelectLlButton.setOnClickListener(this::showImageOptions);
            return;
        }

        try {
            bitmap = Utility.rotateBitmapByExif(itemView.getContext(), bitmap, uri);
            // The holder may be rebound to another item while encoding runs. The captured code
            // lets the result reach the original item, written directly through the adapter if
            // this holder now shows a different one.
            final String targetField = fieldName;
            // The result is handed to the UI thread before it touches views or the item.
            encodeInBackground(bitmap, (Consumer<String>) encoded -> activity.runOnUiThread(() -> {
                if (Objects.equals(targetField, fieldName))
                    onImageEncoded(encoded);
                else
                    adapter.setValueByName(targetField, encoded);
            }));
            binding.image.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            CrashLog.error("FormSelectViewHld", "Error processing bitmap from image URI");
            binding.pelrevexSelectLlButton.setOnClickListener(this::showImageOptions);
            showPlaceholder();
        }
    }

    /**
     * Stores the value and updates the views; called on the UI thread.
     */
    private void onImageEncoded(String encodedImage) {
        setValue(encodedImage);
        activity.runOnUiThread(this::showImageLoaded);
    }

    private void takePicture() {
        activity.takePhotoWithCamera((Bitmap bitmap, Uri uri) -> this.onImageSelected(bitmap, uri));
    }

    private void pickImage() {
        activity.pickImageFromGallery((Bitmap bitmap, Uri uri) -> this.onImageSelected(bitmap, uri));
    }

    private void encodeInBackground(Bitmap bitmap, Consumer consumer) {
        new Thread(() -> compressBitmap(bitmap, consumer)).start();
    }

    private void showPlaceholder() {
        binding.pelrevexSelectArrow.setImageDrawable(activity.loadDrawable(R.drawable.ic_allega));
        binding.pelrevexSelectArrow.setColorFilter(activity.getPalette().getIconColor());
    }

    private void showTrashIcon() {
        binding.pelrevexSelectArrow.setImageDrawable(activity.loadDrawable(R.drawable.ic_trash));
        binding.pelrevexSelectArrow.setColorFilter(Color.RED);
    }

    private void showImageOptions(View view) {
        DialogUtils.showMenu(
                view,
                ObjectPairLists.listOf(
                        this.itemView.getResources().getString(R.string.pick_picture),
                        this.itemView.getResources().getString(R.string.take_picture)),
                ObjectPairListFactory.listOf((Runnable) this::pickImage, (Runnable) this::takePicture),
                activity.getPalette().getMenuStyle()
        );
    }

    private void clearImage() {
        setValue("");
        showPlaceholder();
        binding.pelrevexSelectLlButton.setOnClickListener(this::showImageOptions);
    }

    @Override
    public FormItemHolder setActivity(BaseHeaderActivity activity) {
        this.activity = activity;
        return this;
    }

    @Override
    public FormItemHolder setAdapter(FormAdapter adapter) {
        this.adapter = adapter;
        return this;
    }

    @Override
    public void performClick(View view, boolean selected) {
        // A row tap acts like pressing the button, unless the button is disabled.
        if (this.binding.pelrevexSelectLlButton.isEnabled())
            this.binding.pelrevexSelectLlButton.callOnClick();
    }

    @Override
    public void onDetach() {
        try {
            this.binding.pelrevexSelectLlButton.setOnClickListener(null);
        } catch (Exception ex) {
            CrashLog.error("FormSelectViewHld", "onViewDetachedFromWindow error", ex);
        }
    }

    /**
     * Writes through the adapter by code rather than to the bound model.
     */
    public ImageViewHolder setValue(String value) {
        adapter.setValueByName(fieldName, value);
        return this;
    }
}
