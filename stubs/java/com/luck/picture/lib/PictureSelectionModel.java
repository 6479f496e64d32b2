// Stand-in for PictureSelector's PictureSelectionModel, written from the app's calls: starts the system picker or camera and hands back the files.
package com.luck.picture.lib;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.webkit.MimeTypeMap;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.engine.ImageEngine;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.listener.OnResultCallbackListener;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class PictureSelectionModel {
    private final Activity activity;
    private final int mimeType;
    private final boolean camera;
    private int maxSelectNum = 9;
    private int selectionMode = PictureConfig.MULTIPLE;
    private String formatSuffix;
    private boolean compress;
    private int minimumCompressSizeKb = 100;
    private int recordVideoSecond;

    PictureSelectionModel(Activity activity, int mimeType, boolean camera) {
        this.activity = activity;
        this.mimeType = mimeType;
        this.camera = camera;
    }

    public PictureSelectionModel maxSelectNum(int value) {
        maxSelectNum = value;
        return this;
    }

    public PictureSelectionModel selectionMode(int value) {
        selectionMode = value;
        return this;
    }

    /** Only files of this MIME type are offered. */
    public PictureSelectionModel querySpecifiedFormatSuffix(String value) {
        formatSuffix = value;
        return this;
    }

    /** Picked images over the minimum compress size are re-encoded as smaller JPEGs. */
    public PictureSelectionModel isCompress(boolean value) {
        compress = value;
        return this;
    }

    public PictureSelectionModel minimumCompressSize(int kb) {
        minimumCompressSizeKb = kb;
        return this;
    }

    public PictureSelectionModel recordVideoSecond(int seconds) {
        recordVideoSecond = seconds;
        return this;
    }

    // The rest shape the library's own picker and crop screens, which the system picker replaces.
    public PictureSelectionModel imageEngine(ImageEngine engine) { return this; }
    public PictureSelectionModel minSelectNum(int value) { return this; }
    public PictureSelectionModel imageSpanCount(int value) { return this; }
    public PictureSelectionModel isPreviewImage(boolean value) { return this; }
    public PictureSelectionModel isPreviewVideo(boolean value) { return this; }
    public PictureSelectionModel isCamera(boolean value) { return this; }
    public PictureSelectionModel isZoomAnim(boolean value) { return this; }
    public PictureSelectionModel isEnableCrop(boolean value) { return this; }
    public PictureSelectionModel freeStyleCropEnabled(boolean value) { return this; }
    public PictureSelectionModel circleDimmedLayer(boolean value) { return this; }
    public PictureSelectionModel cutOutQuality(int value) { return this; }
    public PictureSelectionModel synOrAsy(boolean value) { return this; }
    public PictureSelectionModel scaleEnabled(boolean value) { return this; }
    public PictureSelectionModel videoMaxSecond(int value) { return this; }
    public PictureSelectionModel isDragFrame(boolean value) { return this; }

    /** The answer comes to the activity's onActivityResult under this request code. */
    public void forResult(int requestCode) {
        activity.startActivityForResult(intent(), requestCode);
    }

    public void forResult(OnResultCallbackListener<LocalMedia> listener) {
        FragmentActivity host = (FragmentActivity) activity;
        ResultFragment fragment = new ResultFragment();
        fragment.model = this;
        fragment.listener = listener;
        host.getSupportFragmentManager().beginTransaction().add(fragment, "PictureSelector").commitNow();
        fragment.startActivityForResult(intent(), PictureConfig.CHOOSE_REQUEST);
    }

    private Intent intent() {
        boolean video = mimeType == PictureMimeType.ofVideo();
        if (camera) {
            // Without EXTRA_OUTPUT, Android's capture intent returns only a small thumbnail bitmap
            // in the "data" extra, so a camera shot here is much smaller than the full-size photo
            // the library saves to a file.
            Intent intent = new Intent(video ? MediaStore.ACTION_VIDEO_CAPTURE : MediaStore.ACTION_IMAGE_CAPTURE);
            if (video && recordVideoSecond > 0) intent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, recordVideoSecond);
            return intent;
        }
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT).addCategory(Intent.CATEGORY_OPENABLE);
        if (formatSuffix != null) {
            intent.setType(formatSuffix);
        } else if (mimeType == PictureMimeType.ofImage()) {
            intent.setType("image/*");
        } else if (video) {
            intent.setType("video/*");
        } else {
            intent.setType("*/*").putExtra(Intent.EXTRA_MIME_TYPES, new String[]{"image/*", "video/*"});
        }
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, selectionMode == PictureConfig.MULTIPLE && maxSelectNum > 1);
        return intent;
    }

    /** Copies each answer into the app's cache (compressing images when asked), at most maxSelectNum. */
    List<LocalMedia> read(Context context, Intent data) throws IOException {
        File dir = new File(context.getCacheDir(), "picture_selector");
        dir.mkdirs();
        List<LocalMedia> result = new ArrayList<>();
        if (data == null) return result;
        Bundle extras = data.getExtras();
        if (camera && data.getData() == null && extras != null && extras.get("data") instanceof Bitmap) {
            File file = new File(dir, System.currentTimeMillis() + ".jpg");
            try (OutputStream out = new FileOutputStream(file)) {
                ((Bitmap) extras.get("data")).compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            result.add(new LocalMedia(file.getPath()));
            return result;
        }
        List<Uri> uris = new ArrayList<>();
        ClipData clip = data.getClipData();
        if (clip != null) {
            for (int i = 0; i < clip.getItemCount(); i++) uris.add(clip.getItemAt(i).getUri());
        } else if (data.getData() != null) {
            uris.add(data.getData());
        }
        // The system picker cannot cap how many files are chosen, so picks beyond maxSelectNum are
        // silently dropped here, whereas the library's own picker stops the user at the limit.
        for (int i = 0; i < uris.size() && result.size() < maxSelectNum; i++) {
            String type = context.getContentResolver().getType(uris.get(i));
            String extension = type == null ? null : MimeTypeMap.getSingleton().getExtensionFromMimeType(type);
            File file = new File(dir, System.currentTimeMillis() + "_" + i + (extension == null ? "" : "." + extension));
            try (InputStream in = context.getContentResolver().openInputStream(uris.get(i));
                 OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
            }
            LocalMedia media = new LocalMedia(file.getPath());
            if (compress && (type == null || type.startsWith("image/")) && file.length() > minimumCompressSizeKb * 1024L) {
                media.setCompressPath(compressImage(file, new File(dir, file.getName() + ".c.jpg")));
            }
            result.add(media);
        }
        return result;
    }

    /** Halves the image until its longer side is at most 1920 pixels, then writes it as a JPEG of quality 80. */
    private static String compressImage(File source, File target) throws IOException {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        decode(source, bounds);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        while (Math.max(bounds.outWidth, bounds.outHeight) / options.inSampleSize > 1920) options.inSampleSize *= 2;
        Bitmap bitmap = decode(source, options);
        if (bitmap == null) return null;
        try (OutputStream out = new FileOutputStream(target)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
        }
        return target.getPath();
    }

    /** Reads through a stream of its own, which also works where the framework's file reading does not (a JVM host). */
    private static Bitmap decode(File file, BitmapFactory.Options options) throws IOException {
        try (InputStream in = new FileInputStream(file)) {
            return BitmapFactory.decodeStream(in, null, options);
        }
    }

    /** A fragment without a view that receives the picker's answer and reads the files off the main thread. */
    public static class ResultFragment extends Fragment {
        PictureSelectionModel model;
        OnResultCallbackListener<LocalMedia> listener;

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            super.onActivityResult(requestCode, resultCode, data);
            final Context context = requireContext().getApplicationContext();
            getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            if (model == null || listener == null) return;
            final Handler main = new Handler(Looper.getMainLooper());
            if (resultCode != Activity.RESULT_OK) {
                listener.onCancel();
                return;
            }
            new Thread(() -> {
                List<LocalMedia> result;
                try {
                    result = model.read(context, data);
                } catch (IOException | RuntimeException e) {
                    result = null;
                }
                final List<LocalMedia> answer = result;
                main.post(() -> {
                    if (answer == null || answer.isEmpty()) listener.onCancel();
                    else listener.onResult(answer);
                });
            }).start();
        }
    }
}
