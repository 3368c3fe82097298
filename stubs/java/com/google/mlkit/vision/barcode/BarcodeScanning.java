// Stand-in for ML Kit's BarcodeScanning (com.google.mlkit:barcode-scanning), whose detector is native
// code with a downloaded model. This scanner reads the luminance plane of an NV21 image with ZXing
// (already a dependency of the app), limited to the formats of its options, and answers the codes
// found as a completed Task: an empty list when the image holds none.
package com.google.mlkit.vision.barcode;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.mlkit.vision.barcode.common.Barcode;
import com.google.mlkit.vision.common.InputImage;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

/**
 * Unlike ML Kit, which returns every barcode in a frame from a background task, process here
 * decodes once on the calling thread and gives at most one code.
 */
public final class BarcodeScanning {
    private BarcodeScanning() {}

    public static BarcodeScanner getClient(BarcodeScannerOptions options) {
        return new Scanner(options.getFormats());
    }

    private static final class Scanner implements BarcodeScanner {
        private final Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        private boolean closed;

        Scanner(int[] formats) {
            List<BarcodeFormat> possible = new ArrayList<>();
            for (int format : formats) {
                if (format == Barcode.FORMAT_ALL_FORMATS) {
                    possible.clear();
                    break;
                }
                BarcodeFormat zxing = toZxing(format);
                if (zxing != null) possible.add(zxing);
            }
            // Formats with no ZXing match are dropped; if none remain, no hint is set, so ZXing
            // tries its default formats, unlike ML Kit, which keeps to the formats asked.
            if (!possible.isEmpty()) hints.put(DecodeHintType.POSSIBLE_FORMATS, possible);
        }

        @Override
        public synchronized Task<List<Barcode>> process(InputImage image) {
            if (closed) return Tasks.forException(new IllegalStateException("This detector is already closed!"));
            ByteBuffer buffer = image.getByteBuffer().duplicate();
            byte[] data = new byte[buffer.remaining()];
            buffer.get(data);
            try {
                BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(new PlanarYUVLuminanceSource(
                        data, image.getWidth(), image.getHeight(), 0, 0, image.getWidth(), image.getHeight(), false)));
                Result result = new MultiFormatReader().decode(bitmap, hints);
                return Tasks.forResult(Collections.singletonList(new Barcode(result.getText())));
            } catch (ReaderException e) {
                return Tasks.forResult(Collections.<Barcode>emptyList());
            } catch (IllegalArgumentException e) {
                return Tasks.forException(e);
            }
        }

        @Override
        public synchronized void close() {
            closed = true;
        }

        private static BarcodeFormat toZxing(int format) {
            switch (format) {
                case Barcode.FORMAT_CODE_128: return BarcodeFormat.CODE_128;
                case Barcode.FORMAT_CODE_39: return BarcodeFormat.CODE_39;
                case Barcode.FORMAT_EAN_13: return BarcodeFormat.EAN_13;
                case Barcode.FORMAT_QR_CODE: return BarcodeFormat.QR_CODE;
                default: return null;
            }
        }
    }
}
