/*
 * Stand-in for the image cropper library, which no registry here serves. Written for this app from
 * its callers, with only the members it calls: starts CropImageActivity for a result and reads
 * that result back.
 */
package com.theartofdev.edmodo.cropper;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

public final class CropImage {
    public static final int CROP_IMAGE_ACTIVITY_REQUEST_CODE = 300;
    public static final int CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE = Activity.RESULT_FIRST_USER;
    static final String EXTRA_ERROR = "com.theartofdev.edmodo.cropper.ERROR";

    private CropImage() {
    }

    public static ActivityBuilder activity(Uri uri) {
        return new ActivityBuilder(uri);
    }

    /**
     * The cropped image's Uri, or the error, from the crop screen's result.
     */
    public static ActivityResult getActivityResult(Intent data) {
        return data == null ? null : new ActivityResult(data.getData(), (Exception) data.getSerializableExtra(EXTRA_ERROR));
    }

    public static final class ActivityBuilder {
        private final Uri uri;

        private ActivityBuilder(Uri uri) {
            this.uri = uri;
        }

        public void start(Activity activity) {
            activity.startActivityForResult(new Intent(activity, CropImageActivity.class).setData(uri), CROP_IMAGE_ACTIVITY_REQUEST_CODE);
        }
    }

    public static final class ActivityResult {
        private final Uri uri;
        private final Exception error;

        private ActivityResult(Uri uri, Exception error) {
            this.uri = uri;
            this.error = error;
        }

        public Uri getUri() {
            return uri;
        }

        public Exception getError() {
            return error;
        }
    }
}
