package com.allarel.PakPhotoFrame;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.allarel.PakPhotoFrame.Sticker.Sticker.TextSticker;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageActivity;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * Opens the editor as the launcher's tap would, on a host whose clock has run a while, and gives
 * the tests the user's gestures: clicks, touches, the permission grant, a gallery pick and a crop.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class EditorTestBase {
    MainActivity main;

    @Before
    public void openEditor() {
        MainActivity.mCount = 3;
        // Time since boot, as on a device that has been on for a while.
        ShadowSystemClock.advanceBy(Duration.ofMinutes(1));
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Sends a touch of one or two pointers, given as x, y pairs, to the view. */
    static void touch(View view, int action, float... xy) {
        int count = xy.length / 2;
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, count, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0));
    }

    static void tap(View view, float x, float y) {
        touch(view, MotionEvent.ACTION_DOWN, x, y);
        touch(view, MotionEvent.ACTION_UP, x, y);
    }

    void click(int id) {
        main.findViewById(id).performClick();
        idle();
    }

    static void clickItem(RecyclerView recyclerView, int position) {
        idle();
        recyclerView.findViewHolderForAdapterPosition(position).itemView.performClick();
        idle();
    }

    TextSticker addText(String text) {
        click(R.id.lnText);
        ((EditText) main.findViewById(R.id.Edt_stker)).setText(text);
        click(R.id.btnTxtOk);
        return (TextSticker) MainActivity.stickerView.getCurrentSticker();
    }

    /** Grants the editor's permission request, as the user would, and returns the dialog that opens. */
    AlertDialog grantPermissions() {
        ShadowActivity.PermissionsRequest request = shadowOf(main).getLastRequestedPermission();
        main.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{0, 0, 0});
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    Uri pickFromGallery(File picture) {
        grantPermissions().getListView().performItemClick(null, 0, 0);
        ShadowActivity.IntentForResult pick = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        Uri uri = Uri.fromFile(picture);
        shadowOf(main).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(uri));
        return uri;
    }

    /** Runs the crop screen that the editor started and hands its result back. */
    void cropAndReturn() {
        ShadowActivity.IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE, request.requestCode);
        CropImageActivity crop = Robolectric.buildActivity(CropImageActivity.class, request.intent).setup().get();
        ViewGroup content = crop.findViewById(android.R.id.content);
        ((ViewGroup) content.getChildAt(0)).getChildAt(1).performClick();
        shadowOf(main).receiveResult(request.intent, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
    }

    static File picture(int width, int height) throws Exception {
        File file = File.createTempFile("picked", ".png");
        try (FileOutputStream stream = new FileOutputStream(file)) {
            Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        return file;
    }

    /** Checks that the activity's latest start opened that class, and returns its intent. */
    static Intent assertStarted(Class<? extends Activity> expected, Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** The delete icon's colour. */
    static boolean isRed(int pixel) {
        return Color.red(pixel) > 150 && Color.green(pixel) < 100;
    }

    File savedPicture() {
        File[] files = new File(main.kept, "BWPhotoFram").listFiles();
        assertEquals(1, files.length);
        return files[0];
    }
}
