package it.nbf.jalvoro.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import it.nbf.jalvoro.R;
import standin.CameraDevice;

@RunWith(RobolectricTestRunner.class)
public class BarcodeScanActivityTest {
    @After
    public void takeCodeAway() {
        CameraDevice.showCode(null);
    }

    private static ActivityController<BarcodeScanActivity> scanner(String formats) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BarcodeScanActivity.class);
        intent.putExtra("SCAN_FORMATS", formats);
        return Robolectric.buildActivity(BarcodeScanActivity.class, intent).setup();
    }

    @Test
    public void codeInFrontOfTheCameraGoesBackToTheCaller() {
        CameraDevice.showCode("0010123400001234");
        BarcodeScanActivity activity = scanner("QR_CODE,CODE_128").get();
        // Idling moves the main looper 300 ms ahead. Tasks posted for that span run, which lets
        // the scanner process the camera's frame.
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("0010123400001234", shadowOf(activity).getResultIntent().getStringExtra("SCAN_RESULT"));
    }

    @Test
    public void typedCodeGoesBackAsInputValueAndAnEmptyOneIsNotSent() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BarcodeScanActivity.class);
        intent.putExtra("DIGITA", "S");
        BarcodeScanActivity activity = Robolectric.buildActivity(BarcodeScanActivity.class, intent).setup().get();
        activity.findViewById(R.id.btnAction2).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The dialog's field is nested two levels inside its custom frame: the frame's first child
        // group, then that group's first child.
        EditText input = (EditText) ((ViewGroup) ((ViewGroup) dialog.findViewById(android.R.id.custom)).getChildAt(0)).getChildAt(0);

        // OK with an empty field must leave the activity open. The typed text is trimmed, so "
        // 12345 " comes back as 12345 under INPUTVALUE.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertFalse(activity.isFinishing());

        input.setText(" 12345 ");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertTrue(activity.isFinishing());
        assertEquals("12345", shadowOf(activity).getResultIntent().getStringExtra("INPUTVALUE"));
    }

    @Test
    public void codeOfAFormatNotAskedForIsNotRead() {
        CameraDevice.showCode("0010123400001234");
        // The same code the first test reads with QR_CODE,CODE_128 is not accepted when only
        // CODE_128 is asked for, so the scanner stays open.
        BarcodeScanActivity activity = scanner("CODE_128").get();
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);

        assertFalse(activity.isFinishing());
    }
}
