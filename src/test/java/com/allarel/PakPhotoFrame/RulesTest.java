/*
 * Drives edge inputs through the editor that EditorTestBase opens, checking that each either
 * leaves the editor's state as it was or acts only under its condition. The StickerView is called
 * directly through addSticker, replace and Toggle. Screenshot.takescreenshot renders mainLayout so
 * that single pixels can be read.
 */
package com.allarel.PakPhotoFrame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.PointF;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.allarel.PakPhotoFrame.Sticker.Sticker.DrawableSticker;
import com.allarel.PakPhotoFrame.Sticker.Sticker.Sticker;
import com.allarel.PakPhotoFrame.Sticker.Sticker.TextSticker;
import com.allarel.PakPhotoFrame.Utils.Screenshot;
import com.theartofdev.edmodo.cropper.CropImage;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Paths;

/**
 * The rules that the jobs rest on: results that change nothing, the permission answer, the
 * StickerView's hit test, replace and border toggle, the background bars' condition and a
 * share whose write fails.
 */
public class RulesTest extends EditorTestBase {

    /**
     * A cancelled gallery pick starts no crop, and a camera result of OK with no data toasts "null
     * data" and leaves imgPhoto without a drawable.
     */
    @Test
    public void cancelledPickAndCameraWithoutDataLeaveThePhoto() {
        grantPermissions().getListView().performItemClick(null, 0, 0);
        ShadowActivity.IntentForResult pick = shadowOf(main).getNextStartedActivityForResult();
        shadowOf(main).receiveResult(pick.intent, Activity.RESULT_CANCELED, null);
        assertNotEquals(CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE, shadowOf(main).getNextStartedActivityForResult().requestCode);
        grantPermissions().getListView().performItemClick(null, 1, 1);
        ShadowActivity.IntentForResult capture = shadowOf(main).getNextStartedActivityForResult();
        shadowOf(main).receiveResult(capture.intent, Activity.RESULT_OK, null);
        assertEquals("null data", ShadowToast.getTextOfLatestToast());
        assertNull(((ImageView) main.findViewById(R.id.imgPhoto)).getDrawable());
    }

    /**
     * One denial among three results, or the empty arrays Android delivers when a request is
     * interrupted, opens no photo-source dialog.
     */
    @Test
    public void deniedOrCancelledPermissionsOpenNoDialog() {
        ShadowActivity.PermissionsRequest request = shadowOf(main).getLastRequestedPermission();
        main.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{0, -1, 0});
        main.onRequestPermissionsResult(request.requestCode, new String[0], new int[0]);
        assertNull(ShadowDialog.getLatestDialog());
    }

    /**
     * A tap on the drawable sticker added after the text selects it over the text beneath. After
     * it is flipped, replace(null) changes nothing, while a new TextSticker takes its place, its
     * flip and its matrix, and is hit at the same centre.
     */
    @Test
    public void touchPicksTopmostStickerAndReplaceTakesItsPlace() {
        addText("Under");
        Sticker top = new DrawableSticker(main.getDrawable(R.drawable.frame_1));
        MainActivity.stickerView.addSticker(top);
        PointF center = top.getMappedCenterPoint();
        tap(MainActivity.stickerView, center.x, center.y);
        assertSame(top, MainActivity.stickerView.getCurrentSticker());
        float[] corners = top.getMappedBoundPoints();
        tap(MainActivity.stickerView, corners[2], corners[3]);
        MainActivity.stickerView.replace(null);
        assertSame(top, MainActivity.stickerView.getCurrentSticker());
        TextSticker replacement = new TextSticker(main);
        MainActivity.stickerView.replace(replacement);
        assertSame(replacement, MainActivity.stickerView.getCurrentSticker());
        assertTrue(replacement.isFlippedHorizontally());
        assertEquals(top.getMatrix(), replacement.getMatrix());
        center = replacement.getMappedCenterPoint();
        tap(MainActivity.stickerView, center.x, center.y);
        assertSame(replacement, MainActivity.stickerView.getCurrentSticker());
    }

    /**
     * The first bound point shows the red delete icon in a render of mainLayout until
     * Toggle(false) hides the border and its icons.
     */
    @Test
    public void toggleShowsAndHidesTheBorderIcons() {
        float[] corners = addText("Hello").getMappedBoundPoints();
        assertTrue(isRed(Screenshot.takescreenshot(MainActivity.mainLayout).getPixel((int) corners[0], (int) corners[1])));
        MainActivity.stickerView.Toggle(false);
        assertFalse(isRed(Screenshot.takescreenshot(MainActivity.mainLayout).getPixel((int) corners[0], (int) corners[1])));
    }

    /**
     * The opacity and edge bars leave plain text as the same object; once a colour is set, an edge
     * change rebuilds the sticker.
     */
    @Test
    public void backgroundBarsActOnlyOnTextWithBackground() {
        TextSticker plain = addText("Hello");
        click(R.id.imgBackground);
        ((SeekBar) main.findViewById(R.id.seekBarOpacity)).setProgress(10);
        ((SeekBar) main.findViewById(R.id.seekbarEdges)).setProgress(5);
        assertSame(plain, MainActivity.stickerView.getCurrentSticker());
        MainActivity.colorSliderBg.setProgress(60);
        Sticker coloured = MainActivity.stickerView.getCurrentSticker();
        assertNotSame(plain, coloured);
        ((SeekBar) main.findViewById(R.id.seekbarEdges)).setProgress(9);
        assertNotSame(coloured, MainActivity.stickerView.getCurrentSticker());
    }

    /**
     * A plain file at kept/BWPhotoFram takes the place of the folder the picture goes into, so the
     * write fails and no chooser starts.
     */
    @Test
    public void shareThatCannotWriteOffersNoFile() throws Exception {
        ShadowEnvironment.setExternalStorageDirectory(Paths.get(main.kept));
        assertTrue(new File(main.kept, "BWPhotoFram").createNewFile());
        click(R.id.imgShare);
        assertNotEquals(Intent.ACTION_CHOOSER, shadowOf(main).getNextStartedActivity().getAction());
    }
}
