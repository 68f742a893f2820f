/*
 * Runs each job of the app through real screens under Robolectric, starting from the editor that
 * EditorTestBase opens with MainActivity.mCount at 3. Tests click views by id and hand results
 * back through the shadow activity. They then read MainActivity's static views and fields, the
 * current sticker, toasts, files under main.kept and started intents. Because the frame id, ad
 * count and panels are static, the start screen and the editor see the same state.
 */
package com.allarel.PakPhotoFrame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.allarel.PakPhotoFrame.Sticker.Sticker.DrawableSticker;
import com.allarel.PakPhotoFrame.Sticker.Sticker.Sticker;
import com.allarel.PakPhotoFrame.Sticker.Sticker.TextSticker;
import com.allarel.PakPhotoFrame.Utils.FrameList;
import com.theartofdev.edmodo.cropper.CropImage;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Paths;
import java.time.Duration;

/**
 * One test a job of the editor app, each run through the app's own screens and views.
 */
public class JobsTest extends EditorTestBase {

    /**
     * Tapping the second cell of the start list sets FRAM_ID to framList()[1] and starts
     * MainActivity; an editor built from that very intent shows the same frame, so the id arrives
     * through the static field.
     */
    @Test
    public void startShowsFramesAndTapOpensEditorWithFrame() {
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        RecyclerView frames = start.findViewById(R.id.recyclerViewStart);
        clickItem(frames, 1);
        assertEquals(FrameList.framList().length, frames.getAdapter().getItemCount());
        assertEquals(FrameList.framList()[1], MainActivity.FRAM_ID);
        MainActivity editor = Robolectric.buildActivity(MainActivity.class, assertStarted(MainActivity.class, start)).setup().get();
        assertEquals(MainActivity.FRAM_ID, frameShown(editor));
    }

    /**
     * The drawable's shadow records the resource it came from, so frames are compared by id rather
     * than by pixels.
     */
    static int frameShown(MainActivity editor) {
        return shadowOf(((ImageView) editor.findViewById(R.id.imgFrame)).getDrawable()).getCreatedFromResId();
    }

    /**
     * At start the editor requests three permissions and adds one view to bannerContainer;
     * granting them opens a dialog with the gallery at item 0 and the camera at item 1, the
     * indexes the other tests click.
     */
    @Test
    public void editorAsksPermissionsShowsBannerAndOnGrantOffersPhotoSources() {
        assertEquals(3, shadowOf(main).getLastRequestedPermission().requestedPermissions.length);
        assertEquals(1, ((ViewGroup) main.findViewById(R.id.bannerContainer)).getChildCount());
        AlertDialog dialog = grantPermissions();
        assertTrue(dialog.isShowing());
        assertEquals("Select photo from gallery", dialog.getListView().getAdapter().getItem(0));
        assertEquals("Capture photo from camera", dialog.getListView().getAdapter().getItem(1));
    }

    /**
     * A 40 by 30 picture goes through pick, the crop screen's default result and back; an
     * intrinsic width of 40 in imgPhoto shows the cropped picture landed there at the picked size.
     */
    @Test
    public void galleryPickRunsThroughCropIntoPhoto() throws Exception {
        pickFromGallery(picture(40, 30));
        cropAndReturn();
        assertEquals(40, ((ImageView) main.findViewById(R.id.imgPhoto)).getDrawable().getIntrinsicWidth());
    }

    /**
     * The camera route skips cropping: the bitmap in the result's data extra is set as it is,
     * which assertSame checks by identity.
     */
    @Test
    public void cameraThumbnailIsShown() {
        grantPermissions().getListView().performItemClick(null, 1, 1);
        ShadowActivity.IntentForResult capture = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
        Bitmap thumbnail = Bitmap.createBitmap(8, 6, Bitmap.Config.ARGB_8888);
        shadowOf(main).receiveResult(capture.intent, Activity.RESULT_OK, new Intent().putExtra("data", thumbnail));
        assertSame(thumbnail, ((BitmapDrawable) ((ImageView) main.findViewById(R.id.imgPhoto)).getDrawable()).getBitmap());
    }

    /**
     * Before any pick, lnMyAlbum starts nothing with the crop request code; after a pick and crop
     * it starts the crop again on the picked uri.
     */
    @Test
    public void cropAgainReCropsLastPickAndNothingBefore() throws Exception {
        click(R.id.lnMyAlbum);
        assertNotEquals(CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE, shadowOf(main).getNextStartedActivityForResult().requestCode);
        Uri picked = pickFromGallery(picture(40, 30));
        cropAndReturn();
        click(R.id.lnMyAlbum);
        assertEquals(picked, shadowOf(main).getNextStartedActivityForResult().intent.getData());
    }

    /**
     * One finger moves the photo by the pointer's travel: from (10,10) to (40,30) gives
     * translation 30 and 20. A second finger at (60,10) starts the pinch 50 apart; moving it to
     * (110,10) makes the gap 100, and 100 / 50 gives scale 2.
     */
    @Test
    public void photoMovesWithOneFingerAndScalesWithTwo() {
        View photo = main.findViewById(R.id.imgPhoto);
        touch(photo, MotionEvent.ACTION_DOWN, 10, 10);
        touch(photo, MotionEvent.ACTION_MOVE, 40, 30);
        assertEquals(30f, photo.getTranslationX(), 0.01);
        assertEquals(20f, photo.getTranslationY(), 0.01);
        touch(photo, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 10, 10, 60, 10);
        touch(photo, MotionEvent.ACTION_MOVE, 10, 10, 110, 10);
        assertEquals(2f, photo.getScaleX(), 0.01);
    }

    /**
     * The frames panel is a three-column grid; a tap there takes the in-editor route, showing
     * framList()[1] and closing the panel.
     */
    @Test
    public void framesPanelChangesFrameAndCloses() {
        click(R.id.lnFrames);
        assertEquals(View.VISIBLE, MainActivity.stickersLayout.getVisibility());
        assertEquals(3, ((GridLayoutManager) MainActivity.recyclerView.getLayoutManager()).getSpanCount());
        clickItem(MainActivity.recyclerView, 1);
        assertEquals(FrameList.framList()[1], frameShown(main));
        assertEquals(View.GONE, MainActivity.stickersLayout.getVisibility());
    }

    /**
     * The stickers panel is a four-column grid with one cell per file in assets/sticker; a tap
     * adds a DrawableSticker and closes the panel.
     */
    @Test
    public void stickerTapAddsItAndAdsFallOnFirstFourthSeventh() throws Exception {
        click(R.id.lnStickers);
        assertEquals(4, ((GridLayoutManager) MainActivity.recyclerView.getLayoutManager()).getSpanCount());
        assertEquals(main.getAssets().list("sticker").length, MainActivity.recyclerView.getAdapter().getItemCount());
        clickItem(MainActivity.recyclerView, 1);
        assertTrue(MainActivity.stickerView.getCurrentSticker() instanceof DrawableSticker);
        assertEquals(View.GONE, MainActivity.stickersLayout.getVisibility());
        // The first addition showed an ad; text and stickers share the count.
        int[] expected = {2, 3, 1, 2, 3, 1};
        // From mCount 3 each addition steps the count through 1, 2, 3, wrapping to 1 on an
        // addition that finds 3, which puts the wraps on the first, fourth and seventh additions.
        // Even steps add a sticker and odd steps add text.
        for (int i = 0; i < expected.length; i++) {
            if (i % 2 == 0) {
                main.addStiket(0);
            } else {
                addText("t");
            }
            assertEquals(expected[i], MainActivity.mCount);
        }
    }

    /**
     * OK with an empty field only toasts and adds nothing; a non-empty text becomes the current
     * sticker and the text panel closes.
     */
    @Test
    public void textIsAddedAndEmptyTextOnlyWarns() {
        click(R.id.lnText);
        assertEquals(View.VISIBLE, MainActivity.textLayout.getVisibility());
        click(R.id.btnTxtOk);
        assertEquals("Please Enter Somethings", ShadowToast.getTextOfLatestToast());
        assertNull(MainActivity.stickerView.getCurrentSticker());
        assertEquals("Hello", addText("Hello").getText());
        assertEquals(View.GONE, MainActivity.textLayout.getVisibility());
    }

    /**
     * imgEditor fills the field with the current text and relabels OK as Update; confirming builds
     * a new TextSticker that keeps bold, underline, colour and the same drawable object, while
     * italic, never set, stays off.
     */
    @Test
    public void updateReplacesTextKeepingItsStyle() {
        TextSticker old = addText("Hello");
        click(R.id.imgBold);
        click(R.id.imgUnderLine);
        old.setTextColor(Color.RED);
        click(R.id.imgEditor);
        EditText field = main.findViewById(R.id.Edt_stker);
        assertEquals("Hello", field.getText().toString());
        assertEquals("Update", ((Button) main.findViewById(R.id.btnTxtOk)).getText().toString());
        field.setText("Bye");
        click(R.id.btnTxtOk);
        TextSticker updated = (TextSticker) MainActivity.stickerView.getCurrentSticker();
        assertNotSame(old, updated);
        assertEquals("Bye", updated.getText());
        assertTrue(updated.isBold() && updated.isUnderLine() && !updated.isItalic());
        assertEquals(Color.RED, updated.getTextColor());
        assertSame(old.getDrawable(), updated.getDrawable());
    }

    /**
     * Style buttons act on the selected text. Tapping its centre selects it again and gives the
     * bold button a GradientDrawable background, marking the active style; font item 1 sets a
     * typeface, and colour progress 120 gives Color.GREEN.
     */
    @Test
    public void styleButtonsFontListAndColourSliderRestyleText() {
        TextSticker sticker = addText("Hello");
        click(R.id.imgBold);
        click(R.id.imgItalic);
        assertTrue(sticker.isBold() && sticker.isItalic());
        PointF center = sticker.getMappedCenterPoint();
        tap(MainActivity.stickerView, center.x, center.y);
        assertTrue(main.findViewById(R.id.imgBold).getBackground() instanceof GradientDrawable);
        click(R.id.imgTypeFace);
        assertEquals(View.VISIBLE, MainActivity.recyclerViewFont.getVisibility());
        clickItem(MainActivity.recyclerViewFont, 1);
        assertNotNull(sticker.getTypeface());
        click(R.id.imgColor);
        assertEquals(View.VISIBLE, MainActivity.colorSlider.getVisibility());
        MainActivity.colorSlider.setProgress(120);
        assertEquals(Color.GREEN, sticker.getTextColor());
    }

    /**
     * Background progress 240 gives Color.BLUE and swaps in a text sticker with a background;
     * opacity 100 and edges 20 then set its alpha and corner radius while the text stays. A later
     * text coloured at 120 starts at radius 0, without the earlier 20.
     */
    @Test
    public void backgroundColourOpacityAndCornersRebuildText() {
        addText("Hello");
        click(R.id.imgBackground);
        assertEquals(View.VISIBLE, MainActivity.textBackGroundLayour.getVisibility());
        MainActivity.colorSliderBg.setProgress(240);
        TextSticker coloured = (TextSticker) MainActivity.stickerView.getCurrentSticker();
        assertTrue(coloured.isBackground());
        assertEquals(Color.BLUE, ((GradientDrawable) coloured.getDrawable()).getColor().getDefaultColor());
        ((SeekBar) main.findViewById(R.id.seekBarOpacity)).setProgress(100);
        ((SeekBar) main.findViewById(R.id.seekbarEdges)).setProgress(20);
        GradientDrawable background = (GradientDrawable) MainActivity.stickerView.getCurrentSticker().getDrawable();
        assertEquals(100, background.getAlpha());
        assertEquals(20f, background.getCornerRadius(), 0.01);
        assertEquals("Hello", ((TextSticker) MainActivity.stickerView.getCurrentSticker()).getText());
        addText("Bye");
        MainActivity.colorSliderBg.setProgress(120);
        assertEquals(0f, ((GradientDrawable) MainActivity.stickerView.getCurrentSticker().getDrawable()).getCornerRadius(), 0.01);
    }

    /**
     * Bound points come as x, y pairs: the first pair hits the delete icon, the second the flip
     * icon and the fourth the zoom icon. A drag of 30, 20 moves the centre by the same amount, and
     * a tap at (2,2), away from the text, deselects it and hides the edit bar.
     */
    @Test
    public void stickerHandlesSelectDragFlipZoomDeleteAndDeselect() {
        View view = MainActivity.stickerView;
        Sticker sticker = addText("Hello");
        PointF center = sticker.getMappedCenterPoint();
        tap(view, center.x, center.y);
        assertEquals(View.VISIBLE, MainActivity.layoutEditText.getVisibility());
        touch(view, MotionEvent.ACTION_DOWN, center.x, center.y);
        touch(view, MotionEvent.ACTION_MOVE, center.x + 30, center.y + 20);
        touch(view, MotionEvent.ACTION_UP, center.x + 30, center.y + 20);
        assertEquals(center.x + 30, sticker.getMappedCenterPoint().x, 0.01);
        float[] corners = sticker.getMappedBoundPoints();
        tap(view, corners[2], corners[3]);
        assertTrue(sticker.isFlippedHorizontally());
        float width = corners[6] - corners[0];
        touch(view, MotionEvent.ACTION_DOWN, corners[6], corners[7]);
        PointF moved = sticker.getMappedCenterPoint();
        // The target mirrors the centre about the handle, doubling the handle's distance from the
        // centre: 50 becomes 100, so the width doubles within one pixel.
        touch(view, MotionEvent.ACTION_MOVE, 2 * corners[6] - moved.x, 2 * corners[7] - moved.y);
        touch(view, MotionEvent.ACTION_UP, 2 * corners[6] - moved.x, 2 * corners[7] - moved.y);
        corners = sticker.getMappedBoundPoints();
        assertEquals(2 * width, corners[6] - corners[0], 1);
        main.addStiket(0);
        assertTrue(MainActivity.stickerView.getCurrentSticker() instanceof DrawableSticker);
        corners = MainActivity.stickerView.getCurrentSticker().getMappedBoundPoints();
        tap(view, corners[0], corners[1]);
        assertNull(MainActivity.stickerView.getCurrentSticker());
        tap(view, moved.x, moved.y);
        assertSame(sticker, MainActivity.stickerView.getCurrentSticker());
        tap(view, 2, 2);
        assertNull(MainActivity.stickerView.getCurrentSticker());
        assertEquals(View.GONE, MainActivity.layoutEditText.getVisibility());
    }

    /**
     * Saving writes one PNG as wide as mainLayout into kept/BWPhotoFram, toasts, finishes the
     * editor and starts MyAlbumActivity. A second click 1000 ms later writes nothing, while one at
     * 1600 ms writes a second file.
     */
    @Test
    public void saveWritesPictureWithoutBorderAndOpensAlbum() {
        Sticker sticker = addText("Hello");
        float[] corners = sticker.getMappedBoundPoints();
        click(R.id.imgSave);
        File saved = savedPicture();
        Bitmap picture = BitmapFactory.decodeFile(saved.getPath());
        assertEquals(MainActivity.mainLayout.getWidth(), picture.getWidth());
        // The delete icon is red; with the border hidden its corner shows no red.
        assertFalse(isRed(picture.getPixel((int) corners[0], (int) corners[1])));
        assertEquals("Image Save Succefully", ShadowToast.getTextOfLatestToast());
        assertTrue(main.isFinishing());
        assertStarted(MyAlbumActivity.class, main);
        ShadowSystemClock.advanceBy(Duration.ofMillis(1000));
        click(R.id.imgSave);
        assertEquals(1, new File(main.kept, "BWPhotoFram").listFiles().length);
        ShadowSystemClock.advanceBy(Duration.ofMillis(600));
        click(R.id.imgSave);
        assertEquals(2, new File(main.kept, "BWPhotoFram").listFiles().length);
    }

    /**
     * The album lists one ImageView per saved file, and the single saved picture gives it a
     * drawable.
     */
    @Test
    public void albumShowsSavedPicture() {
        click(R.id.imgSave);
        MyAlbumActivity album = Robolectric.buildActivity(MyAlbumActivity.class, assertStarted(MyAlbumActivity.class, main)).setup().get();
        LinearLayout list = album.findViewById(R.id.albumList);
        assertEquals(1, list.getChildCount());
        assertNotNull(((ImageView) list.getChildAt(0)).getDrawable());
    }

    /**
     * Sharing saves a decodable picture and then starts a chooser whose wrapped intent streams a
     * content uri from the app's provider authority, not a file uri; the editor also starts
     * MainActivity.
     */
    @Test
    public void shareSavesAndOffersContentUri() {
        // Robolectric keeps app folders apart from its external storage root; on a device the root
        // holds them, as MainActivity expects.
        ShadowEnvironment.setExternalStorageDirectory(Paths.get(main.kept));
        click(R.id.imgShare);
        File saved = savedPicture();
        assertNotNull(BitmapFactory.decodeFile(saved.getPath()));
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Uri stream = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", stream.getScheme());
        assertEquals("com.allarel.PakPhotoFrame.provider", stream.getAuthority());
        assertStarted(MainActivity.class, main);
    }

    /**
     * Back first closes the text panel while the frames panel stays open, and imgBack closes that
     * panel with no dialog. With nothing open, back asks first: the negative button keeps the
     * editor, and the positive one starts StartActivity and finishes.
     */
    @Test
    public void backClosesTextThenPanelThenAsksBeforeLeaving() {
        click(R.id.lnText);
        click(R.id.lnFrames);
        main.onBackPressed();
        assertEquals(View.GONE, MainActivity.textLayout.getVisibility());
        assertEquals(View.VISIBLE, MainActivity.stickersLayout.getVisibility());
        click(R.id.imgBack);
        assertEquals(View.GONE, MainActivity.stickersLayout.getVisibility());
        assertNull(ShadowDialog.getLatestDialog());
        main.onBackPressed();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(main.isFinishing());
        main.onBackPressed();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertStarted(StartActivity.class, main);
        assertTrue(main.isFinishing());
    }
}
