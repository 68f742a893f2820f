/*
 * Runs the photo-frame editor: a user photo sits under a frame image, drawable and text stickers
 * sit on top, and the whole mainLayout is captured as a JPEG to save or share. onCreate calls
 * init, which looks up the views, puts a MultiTouchListener on the photo, sets up the StickerView
 * icons and callbacks, and routes every button to the single onClick switch. Photos come from the
 * picture dialog, return in onActivityResult and go through the cropper before being shown in
 * imgPhoto. The text-style buttons, sliders and font list all act on
 * stickerView.getCurrentSticker() and do nothing unless it is a TextSticker. A static counter
 * shared by addStiket and addText spaces out interstitial ads.
 */
package com.allarel.PakPhotoFrame;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.text.Layout;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.allarel.PakPhotoFrame.CustomImageView.MultiTouchListener;
import com.allarel.PakPhotoFrame.CustomImageView.TouchImageView;
import com.allarel.PakPhotoFrame.Sticker.Sticker.BitmapStickerIcon;
import com.allarel.PakPhotoFrame.Sticker.Sticker.DeleteIconEvent;
import com.allarel.PakPhotoFrame.Sticker.Sticker.DrawableSticker;
import com.allarel.PakPhotoFrame.Sticker.Sticker.FlipHorizontallyEvent;
import com.allarel.PakPhotoFrame.Sticker.Sticker.Sticker;
import com.allarel.PakPhotoFrame.Sticker.Sticker.StickerView;
import com.allarel.PakPhotoFrame.Sticker.Sticker.TextSticker;
import com.allarel.PakPhotoFrame.Sticker.Sticker.ZoomIconEvent;
import com.allarel.PakPhotoFrame.Utils.FrameList;
import com.allarel.PakPhotoFrame.Utils.PermissionUtils;
import com.allarel.PakPhotoFrame.Utils.Screenshot;
import com.allarel.PakPhotoFrame.adapter.FontAdapter;
import com.allarel.PakPhotoFrame.adapter.FramesAdapter;
import com.allarel.PakPhotoFrame.adapter.StickersAdapter;
import com.allarel.PakPhotoFrame.facebook.FacebookAdsInterstitialAd;
import com.allarel.PakPhotoFrame.listner.OnclickRecyclerView;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.rtugeek.android.colorseekbar.ColorSeekBar;
import com.theartofdev.edmodo.cropper.CropImage;
import com.warkiz.widget.IndicatorSeekBar;
import com.warkiz.widget.OnSeekChangeListener;
import com.warkiz.widget.SeekParams;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;

import static android.content.ContentValues.TAG;

/**
 * Acts as the click listener for every toolbar view and as the PermissionUtils callback, so
 * permission results and button taps both come back into this class.
 */
public class MainActivity extends AppCompatActivity implements View.OnClickListener, PermissionUtils.PermissionsCallBack{
    /**
     * The static views below keep their latest assigned values beyond this instance; init
     * reassigns each of them on every onCreate, including the restart done after a save.
     */
    public static RecyclerView recyclerViewFont;
    private IndicatorSeekBar seekbarEdges, seekBarOpacity;
    private LinearLayout lnGallary, lnFram, lnSticker, lnText, lnMyAlbum;
    public static View stickersLayout;
    public static LinearLayout textLayout;
    private EditText Edt_stker;
    public static View layoutEditText, textBackGroundLayour;
    private TextSticker sticker;
    public static StickerView stickerView;
    private ImageView imgBold, imgItalic, imgUnderLine, imgSave, imgShare, imgBack, imgTypeFace, imgColor, imgEditor, imgBackground, imgBackSticker;
    private TextView txtStickerLayout;
    private Typeface typeface;
    private TextView txt_stker;
    private Spinner textStyleSpinner;
    /**
     * Background colour for text stickers; it starts from a parsed constant in init and is
     * overwritten each time the background colour slider moves.
     */
    int backgroundColor;
    public static ColorSeekBar colorSlider, colorSliderBg;
    private FramesAdapter framesAdapter;
    /**
     * URI of the last gallery or camera result; lnMyAlbum opens the cropper on it again and does
     * nothing while it is null.
     */
    Uri mImageUri;
    Uri savedImageURI;
    private Bitmap bitmap;
    private File file;
    private StickersAdapter mAdapter;
    FrameList frameList;
    public static RecyclerView recyclerView;
    public static RelativeLayout mainLayout;
    private Button btnTxtOk, btnTxtCancel;
    public static ImageView imgFrame;
    /**
     * Static frame resource id, applied to imgFrame in init; because it is static, its value
     * carries into the fresh activity that a save starts.
     */
    public static int FRAM_ID;
    /**
     * Request codes for startActivityForResult, matched again in onActivityResult.
     */
    private int GALLERY = 1, CAMERA = 2;
    TouchImageView imgPhoto;
    /**
     * Names of the files in the sticker assets folder, refilled by getStickerList before each use.
     */
    String[] imgPath;
    private FrameLayout adContainerView;
    private AdView adView;
    /**
     * Records whether the last touched text sticker has a background; it is set on click and
     * touch-down and reset to false in listner.
     */
    private  boolean ischeckbox;
    String mBaseFolderPath;
    /**
     * Time of the last accepted save tap in elapsedRealtime milliseconds, used to drop repeat taps
     * on imgSave.
     */
    private long mLastClickTime = 0;
    MyApplication globV;
    /**
     * Storage root derived in init from the app's external files directory; every save writes
     * under kept plus the BWPhotoFram folder.
     */
    String kept;
    /**
     * Static add counter starting at 3, so the first sticker or text added shows an interstitial
     * and resets it to 1. After that an ad shows on every third add (the 1st, 4th, 7th and so on),
     * and the count survives the activity restarts after a save.
     */
    public static  int mCount = 3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // init must run before bannerAd and before any listener fires, because every handler reads
        // the views and fields it assigns.
        init();
        bannerAd();
        // The listener does nothing itself, but setting it makes the background panel consume
        // taps, so they do not reach the views beneath it.
        findViewById(R.id.textBackGroundLayour).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
    }


    /**
     * Looks up the banner container and fills it with the Facebook banner.
     */
    private void bannerAd() {
        adContainerView = findViewById(R.id.bannerContainer);
        showFacebookBanner();
    }

    private void showFacebookBanner() {
        com.facebook.ads.AdView adView = new com.facebook.ads.AdView(this, getResources().getString(R.string.facebook_Banner), AdSize.BANNER_HEIGHT_50);
        // Any earlier banner is removed first, so calling this again leaves exactly one ad view in
        // the container.
        if ( adContainerView.getChildCount() > 0) {
            adContainerView.removeAllViews();
        }
        adContainerView.addView(adView);
        adView.loadAd();


        // Every callback is empty, so a failed load leaves the container showing the unloaded ad
        // view and has no other effect.
        adView.setAdListener(new AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
            }
            @Override
            public void onAdLoaded(Ad ad) {
            }
            @Override
            public void onAdClicked(Ad ad) {
                // Ad clicked callback
            }
            @Override
            public void onLoggingImpression(Ad ad) {
                // Ad impression logged callback
            }
        });
    }

    /**
     * Builds an AdMob request and loads it into adView at the adaptive width computed by
     * getAdSize.
     */
    private void loadBanner() {
        // Create an ad request.
        AdRequest adRequest = new AdRequest.Builder().addTestDevice("YOUR_TEST_DEVICE_ID").build();



        com.google.android.gms.ads.AdSize adSize = getAdSize();
adView.setAdSize(adSize);
        adView.loadAd(adRequest);

    }

    /**
     * Converts the display width from pixels to density-independent units for the adaptive banner.
     * For example, 1080 px at density 2.75 gives 392.7, which the int cast truncates to 392.
     */
    private com.google.android.gms.ads.AdSize getAdSize() {
        // Determine the screen width (less decorations) to use for the ad width.
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        int adWidth = (int) (widthPixels / density);

        // Return the optimal size depends on the orientation.
        return com.google.android.gms.ads.AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }



    /**
     * Shows the frame list as a three-column grid in the shared recyclerView, replacing whatever
     * adapter it held before, such as the sticker grid.
     */
    private void setRecyclerView() {
        framesAdapter = new FramesAdapter(this, frameList.framList(), 0);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // The log reads index 1, so frameList.framList() must return at least two entries or this
        // line throws.
        Log.i("FRAMONE", String.valueOf(frameList.framList()[1]));
        recyclerView.setAdapter(framesAdapter);
    }

    /**
     * Order matters here: views must be found before setStickerBorder, listner and setColor attach
     * handlers to them.
     */
    private void init() {
        // The permission request starts here on every launch; when access is granted, the result
        // comes back through permissionsGranted.
        checkPermissions();
        try {
            // Any exception in this block is only logged, which leaves mBaseFolderPath, kept or
            // globV null for later code that uses them.
            mBaseFolderPath = getExternalFilesDir(null).getAbsolutePath();
            // Cuts the path at the first "/Android". For example,
            // /storage/emulated/0/Android/data/pkg/files becomes /storage/emulated/0. When the
            // marker is missing, indexOf returns -1, substring throws, and the catch below handles
            // it.
            kept = mBaseFolderPath.substring(0,mBaseFolderPath.indexOf("/Android"));
            globV = (MyApplication) getApplicationContext();
        }catch (Exception e){
            Log.d("exception", e.toString());
        }

        backgroundColor = Color.parseColor("#DFDAD08B");

        imgBack = findViewById(R.id.imgBack);
        imgSave = findViewById(R.id.imgSave);
        imgShare = findViewById(R.id.imgShare);
        imgBackSticker = findViewById(R.id.imgBackSticker);
        txtStickerLayout = findViewById(R.id.txtStickerLayout);
        imgBold = findViewById(R.id.imgBold);
        imgItalic = findViewById(R.id.imgItalic);
        imgUnderLine = findViewById(R.id.imgUnderLine);
        imgTypeFace = findViewById(R.id.imgTypeFace);
        imgColor = findViewById(R.id.imgColor);
        imgEditor = findViewById(R.id.imgEditor);
        imgBackground = findViewById(R.id.imgBackground);
        layoutEditText = findViewById(R.id.layoutEditText);
        stickerView = findViewById(R.id.sticker_view);
        textLayout = findViewById(R.id.textLayout);
        Edt_stker = findViewById(R.id.Edt_stker);
        // The text toolbar stays hidden until a text sticker is clicked or touched.
        layoutEditText.setVisibility(View.INVISIBLE);
        recyclerViewFont = findViewById(R.id.recyclerViewFont);
        seekbarEdges = findViewById(R.id.seekbarEdges);
        seekBarOpacity = findViewById(R.id.seekBarOpacity);
        stickersLayout = findViewById(R.id.stickersLayout);
        btnTxtCancel = findViewById(R.id.btnTxtCancel);
        btnTxtCancel.setOnClickListener(this);
        btnTxtOk = findViewById(R.id.btnTxtOk);
        lnGallary = findViewById(R.id.lnGallary);
        lnFram = findViewById(R.id.lnFrames);
        lnMyAlbum = findViewById(R.id.lnMyAlbum);
        lnSticker = findViewById(R.id.lnStickers);
        lnText = findViewById(R.id.lnText);
        textBackGroundLayour = findViewById(R.id.textBackGroundLayour);
        recyclerView = findViewById(R.id.recyclerViewFram);
        frameList = new FrameList();
        mainLayout = findViewById(R.id.mainLayout);
        imgFrame = findViewById(R.id.imgFrame);
        imgPhoto = findViewById(R.id.imgPhoto);
        // Drag and pinch on the photo are handled by MultiTouchListener, independently of the
        // stickers above it.
        imgPhoto.setOnTouchListener(new MultiTouchListener());
        // Puts the frame chosen through the static FRAM_ID over the photo.
        imgFrame.setImageResource(FRAM_ID);
        setStickerBorder();
        listner();
        setColor();
    }

    /**
     * Attaches this activity as click handler to the toolbar views, resets ischeckbox, and then
     * wires the two background sliders.
     */
    void listner() {
        btnTxtOk.setOnClickListener(this);
        imgBold.setOnClickListener(this);
        imgItalic.setOnClickListener(this);
        imgUnderLine.setOnClickListener(this);
        imgColor.setOnClickListener(this);
        imgEditor.setOnClickListener(this);
        imgTypeFace.setOnClickListener(this);
        imgBackSticker.setOnClickListener(this);
        lnText.setOnClickListener(this);
        lnSticker.setOnClickListener(this);
        lnMyAlbum.setOnClickListener(this);
        lnFram.setOnClickListener(this);
        lnGallary.setOnClickListener(this);
        imgBack.setOnClickListener(this);
        imgSave.setOnClickListener(this);
        imgShare.setOnClickListener(this);
        imgBackground.setOnClickListener(this);
        ischeckbox = false;

        SeekBar();

    }

    /**
     * Wires the opacity and corner sliders of the text background panel. Each one rebuilds the
     * current text sticker with the new drawable setting and swaps it in.
     */
    void SeekBar() {
        seekBarOpacity.setOnSeekChangeListener(new OnSeekChangeListener() {
            @Override
            public void onSeeking(SeekParams seekParams) {
                // Nothing happens unless the current sticker is a text sticker whose background
                // flag is set. Because addText creates stickers with the flag off, these sliders
                // have no effect until a background colour has been picked.
                if (stickerView.getCurrentSticker() instanceof TextSticker) {
                    Log.d("TEXTSTICKE", String.valueOf(((TextSticker) stickerView.getCurrentSticker()).isBackground()));

                    if (((TextSticker) stickerView.getCurrentSticker()).isBackground()) {
                        // A new sticker is built and copied field by field, because
                        // stickerView.replace swaps in a whole sticker rather than refreshing the
                        // old one.
                        TextSticker sticker = new TextSticker(MainActivity.this);
                        Log.d("TEXTSTICKE", "Color True");
                        sticker.setText(((TextSticker) stickerView.getCurrentSticker()).getText());
                        sticker.setTextAlign(Layout.Alignment.ALIGN_CENTER);
                        sticker.setTypeface(((TextSticker) stickerView.getCurrentSticker()).getTypeface());
                        if (((TextSticker) stickerView.getCurrentSticker()).isBold())
                            sticker.setBold();

                        if (((TextSticker) stickerView.getCurrentSticker()).isItalic())
                            sticker.setItalic();

                        if (((TextSticker) stickerView.getCurrentSticker()).isUnderLine())
                            sticker.setUnderLine();
                        sticker.setTextColor(((TextSticker) stickerView.getCurrentSticker()).getTextColor());

                        // resizeText is called after the text, typeface and style flags are set,
                        // so the size is measured with them.
                        sticker.resizeText();
                        // The cast needs the sticker's drawable to be a GradientDrawable, as
                        // addText sets it. The same drawable instance is changed in place and
                        // handed to the new sticker.
                        GradientDrawable gradientDrawable = (GradientDrawable) stickerView.getCurrentSticker().getDrawable();
                        // Opacity comes from this slider's progress while the corner radius is
                        // read from the other slider, so both settings are kept.
                        gradientDrawable.setAlpha(seekParams.progress);
                        gradientDrawable.setCornerRadius(seekbarEdges.getProgress());
                        sticker.setDrawable(gradientDrawable);
                        sticker.setBackground(true);
                        // Replacing the current sticker keeps the rest of the sticker list
                        // unchanged.
                        stickerView.replace(sticker);
                    }
                }


            }

            @Override
            public void onStartTrackingTouch(IndicatorSeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(IndicatorSeekBar seekBar) {
            }
        });
        // Mirror of the opacity listener: this slider's progress becomes the corner radius and the
        // opacity slider supplies the alpha.
        seekbarEdges.setOnSeekChangeListener(new OnSeekChangeListener() {
            @Override
            public void onSeeking(SeekParams seekParams) {
                if (stickerView.getCurrentSticker() instanceof TextSticker) {
                    Log.d("TEXTSTICKE", String.valueOf(((TextSticker) stickerView.getCurrentSticker()).isBackground()));

                    if (((TextSticker) stickerView.getCurrentSticker()).isBackground()) {
                        TextSticker sticker = new TextSticker(MainActivity.this);
                        sticker.setText(((TextSticker) stickerView.getCurrentSticker()).getText());
                        sticker.setTextAlign(Layout.Alignment.ALIGN_CENTER);
                        sticker.setTypeface(((TextSticker) stickerView.getCurrentSticker()).getTypeface());
                        if (((TextSticker) stickerView.getCurrentSticker()).isBold())
                            sticker.setBold();

                        if (((TextSticker) stickerView.getCurrentSticker()).isItalic())
                            sticker.setItalic();

                        if (((TextSticker) stickerView.getCurrentSticker()).isUnderLine())
                            sticker.setUnderLine();
                        sticker.setTextColor(((TextSticker) stickerView.getCurrentSticker()).getTextColor());

                        sticker.resizeText();
                        GradientDrawable gradientDrawable = (GradientDrawable) stickerView.getCurrentSticker().getDrawable();
                        gradientDrawable.setCornerRadius(seekParams.progress);
                        gradientDrawable.setAlpha(seekBarOpacity.getProgress());
                        sticker.setDrawable(gradientDrawable);
                        sticker.setBackground(true);
                        stickerView.replace(sticker);
                    }
                }
            }

            @Override
            public void onStartTrackingTouch(IndicatorSeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(IndicatorSeekBar seekBar) {
            }
        });
    }

    // This is method where color Change

    void setColor() {
        // Wires the text colour slider and the background colour slider, and only the background
        // slider turns a sticker's background on.
        colorSlider = findViewById(R.id.colorSlider);
        colorSlider.setOnColorChangeListener(new ColorSeekBar.OnColorChangeListener() {

            @Override
            public void onColorChangeListener(int position, int value, int color) {
                // The colour is set directly on the current text sticker before the view is
                // redrawn.
                if (stickerView.getCurrentSticker() instanceof TextSticker) {
                    ((TextSticker) stickerView.getCurrentSticker()).setTextColor(color);
                    stickerView.replace(sticker);
                    stickerView.invalidate();
                }
            }
        });
        colorSliderBg = findViewById(R.id.colorSliderBG);
        colorSliderBg.setOnColorChangeListener(new ColorSeekBar.OnColorChangeListener() {
            @Override
            public void onColorChangeListener(int i, int i1, int color) {
                // The chosen colour is kept in backgroundColor even when no text sticker is
                // selected.
                backgroundColor = color;
                if (stickerView.getCurrentSticker() instanceof TextSticker) {
                    ((TextSticker) stickerView.getCurrentSticker()).setBackground(true);
                    if (((TextSticker) stickerView.getCurrentSticker()).isBackground()) {
                        TextSticker sticker = new TextSticker(MainActivity.this);
                        Log.d("TEXTSTICKE", "Color True");
                        sticker.setText(((TextSticker) stickerView.getCurrentSticker()).getText());
                        sticker.setTextAlign(Layout.Alignment.ALIGN_CENTER);
                        sticker.setTypeface(((TextSticker) stickerView.getCurrentSticker()).getTypeface());
                        if (((TextSticker) stickerView.getCurrentSticker()).isBold())
                            sticker.setBold();

                        if (((TextSticker) stickerView.getCurrentSticker()).isItalic())
                            sticker.setItalic();

                        if (((TextSticker) stickerView.getCurrentSticker()).isUnderLine())
                            sticker.setUnderLine();
                        sticker.setTextColor(((TextSticker) stickerView.getCurrentSticker()).getTextColor());

                        sticker.resizeText();
                        GradientDrawable gradientDrawable = (GradientDrawable) stickerView.getCurrentSticker().getDrawable();
                        // The colour goes onto the shared drawable, while opacity is applied
                        // through the sticker's own alpha rather than the drawable's.
                        gradientDrawable.setColor(backgroundColor);
                        sticker.setDrawable(gradientDrawable);
                        sticker.setAlpha(seekBarOpacity.getProgress());
                        sticker.setBackground(true);
                        stickerView.replace(sticker);
                    }
                }
            }
        });
    }

    /**
     * Gives each sticker its three handle icons with their events, and registers the callbacks
     * that show or hide the text toolbar as stickers are selected.
     */
    void setStickerBorder() {
        BitmapStickerIcon deleteIcon = new BitmapStickerIcon(ContextCompat.getDrawable(this,
                R.drawable.sticker_ic_close_white_18dp),
                0);
        deleteIcon.setIconEvent(new DeleteIconEvent());

        BitmapStickerIcon zoomIcon = new BitmapStickerIcon(ContextCompat.getDrawable(this,
                R.drawable.sticker_ic_scale_white_18dp),
                3);
        zoomIcon.setIconEvent(new ZoomIconEvent());

        BitmapStickerIcon flipIcon = new BitmapStickerIcon(ContextCompat.getDrawable(this,
                R.drawable.sticker_ic_flip_white_18dp),
                1);
        flipIcon.setIconEvent(new FlipHorizontallyEvent());

        stickerView.setIcons(Arrays.asList(deleteIcon, zoomIcon, flipIcon));
        stickerView.setBackgroundColor(Color.WHITE);
        stickerView.setLocked(false);
        // Constrained mode is switched on together with the white background and the unlocked
        // state.
        stickerView.setConstrained(true);

        stickerView.setOnStickerOperationListener(new StickerView.OnStickerOperationListener() {
            @Override
            public void onStickerAdded(@NonNull Sticker sticker) {
                Log.d(TAG, "onStickerAdded");

            }

            @Override
            public void onStickerClicked(@NonNull Sticker sticker) {

                // Click and touch-down both pass true here, and onStickerNotClicked passes false.
                stickerView.Toggle(true);
                if (sticker instanceof TextSticker) {
                    // Text stickers show the edit toolbar and update the bold button's highlight
                    // to match the sticker; other stickers hide every text panel.
                    ischeckbox = ((TextSticker) sticker).isBackground();
                    Log.d("STICKER", String.valueOf(ischeckbox));
                    checkBold((TextSticker) sticker);
                    layoutEditText.setVisibility(View.VISIBLE);

                }else {
                    layoutEditText.setVisibility(View.GONE);
                    recyclerViewFont.setVisibility(View.GONE);
                    textBackGroundLayour.setVisibility(View.GONE);
                }
                Log.d(TAG, "onStickerClicked");


            }

            @Override
            public void onStickerDeleted(@NonNull Sticker sticker) {
                Log.d(TAG, "onStickerDeleted");

            }

            @Override
            public void onStickerDragFinished(@NonNull Sticker sticker) {
                Log.d(TAG, "onStickerDragFinished");

            }

            // Does the same work as onStickerClicked, and also hides the colour slider for
            // non-text stickers.
            @Override
            public void onStickerTouchedDown(@NonNull Sticker sticker) {
                Log.d(TAG, "onStickerTouchedDown");
                stickerView.Toggle(true);
                if (sticker instanceof TextSticker) {
                    checkBold((TextSticker) sticker);
                    layoutEditText.setVisibility(View.VISIBLE);
                    ischeckbox = ((TextSticker) sticker).isBackground();

                    Log.d("STICKER", String.valueOf(ischeckbox));


                }
                else {
                    layoutEditText.setVisibility(View.GONE);
                    recyclerViewFont.setVisibility(View.GONE);
                    colorSlider.setVisibility(View.GONE);
                    textBackGroundLayour.setVisibility(View.GONE);
                }

            }

            @Override
            public void onStickerZoomFinished(@NonNull Sticker sticker) {
                Log.d(TAG, "onStickerZoomFinished");

            }

            @Override
            public void onStickerFlipped(@NonNull Sticker sticker) {
                Log.d(TAG, "onStickerFlipped");

            }

            @Override
            public void onStickerDoubleTapped(@NonNull Sticker sticker) {
                Log.d(TAG, "onDoubleTapped: double tap will be with two click");
            }

            // A tap on empty canvas hides every text panel and passes false to Toggle.
            @Override
            public void onStickerNotClicked() {
                Log.d(TAG, "Non click");
                layoutEditText.setVisibility(View.GONE);
                recyclerViewFont.setVisibility(View.GONE);
                colorSlider.setVisibility(View.GONE);
                textBackGroundLayour.setVisibility(View.GONE);
                stickerView.invalidate();
                stickerView.Toggle(false);
            }
        });
    }

    /**
     * Gives the bold button the highlight drawable when the sticker is bold and a transparent
     * background otherwise.
     */
    void checkBold(TextSticker textSticker) {
        if (textSticker.isBold()) {
            imgBold.setBackground(getResources().getDrawable(R.drawable.apply_bg));
        } else
            imgBold.setBackgroundColor(Color.TRANSPARENT);
    }


    /**
     * Panels and the sticker border are hidden first so they do not appear in the screenshot of
     * mainLayout. The file is then saved as a JPEG, sent to the media scanner and offered to a
     * share chooser.
     */
    private void saveShareImage() {
        layoutEditText.setVisibility(View.GONE);
        recyclerViewFont.setVisibility(View.GONE);
        colorSlider.setVisibility(View.GONE);
        textBackGroundLayour.setVisibility(View.GONE);
        stickerView.Toggle(false);
        // The capture covers mainLayout, which holds the photo, the frame and the stickers.
        bitmap = Screenshot.takescreenshot(mainLayout);
        // kept is the storage root computed in init; the folder is created on first use.
        File filepath = new File(kept + "/BWPhotoFram");
        if (!filepath.exists())
            filepath.mkdirs();


        // The current epoch milliseconds give each file a distinct name within one device clock.
        String filename = String.format("%d.jpg", System.currentTimeMillis());
        file = new File(filepath, filename);
        try {
            OutputStream stream = new FileOutputStream(file);
            bitmap.setHasAlpha(true);
            // The JPEG format has no alpha channel, so transparent areas are flattened when the
            // file is written.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
            stream.flush();
            stream.close();
            // The scan broadcast lets the gallery index the new file right away.
            Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            Uri contentUri = Uri.fromFile(file);
            mediaScanIntent.setData(contentUri);
            sendBroadcast(mediaScanIntent);
            Toast.makeText(MainActivity.this, "Image Save Succefully", Toast.LENGTH_SHORT).show();
            // Finishes and relaunches this activity to reset the editor. Both exception handlers
            // return earlier, so on a write failure no restart happens and no share sheet opens.
            finish();
            startActivity(new Intent(MainActivity.this, MainActivity.class));
        } catch (FileNotFoundException ex) {
            ex.printStackTrace();
            return;
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }

        savedImageURI = Uri.fromFile(file);
        Intent iShareImg = new Intent(Intent.ACTION_SEND);
        iShareImg.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        iShareImg.setType("image/*");
        // The share sheet gets a FileProvider content URI under the authority package name plus
        // ".provider" instead of a file URI, together with the read-grant flag set above.
        Uri downloaded_file_uri = FileProvider.getUriForFile(getApplicationContext(), getPackageName() + ".provider", file);
        iShareImg.putExtra(Intent.EXTRA_STREAM, downloaded_file_uri);
        startActivity(Intent.createChooser(iShareImg, "Share Image"));
        globV.showIntersetial();
    }
    /**
     * Same capture-and-write sequence as saveShareImage, but on success it opens MyAlbumActivity
     * and shows the interstitial directly.
     */
    private void saveImage() {
        layoutEditText.setVisibility(View.GONE);
        recyclerViewFont.setVisibility(View.GONE);
        colorSlider.setVisibility(View.GONE);
        textBackGroundLayour.setVisibility(View.GONE);
        stickerView.Toggle(false);
        bitmap = Screenshot.takescreenshot(mainLayout);
        File filepath = new File(kept + "/BWPhotoFram");
        if (!filepath.exists())
            filepath.mkdirs();

        String filename = String.format("%d.jpg", System.currentTimeMillis());
        file = new File(filepath, filename);
        try {
            OutputStream stream = new FileOutputStream(file);
            bitmap.setHasAlpha(true);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
            stream.flush();
            stream.close();
            Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            Uri contentUri = Uri.fromFile(file);
            mediaScanIntent.setData(contentUri);
            sendBroadcast(mediaScanIntent);
            Toast.makeText(MainActivity.this, "Image Save Succefully", Toast.LENGTH_SHORT).show();
            finish();
            startActivity(new Intent(MainActivity.this, MyAlbumActivity.class));
            FacebookAdsInterstitialAd.getDefaultInstance(this).showFbinterstistial();

        } catch (FileNotFoundException ex) {
            ex.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // Runs even when writing failed; it stores the raw path rather than a file URI.
        savedImageURI = Uri.parse(file.getAbsolutePath());
    }
    /**
     * Writes a bitmap supplied by the caller instead of taking a screenshot, and does not call
     * Toggle, so the sticker view is left as it is.
     */
    private void saveImage(Bitmap bitmap) {
        layoutEditText.setVisibility(View.GONE);
        recyclerViewFont.setVisibility(View.GONE);
        colorSlider.setVisibility(View.GONE);
        textBackGroundLayour.setVisibility(View.GONE);
        // The parameter replaces the bitmap field, so later reads of the field see this image.
        this.bitmap = bitmap;
        File filepath = new File(kept + "/BWPhotoFram");
        if (!filepath.exists())
            filepath.mkdirs();


        String filename = String.format("%d.jpg", System.currentTimeMillis());
        file = new File(filepath, filename);
        try {
            OutputStream stream = new FileOutputStream(file);
            this.bitmap.setHasAlpha(true);
            this.bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
            stream.flush();
            stream.close();
            Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            Uri contentUri = Uri.fromFile(file);
            mediaScanIntent.setData(contentUri);
            sendBroadcast(mediaScanIntent);
            Toast.makeText(MainActivity.this, "Image Save Succefully", Toast.LENGTH_SHORT).show();
            finish();
            startActivity(new Intent(MainActivity.this, MainActivity.class));
        } catch (FileNotFoundException ex) {
            ex.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // Like saveImage, this stores the path as a URI and reaches the interstitial even if the
        // write failed.
        savedImageURI = Uri.parse(file.getAbsolutePath());
        globV.showIntersetial();
    }
    /**
     * Flips the sticker and frame panel between visible and gone.
     */
    private void setVisibilyRV() {
        if (stickersLayout.getVisibility() == View.GONE) {
            stickersLayout.setVisibility(View.VISIBLE);
        } else
            stickersLayout.setVisibility(View.GONE);
    }

    /**
     * Because setVisibilyRV toggles the panel, tapping Stickers a second time closes it, while
     * Frames always opens it.
     */
    private void setStickerView() {
        setVisibilyRV();
        getStickerList();
        mAdapter = new StickersAdapter(this, imgPath);
        Log.i("ADAPTER", String.valueOf(imgPath.length));
        recyclerView.setLayoutManager(new GridLayoutManager(this, 4));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Resets imgPath to empty first, so a failed listing leaves an empty array rather than a stale
     * or null one.
     */
    void getStickerList() {
        imgPath = new String[0];
        AssetManager assetManager = getAssets();
        try {
            imgPath = assetManager.list("sticker");

        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Called with the index of the tapped sticker; the asset list is read again so that position
     * refers to the current folder contents.
     */
    public void addStiket(int position) {
        stickersLayout.setVisibility(View.GONE);
        getStickerList();
        InputStream ims = null;
        Drawable d = null;
        try {
            ims = getAssets().open("sticker/" + imgPath[position]);
            // Logs the first asset name regardless of position, so an empty sticker folder throws
            // here.
            Log.d(TAG, imgPath[0]);

            // load image as Drawable
            d = Drawable.createFromStream(ims, null);
        } catch (IOException e) {
            e.printStackTrace();
        }
        // If opening the asset fails, the exception is only logged and d is still null when the
        // sticker is built.
        stickerView.addSticker(new DrawableSticker(d));
        // Shares the static counter with addText, so the ad cadence counts text and sticker adds
        // together.
        if (mCount == 3) {
            FacebookAdsInterstitialAd.getDefaultInstance(this).showFbinterstistial();
            mCount = 1;
        } else {
            mCount = mCount + 1;
        }

    }

    /**
     * Single dispatcher for all toolbar taps; most text tools also close the other text panels, so
     * only one of them is open at a time.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnTxtOk:
                // Empty input only shows a toast, but the keyboard and text panels are still
                // closed below in either case.
                if (Edt_stker.getText().toString().isEmpty()) {
                    Toast.makeText(this, "Please Enter Somethings", Toast.LENGTH_SHORT).show();
                } else {
                    addText();
                }
              // hideKeyboard also clears the edit field, so the next entry starts empty.
              hideKeyboard();
                textLayout.setVisibility(View.GONE);
                recyclerViewFont.setVisibility(View.GONE);
                colorSlider.setVisibility(View.GONE);
                textBackGroundLayour.setVisibility(View.GONE);
                break;
            // Cancel hides the panels but leaves the typed text and the keyboard as they are.
            case R.id.btnTxtCancel:
                textLayout.setVisibility(View.GONE);
                recyclerViewFont.setVisibility(View.GONE);
                colorSlider.setVisibility(View.GONE);
                textBackGroundLayour.setVisibility(View.GONE);
                break;

            // The same recyclerView holds either stickers or frames, and the header text says
            // which one is loaded.
            case R.id.lnStickers:
                txtStickerLayout.setText("Stickers");
                recyclerView.setVisibility(View.VISIBLE);
                setStickerView();

                break;
            case R.id.lnFrames:
                txtStickerLayout.setText("Frames");
                stickersLayout.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.VISIBLE);
                setRecyclerView();
                break;
            case R.id.lnText:

                // Resetting the label to OK sends the next confirmation down addText's add-new
                // branch, where textReplace had set it to Update.
                btnTxtOk.setText("OK");
                textLayout.setVisibility(View.VISIBLE);
                break;
            case R.id.imgBack:
                onBackPressed();
                break;
            case R.id.imgBackSticker:
                onBackPressed();
                break;
            case R.id.lnGallary:

                showPictureDialog();
                break;
            case R.id.lnMyAlbum:
                // Crops the last picked image again; this does nothing when no image has been
                // chosen yet.
                if (mImageUri != null)
                    CropImage.activity(mImageUri).start(this);
                break;
            case R.id.imgSave:
                // Ignores a save tap that comes within 1500 ms of the last accepted one. For
                // example, a second tap 900 ms later returns at once, while one 1600 ms later
                // saves again.
                if (SystemClock.elapsedRealtime() - mLastClickTime < 1500){
                    return;
                }
                mLastClickTime = SystemClock.elapsedRealtime();
                saveImage();

                break;
            case R.id.imgShare:
                // Sharing has no tap debounce, unlike saving.
                saveShareImage();
                break;
            case R.id.imgBackground:
                textBackGroundLayour.setVisibility(View.VISIBLE);
                recyclerViewFont.setVisibility(View.GONE);
                colorSlider.setVisibility(View.GONE);
                break;
            case R.id.imgTypeFace:
                // The font list is toggled and rebuilt from the fonts assets folder on each tap.
                setRecyclerViewVisibilty();
                setTextFont();
                colorSlider.setVisibility(View.GONE);
                textBackGroundLayour.setVisibility(View.GONE);
                break;
            case R.id.imgBold:
                recyclerViewFont.setVisibility(View.GONE);
                colorSlider.setVisibility(View.GONE);
                textBackGroundLayour.setVisibility(View.GONE);

                txtBold();
                break;
            case R.id.imgItalic:
                txtItalic();
                recyclerViewFont.setVisibility(View.GONE);
                colorSlider.setVisibility(View.GONE);
                textBackGroundLayour.setVisibility(View.GONE);
                break;
            case R.id.imgUnderLine:
                txtUnderLine();
                recyclerViewFont.setVisibility(View.GONE);
                colorSlider.setVisibility(View.GONE);
                textBackGroundLayour.setVisibility(View.GONE);
                break;
            case R.id.imgColor:
                setColorVisibily();
                recyclerViewFont.setVisibility(View.GONE);
                textBackGroundLayour.setVisibility(View.GONE);
                break;

            // Opens the text panel filled with the current sticker's text for editing; textReplace
            // casts without a type check, so the current sticker must be a TextSticker.
            case R.id.imgEditor:
                textReplace();
                recyclerViewFont.setVisibility(View.GONE);
                colorSlider.setVisibility(View.GONE);
                textBackGroundLayour.setVisibility(View.GONE);
                break;

        }
    }
    /**
     * Relabels the confirm button Update, which sends the next OK tap to addText's edit branch,
     * and loads the sticker's text into the field.
     */
    void textReplace(){
        btnTxtOk.setText("Update");
        Toast.makeText(this, ((TextSticker)stickerView.getCurrentSticker()).getText(), Toast.LENGTH_SHORT).show();


        Edt_stker.setText(((TextSticker) stickerView.getCurrentSticker()).getText());
       textLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Toggles the text colour slider between visible and gone.
     */
    void setColorVisibily() {
        if (colorSlider.getVisibility() == View.VISIBLE) {
            colorSlider.setVisibility(View.GONE);
        } else {
            colorSlider.setVisibility(View.VISIBLE);
        }
    }
    void setRecyclerViewVisibilty() {
        if (recyclerViewFont.getVisibility() == View.VISIBLE) {
            recyclerViewFont.setVisibility(View.GONE);

        } else
            recyclerViewFont.setVisibility(View.VISIBLE);
    }
    /**
     * Applies a typeface to the current text sticker and redraws; it does nothing for other
     * stickers.
     */
    public void setTypeface(Typeface typeface) {
        if (stickerView.getCurrentSticker() instanceof TextSticker) {
            ((TextSticker) stickerView.getCurrentSticker()).setTypeface(typeface);
            stickerView.replace(sticker);
            stickerView.invalidate();
        }
    }

    /**
     * Fills the horizontal font list from the fonts asset folder; tapping an entry loads that font
     * file and applies it to the current text sticker.
     */
    void setTextFont() {
        final String[] fontlist = listAssetFiles("fonts");
        FontAdapter fontAdapter = new FontAdapter(this, fontlist, new OnclickRecyclerView() {
            @Override
            public void onclick(int position) {
                if (stickerView.getCurrentSticker() instanceof TextSticker) {
                    // Typeface.createFromAsset is given the asset path built from the folder name
                    // plus the listed file name.
                    Typeface tp = Typeface.createFromAsset(getAssets(), "fonts/" + fontlist[position]);
                    ((TextSticker) stickerView.getCurrentSticker()).setTypeface(tp);
                    stickerView.replace(sticker);
                    stickerView.invalidate();
                }
            }
        });

        LinearLayoutManager horizontalLayoutManagaer
                = new LinearLayoutManager(MainActivity.this, LinearLayoutManager.HORIZONTAL, false);

        recyclerViewFont.setLayoutManager(horizontalLayoutManagaer);
        recyclerViewFont.setItemAnimator(new DefaultItemAnimator());
        recyclerViewFont.setAdapter(fontAdapter);
    }

    /**
     * Returns the asset names under path, or null when listing throws.
     */
    private String[] listAssetFiles(String path) {
        try {
            return getAssets().list(path);
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * Calls setBold on the current text sticker and redraws; the three style toggles share this
     * pattern.
     */
    void txtBold() {
        if (stickerView.getCurrentSticker() instanceof TextSticker) {
            ((TextSticker) stickerView.getCurrentSticker()).setBold();
            stickerView.replace(sticker);
            stickerView.invalidate();
        }
    }

    void txtUnderLine() {
        if (stickerView.getCurrentSticker() instanceof TextSticker) {
            ((TextSticker) stickerView.getCurrentSticker()).setUnderLine();
            stickerView.replace(sticker);
            stickerView.invalidate();
        }
    }

    void txtItalic() {
        if (stickerView.getCurrentSticker() instanceof TextSticker) {
            ((TextSticker) stickerView.getCurrentSticker()).setItalic();
            stickerView.replace(sticker);
            stickerView.invalidate();
        }
    }

    /**
     * Either adds a new text sticker from the edit field or rebuilds the current text sticker with
     * the edited text, depending on the confirm button's label.
     */
    void addText() {
        // New text uses the typeface field and a copy of the transparent background drawable, and
        // it counts toward the interstitial cadence.
        if (btnTxtOk.getText()=="OK"){
            TextSticker sticker = new TextSticker(MainActivity.this);
            sticker.setText(Edt_stker.getText().toString());
            sticker.setTextAlign(Layout.Alignment.ALIGN_CENTER);
            sticker.setTypeface(typeface);

            sticker.resizeText();
            // mutate() gives this sticker its own drawable state, so later colour, alpha and
            // radius changes do not reach other users of the same resource.
            GradientDrawable gradientDrawable = (GradientDrawable) ContextCompat.getDrawable(MainActivity.this, R.drawable.sticker_transparent_background).mutate();
            gradientDrawable.setColor(ContextCompat.getColor(MainActivity.this, R.color.transparent));
            sticker.setDrawable(gradientDrawable);
            // New text starts without a background, which keeps the opacity and corner sliders
            // inactive until a background colour is chosen.
            sticker.setBackground(false);
            stickerView.addSticker(sticker);
            stickerView.invalidate();
            if (mCount == 3) {
                FacebookAdsInterstitialAd.getDefaultInstance(this).showFbinterstistial();
                mCount = 1;
            } else {
                mCount = mCount + 1;
            }
        }
    else {

            // Edit branch: the replacement copies typeface, style flags, colour, drawable and
            // background flag from the current sticker, so only the text changes.
            if (stickerView.getCurrentSticker() instanceof TextSticker) {
                TextSticker textSticker = new TextSticker(MainActivity.this);
                Toast.makeText(this, "Called", Toast.LENGTH_SHORT).show();
                textSticker.setText(Edt_stker.getText().toString());
                textSticker.setTextAlign(Layout.Alignment.ALIGN_CENTER);
                textSticker.setTypeface(((TextSticker) stickerView.getCurrentSticker()).getTypeface());
                if (((TextSticker) stickerView.getCurrentSticker()).isBold())
                    textSticker.setBold();

                if (((TextSticker) stickerView.getCurrentSticker()).isItalic())
                    textSticker.setItalic();

                if (((TextSticker) stickerView.getCurrentSticker()).isUnderLine())
                    textSticker.setUnderLine();

                textSticker.setTextColor(((TextSticker) stickerView.getCurrentSticker()).getTextColor());

                textSticker.resizeText();
                // The same drawable instance moves to the new sticker, so its colour, opacity and
                // corner settings are kept.
                textSticker.setDrawable(stickerView.getCurrentSticker().getDrawable());
                textSticker.setBackground(((TextSticker) stickerView.getCurrentSticker()).isBackground());
                stickerView.replace(textSticker);
                stickerView.invalidate();

            }
        }


    }


    /**
     * Confirms leaving the editor; Yes opens StartActivity and finishes this one, while No just
     * dismisses the dialog.
     */
    void alertDialog() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setMessage(getString(R.string.alert_massege));
        alertDialogBuilder.setCancelable(true);
        alertDialogBuilder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                startActivity(new Intent(MainActivity.this, StartActivity.class));
                finish();
            }
        });
        alertDialogBuilder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                      dialog.cancel();
                    }
                });
        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }

    /**
     * Back closes the open panel one step at a time: first the text panel, then the sticker or
     * frame panel, and only then asks to leave.
     */
    @Override
    public void onBackPressed() {
        if (textLayout.getVisibility() == View.VISIBLE) {
            textLayout.setVisibility(View.GONE);
        } else if(stickersLayout.getVisibility() == View.VISIBLE){
            stickersLayout.setVisibility(View.GONE);
        } else{
            alertDialog();

        }
    }
    /**
     * Clears the edit field, then hides the soft keyboard from whichever view has focus; without a
     * focused view, only the field is cleared.
     */
    private void hideKeyboard () {
        Edt_stker.getText().clear();
        View view = this.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Called through PermissionUtils after the request made in checkPermissions, and opens the
     * photo source dialog.
     */
    @Override
    public void permissionsGranted() {
        showPictureDialog();
    }

    /**
     * From API 23, asks for storage read and write and camera through PermissionUtils; older
     * versions grant these at install, so it returns true.
     */
    public boolean checkPermissions() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return PermissionUtils.checkAndRequestPermissions(this, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        } else {
            return true;
        }
    }

    @Override
    public void permissionsDenied() {
    }

    /**
     * Forwards the system result to PermissionUtils, which calls back into permissionsGranted or
     * permissionsDenied.
     */
    @Override
    public void onRequestPermissionsResult(final int requestCode, final String[] permissions, final int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionUtils.onRequestPermissionsResult(this, requestCode, permissions, grantResults, this);
    }

    /**
     * Offers gallery or camera; the item index (0 or 1) picks the intent and request code.
     */
    private void showPictureDialog() {
        AlertDialog.Builder pictureDialog = new AlertDialog.Builder(this);
        pictureDialog.setTitle("Select Action");
        String[] pictureDialogItems = {
                "Select photo from gallery",
                "Capture photo from camera"};
        pictureDialog.setItems(pictureDialogItems,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case 0:
                                choosePhotoFromGallary();
                                break;
                            case 1:
                                takePhotoFromCamera();
                                break;
                        }
                    }
                });
        pictureDialog.show();
    }

    /**
     * Opens the media picker for external images; the chosen URI comes back in onActivityResult
     * under the GALLERY code.
     */
    public void choosePhotoFromGallary() {
        Intent galleryIntent = new Intent(Intent.ACTION_PICK,
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(galleryIntent, GALLERY);
    }

    /**
     * Starts the camera without an output URI, so onActivityResult reads a thumbnail bitmap from
     * the extras.
     */
    private void takePhotoFromCamera() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        startActivityForResult(intent, CAMERA);
    }

    /**
     * Gallery picks go on to the cropper, camera results set the thumbnail directly, and crop
     * results set the final image. A crop result arrives as a separate later call under the
     * cropper's own request code.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A backed-out picker, camera or crop leaves the photo unchanged.
        if (resultCode == RESULT_CANCELED) {
            return;
        }
        // The gallery URI is saved so lnMyAlbum can crop it again later, and then the cropper is
        // started on it.
        if (requestCode == GALLERY) {
            if (data != null) {
                mImageUri = data.getData();
                CropImage.activity(data.getData()).start(this);
            }

        } else if (requestCode == CAMERA) {
            if (data != null) {
                mImageUri = data.getData();
                // The camera returns its image as a bitmap under the "data" extra, which is shown
                // without cropping.
                Bitmap thumbnail = (Bitmap) data.getExtras().get("data");
                imgPhoto.setImageBitmap(thumbnail);
            } else {
                Toast.makeText(this, "null data", Toast.LENGTH_SHORT).show();
            }
        }
        // Checked separately from the chain above, because the cropper's request code is not
        // GALLERY or CAMERA.
        if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            CropImage.ActivityResult result = CropImage.getActivityResult(data);
            if (resultCode == RESULT_OK) {
                Uri resultUri = result.getUri();
                imgPhoto.setImageURI(resultUri);

            } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                // On a crop error, the library's exception message is shown in a toast.
                Exception error = result.getError();
                Toast.makeText(this, "Crop failed: " + error.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }
    }
}
